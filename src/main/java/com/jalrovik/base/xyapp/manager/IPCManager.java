/*
 * Keeps one process-wide list of IPC monitor entries and tells a single registered listener about
 * each add or removal. The listener gets action code 1 for an add and 2 for a removal, together
 * with the entry. Callers reach the instance through getInstance, change the list through
 * addIPCDevices and removeIPCDevices, and read the same live list through getIpcFormListData.
 */
package com.jalrovik.base.xyapp.manager;

import io.jalrovik.rtc.model.http.IpcFormListData;

import java.util.ArrayList;
import java.util.List;

/**
 * ipc 监控
 */
public class IPCManager {
    private static volatile IPCManager instance;
    private List<IpcFormListData> mIpcFormListData = new ArrayList<> ();
    private monitorChangeListener mListener;

    public static IPCManager getInstance() {
        if (instance == null) {
            synchronized (IPCManager.class) {
                if (instance == null) {
                    instance = new IPCManager ();
                }
            }
        }
        return instance;
    }

    /**
     * Appends without looking for an entry with the same device ID, so adding twice keeps two
     * entries and reports two adds.
     */
    public void addIPCDevices(IpcFormListData ipcFormListData) {
        if (mIpcFormListData == null) {
            mIpcFormListData = new ArrayList<> ();
        }
        mIpcFormListData.add(ipcFormListData);
        if (mListener != null) {
            // 1: 添加
            mListener.monitorDataChange(1, ipcFormListData);
        }
    }

    /**
     * Matches by device ID and removes only the first match; the break ends the for-each before
     * its iterator sees the changed list. The listener still gets action 2 when nothing matched.
     */
    public void removeIPCDevices(IpcFormListData ipcFormListData) {
        if (mIpcFormListData == null || mIpcFormListData.size() <= 0 || ipcFormListData == null) {
            return;
        }
        for (IpcFormListData data : mIpcFormListData) {
            if (data.getDeviceID().equals(ipcFormListData.getDeviceID())) {
                mIpcFormListData.remove(data);
                break;
            }
        }
        if (mListener != null) {
            // 2: 移除
            mListener.monitorDataChange(2, ipcFormListData);
        }
    }

    /**
     * Returns the internal list itself, so changes made through it show up here without any
     * listener call.
     */
    public List<IpcFormListData> getIpcFormListData() {
        return mIpcFormListData;
    }

    /**
     * Empties the list without notifying the listener.
     */
    public void clearIpcDevicesList() {
        if (mIpcFormListData != null) {
            mIpcFormListData.clear();
        }
    }

    public void setMonitorChangeListener(monitorChangeListener listener) {
        this.mListener = listener;
    }

    public interface monitorChangeListener {
        void monitorDataChange(int action,IpcFormListData data);
    }

}
