/*
 * Decodes callbacks from the native diagnosis library and relays them to an
 * OnNetworkDiagnoseListener. Constructing it registers it with NNTJni, so later native messages
 * arrive in onJniMessage. That method switches on the function name, turns JSON payloads into
 * DiagnoseResult or DiagnoseException, and calls the matching listener method.
 */
package vulture.nettool;

import io.jalrovik.rtc.utils.JsonUtil;

import java.util.logging.Logger;

public class NNTJniListener implements NNTJni.NetJniListener {
    private final String TAG = "NNTJniListener";
    private OnNetworkDiagnoseListener mListener;

    private final Logger logger = Logger.getLogger(TAG);

    public NNTJniListener() {
        // NNTJni holds only a weak reference, so the creator must keep this object;
        // DiagnoseManager stores it in a final field.
        NNTJni.setListener(this);
    }

    public OnNetworkDiagnoseListener getListener() {
        return mListener;
    }

    @Override
    public String onJniMessage(String function, String msg) {
        logger.info("function : " + function + ", in : " + msg);

        // Unknown function names reach default and are ignored. With no listener set, every
        // message is only logged and nothing is parsed.
        switch (function) {
            case "onResult":
                if (null != mListener) {
                    DiagnoseResult diagnoseResult = JsonUtil.toObject(msg, DiagnoseResult.class);
                    mListener.onResult(diagnoseResult);
                }
                break;
            case "onException":
                if (null != mListener) {
                    DiagnoseException diagnoseException = JsonUtil.toObject(msg, DiagnoseException.class);
                    mListener.onException(diagnoseException);
                }
                break;
            case "onComplete":
                if (null != mListener) {
                    mListener.onComplete();
                }
                break;
            case "onStat":
                if (null != mListener) {
                    mListener.onStart();
                }
                break;
            default:
                break;
        }
        // Returns null to the native caller whichever branch ran.
        return null;
    }

    public void setListener(OnNetworkDiagnoseListener listener) {
        mListener = listener;
    }

    public interface OnNetworkDiagnoseListener {
        void onStart();
        void onComplete();
        void onError();
        void onResult(DiagnoseResult result);
        void onException(DiagnoseException exception);
    }
}
