/*
 * Turns face-detection results (AIParam) for the full-screen video into positioned FaceView
 * overlays. Local and remote results enter through localFaceDetected and onAiFace, are filtered
 * against the full-screen video, the menu bar and the two view-model toggles, then pass through
 * the same path: refresh face identities, build or reuse views, place them, and hand them to the
 * engine callback. Face identities live in FaceInfoCache and may arrive later from an async server
 * lookup; views live in FaceViewCache. setFullCellParams must run before any overlay is laid out,
 * and setFullScreen must run before faceDetect can start anything.
 */
package com.evvemex;

import android.log.L;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.evvemex.api.FaceEngine;
import com.evvemex.api.FaceFactory;
import io.jalrovik.rtc.model.http.AiUserInfoResponse;
import com.evvemex.bean.FullCellParams;
import com.evvemex.dialog.FaceAiSettingDialog;
import com.evvemex.viewmodel.FaceViewModel;
import com.evvemex.widget.FaceInfoCache;
import com.evvemex.widget.FaceViewCache;
import com.evvemex.widget.FaceViewFactory;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.http.FaceInfo;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.FacePosition;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class FaceRepository {

    private static final String LOGGER_NAME = "FaceRepository";

    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    private CallMeetingViewModel callMeetingViewModel;
    private MenuBarViewModel menuBarViewModel;
    private FaceViewModel faceViewModel;
    private AppCompatActivity activity;

    private FaceEngine faceEngine;
    private FaceInfoCache faceInfoCache;
    private FaceViewCache faceViewCache;

    private FaceAiSettingDialog faceAiSettingDialog;

    /**
     * Type strings the settings dialog listener reports; showFaceSettingDialog maps the first to
     * feature 2 and the second to feature 0.
     */
    public static final String LOCAL_NAMEPLATE = "localNameplate";
    public static final String REMOTE_FACE_DETECT = "remoteFace";
    /**
     * 只是进行一次用户数据信息上报，防止重复发送相关信息，false表示已发送
     */
    private boolean isUploadUserData = true;

    /**
     * Stays null until setFullCellParams is called; while null, calculatePosition sets only the
     * layout flags and places nothing.
     */
    private FullCellParams fullCellParams;


    /**
     * The owner is cast to AppCompatActivity, so passing any other LifecycleOwner throws
     * ClassCastException. The view models are scoped to that activity, so their state is shared
     * with other components that use the same activity.
     */
    public FaceRepository(LifecycleOwner lifecycleOwner) {
        this.activity = (AppCompatActivity) lifecycleOwner;
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        faceViewModel = new ViewModelProvider(activity).get(FaceViewModel.class);
        menuBarViewModel = new ViewModelProvider(activity).get(MenuBarViewModel.class);
        faceEngine = new FaceFactory().get(activity);
        faceViewModel.setBroadcastLocalNameplate(faceEngine.getFaceCallback().broadcastLocalFace());

        faceInfoCache = new FaceInfoCache();
        faceViewCache = new FaceViewCache();

        // Observation is bound to the activity lifecycle and starts as soon as the repository
        // exists.
        liveDataObserve();
    }

    private void liveDataObserve() {
        faceViewModel.remoteFaceDetectLiveData().observe(activity, remoteFaceDetect -> {
            // Only a switch to true triggers a relayout; switching remote detection off does
            // nothing here.
            if (remoteFaceDetect) {
                faceEngine.getFaceCallback().refreshRequestLayout();
            }
        });
    }

    /**
     * 人脸识别开关设置
     */
    public void showFaceSettingDialog() {
        // The dialog is created lazily and reused until dismissFaceSettingDialog drops it.
        if (faceAiSettingDialog == null) {
            faceAiSettingDialog = new FaceAiSettingDialog();
            faceAiSettingDialog.setCancelable(true);
            faceAiSettingDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.XYFaceSettingDialogStyle);
        }
        // Adding a fragment that is already added would fail, so a second show while visible is
        // ignored.
        if (faceAiSettingDialog.isAdded()) {
            return;
        }
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(faceAiSettingDialog, "FaceAiSettingDialog")
                .commitAllowingStateLoss();
        // The listener is set again on every show. Local nameplate toggles the badge and feature
        // 2, while remote detection toggles feature 0 and then requests a relayout.
        faceAiSettingDialog.setFaceDetectListener((type, checked) -> {
            if (LOCAL_NAMEPLATE.equals(type)) {
                faceEngine.getFaceCallback().enableElectronicBadge(checked);
                faceDetect(2, checked);
            } else if (REMOTE_FACE_DETECT.equals(type)) {
                faceDetect(0, checked);
                faceEngine.getFaceCallback().refreshRequestLayout();
            }
        });
    }

    /**
     * 关闭人脸开关设置对话框
     */
    public void dismissFaceSettingDialog() {
        if (faceAiSettingDialog != null) {
            faceAiSettingDialog.dismissAllowingStateLoss();
            // Dropping the reference makes the next show build a fresh dialog and listener.
            faceAiSettingDialog = null;
        }
    }

    /**
     * 开启或关闭人脸识别
     *
     * @param feature
     * @param start
     */
    public void faceDetect(int feature, boolean start) {
        // A start request goes through only when a full-screen container was set, a full video
        // exists, and that video's dataSourceID equals the local stream id. In every other case
        // the feature is sent false, so faceDetect(2, true) with a remote participant in full
        // screen becomes faceDetect(2, false).
        if (fullScreen != null && callMeetingViewModel.getFullVideoInfo() != null) {
            if (faceEngine.getFaceCallback().getLocalVideoStreamId().equals(callMeetingViewModel.getFullVideoInfo().dataSourceID)) {
                faceEngine.getFaceCallback().faceDetect(feature, start);
            } else {
                faceEngine.getFaceCallback().faceDetect(feature, false);
            }
        } else {
            faceEngine.getFaceCallback().faceDetect(feature, false);
        }
    }

    /**
     * 处理收到的本地的 aiParam
     *
     * @param aiParam
     */
    public void localFaceDetected(AIParam aiParam) {
        logger.info("localFaceDetected: " + aiParam);
        // Rejected inputs are a null param, a negative participantId, no full video, a full video
        // marked as content, and face info hidden in the menu bar.
        if (aiParam == null
                || aiParam.participantId < 0
                || callMeetingViewModel.getFullVideoInfo() == null
                || callMeetingViewModel.getFullVideoInfo().isContent
                || !menuBarViewModel.faceInfoVisible()
        ) {
            logger.info("localFaceDetected not match");
            return;
        }

        // At least one of the two toggles must be on for local results to be drawn.
        if (!faceViewModel.isLocalNameplate() && !faceViewModel.isRemoteFaceDetect()) {
            logger.info("isLocalNameplate: " + faceViewModel.isLocalNameplate() + ",isRemoteFaceDetect: " + faceViewModel.isRemoteFaceDetect());
            return;
        }
        // Local results are drawn only when the local call URI equals the full video's remoteUri,
        // meaning the local user is the one in full screen.
        boolean isMainCell = callMeetingViewModel.getLocalCallUri().equals(callMeetingViewModel.getFullVideoInfo().remoteUri);
        logger.info("localFaceDetected isMainCell: " + isMainCell);
        dealLocalAiParam(aiParam, isMainCell);
    }

    /**
     * 人脸检测回调，绘制人脸框可展示人脸信息
     */
    public void onAiFace(AIParam aiParam) {
        logger.info("onAiFace: " + aiParam);
        if (aiParam == null
                || aiParam.participantId < 0
                || callMeetingViewModel.getFullVideoInfo() == null
                || callMeetingViewModel.getFullVideoInfo().isContent
                || !menuBarViewModel.faceInfoVisible()) {
            return;
        }
        // 远端人脸信息
        if (!faceViewModel.isRemoteFaceDetect()
                && aiParam.type != 2) {
            return;
        }
        // A remote result belongs to the main cell when its callUri equals the full video's
        // remoteUri; results for any other cell are dropped in dealRemoteAiParam.
        boolean isMainCell = aiParam.callUri.equals(callMeetingViewModel.getFullVideoInfo().remoteUri);

        logger.info("onAiFace isMainCell: " + isMainCell);
        dealRemoteAiParam(aiParam, isMainCell);
    }

    /**
     * Identical to dealLocalAiParam except for the isLocal flag, which reaches setLayoutPosition.
     * The order matters: identities are refreshed before views are built, and views are built
     * before showFaceView looks them up.
     */
    private void dealRemoteAiParam(AIParam aiParam, boolean isMainCell) {
        if (!isMainCell) {
            return;
        }

        if (aiParam == null || aiParam.positionVec == null || aiParam.positionVec.size() <= 0) {
            return;
        }
        // The view cache is cleared before checkFaceViewCache refills it from this param, so
        // showFaceView's lookups work from the views handled in this call.
        faceViewCache.clear();

        checkFaceInfoCache(aiParam);

        checkFaceViewCache(false, aiParam);

        showFaceView(aiParam);

    }


    private void dealLocalAiParam(AIParam aiParam, boolean isMainCell) {
        if (!isMainCell) {
            return;
        }

        if (aiParam == null || aiParam.positionVec == null || aiParam.positionVec.size() <= 0) {
            return;
        }
        faceViewCache.clear();

        checkFaceInfoCache(aiParam);

        checkFaceViewCache(true, aiParam);

        showFaceView(aiParam);
    }

    /**
     * 检查缓存信息，没有信息或者信息不对则重新请求
     * aiParam.participantId -> key : 上报人脸信息的通路id
     *
     * @param aiParam
     */
    private void checkFaceInfoCache(AIParam aiParam) {
        logger.info("checkFaceInfoCache");
        // Collects faces with a positive id that have no cached identity for this participant, so
        // they can be fetched in a single batch.
        List<FacePosition> invalidFaces = new ArrayList<>();

        for (int i = 0; i < aiParam.positionVec.size(); i++) {
            FacePosition facePosition = aiParam.positionVec.get(i);

            // 添加项为有效且为请求该id进行广播的通路
            if (facePosition.faceId > 0) {
                if (!faceInfoCache.isCacheFace(aiParam.participantId, facePosition.faceId)) {
                    // 该通路为远程名牌并请求获取该参会者的信息
                    invalidFaces.add(facePosition);
                }
                // 等待服务返回人脸信息
                continue;
            }

            // id无效，缓存空的人脸信息
            FaceInfo faceInfo = new FaceInfo();
            faceInfo.setPosition("");
            faceInfo.setName("");
            faceInfo.setFaceId(facePosition.faceId);

            // faceId 为 -1 且通路为 0 时以下标为 key，否则以通路ID为 key
            if (facePosition.faceId == -1 && aiParam.participantId == 0) {
                faceInfoCache.putFaceInfo(i, faceInfo);
            } else {
                faceInfoCache.putFaceInfo(aiParam.participantId, faceInfo);
            }

            logger.info("face id 无效!");
        }
        // 如果要广播，去获取该通路请求广播的信息
        if (CollectionUtils.isNotEmpty(invalidFaces)) {
            getFaceInfoFromServer(aiParam.participantId, invalidFaces);
        }
    }

    /**
     * 调用远程接口 查询广播的名牌信息
     * 网络请求人脸识别的信息
     *
     * @param cellId
     * @param invalidFaces
     */
    private void getFaceInfoFromServer(long cellId, List<FacePosition> invalidFaces) {
        logger.info("getFaceInfoFromServer");
        if (CollectionUtils.isEmpty(invalidFaces)) {
            logger.info("人脸位置信息为null!!!");
            return;
        }

        // Ids are copied in the order of invalidFaces.
        long[] faceIds = new long[invalidFaces.size()];
        for (int i = 0; i < invalidFaces.size(); i++) {
            faceIds[i] = invalidFaces.get(i).faceId;
        }

        //获取聊天对象的电子名牌信息
        faceEngine.getFaceCallback().getMultiFaceInfo(faceIds, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // Any response that is not a JSON string is ignored.
                if (!(data instanceof String)) {
                    return;
                }
                List<FaceInfo> list = new ArrayList<>();
                List<AiUserInfoResponse> infoResponseList =
                        (List<AiUserInfoResponse>) JsonUtil.toObject((String) data, new TypeToken<List<AiUserInfoResponse>>() {
                        }.getType());
                for (AiUserInfoResponse ob : infoResponseList) {
                    FaceInfo faceInfo = aiUserInfo2FaceInfo(ob);
                    list.add(faceInfo);
                }
                // Results are stored under the captured cellId, which is the participantId of the
                // request.
                faceInfoCache.putFaceInfoList(cellId, list);
            }

            @Override
            public void onFail(Object data) {

            }
        });
    }

    /**
     * Maps userId to faceId, userName to name and userTitle to position.
     */
    private FaceInfo aiUserInfo2FaceInfo(AiUserInfoResponse infoResponse) {
        FaceInfo faceInfo = new FaceInfo();
        faceInfo.setFaceId(infoResponse.getUserId());
        faceInfo.setName(infoResponse.getUserName());
        faceInfo.setPosition(infoResponse.getUserTitle());
        return faceInfo;
    }

    /**
     * 检查 FaceViewCache 和 FaceInfoCache 数据是否匹配
     *
     * @param isLocal
     * @param aiParam
     */
    private void checkFaceViewCache(boolean isLocal, AIParam aiParam) {
        logger.info("checkFaceViewCache");
        for (int i = 0; i < aiParam.positionVec.size(); i++) {
            FacePosition facePosition = aiParam.positionVec.get(i);
            FaceView faceView;
            if (facePosition.faceId == -1 && aiParam.participantId == 0) {
                faceView = faceViewCache.getFaceInfoView(i, facePosition.faceId);
            } else {
                faceView = faceViewCache.getFaceInfoView(aiParam.participantId, facePosition.faceId);
            }
            if (faceView != null) {
                calculatePosition(isLocal, faceView, facePosition);
            } else {
                logger.info("get face info, faceId:" + facePosition.faceId + ", cellId:" + aiParam.participantId);
                FaceInfo faceInfo;
                if (facePosition.faceId == -1 && aiParam.participantId == 0) {
                    faceInfo = faceInfoCache.getFaceInfo(i, facePosition.faceId);
                } else {
                    faceInfo = faceInfoCache.getFaceInfo(aiParam.participantId, facePosition.faceId);
                }
                if (faceInfo != null) {
                    // View type comes from the param type first and then from the view model's
                    // remote face type.
                    int type = dealFaceFactoryType(aiParam.type, faceViewModel.getRemoteFaceType());
                    FaceView view = FaceViewFactory.getFaceViewFromType(activity, type);
                    view.setPosition(faceInfo.getPosition());
                    view.setName(faceInfo.getName());
                    view.setFaceId(faceInfo.getFaceId());
                    view.setParticipantId(aiParam.participantId);

                    faceInfoCache.putFaceInfo(aiParam.participantId, faceInfo);

                    // faceId 为 -1 且通路为 0 时以下标为 key，否则以通路ID为 key
                    if (facePosition.faceId == -1 && aiParam.participantId == 0) {
                        // Stored under the same key showFaceView uses for its lookup.
                        faceViewCache.putFaceInfoView(i, view);
                    } else {
                        faceViewCache.putFaceInfoView(aiParam.participantId, view);
                    }
                    calculatePosition(isLocal, view, facePosition);
                } else {
                    logger.info(" face info is null!!!");
                }
            }
        }
    }

    /**
     * Reading index 0 relies on both callers rejecting an empty positionVec.
     */
    private void showFaceView(AIParam aiParam) {
        logger.info("showFaceView faceId =" + aiParam.positionVec.get(0).faceId);
        // 收集缓存中存在的人脸控件并显示
        List<FaceView> faceViews = new ArrayList<>();
        if (aiParam.positionVec.size() > 0) {
            for (int i = 0; i < aiParam.positionVec.size(); i++) {
                FacePosition facePosition = aiParam.positionVec.get(i);
                Log.d(LOGGER_NAME, facePosition.toString() + ", pid : " + aiParam.participantId + "=========>>>");
                FaceView faceView;
                if (facePosition.faceId == -1 && aiParam.participantId == 0) {
                    faceView = faceViewCache.getFaceInfoView(i, facePosition.faceId);
                } else {
                    faceView = faceViewCache.getFaceInfoView(aiParam.participantId, facePosition.faceId);
                }
                // Faces without a view are left out, so the list may be shorter than positionVec
                // or empty, and it is still passed on.
                if (faceView != null) {
                    faceViews.add(faceView);
                }
            }
        }

        faceEngine.getFaceCallback().showFaceView(faceViews);
    }


    /**
     * 根据传入的图像位置与控件相对位置信息，计算人脸名牌控件位置信息，并绘制人脸名牌控件
     *
     * @param position
     */
    private void calculatePosition(boolean isLocal, FaceView faceInfoBroadcastView, FacePosition position) {
        // moreCells is true when more than two cells are laid out, and inSpeaker is true on page
        // 0.
        faceInfoBroadcastView.setMoreCells(callMeetingViewModel.getLayoutCount() > 2);
        faceInfoBroadcastView.setInSpeaker(callMeetingViewModel.getPagePosition() == 0);
        if (fullCellParams != null) {
            // 大小
            int videoWidth = fullCellParams.getVideoWidth();
            int videoHeight = fullCellParams.getVideoHeight();
            float width = fullCellParams.getWidth();
            float height = fullCellParams.getHeight();
            float cellViewLeft = fullCellParams.getX();
            float cellViewTop = fullCellParams.getY();
            int[] cellSize = {videoWidth, videoHeight};
            int[] viewSize = {(int) width, (int) height};
            float[] viewPosition = {cellViewLeft, cellViewTop};

            faceInfoBroadcastView.setCellSize(cellSize[0], cellSize[1]);
            faceInfoBroadcastView.setViewSize(viewSize[0], viewSize[1]);
            faceInfoBroadcastView.setViewPosition(viewPosition[0], viewPosition[1]);

            Log.d(LOGGER_NAME, "main.video.w : " + cellSize[0] +
                    ", main.video.h : " + cellSize[1] +
                    ", view.w : " + viewSize[0] + ", view.h : " + viewSize[1]);

            // Equal video and view sizes take the portrait or landscape branch. A square equal
            // size matches neither branch, so no layout is set. Unequal sizes take the centering
            // branch below.
            if (cellSize[0] == viewSize[0] && cellSize[1] == viewSize[1]) {
                if (cellSize[1] > cellSize[0]) {
                    faceInfoBroadcastView.setFrontCamera(false);
                    // 视频流是竖屏 裁剪宽度（未参与计算）
                    int clipWidth = ((cellSize[1] * 3 / 4) > cellSize[0]) ? ((cellSize[1] * 3 / 4) - cellSize[0]) / 2 : 0;
                    L.i("TAG", "position l : " + position.left + ", r: " + position.right
                            + ", t : " + position.top + ",b : " + position.bottom);

                    float left = cellSize[0] * position.left / 10000.0F;
                    float top = cellSize[1] * position.top / 10000.0F;
                    float right = cellSize[0] * position.right / 10000.0F;
                    float bottom = cellSize[1] * position.bottom / 10000.0F;

                    if (isFrontCamera()) {
                        faceInfoBroadcastView.setFrontCamera(true);
                        float marginLeftRight = (viewSize[0] - cellSize[0]) / 2;
                        logger.info("cellSize[0] > cellSize[1]   视频流是竖屏-前摄像头");
                        right = cellSize[0] * position.right / 10000.0F - marginLeftRight;
                        left = cellSize[0] * position.left / 10000.0F - marginLeftRight;
                    }

                    logger.info("left:" + left + ",top:" + top + ", right:" + right + ",bottom:" + bottom);
                    faceInfoBroadcastView.setLayoutPosition(isLocal, (int) left, (int) top, (int) right, (int) bottom);
                } else if (cellSize[0] > cellSize[1]) {
                    logger.info("cellSize[0] > cellSize[1]   视频流是横屏");
                    faceInfoBroadcastView.setFrontCamera(false);
                    // 视频流是横屏 裁剪算法  横屏默认比例 4：3
                    int clipHeight = ((cellSize[0] * 3 / 4) > cellSize[1]) ? ((cellSize[0] * 3 / 4) - cellSize[1]) / 2 + 0 : 0;

                    float left = cellSize[0] * position.left / 10000.0F;
                    float top = cellSize[1] * position.top / 10000.0F;
                    float right = cellSize[0] * position.right / 10000.0F;
                    float bottom = cellSize[1] * position.bottom / 10000.0F + clipHeight * position.top / 10000.0F;

                    if (isFrontCamera()) {
                        float marginLeftRight = (viewSize[0] - cellSize[0]) / 2;
                        faceInfoBroadcastView.setFrontCamera(true);
                        logger.info("cellSize[0] > cellSize[1]   视频流是横屏-前摄像头");
                        right = cellSize[0] * position.right / 10000.0F - marginLeftRight;
                        left = cellSize[0] * position.left / 10000.0F - marginLeftRight;

                    }

                    logger.info("left:" + left + ",top:" + top + ", right:" + right + ",bottom:" + bottom);
                    faceInfoBroadcastView.setLayoutPosition(isLocal, (int) left, (int) top, (int) right, (int) bottom);
                }
            } else {
                logger.info("cellSize[1] > cellSize[0]   是远程的竖屏");
                // Centers the video horizontally in the view. With a view width of 1080 and a
                // video width of 720 the margin is 180, so left = 2500 maps to 180 + 180 = 360.
                float marginLeftRight = (viewSize[0] - cellSize[0]) / 2;
                float left = (cellSize[0] * position.left / 10000.0F) + marginLeftRight;
                float top = (cellSize[1] * position.top / 10000.0F);
                float right = (cellSize[0] * position.right / 10000.0F) + marginLeftRight;

                float bottom = (cellSize[1] * position.bottom / 10000.0F);
                // Here the front camera only flags the view; the coordinates are not changed.
                if (isFrontCamera()) {
                    faceInfoBroadcastView.setFrontCamera(true);
                }

                logger.info("left:" + left + ",top:" + top + ", right:" + right + ",bottom:" + bottom);
                faceInfoBroadcastView.setLayoutPosition(isLocal, (int) left, (int) top, (int) right, (int) bottom);
            }

            // The event is reported once per repository, on the first call that finds
            // fullCellParams set, even if no branch set a layout.
            if (isUploadUserData) {
                isUploadUserData = false;
                faceEngine.getFaceCallback().faceEventReport();
            }
        }

    }

    private boolean isFrontCamera() {
        return faceEngine.getFaceCallback().isFrontCamera();
    }

    /**
     * 关闭人脸识别相关功能
     */
    public void resetScanDefaultState() {
        if (faceAiSettingDialog != null) {
            faceAiSettingDialog.resetScanDefaultState();
        }
        faceDetect(2, false);
    }

    public void resetStopFaceDetect() {
    }

    /**
     * Both caches are emptied, so identities for positive ids are fetched from the server again on
     * the next detection.
     */
    public void clearFaceCache() {
        faceInfoCache.clear();
        faceViewCache.clear();
    }

    /**
     * The params object is created once and then updated in place; calculatePosition reads the
     * current values on every call.
     */
    public void setFullCellParams(int videoWidth, int videoHeight, int width, int height, float cellViewLeft, float cellViewTop) {
        logger.info("setFullCellParams videoWidth: "+videoWidth+ " ,videoHeight: "+videoHeight
                +", width: "+ width+ ", height: "+height+", x: "+cellViewLeft+", y: " + cellViewTop);
        if (fullCellParams == null) {
            fullCellParams = new FullCellParams(videoWidth, videoHeight, width, height, cellViewLeft, cellViewTop);
        } else {
            fullCellParams.setVideoWidth(videoWidth);
            fullCellParams.setVideoHeight(videoHeight);
            fullCellParams.setWidth(width);
            fullCellParams.setHeight(height);
            fullCellParams.setX(cellViewLeft);
            fullCellParams.setY(cellViewTop);
        }
    }

    public boolean isRemoteFaceDetect() {
        return faceViewModel.isRemoteFaceDetect();
    }

    public boolean isLocalNameplate() {
        return faceViewModel.isLocalNameplate();
    }


    /**
     * Only checked for null in faceDetect; no start request succeeds until this is set.
     */
    private ViewGroup fullScreen;

    public void setFullScreen(ViewGroup fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 根据 aiParam 类型和远端人脸类型确定人脸View类型
     *
     * @return 2:本地名牌 0、1:对应远端人脸类型 -1:未知类型
     */
    private int dealFaceFactoryType(int aiParamType, int remoteFaceType) {
        if (aiParamType == 2) {
            return 2;
        }
        if (remoteFaceType == 0) {
            return 0;
        } else if (remoteFaceType == 1) {
            return 1;
        }
        return -1;
    }

}
