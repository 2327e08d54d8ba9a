/*
 * Tracks content-sharing state: the images chosen for sharing, whether content, screen or images
 * are being shared, an illegal-key response, a safety-dialog flag, the screen-audio capture choice
 * and a content lock. Flags are stored as nullable Boolean and read back through null checks. An
 * unset flag is false, except screen audio, which defaults to true. Setters use setValue and must
 * run on the main thread.
 */
package com.jalrovik.base.xyapp.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.data.ImageParams;

import io.jalrovik.rtc.model.http.IllegalKeyResponse;

import java.util.List;

public class ShareContentViewModel extends ViewModel {


    /**
     * getSelectedContentImages returns this list by reference. Editing that list changes the
     * stored value without notifying observers of selectedContentImagesLiveData.
     */
    private final MutableLiveData<List<ImageParams>> selectedContentImages = new MutableLiveData<>();

    private MutableLiveData<Boolean> isSharingContent = new MutableLiveData<>();

    private MutableLiveData<Boolean> isSharingScreen = new MutableLiveData<>();

    private MutableLiveData<Boolean> isSharingImages = new MutableLiveData<>();

    private MutableLiveData<IllegalKeyResponse> checkIllegalKey = new MutableLiveData<>();

    private MutableLiveData<Boolean> showSafeDialog = new MutableLiveData<>();

    private MutableLiveData<Boolean> shareScreenAudioCapture = new MutableLiveData<>();


    /**
     * 画面锁定
     */
    private MutableLiveData<Boolean> lockContent = new MutableLiveData<>();


    public List<ImageParams> getSelectedContentImages() {
        return selectedContentImages.getValue();
    }

    public void setSelectedContentImages(List<ImageParams> contentImages) {
        selectedContentImages.setValue(contentImages);
    }

    public LiveData<List<ImageParams>> selectedContentImagesLiveData() {
        return selectedContentImages;
    }

    /**
     * The null check short-circuits before unboxing, so an unset value yields false instead of
     * throwing a NullPointerException. The other boolean getters here use the same pattern.
     */
    public boolean isSharingContent() {
        return isSharingContent.getValue() != null && isSharingContent.getValue();
    }

    public void setSharingContent(boolean sharingContent) {
        isSharingContent.setValue(sharingContent);
    }

    public LiveData<Boolean> isSharingContentLiveData() {
        return isSharingContent;
    }

    public boolean isSharingScreen() {
        return isSharingScreen.getValue() != null && isSharingScreen.getValue();
    }

    public LiveData<Boolean> isSharingScreenLiveData() {
        return isSharingScreen;
    }

    public void setIsSharingScreen(boolean sharingScreen) {
        this.isSharingScreen.setValue(sharingScreen);
    }

    public boolean isSharingImages() {
        return isSharingImages.getValue() != null && isSharingImages.getValue();
    }

    public LiveData<Boolean> isSharingImagesLiveData() {
        return isSharingImages;
    }

    public void setSharingImages(boolean sharingImages) {
        isSharingImages.setValue(sharingImages);
    }

    /**
     * There is no LiveData getter, so the response is only read as a snapshot. It is null until
     * setIllegalKeys runs.
     */
    public IllegalKeyResponse getIllegalKeys() {
        return checkIllegalKey.getValue();
    }

    public void setIllegalKeys(IllegalKeyResponse keys) {
        checkIllegalKey.setValue(keys);
    }

    /**
     * This is a snapshot read only, because showSafeDialog has no LiveData accessor.
     */
    public boolean isShowSafeDialog() {
        return showSafeDialog.getValue() != null && showSafeDialog.getValue();
    }

    public void setShowSafeDialog(boolean show) {
        showSafeDialog.setValue(show);
    }

    /**
     * Unset means capture is on: this returns true until setShareScreenAudioCapture(false) is
     * called.
     */
    public boolean isShareScreenAudio() {
        if (shareScreenAudioCapture.getValue() == null)
            return true;
        return shareScreenAudioCapture.getValue();
    }

    public LiveData<Boolean> shareScreenAudioCaptureLiveData() {
        return shareScreenAudioCapture;
    }

    public void setShareScreenAudioCapture(boolean open) {
        shareScreenAudioCapture.setValue(open);
    }

    public void setLockContent(boolean isLock) {
        this.lockContent.setValue(isLock);
    }

    public boolean isLockContent() {
        return this.lockContent.getValue() != null && this.lockContent.getValue();
    }

    public LiveData<Boolean> lockContentLiveData() {
        return this.lockContent;
    }


}
