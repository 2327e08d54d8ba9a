/*
 * Gives one shared entry point for network diagnosis. The first getInstance call builds an
 * NNTJniListener, which registers for native callbacks, and an NntJniEngine, which is initialized
 * at once. Start and stop calls go to the engine, while results come back through the listener to
 * whatever OnNetworkDiagnoseListener was set.
 */
package vulture.nettool;

import java.util.logging.Logger;

import diagnose.DiagnoseParams;
import diagnose.NntEngine;
import diagnose.NntJniEngine;

public class DiagnoseManager {

    public static DiagnoseManager instance;

    public final String tag = "DiagnoseManager";
    public final Logger logger = Logger.getLogger(tag);

    public final NNTJniListener jniListener;
    public final NntEngine sdk;

    public DiagnoseManager() {
        // The listener is created and registered with NNTJni before sdk.initialize runs.
        jniListener = new NNTJniListener();
        sdk = new NntJniEngine();
        sdk.initialize();
    }

    public static DiagnoseManager getInstance() {
        if (instance == null) {
            // Checks again under the class lock, so a thread that waited on the lock does not
            // build a second manager.
            synchronized (DiagnoseManager.class) {
                if (instance == null) {
                    instance = new DiagnoseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 网络诊断
     */
    public void setDiagnoseListener(NNTJniListener.OnNetworkDiagnoseListener listener) {
        logger.info("setDiagnoseListener, listener : " + listener);
        jniListener.setListener(listener);
    }

    public NNTJniListener.OnNetworkDiagnoseListener getListener() {
        return jniListener.getListener();
    }

    public void stopDiagnose() {
        logger.info("stopDiagnose");
        sdk.stop();
    }

    public void startDiagnose(DiagnoseParams params) {
        logger.info("startDiagnose, params : " + params);
        sdk.start(params);
    }
}
