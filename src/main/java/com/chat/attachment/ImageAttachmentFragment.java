/*
 * Shows a chat message's image attachment full screen, with controls to download the original,
 * save it to the gallery or open it in another app. The MessageInfo comes in as a parcelable
 * argument and is read in onViewCreated, which then binds the views, loads the image and observes
 * two ChatViewModel LiveData streams. Remote images are fetched by Glide on a network thread into
 * a file, and its path in resultFilePath is what saving and opening later use. Original-image
 * downloads are requested through the view model, and progress comes back as message-change
 * updates. The overlay controls hide themselves through a main-thread Handler runnable that finish
 * cancels.
 */
package com.chat.attachment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatCallback;
import com.api.ChatFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.chat.dialog.ChatFileOperateBottomDialog;
import com.chat.enity.FileInfo;
import com.chat.enity.MessageInfo;
import com.chat.viewModel.ChatViewModel;
import com.jalrovik.base.uikit.photoview.PhotoView;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.StatusNavColorStateManager;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.file.OpenFiles;
import com.jalrovik.base.xyapp.utils.AppCompat;
import com.jalrovik.meetingkit.distribution.R;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImageAttachmentFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private final String TAG = "ImageAttachmentFragment";
    private PhotoView photoView;
    private String resultFilePath;
    private ChatViewModel mChatViewModel;
    private TextView tvViewOriginPhoto;
    private FrameLayout flViewOriginPhoto;
    private ImageView ivDownloadCancel;
    private TextView tvDownloadProgress;
    private FrameLayout flPreviewSavePhoto;
    private FrameLayout flPreviewMore;
    private ImageView ivPreviewSavePhoto;
    private ImageView ivPreviewMore;
    private ChatFileOperateBottomDialog mBottomDialog;
    /**
     * Bundle key shared by newInstance, which writes the message, and initData, which reads it
     * back.
     */
    private static final String EXTRA_MESSAGE_INFO = "extra_message_info";
    private MessageInfo mMessageInfo;
    private FileInfo mFileInfo;
    private Group groupPreviewSavePhoto;
    private Group groupPreviewMore;
    /**
     * Bound to the main looper so the delayed show and hide runnables touch views on the UI
     * thread; finish and the start of a download remove the pending hide.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ChatCallback chatCallback;

    public ImageAttachmentFragment() {
    }

    /**
     * Use this factory rather than the empty constructor, since initData finishes the screen when
     * no arguments are set.
     */
    public static ImageAttachmentFragment newInstance(MessageInfo messageInfo) {
        ImageAttachmentFragment fragment = new ImageAttachmentFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_MESSAGE_INFO, messageInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_preview_image_attachment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consumes every touch on the root view (see onTouch) so taps do not reach whatever lies
        // underneath.
        view.setOnTouchListener(this);
        StatusNavColorStateManager.getInstance().saveAndSetStatusNavColor(getClass(), requireActivity(), android.R.color.black, 0);
        mChatViewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);
        chatCallback = new ChatFactory().get(requireContext()).getChatCallback();

        // Order matters: initData sets mFileInfo before initView reads it for visibility and the
        // first image load, and the observers below rely on views bound by initView.
        initData();

        initView(view);

        subscribeUi();

        liveDataObserve();
    }

    private void liveDataObserve() {
        // Observed with the view lifecycle owner, and isAdded guards against callbacks arriving
        // after this fragment has left; a revoke whose id matches this message, ignoring
        // case, closes the viewer and shows a recalled toast.
        mChatViewModel.getRevokeMessageLiveData().observe(getViewLifecycleOwner(), messageId -> {
            if (isAdded()) {
                final boolean isCurrentMsgRevoked = mMessageInfo.getMessageId().equalsIgnoreCase(messageId);
                Log.i(TAG, "getRevokeMessageLiveData: 撤回图片" + isCurrentMsgRevoked);
                if (isCurrentMsgRevoked) {
                    finish();
                    XYToast.showToast(requireContext(), R.string.xy_message_recalled);
                }
            }
        });
    }

    private void subscribeUi() {
        // The lambda parameter shadows the field, so this.mMessageInfo is the current message and
        // the bare name is the incoming update; only updates with send-or-accept value 1 and the
        // same message id are handled.
        mChatViewModel.getMessageInfoChangeLiveData().observe(getViewLifecycleOwner(), mMessageInfo -> {
            if (mMessageInfo.getSendOrAccept() == 1 && this.mMessageInfo.isEqualsByMessageId(mMessageInfo)) {
                // Updates with a percent of zero or less are dropped, so the progress text never
                // falls back to 0%.
                if (mMessageInfo.getFileInfo().percent <= 0) {
                    return;
                }
                this.mMessageInfo = mMessageInfo;
                mFileInfo = mMessageInfo.getFileInfo();
                updateDownloadPercent();
                // At TRANS_SUCCESS the image is reloaded from the updated URL and the container
                // shrinks to 74dp to fit the finish text. One second later the normal controls come
                // back, and they are hidden again 5 seconds after that.
                if (mFileInfo.status == FileInfo.TRANS_SUCCESS) {
                    resultFilePath = mFileInfo.getImageUrl();
                    setImageByUrl(resultFilePath);
                    setViewOriginPhotoWidth(SizeConvert.dp2px(74));
                    tvDownloadProgress.setText(R.string.xy_finish_download);
                    ivDownloadCancel.setVisibility(View.GONE);
                    mHandler.postDelayed(() -> {
                        if (!isAdded()) return;
                        updateOriginPhotoVisible();
                        groupPreviewMore.setVisibility(View.VISIBLE);
                        groupPreviewSavePhoto.setVisibility(View.VISIBLE);
                        mHandler.postDelayed(hideOperatorMenuRunnable, 5 * 1000);
                    }, 1000);
                }
            }
        });
    }

    /**
     * Replaces only the width of the origin-photo container and keeps its other layout params;
     * callers pass pixel values from SizeConvert.dp2px.
     */
    private void setViewOriginPhotoWidth(int width) {
        final ViewGroup.LayoutParams layoutParams = flViewOriginPhoto.getLayoutParams();
        layoutParams.width = width;
        flViewOriginPhoto.setLayoutParams(layoutParams);
    }

    private void initData() {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            finish();
            return;
        }

        // Assumes the parcel holds a MessageInfo, as newInstance stores it.
        mMessageInfo = arguments.getParcelable(EXTRA_MESSAGE_INFO);
        mFileInfo = mMessageInfo.getFileInfo();
    }

    private void initView(View rootView) {
        //[查看原图]
        tvViewOriginPhoto = rootView.findViewById(R.id.tv_view_origin_photo);
        //[保存到相册]
        flPreviewSavePhoto = rootView.findViewById(R.id.fl_preview_save_photo);
        //[更多]
        flPreviewMore = rootView.findViewById(R.id.fl_preview_more);
        //[保存到相册] icon
        ivPreviewSavePhoto = rootView.findViewById(R.id.iv_preview_save_photo);
        //[更多] icon
        ivPreviewMore = rootView.findViewById(R.id.iv_preview_more);
        //下载进度
        tvDownloadProgress = rootView.findViewById(R.id.tv_download_progress);
        //原图容器
        flViewOriginPhoto = rootView.findViewById(R.id.fl_view_origin_photo);
        //下载取消
        ivDownloadCancel = rootView.findViewById(R.id.iv_download_cancel);
        //【更多】、【保存到相册】
        groupPreviewMore = rootView.findViewById(R.id.group_preview_more);
        groupPreviewSavePhoto = rootView.findViewById(R.id.group_preview_save_photo);
        photoView = rootView.findViewById(R.id.photo_view);

        tvViewOriginPhoto.setOnClickListener(this);
        flPreviewSavePhoto.setOnClickListener(this);
        flPreviewMore.setOnClickListener(this);
        // In dark mode, forced darkening is turned off on the overlay buttons and the origin
        // container so they keep their designed colors over the black background.
        if (AppCompat.isDarkMode(getContext())) {
            flPreviewSavePhoto.setForceDarkAllowed(false);
            flPreviewMore.setForceDarkAllowed(false);
            ivPreviewSavePhoto.setForceDarkAllowed(false);
            ivPreviewMore.setForceDarkAllowed(false);
            flViewOriginPhoto.setForceDarkAllowed(false);
        }
        ivDownloadCancel.setOnClickListener(this);
        // A long press on the photo opens the same bottom menu as the More button.
        photoView.setOnLongClickListener((v) -> flPreviewMore.performClick());

        updateOriginPhotoVisible();
        setImageByUrl(mFileInfo.getImageUrl());

        photoView.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Local files have no original to download, so the whole download area is hidden. Otherwise
     * TRANS_LOADING shows the in-progress layout and any other status shows the view-original
     * button.
     */
    private void updateOriginPhotoVisible() {
        if (mFileInfo.isLocal) {
            flViewOriginPhoto.setVisibility(View.GONE);
            tvViewOriginPhoto.setVisibility(View.GONE);
            ivDownloadCancel.setVisibility(View.GONE);
            tvDownloadProgress.setVisibility(View.GONE);
        } else {
            updateDownloadView(mFileInfo.status == FileInfo.TRANS_LOADING);
        }
    }

    /**
     * Local images load straight from their path. Remote ones are downloaded by Glide on the
     * networkIO executor with a blocking get, and the file path is then set and loaded on the main
     * thread. If the download fails, the exception is only printed and resultFilePath stays
     * unchanged.
     */
    private void setImageByUrl(String imageUrl) {
        if (mFileInfo.isLocal) {
            resultFilePath = imageUrl;
            setImageByPath(imageUrl);
            return;
        }
        AppExecutors.getInstance().networkIO().execute(() -> {
            try {
                if (getActivity() != null) {
                    final FutureTarget<File> target =
                            Glide.with(getActivity())
                                    .download(imageUrl)
                                    .submit();
                    final File result = target.get();
                    // The view and resultFilePath are only changed on the main thread, which keeps
                    // them in step with the click handlers that read the path.
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        resultFilePath = result.getAbsolutePath();
                        setImageByPath(resultFilePath);
                    });
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Skipped when the fragment is detached, since Glide needs an activity here; the image
     * cross-fades into the PhotoView.
     */
    private void setImageByPath(String imagePath) {
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(imagePath)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(photoView);
        }
    }

    /**
     * Cancels the pending auto-hide before leaving so it cannot run on views being torn down, then
     * pops this screen through the activity's back handling.
     */
    private void finish() {
        mHandler.removeCallbacks(hideOperatorMenuRunnable);
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.tv_view_origin_photo) {
            downloadPhoto();
        } else if (viewId == R.id.fl_preview_save_photo) {
            saveToPhoto();
        } else if (viewId == R.id.fl_preview_more) {
            openMoreMenu();
        } else if (viewId == R.id.iv_download_cancel) {
            cancelDownload();
        }
    }

    /**
     * Tells the view model to stop downloading this message and returns the UI to the
     * view-original state, which also restarts the 5-second auto-hide.
     */
    private void cancelDownload() {
        mChatViewModel.updateMessageDownloadStatus(new Pair<>(mMessageInfo, false));
        updateDownloadView(false);
    }

    /**
     * The dialog is created once and reused, and show is skipped if it is already visible.
     */
    private void openMoreMenu() {
        if (mBottomDialog == null) {
            mBottomDialog = new ChatFileOperateBottomDialog(requireActivity());
            mBottomDialog.setOperatePhoto(true);
            mBottomDialog.setOnActionListener(this::handleMoreMenuItemClick);
        }
        if (!mBottomDialog.isShowing()) mBottomDialog.show();
    }

    /**
     * The dialog is dismissed before any action runs, and unknown values do nothing.
     */
    private void handleMoreMenuItemClick(int action) {
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            mBottomDialog.dismiss();
        }
        switch (action) {
            case ChatFileOperateBottomDialog.OnActionListener.ACTION_SHARE_WECHAT:
                shareToWeChat();
                break;
            case ChatFileOperateBottomDialog.OnActionListener.ACTION_OPEN_BY_OTHER:
                openFileByOtherApp();
                break;
            case ChatFileOperateBottomDialog.OnActionListener.ACTION_SAVE_TO_SYSTEM_PHOTO:
                saveToPhoto();
                break;
        }
    }

    private void shareToWeChat() {
    }

    private void openFileByOtherApp() {
        try {
            Intent intent = OpenFiles.getOpenFileIntent(requireContext(), new File(resultFilePath), "image/*");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            L.i("openFileByOtherApp error： " + e.getMessage());
            XYToast.showToast(requireActivity(), getString(R.string.xy_str_no_program_for_opening_it));
        }
    }

    /**
     * 保存到相册
     */
    private void saveToPhoto() {
        // Runs only after the storage-permission callback and does nothing while resultFilePath is
        // empty, meaning no image file has been resolved yet.
        chatCallback.requestExternalStorage(granted -> {
            if (!TextUtils.isEmpty(resultFilePath)) {
                final FragmentActivity activity = requireActivity();
                final Bitmap bitmap = BitmapFactory.decodeFile(resultFilePath);
                // The gallery name is a fixed prefix, the current millisecond time and the
                // original file's suffix, so repeated saves get distinct names.
                final boolean success = FileUtils.savePhotoToGallery(activity, "xyexport" + System.currentTimeMillis() + FileUtils.getFileSuffixName(new File(resultFilePath).getName()), bitmap);
                XYToast.showToast(requireActivity(), success ? getString(R.string.xy_str_picture_save_to_album) : getString(R.string.xy_str_failed_to_save_picture));
            }
        });
    }

    /**
     * Shows the current percent first so the progress text is not stale when it appears, then
     * switches the layout and asks the view model to start the download.
     */
    private void downloadPhoto() {
        updateDownloadPercent();
        updateDownloadView(true);
        mChatViewModel.updateMessageDownloadStatus(new Pair<>(mMessageInfo, true));
    }

    /**
     * Downloading hides the menu buttons, cancels the auto-hide and widens the container to 105dp
     * for the progress and cancel icon. The idle state shows the view-original button with the
     * file's display size at 145dp and schedules the auto-hide.
     */
    private void updateDownloadView(boolean isDownload) {
        if (isDownload) {
            mHandler.removeCallbacks(hideOperatorMenuRunnable);
            tvViewOriginPhoto.setVisibility(View.GONE);
            ivDownloadCancel.setVisibility(View.VISIBLE);
            tvDownloadProgress.setVisibility(View.VISIBLE);
            groupPreviewMore.setVisibility(View.GONE);
            groupPreviewSavePhoto.setVisibility(View.GONE);
            setViewOriginPhotoWidth(SizeConvert.dp2px(105));
        } else {
            tvViewOriginPhoto.setVisibility(View.VISIBLE);
            ivDownloadCancel.setVisibility(View.GONE);
            tvDownloadProgress.setVisibility(View.GONE);
            groupPreviewMore.setVisibility(View.VISIBLE);
            groupPreviewSavePhoto.setVisibility(View.VISIBLE);
            setViewOriginPhotoWidth(SizeConvert.dp2px(145));
            tvViewOriginPhoto.setText(getString(R.string.xy_view_origin_image, mFileInfo.displaySize));
            //显示控件时，5秒自动隐藏控件
            mHandler.postDelayed(hideOperatorMenuRunnable, 5 * 1000);
        }
    }

    @SuppressLint("DefaultLocale")
    private void updateDownloadPercent() {
        // Percent is a fraction scaled to 0 to 100 and truncated, then padded to two characters.
        // For example 0.456 becomes 45 and "45%", and 0.05 becomes 5 and " 5%".
        final String percent = String.format("%2d", (int) (mFileInfo.percent * 100));
        tvDownloadProgress.setText(percent + "%");
    }

    /**
     * Hides the origin container and both menu groups. Showing them again goes through
     * updateDownloadView or the status-3 path.
     */
    private final Runnable hideOperatorMenuRunnable = () -> {
        flViewOriginPhoto.setVisibility(View.GONE);
        tvViewOriginPhoto.setVisibility(View.GONE);
        groupPreviewMore.setVisibility(View.GONE);
        groupPreviewSavePhoto.setVisibility(View.GONE);
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the status and navigation bar colors saved for this class in onViewCreated.
        StatusNavColorStateManager.getInstance().popAndRestoreStatusNavColor(getClass(), requireActivity());
    }

    /**
     * Always returns true, so the root view consumes every touch event passed to it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //防止点击穿透
        return true;
    }
}
