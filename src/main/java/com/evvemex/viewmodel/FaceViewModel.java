/*
 * Holds four UI states for face overlays as observable values: whether a remote face is detected,
 * a request to reset the face view UI, the remote face type, and whether the local nameplate is
 * shown. Each setter writes through setValue, which LiveData requires on the main thread. The
 * boolean and int readers treat a value that was never set as false or 0.
 */
package com.evvemex.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.livedata.XYMutableLiveData;

public class FaceViewModel extends ViewModel {

  //远程人脸检测状态
  private MutableLiveData<Boolean> remoteFaceDetect;

  //重置FaceView的UI到默认值
  private MutableLiveData<Boolean> resetUiState;

  //远程人脸类型
  private MutableLiveData<Integer> remoteFaceType;

  //是否显示本地信息姓名卡UI
  private MutableLiveData<Boolean> localNameplate;

  /**
   * Every holder starts empty, so getValue returns null until the first setter call; the readers
   * below rely on that null check instead of a seeded default.
   */
  public FaceViewModel() {
    remoteFaceDetect = new XYMutableLiveData<>();
    resetUiState = new XYMutableLiveData<>();
    remoteFaceType = new XYMutableLiveData<>();
    localNameplate = new XYMutableLiveData<>();
  }

  public void setRemoteFaceDetect(boolean detect) {
    remoteFaceDetect.setValue(detect);
  }

  public LiveData<Boolean> remoteFaceDetectLiveData() {
    return remoteFaceDetect;
  }

  public boolean isRemoteFaceDetect() {
    return remoteFaceDetect.getValue() != null && remoteFaceDetect.getValue();
  }

  public void setResetUiState(boolean reset) {
    resetUiState.setValue(reset);
  }

  public LiveData<Boolean> resetUiStateLiveData() {
    return resetUiState;
  }

  public boolean isResetUiState() {
    return resetUiState.getValue() != null && resetUiState.getValue();
  }

  public void setRemoteFaceType(int type) {
    remoteFaceType.setValue(type);
  }

  public LiveData<Integer> remoteFaceTypeLiveData() {
    return remoteFaceType;
  }

  public int getRemoteFaceType() {
    if (remoteFaceType.getValue() != null) {
      return remoteFaceType.getValue();
    }
    return 0;
  }



  public boolean isLocalNameplate() {
    return localNameplate.getValue() != null && localNameplate.getValue();
  }

  public void setBroadcastLocalNameplate(boolean localNameplate) {
    this.localNameplate.setValue(localNameplate);
  }
}
