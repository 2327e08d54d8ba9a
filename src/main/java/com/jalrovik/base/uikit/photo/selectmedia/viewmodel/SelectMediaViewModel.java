/*
 * Holds the media picker's shared state in LiveData: the folder list, the folder on show, the
 * picked entities and a one-shot flag telling the preview screen to close. loadMediaFinish takes a
 * freshly loaded folder list and publishes it; every setter uses setValue, so callers must be on
 * the main thread.
 */
package com.jalrovik.base.uikit.photo.selectmedia.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalrovik.base.uikit.photo.selectmedia.model.MediaEntity;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaFolder;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMediaViewModel extends AndroidViewModel {

    //LIVEDATA
    private final MutableLiveData<List<MediaFolder>> folderListLiveData = new MutableLiveData<>();
    private final MutableLiveData<MediaFolder> currentMediaFolder = new MutableLiveData<>();
    private final MutableLiveData<List<MediaEntity>> mResultLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mFinishPreviewFragmentLiveData = new MutableLiveData<>();

    /**
     * Label of the all-media folder, read from the same string resource the loader manager uses to
     * name that folder.
     */
    private final String allMediaFolder;

    public SelectMediaViewModel(Application application) {
        super(application);
        allMediaFolder = application.getString(R.string.xy_str_all_media_folder);
        // The picked list starts empty rather than null, so getSelectMediatList can be read before
        // any selection.
        mResultLiveData.setValue(new ArrayList<>());
    }

    public LiveData<List<MediaFolder>> getFolderListLiveData() {
        return folderListLiveData;
    }

    public void setFolderListLiveData(List<MediaFolder> mediaFolderList) {
        folderListLiveData.setValue(mediaFolderList);
    }

    public String getAllMediaFolder() {
        return allMediaFolder;
    }

    public void setCurrentMediaFolder(MediaFolder mediaFolder) {
        this.currentMediaFolder.setValue(mediaFolder);
    }

    public LiveData<MediaFolder> getCurrentMediaFolder(){
        return this.currentMediaFolder;
    }

    /**
     * 调用LIVEDATA 刷新数据
     * @param mediaFolderList
     * 1、设置 界面上显示的下拉框名称
     * 2、更新界面上显示的 数据
     */
    public void loadMediaFinish(List<MediaFolder> mediaFolderList) {
        // Needs a non-empty list; when the list comes from MediaLoaderManager its first entry is
        // the all-media folder, so that folder is shown first.
        setCurrentMediaFolder(mediaFolderList.get(0));
        setFolderListLiveData(mediaFolderList);
    }

    //下面是选择照片后的处理

    public LiveData<List<MediaEntity>> getResultLiveData() {
        return mResultLiveData;
    }

    public void setResultList(List<MediaEntity> selectMediaList) {
        this.mResultLiveData.setValue(selectMediaList);
    }

    public List<MediaEntity> getSelectMediatList() {
        // Returns the stored list itself; changing it in place sends no update to observers.
        return mResultLiveData.getValue();
    }

    public LiveData<Boolean> getFinishPreviewFragmentLiveData() {
        return mFinishPreviewFragmentLiveData;
    }

    public void finishPreviewFragment(){
        mFinishPreviewFragmentLiveData.setValue(true);
    }

    public void clearFinishPreviewFragment(){
        // LiveData hands its latest value to every new observer, so resetting to false keeps a
        // re-attached observer from closing the preview again.
        mFinishPreviewFragmentLiveData.setValue(false);
    }
}
