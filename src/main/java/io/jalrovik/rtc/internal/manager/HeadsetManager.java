/*
 * Tracks headset connections by listening to system broadcasts for wired plugs, Bluetooth headset
 * and A2DP profile changes, SCO audio state and ACL links, and passes selected changes to one
 * listener as a type code, a state and a name. register must run first: it stores the context used
 * for permission checks, seeds deviceName through a headset profile proxy, and registers the
 * receiver. The receiver and the proxy callback both write the shared deviceName, which later
 * Bluetooth events report. unregister detaches the receiver and drops the listener and context.
 */
package io.jalrovik.rtc.internal.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import io.jalrovik.rtc.utils.AndroidUtils;

import java.util.logging.Level;
import java.util.logging.Logger;
import app.logging.StringBuilderUtil;

public class HeadsetManager {

    public final Logger logger = Logger.getLogger("HeadsetManager");
    /**
     * Types 1 and 3 report BluetoothProfile state values, type 2 reports AudioManager SCO state
     * values and type 0 the raw plug state, so a listener must read state according to type.
     */
    public interface HeadsetListener{
        /**
         *
         * @param type 0-wire;1-bluetooth;2-bluetooth sco;3-bluetooth a2dp
         * @param state state value carried by the broadcast
         * @param name headset device name
         */
        void onStateChanged(int type, int state, String name);
    }

    /**
     * Created on the first getInstance call with no locking; the public constructor still allows
     * further instances, each with its own receiver and deviceName.
     */
    public static HeadsetManager instance;

    /**
     * Last known Bluetooth device name; set on SCO, ACL, headset or A2DP connect and by the
     * profile proxy, cleared to empty on any ACL disconnect, and null until first set.
     */
    public String deviceName;

    public HeadsetListener listener;

    /**
     * Set by register and cleared by unregister; the receiver passes it to every Bluetooth
     * permission check.
     */
    public Context context;

    public HeadsetManager(){
    }

    public static HeadsetManager getInstance(){
        if (instance == null){
            instance = new HeadsetManager();
        }
        return instance;
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            logger.info("Headset action:" + action);
            // A switch on a null String throws, so intents without an action are dropped here.
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED: {
                    // A missing extra yields -1, which is neither connected nor disconnected: it
                    // logs as "disconnected" but never reaches the listener.
                    int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                    // The name is read only when permission is granted and SCO is connected;
                    // otherwise the previous deviceName is kept and reported.
                    if (AndroidUtils.checkBlueToothPermission(HeadsetManager.this.context) && scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Null or empty names never overwrite a known name.
                        if (device != null && !TextUtils.isEmpty(device.getName())) {
                            deviceName = device.getName();
                        }
                    }
                    logger.info(StringBuilderUtil.newBuilder("bluetooth sco state: ")
                            .append(scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED ? "connected" : scoState == AudioManager.SCO_AUDIO_STATE_CONNECTING ? "connecting" : "disconnected")
                            .toString()
                    );
                    // Transitional states are logged but filtered out, e.g.
                    // SCO_AUDIO_STATE_CONNECTING does not reach the listener.
                    if (listener!=null&&(scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED||scoState==AudioManager.SCO_AUDIO_STATE_DISCONNECTED)){
                        listener.onStateChanged(2, scoState, deviceName);
                    }
                    break;
                }
                // ACL connect only refreshes deviceName and logs; it never notifies the listener.
                case BluetoothDevice.ACTION_ACL_CONNECTED: {
                    if (AndroidUtils.checkBlueToothPermission(HeadsetManager.this.context)) {
                        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null && !TextUtils.isEmpty(device.getName())) {
                            deviceName = device.getName();
                        }
                    }
                    logger.info(StringBuilderUtil.newBuilder("ACTION_ACL_CONNECTED name: ")
                            .append(deviceName)
                            .toString()
                    );
                    break;
                }
                case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                    // The disconnecting device is not checked, so any ACL drop clears the name and
                    // later events may report an empty name.
                    deviceName = "";
                    logger.info(StringBuilderUtil.newBuilder("ACTION_ACL_DISCONNECTED name: ")
                            .append(deviceName)
                            .toString()
                    );
                    break;
                }
                case AudioManager.ACTION_HEADSET_PLUG: {
                    // Missing extras default to state 0, logged as disconnected, and microphone 1;
                    // headsetName is null when the name extra is absent.
                    int headsetState = intent.getIntExtra("state", 0);
                    String headsetName = intent.getStringExtra("name");
                    int hasMicrophone = intent.getIntExtra("microphone", 1);
                    logger.info(StringBuilderUtil.newBuilder("wired headset state:")
                            .append(headsetState == 1 ? "connected" : "disconnected")
                            .append(", name:")
                            .append(headsetName)
                            .append(", microphone: ")
                            .append(hasMicrophone == 1 ? "has microphone" : "no microphone")
                            .toString()
                    );
                    // Wired events are forwarded for every state value, unlike the SCO and A2DP
                    // cases.
                    if (listener != null){
                        listener.onStateChanged(0, headsetState, headsetName);
                    }
                    break;
                }
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED: {
                    // Uses BluetoothProfile state constants, with -1 when the extra is missing.
                    final int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                    if (AndroidUtils.checkBlueToothPermission(HeadsetManager.this.context) && state == BluetoothProfile.STATE_CONNECTED) {
                        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null && !TextUtils.isEmpty(device.getName())){
                            deviceName = device.getName();
                        }
                    }
                    logger.info(StringBuilderUtil.newBuilder("bluetooth headset state: ")
                            .append(state == BluetoothProfile.STATE_CONNECTED ? "connected": state == BluetoothProfile.STATE_CONNECTING? "connecting" :"disconnected")
                            .toString()
                    );
                    // Every headset profile state, including connecting and -1, reaches the
                    // listener as type 1.
                    if (listener != null){
                        listener.onStateChanged(1, state, deviceName);
                    }
                    break;
                }
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED: {
                    final int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                    if (AndroidUtils.checkBlueToothPermission(HeadsetManager.this.context) && state == BluetoothProfile.STATE_CONNECTED) {
                        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null && !TextUtils.isEmpty(device.getName())){
                            deviceName = device.getName();
                        }
                    }
                    logger.info(StringBuilderUtil.newBuilder("bluetooth a2dp state: ")
                            .append(state == BluetoothProfile.STATE_CONNECTED ? "connected": state == BluetoothProfile.STATE_CONNECTING? "connecting" :"disconnected")
                            .toString()
                    );
                    // Like SCO, A2DP forwards only connected and disconnected.
                    if (listener != null&&(state == BluetoothProfile.STATE_CONNECTED || state == BluetoothProfile.STATE_DISCONNECTED)){
                        listener.onStateChanged(3, state, deviceName);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Seeds deviceName from headset profile devices already connected; the proxy reports back
     * asynchronously, so the name can still be unset when register returns.
     */
    public final void initProfileProxy(Context context) {
        BluetoothAdapter adapter;
        try {
            // Any exception here is logged and treated as no adapter, which skips the proxy step.
            adapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e) {
            adapter = null;
            logger.log(Level.WARNING, StringBuilderUtil.newBuilder("BluetoothManager.getInstance: get default bluetooth adapter faild, message is ")
                    .append(e.getMessage()).toString());
        }
        // Without an adapter or permission the proxy is skipped, and register still registers the
        // receiver.
        if (adapter != null && AndroidUtils.checkBlueToothPermission(context)) {
            final BluetoothAdapter proxyAdapter = adapter;
            adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profileId, BluetoothProfile profile) {
                    if (profileId == BluetoothProfile.HEADSET) {
                        // With several connected devices each overwrites deviceName in turn, so
                        // the last listed wins; unlike the receiver, no empty check guards the
                        // assignment.
                        for (BluetoothDevice device :
                                profile.getConnectedDevices()) {
                            if (AndroidUtils.checkBlueToothPermission(context)) {
                                deviceName = device.getName();
                            }
                            String address = device.getAddress();
                            logger.info(StringBuilderUtil.newBuilder("Currently connected Bluetooth headset: ")
                                    .append(deviceName).append(" (").append(address).append(")").toString());
                        }
                        proxyAdapter.closeProfileProxy(BluetoothProfile.HEADSET, profile);
                    }
                }

                // Nothing happens on disconnect; deviceName keeps its last value.
                @Override
                public void onServiceDisconnected(int profileId) {

                }
            }, BluetoothProfile.HEADSET);
        }
    }


    /**
     * register headset broadcast receiver
     * @param context context
     */
    public void register(Context context){
        // Stored before the receiver is registered so its permission checks have a context.
        this.context = context;
        initProfileProxy(context);
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // From API 33 registerReceiver takes an export flag; this registration is marked exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * unregister headset broadcast receiver
     * @param context context
     */
    public void unregister(Context context){
        // unregisterReceiver throws when the receiver is not registered, e.g. on a second
        // unregister; that is logged and cleanup continues.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            logger.log(Level.WARNING, StringBuilderUtil.newBuilder("BluetoothManager.unregister: unregister receiver failed, message is ")
                    .append(e.getMessage()).toString());
        }
        // Clearing the listener stops further callbacks; deviceName survives unregister.
        this.listener = null;
        this.context = null;
    }

    /**
     * set headset state change callback
     * @param listener callback
     */
    public void setListener(HeadsetListener listener){
        this.listener = listener;
    }

    public String getDeviceName() {
        return  deviceName;
    }
}
