/*
 * The API the full-layer module offers to its host. It adds the layer to an activity's view group
 * under an integer uuid and shows the host preview in a fragment container. It also holds the
 * FullLayerCallback and takes state pushed in: screenshot path, request-speak list, preview
 * images, a flag, and a request to refresh settings.
 */
package com.jalrovik.common.fulllayer.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;

import io.jalrovik.rtc.model.meeting.Information;

import java.util.ArrayList;
import java.util.List;

public interface FullLayerEngine {


    void addFullLayer(FragmentActivity targetActivity, ViewGroup contentGroup, int uuid);

    void onCallHostPreview(FragmentManager fragmentManager, int rootId, boolean firstIn);

    /**
     * The callback stored here is the one getFullLayerCallback returns.
     */
    void setFullLayerCallback(FullLayerCallback callback);

    FullLayerCallback getFullLayerCallback();

    void setFeedbackScreenShotImgPath(String imgPath);

    void setRequestSpeakList(List<Information> mRequestSpeakList);

    void setAptPrivate5Dot2(boolean aptPrivate5Dot2);

    void setSharePreviewImages(ArrayList<ContentImageParams> previewImages);

    void updateSettingPage();

}
