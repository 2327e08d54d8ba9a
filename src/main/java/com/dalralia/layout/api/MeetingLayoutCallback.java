/*
 * Calls the layout module makes into the hosting app. Through them the module asks the host for
 * data it does not own, such as the local stream id, avatar and user info, and feature flags. It
 * also reports layout events back, such as size, page selection, lock and content changes.
 * Whiteboard, annotation, audio permission and layout requests are likewise handed to the host
 * here.
 */
package com.dalralia.layout.api;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.dalralia.layout.video.XYVideoCell;
import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.xyapp.callback.ExtraUserInfoCallback;
import com.jalrovik.base.xyapp.data.AvatarInfo;
import com.jalrovik.base.xyapp.data.XYUserInfo;

import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.unity.SDKUnityLayout;

import java.util.List;

public interface MeetingLayoutCallback {

    void operateAudio(Bundle bundle);

    String getLocalVideoStreamId();

    AvatarInfo getAvatarInfo();

    String getRemoteAvatar(String remoteUri);

    XYUserInfo getUserInfo();

    /**
     * Carries both the previous and the new content pid, so the host can compare them in one call.
     */
    void onContentChanged(String oldPid, String newPid);

    /**
     * Layout can be requested two ways: with a LayoutRequest here, or with a list of
     * SDKUnityLayout in requestUnityLayout.
     */
    void requestLayout(LayoutRequest layoutRequest);

    void onLayoutSize(int width, int height);

    void onLayoutPageSelected(int pageIndex);

    void onLockLayoutChanged(String uri);

    void onScrollSpeakerPage();

    void onScrollForbidTurnPage();

    void onCellGroupClicked(XYVideoCell videoCell);

    void onRetryOpenWhiteboard();

    boolean isAnnotationing();

    void layoutAnnotationView(int width, int height, int left, int top);

    void enableAnnotation(boolean enable);

    boolean enableInfinitePageFlip();

    boolean enableExtraUserInfo();

    /**
     * The result arrives through ExtraUserInfoCallback rather than a return value, so an
     * implementation may answer later.
     */
    void getExtraUserInfo(String mobile, ExtraUserInfoCallback extraUserCallback);

    void addWhiteboard(FragmentActivity fragmentActivity, FrameLayout frameLayout);

    void removeWhiteboard(FragmentActivity fragmentActivity, FrameLayout frameLayout);

    void updateContentSize(int width, int height, int parentWidth, int parentHeight);

    void updateAnnotationContainer(Context context, ViewGroup decorView, boolean isLandscape);

    int getMultipleSharedCount();

    void onPipShowing(boolean showing);

    /**
     * The outcome of the permission request is also reported through a listener rather than
     * returned.
     */
    void requestAudioPermission(PermissionRequestCallback listener);

    void requestUnityLayout(List<SDKUnityLayout> layoutList);

    void onFullScreenChanged(XYVideoCell videoCell);

    void handUp();

    void dispatchTouchEvent(MotionEvent event);

    boolean isRemoteFaceDetect();
}
