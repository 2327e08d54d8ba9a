// Stand-in for the serenegiant UVCCamera library (JNI, not on Maven Central): lists USB devices through UsbManager and reports connect when the app already has permission, cancel otherwise.
package com.serenegiant.usb;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public final class USBMonitor {

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /** An open connection to one device. */
    public static final class UsbControlBlock {
        private final UsbDevice device;
        private final UsbDeviceConnection connection;

        UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
            this.device = device;
            this.connection = connection;
        }

        public UsbDevice getDevice() {
            return device;
        }

        public void close() {
            if (connection != null) {
                connection.close();
            }
        }
    }

    private final UsbManager usbManager;
    private OnDeviceConnectListener listener;
    private boolean registered;

    public USBMonitor(Activity activity, OnDeviceConnectListener listener) {
        this.usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        this.listener = listener;
    }

    public void register() {
        registered = true;
    }

    public void destroy() {
        registered = false;
        listener = null;
    }

    public List<UsbDevice> getDeviceList(DeviceFilter filter) {
        List<UsbDevice> result = new ArrayList<>();
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (filter == null || filter.matches(device)) {
                    result.add(device);
                }
            }
        }
        return result;
    }

    public void requestPermission(UsbDevice device) {
        if (!registered || listener == null) {
            return;
        }
        if (usbManager != null && usbManager.hasPermission(device)) {
            listener.onConnect(device, new UsbControlBlock(device, usbManager.openDevice(device)), true);
        } else {
            listener.onCancel(device);
        }
    }
}
