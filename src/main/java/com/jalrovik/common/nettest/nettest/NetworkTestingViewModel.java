/*
 * Holds the state shared by the network test screens: whether a test is running, whether a stop
 * was asked for, and the latest diagnosis, where null stands for a failed run. Values must be set
 * on the main thread. The boolean getters read a missing value as false.
 */
package com.jalrovik.common.nettest.nettest;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import vulture.nettool.DiagnoseResult;

public class NetworkTestingViewModel extends ViewModel {
    private final MutableLiveData<Boolean> isNetworkTesting;
    private final MutableLiveData<Boolean> isForceStopTesting;
    private final MutableLiveData<DiagnoseResult> diagnoseResult;

    public NetworkTestingViewModel() {
        isNetworkTesting = new MutableLiveData<>(false);
        isForceStopTesting = new MutableLiveData<>(false);
        // This starts with no value, so observers receive nothing until the first result is set.
        diagnoseResult = new MutableLiveData<>();
    }

    public boolean isNetworkTesting() {
        return isNetworkTesting.getValue() != null && isNetworkTesting.getValue();
    }

    public void setNetworkTesting(boolean networkTesting) {
        isNetworkTesting.setValue(networkTesting);
    }

    public LiveData<Boolean> getNetworkTestingLiveData(){
        return isNetworkTesting;
    }

    public boolean isForceStopTesting() {
        return isForceStopTesting.getValue() != null && isForceStopTesting.getValue();
    }

    public void setForceStopTesting(boolean forceStopTesting) {
        isForceStopTesting.setValue(forceStopTesting);
    }

    public LiveData<Boolean> getForceStopTestingLiveData(){
        return isForceStopTesting;
    }

    public void setDiagnoseResult(DiagnoseResult result){
        diagnoseResult.setValue(result);
    }

    public LiveData<DiagnoseResult> getDiagnoseResultLiveData(){
        return diagnoseResult;
    }
}
