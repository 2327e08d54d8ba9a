/*
 * Shows a chat file attachment from a message: its name, size and icon, and a control to download
 * it or open it in another app. The message comes in the fragment arguments, and onViewCreated
 * runs initData, initView and the revoke observer in that order, because the views read mFileInfo.
 * A disk-thread lookup of any saved transfer record is posted back through the handler to
 * updateView, which picks download or open state. A download first asks chatCallback for a URL,
 * then streams through FileTransferManager, and the listener moves the circle view and the buttons
 * along. A revoke of this message closes the screen.
 */
package com.chat.attachment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.api.ChatApiCallback;
import com.api.ChatCallback;
import com.api.ChatFactory;
import com.chat.dialog.ChatFileOperateBottomDialog;
import com.chat.enity.FileInfo;
import com.chat.enity.MessageInfo;
import com.chat.utils.ChatFileUtils;
import com.chat.utils.filetransfer.FileTransferManager;
import com.chat.utils.filetransfer.db.FileInfoDatabase;
import com.chat.utils.filetransfer.db.FileTransferInfo;
import com.chat.utils.filetransfer.listener.TransferUIListener;
import com.chat.view.ChatFileNameTextView;
import com.chat.view.CircleFileDownloadView;
import com.chat.viewModel.ChatViewModel;
import com.jalrovik.base.uikit.button.BlueDialogButton;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.ScreenUtil;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.file.OpenFiles;
import com.jalrovik.meetingkit.distribution.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * @Description 文件下载
 */
public class FileAttachmentFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "FileAttachmentFragment";

    // 返回关闭按钮
    private ImageView imageBackClose;
    // 右侧更多按钮
    private ImageView imageMore;
    // 标题栏文件名称
    private ChatFileNameTextView tvCentetTitle;

    /**
     * Set in onViewCreated; getFilePath needs it for the download directory, so no path can be
     * built before the view exists.
     */
    private Context mContext;


    /**
     * Bundle key shared by newInstance, which writes the message, and initData, which reads it
     * back.
     */
    private static final String EXTRA_MESSAGE_INFO = "extra_message_info";

    /**
     * Obtained in onCreateView; gives the user id, the meeting id and the download URL request, so
     * every path and transfer call depends on it being set first.
     */
    private ChatCallback chatCallback;

    private MessageInfo mMessageInfo;
    private FileInfo mFileInfo;
    private ChatViewModel mChatViewModel;
    private RelativeLayout relaMore;

    /**
     * Longest name prefix kept before the type is appended; downLoadFile and getFilePath both cut
     * to this length.
     */
    private final int FILE_NAME_MAX_LENGTH = 50;

    /**
     * Types compared by isSupportOpenType after any dot is stripped and case is ignored.
     */
    private final String[] supportType = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"};

    /**
     * Stores the message as a Parcelable argument, so it is still there when the system recreates
     * the fragment.
     */
    public static FileAttachmentFragment newInstance(MessageInfo fileInfo) {
        Log.e(TAG, "newInstance: " + fileInfo );
        FileAttachmentFragment fragment = new FileAttachmentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_MESSAGE_INFO, fileInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: " );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xy_fragment_preview_file_attachment, container, false);
        chatCallback = new ChatFactory().get(requireContext()).getChatCallback();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = requireContext();
        // The view model is scoped to the activity, so revoke events posted by other screens of
        // the same activity reach this fragment.
        mChatViewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);
        init(view);
    }

    /**
     * initData must run first: initView and the observer read mMessageInfo and mFileInfo.
     */
    private void init(View view) {
        initData();
        initView(view);
        liveDataObserve();
    }

    private void liveDataObserve() {
        // Observed with the view lifecycle as owner, so the observer is removed when this view
        // goes away.
        mChatViewModel.getRevokeMessageLiveData().observe(getViewLifecycleOwner(), messageId -> {
            // The revoked id is matched without regard to case; any other message's revoke is
            // ignored.
            boolean isRecallFile = mMessageInfo.getMessageId().equalsIgnoreCase(messageId);
            Log.i(TAG, "getRevokeMessageLiveData: 撤回文件" + isRecallFile);
            if (isRecallFile) {
                finish();
                if (getContext() != null) {
                    XYToast.showToast(getContext(), R.string.xy_message_recalled);
                }

            }
        });
    }

    /**
     * 文件图标
     */
    private ImageView fileIcon;
    /**
     * 以其他软件打开按钮
     */
    private BlueDialogButton btnOpenByOther;
    /**
     * 开始下载按钮
     */
    private BlueDialogButton btnStartDownload;
    /**
     * 文件名称
     */
    private ChatFileNameTextView tvFileName;
    /**
     * 文件大小
     */
    private TextView tvFileSize;
    /**
     * Hint text whose visibility reMargin reads to decide whether to resize it.
     */
    private TextView tvCanNotTips;
    /**
     * Shows progress and toggles between downloading and paused when tapped; onClick and onPause
     * read isDownloading from it.
     */
    private CircleFileDownloadView circleFileDownloadView;


    private void initView(View view) {
        circleFileDownloadView = view.findViewById(R.id.circle_file_download_view);
        tvCentetTitle = view.findViewById(R.id.tv_centet_title);
        imageBackClose = view.findViewById(R.id.image_back_close);
        imageMore = view.findViewById(R.id.image_more);
        relaMore = view.findViewById(R.id.rela_more);
        fileIcon = view.findViewById(R.id.file_icon);
        btnOpenByOther = view.findViewById(R.id.btn_open_by_other);
        btnStartDownload = view.findViewById(R.id.btn_start_download);
        tvFileName = view.findViewById(R.id.tv_file_name);
        tvFileSize = view.findViewById(R.id.tv_file_size);
        tvCanNotTips = view.findViewById(R.id.tv_can_not_tips);

        // Both icons take the current theme, and the progress arc uses the B1 color key from the
        // color manager.
        XYVectorDrawableCompat pauseIcon = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_preview_file_pause, getContext().getTheme());
        XYVectorDrawableCompat downloadingIcon = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_preview_file_downloading, getContext().getTheme());
        circleFileDownloadView.setProgressColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        circleFileDownloadView.setPauseIcon(pauseIcon);
        circleFileDownloadView.setProgressIcon(downloadingIcon);


        tvCentetTitle.setFileName(mFileInfo.name);

        imageBackClose.setOnClickListener(this);
        relaMore.setOnClickListener(this);

        // Starts with the more menu disabled; updateView or onUISuccess enable it once a complete
        // local file exists.
        setToolbarMoreResource(false);

        relaMore.setVisibility(View.VISIBLE);

        fileIcon.setImageResource(ChatFileUtils.getFileIconByType(mFileInfo.type));

        btnOpenByOther.setOnClickListener(this);
        btnStartDownload.setOnClickListener(this);
        circleFileDownloadView.setOnClickListener(this);

        // Runs last so that every view field is bound before updateView touches it.
        refreshView();

    }

    /**
     * Reads the saved transfer record off the main thread, then hands it to the handler; a null
     * record is posted too and counts as not downloaded.
     */
    private void refreshView() {
        // 在数据库中根据消息id检查是否有正在下载或者正在暂停的进度信息，展示相关信息
        AppExecutors.getInstance().diskIO().execute(() -> {
            // The record is looked up by message id and the current user's id, so two users on one
            // device keep separate progress.
            FileTransferInfo fileTransferInfo = FileInfoDatabase.get().getFileTransferDao().getDownloadFileInfo(mMessageInfo.getMessageId(), String.valueOf(chatCallback.getUserInfo().userId));
            Log.e(TAG, "refreshView-------: " + fileTransferInfo);
            Message message = Message.obtain();
            message.obj = fileTransferInfo;
            handler.sendMessage(message);
        });

    }

    /**
     * Built with no looper argument, so it binds to the looper of the thread that creates the
     * fragment, and updateView runs there rather than on the disk thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (getView() == null) return;
            updateView((FileTransferInfo) msg.obj);
        }
    };

    /**
     * Picks between download state and open state from both the local file and the saved record.
     */
    private void updateView(FileTransferInfo fileTransferInfo) {
        File fileFilePath = new File(getFilePath());
        tvFileName.setFileName(mFileInfo.name);
        tvFileSize.setText(getString(R.string.xy_preview_attachment_file_size, mFileInfo.displaySize));

        // Any one of these keeps the download state: no file, no record, or a recorded length
        // above the file's size. For example a record of 1000 bytes against a 400-byte file shows
        // the download button again.
        if (!fileFilePath.exists() || fileTransferInfo == null || fileTransferInfo.getLength() > fileFilePath.length()){
            btnStartDownload.setVisibility(View.VISIBLE);
            circleFileDownloadView.setVisibility(View.INVISIBLE);
            btnOpenByOther.setVisibility(View.INVISIBLE);
            tvCanNotTips.setVisibility(isSupportOpenType() ? View.INVISIBLE : View.VISIBLE);
        } else {
            btnStartDownload.setVisibility(View.INVISIBLE);
            circleFileDownloadView.setVisibility(View.INVISIBLE);
            btnOpenByOther.setVisibility(View.VISIBLE);
            // Only a finished local file enables the more menu, whose action opens the file in
            // another app.
            setToolbarMoreResource(true);
            tvCanNotTips.setVisibility(View.VISIBLE);
        }

        // Tablets always get the portrait layout; other devices use the current configuration
        // orientation.
        if (DeviceUtis.isTabletDevice(requireContext())) {
            reMargin(Configuration.ORIENTATION_PORTRAIT);
        } else {
            reMargin(getResources().getConfiguration().orientation);
        }

    }

    /**
     * Hides, disables and swaps the icon together, and makes the parent layout unclickable too, so
     * taps on the row do nothing while disabled.
     */
    private void setToolbarMoreResource(boolean isEnable) {
        int res = isEnable ? R.drawable.xy_ic_preview_toolbar_more_enable : R.drawable.xy_ic_preview_toolbar_more_disable;
        imageMore.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
        imageMore.setImageResource(res);
        imageMore.setEnabled(isEnable);
        relaMore.setClickable(isEnable);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            finish();
            return;
        }

        // The file details come from the message, not from a separate argument.
        mMessageInfo = arguments.getParcelable(EXTRA_MESSAGE_INFO);
        mFileInfo = mMessageInfo.getFileInfo();
        Log.e(TAG, "initData: " + mFileInfo );
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reMargin(newConfig.orientation);
    }

    /**
     * Margins are in dp and converted by marginTop. The hint width is resized only while the hint
     * is shown: 260 dp in portrait, otherwise the larger screen dimension.
     */
    private void reMargin(int orientation) {

        // 是否显示无法打开的tips
        boolean isCanNotTipsDisplay = tvCanNotTips.getVisibility() == View.VISIBLE;
        // 是否为竖屏
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        if (isCanNotTipsDisplay) {
            ViewGroup.LayoutParams layoutParams = tvCanNotTips.getLayoutParams();
            // 根据当前是横竖屏来设置tips的宽度
            layoutParams.width = isPortrait
                    ? SizeConvert.dp2px(260)
                    : Math.max(ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()));
            tvCanNotTips.setLayoutParams(layoutParams);
        }


        // Portrait spaces the icon 85 dp and the buttons 152 dp from what sits above them;
        // landscape shrinks these to 8 dp and 34 dp so all of it fits in the shorter height.
        if (isPortrait) {
            marginTop(fileIcon, 85);
            marginTop(tvFileName, 24);
            marginTop(btnStartDownload, 152);
            marginTop(btnOpenByOther, 152);
            marginTop(circleFileDownloadView, 152);
            marginTop(tvCanNotTips, 16f);
            tvCentetTitle.setFileName(mFileInfo.name);
        } else {
            marginTop(fileIcon, 8f);
            marginTop(tvFileName, 6f);
            marginTop(btnStartDownload, 34f);
            marginTop(btnOpenByOther, 34f);
            marginTop(circleFileDownloadView, 34f);
            marginTop(tvCanNotTips, 8f);
            tvCentetTitle.setFileName(mFileInfo.name);
        }
    }



    /**
     * Sets only the top margin and zeroes the other three; views without margin params are left
     * alone.
     */
    private void marginTop(View view, float dp) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, SizeConvert.dp2px(dp), 0, 0);
            view.requestLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The circle view both pauses and resumes, while the start button only starts.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rela_more) {
            // 打开底部菜单
            openPopMenu();
        } else if (id == R.id.image_back_close) {
            finish();
        } else if (id == R.id.btn_start_download) {
            // 检测是否为有效url，获取新的url
            Log.e(TAG, "onClick: " );
            fileAuthorization();
        } else if (id == R.id.btn_open_by_other) {
            // 以其他软件打开
            openFileByOtherApp();
        } else if (id == R.id.circle_file_download_view) {
            // Pausing cancels every transfer in the manager. Resuming goes through
            // fileAuthorization again, so a fresh URL is requested each time.
            if (circleFileDownloadView.isDownloading()) {
                circleFileDownloadView.pause();
                // 用户手动暂停时调用
                FileTransferManager.get().cancelAll();
            } else {
                circleFileDownloadView.start();
                fileAuthorization();
            }
        }
    }

    /**
     * On an empty URL only a toast is shown and the download state stays as it was.
     */
    private void fileAuthorization() {
        chatCallback.getFileDownLoadPath(chatCallback.getMeetingId(), mFileInfo.id, new ChatApiCallback() {
            @Override
            public void getFileDownloadPath(String filePath) {
                if (!TextUtils.isEmpty(filePath)) {
                    Log.i(TAG, "file download url received");
                    btnStartDownload.setVisibility(View.INVISIBLE);
                    circleFileDownloadView.setVisible();
                    downLoadFile(filePath);
                } else {
                    XYToast.showToast(requireContext(), R.string.xy_http_connect_failure_exception);
                }
            }
        });
    }

    /**
     * The name is cut to the limit before the type is added, the same as in getFilePath.
     */
    private void downLoadFile(String filePath) {
        // 开启下载服务,下载文件
        String fileName = mMessageInfo.getFileInfo().name;
        File targetFile = new File(getFilePath());
        if (fileName.length() > FILE_NAME_MAX_LENGTH) {
            fileName = fileName.substring(0, FILE_NAME_MAX_LENGTH);
        }

        // The message id is passed as the unique id; refreshView looks up the same id with the
        // user id.
        FileTransferManager.get().download(requireContext())
                .client(getTransferClient())
                .uniqueId(mMessageInfo.getMessageId())
                .url(filePath)
                .fileName(toLocalFileName(fileName + mMessageInfo.getFileInfo().type))
                .userId(String.valueOf(chatCallback.getUserInfo().userId))
                .build()
                .transfer(new TransferUIListener() {
                    @Override
                    public void onUIProgressChanged(long numBytes, long totalBytes, float progress, float speed) {
                        Log.e(TAG, "onUIProgressChanged: " + progress);
                        circleFileDownloadView.setPercent(progress);
                    }

                    @Override
                    public void onUIStart(FileTransferInfo info) {
                        super.onUIStart(info);
                        Log.e(TAG, "onUIStart: " );

                        btnStartDownload.setVisibility(View.INVISIBLE);
                        circleFileDownloadView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onUIError(String error) {
                        super.onUIError(error);
                        Log.e(TAG, "onUIError: " + error);
                        if (circleFileDownloadView.isDownloading()) {
                            circleFileDownloadView.pause();
                            btnStartDownload.setVisibility(View.VISIBLE);
                            circleFileDownloadView.setVisibility(View.INVISIBLE);
                            if (getContext() != null) {
                                XYToast.showToast(getContext(), R.string.xy_http_connect_failure_exception);
                            }
                        }
                    }

                    @Override
                    public void onUISuccess(String data) {
                        super.onUISuccess(data);
                        // The open state is entered only when the local file has reached the size
                        // declared in the message and the listener reports "success_result";
                        // otherwise the screen stays as it is.
                        if (targetFile.length() >= mMessageInfo.getFileInfo().size  && data.equals("success_result")) {
                            // 更新文件的真正的路径
                            mFileInfo.filePath = getFilePath();
                            Log.e(TAG, "onUISuccess: " + mFileInfo.filePath);
                            btnStartDownload.setVisibility(View.INVISIBLE);
                            circleFileDownloadView.setVisibility(View.INVISIBLE);
                            btnOpenByOther.setVisibility(View.VISIBLE);
                            tvCanNotTips.setVisibility(View.VISIBLE);
                            setToolbarMoreResource(true);
                        }
                    }
                });

    }
    /**
     * OkHttpClient 传输数据 加大超时时间
     */
    private OkHttpClient getTransferClient() {
        // A new client is built for each download, with 30-second connect, read and write
        // timeouts.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds the local path from the download directory, an optional user folder and a name tagged
     * with the message id, so equal file names from different messages do not clash.
     */
    private String getFilePath() {
        String savePath = FileUtils.createDownLoadPath(mContext);
        String fileName = mFileInfo.name;
        if (fileName.length() > FILE_NAME_MAX_LENGTH) {
            fileName = fileName.substring(0, FILE_NAME_MAX_LENGTH);
        }
        fileName = toLocalFileName(fileName + mFileInfo.type);
        // 文件名处理：在扩展名前插入消息id
        int index = fileName.lastIndexOf(".");

        // The message id goes before the last dot. For example name "report", type ".pdf" and
        // message id "m1" give "report.pdf", then "report_m1.pdf"; a name with no dot is left
        // untagged.
        if (index != -1) {
            String fileNamePrefix = fileName.substring(0, index);
            String fileNameSuffix = fileName.substring(index);
            fileName = fileNamePrefix + "_" + mMessageInfo.getMessageId() + fileNameSuffix;
        }

        // String.valueOf never returns an empty string for a number, so the user-folder branch is
        // the one taken whenever userId is numeric.
        String userId = String.valueOf(chatCallback.getUserInfo().userId);
        if (!TextUtils.isEmpty(userId)) {
            return FileUtils.createFilePath(savePath, userId, fileName);
        } else {
            return new File(savePath, fileName).getAbsolutePath();
        }
    }

    /**
     * Turns both slash kinds into underscores so the name cannot add folders: "a/b.pdf" becomes
     * "a_b.pdf".
     */
    private static String toLocalFileName(String name) {
        String result = name.replace('/', '_').replace('\\', '_');
        // A bare "." or ".." would name a directory, so each dot becomes "_" and ".." becomes
        // "__".
        if (".".equals(result) || "..".equals(result)) {
            result = result.replace('.', '_');
        }
        return result;
    }

    /**
     * Closes by sending a back press to the host activity; it does nothing once the fragment is
     * detached.
     */
    private void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Created on first use and reused after that, so the listener is set only once.
     */
    private ChatFileOperateBottomDialog mBottomDialog;

    /** 打开弹出菜单 */
    private void openPopMenu() {
        if (mBottomDialog == null) {
            mBottomDialog = new ChatFileOperateBottomDialog(requireContext());
            mBottomDialog.setOperatePhoto(false);
            mBottomDialog.setOnActionListener(this::onAction);
        }
        if (!mBottomDialog.isShowing()) {
            mBottomDialog.show();
        }
    }

    /**
     * The dialog is dismissed before any action is handled; action 2 is the only one acted on
     * here.
     */
    public void onAction(int action) {
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            mBottomDialog.dismiss();
        }
        if (action == 2) {
            // open by other
            openFileByOtherApp();
        }
    }

    /**
     * Opens the path from getFilePath, and any failure, such as no app to handle the intent, is
     * only printed.
     */
    private void openFileByOtherApp() {
        // 以其他软件打开
        try {
            // 路径处理
            File file = new File(getFilePath());
            startActivity(OpenFiles.getOpenFileIntent(requireContext(), file));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Pauses the circle and cancels all transfers when the screen leaves the foreground; the
     * record left in the database lets refreshView show the download state later.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (circleFileDownloadView.isDownloading()) {
            circleFileDownloadView.pause();
            FileTransferManager.get().cancelAll();
        }
    }


    // 是否能以其他软件打开
    private boolean isSupportOpenType() {
        // A type of ".PDF" becomes "PDF" and matches "pdf".
        for (String s : supportType) {
            if (mFileInfo.type.replace(".", "").equalsIgnoreCase(s)) return true;
        }
        return false;
    }

    /**
     * The type is taken from the first dot, so "a.b.txt" yields ".b.txt".
     */
    private String getShowFileName(String fileName) {
        Log.e(TAG, "getShowFileName: " + fileName);
        String fileType = fileName.substring(fileName.indexOf("."));
        Log.e(TAG, "getShowFileName: " + fileType);
        fileName = fileName.replace(fileType, "");

        // Names longer than 14 characters keep the first 10 and last 4 around an ellipsis:
        // "abcdefghijklmnop.txt" becomes "abcdefghij……mnop.txt".
        if (fileName.length() > 14) {
           String show = fileName.substring(0, 10);
           return show + "……" + fileName.substring(fileName.length() - 4) + fileType;
        }
        return fileName + fileType;
    }
}
