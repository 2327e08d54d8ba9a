/*
 * Hosts the in-meeting chat screen: a message list, a bottom input bar, an emoji grid and a title
 * bar whose right button opens chat permissions. Lifecycle order matters: onCreate fetches the
 * activity-scoped view models and the ChatEngine, onCreateView inflates and wires views, and
 * onActivityCreated builds the ChatRepository and adapters before registering LiveData observers
 * and click listeners, because those use the repository and adapters. State is shared through
 * ChatViewModel (messages, members, authority, keyboard flags), and user actions go to
 * ChatRepository. External callers push incoming messages through onReceiveChatMessage and camera
 * results through getImageByCamera.
 */
package com.chat;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.api.ChatEngine;
import com.api.ChatFactory;
import com.chat.adapter.EmojiAdapter;
import com.chat.adapter.JalrovikChatAdapter;
import com.chat.attachment.FileAttachmentFragment;
import com.chat.attachment.ImageAttachmentFragment;
import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.chat.manager.ChatManager;
import com.chat.repository.ChatRepository;
import com.chat.utils.ChatFragmentUtils;
import com.chat.view.BottomContainerView;
import com.chat.view.watermark.IMWatermarkView;
import com.chat.viewModel.ChatViewModel;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog;
import com.jalrovik.base.uikit.photo.AbsTakeOperator;
import com.jalrovik.base.uikit.photo.TakeException;
import com.jalrovik.base.uikit.photo.TakeMedia;
import com.jalrovik.base.uikit.photo.selectmedia.fragment.SelectMediaFragment;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaEntity;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.NetworkUtil;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.uikit.view.StatusNavColorStateManager;
import com.jalrovik.base.xyapp.keyboard.SoftKeyBoardListener;
import com.jalrovik.base.xyapp.keyboard.JalrovikEmojiKeyboard;
import com.jalrovik.base.xyapp.utils.JalrovikEmojiUtils;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Acts as the media-pick callback (onResult) for SelectMediaFragment and as the adapter's revoke
 * listener, so picked images and revoke actions come back through this instance.
 */
public class JalrovikChatFragment extends Fragment implements AbsTakeOperator.Callback, JalrovikChatAdapter.OnRevokeListener {

    private final Logger logger = Logger.getLogger(TAG);
    public static final String TAG = "JalrovikChatFragment";

    private RecyclerView recycleChat, recyclewEmoji;
    private EmojiAdapter mEmojiAdapter;
    private RelativeLayout netLayout, layoutDeleteEmoji, layoutTitleBar;
    private RelativeLayout layoutEmotion;
    private ImageView imageBackClose, imageEmojiDelete;
    private TextView tvLeftTitle, tvMidTitle, tvTitleRight;

    private BottomContainerView chatBottomContain;
    private View view, titleLayout, emojiLayout;
    private AppCompatActivity meetingActivity;
    private ChatRepository chatRepository;
    private JalrovikEmojiKeyboard emojiKeyboard;

    private GridLayoutManager layoutManager;
    private DisplayMetrics mDisplayMetrics;
    private ChatViewModel chatViewModel;
    private MenuBarViewModel menuBarViewModel;
    private CallMeetingViewModel callMeetingViewModel;

    private TakeMedia mTakeMedia;

    private static final int MSG_SHOW_NO_NETWORK_TIP = 1;
    private ChatEngine chatEngine;
    private ChatManager chatManager;

    /**
     * Shows the no-network banner only when MSG_SHOW_NO_NETWORK_TIP is delivered;
     * handleWebsocketStateChanged posts that message with a delay and cancels it on reconnect.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_NO_NETWORK_TIP) {
                netLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private JalrovikChatAdapter mChatAdapter;
    private FrameLayout flChatContent;
    /**
     * Id of the R.id.content view in this fragment's layout; used as the container for child
     * fragments such as media pickers and attachment previews.
     */
    public int contentId;

    public JalrovikChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept as an AppCompatActivity for window metrics, intents and toasts; the cast assumes
        // the host activity is an AppCompatActivity.
        meetingActivity = (AppCompatActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so these view models outlive this fragment's view and keep chat
        // state across view recreation and rotation.
        chatViewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);
        callMeetingViewModel = new ViewModelProvider(requireActivity()).get(CallMeetingViewModel.class);
        menuBarViewModel = new ViewModelProvider(requireActivity()).get(MenuBarViewModel.class);
        // Must be set before onCreateView, because initView reads chatEngine.getChatCallback()
        // while the UI is built.
        chatEngine = new ChatFactory().get(requireContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.xy_fragment_jalrovik_chat, container, false);
        // The title and emoji layouts are inflated on their own and added into placeholders in
        // initUI, so their child views are looked up on these roots, not on view.
        titleLayout = inflater.inflate(R.layout.xy_chat_public_title_layout, container, false);
        emojiLayout = inflater.inflate(R.layout.xy_include_emoji_layout, container, false);

        initUI();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first: it creates chatRepository, mChatAdapter and mEmojiAdapter,
        // which the observers and listeners registered next depend on.
        initData();
        liveDataObserve();
        handleListenerEvent();
    }

    /**
     * init UI
     */
    private void initUI() {
        layoutTitleBar = view.findViewById(R.id.layout_title_bar);
        layoutEmotion = view.findViewById(R.id.layout_emotion);
        flChatContent = view.findViewById(R.id.fl_chat_content);
        netLayout = view.findViewById(R.id.net_layout);
        chatBottomContain = view.findViewById(R.id.chat_bottom_contain);
        recycleChat = view.findViewById(R.id.recycle_chat);
        imageBackClose = titleLayout.findViewById(R.id.image_back_close);
        tvLeftTitle = titleLayout.findViewById(R.id.tv_left_title);
        tvMidTitle = titleLayout.findViewById(R.id.tv_mid_title);
        tvTitleRight = titleLayout.findViewById(R.id.tv_title_right);

        recyclewEmoji = emojiLayout.findViewById(R.id.recyclew_emoji);
        layoutDeleteEmoji = emojiLayout.findViewById(R.id.layout_delete_emoji);
        imageEmojiDelete = layoutDeleteEmoji.findViewById(R.id.image_emoji_delete);


        // Attaches the separately inflated title and emoji layouts into their host containers in
        // the main layout.
        layoutTitleBar.addView(titleLayout);
        layoutEmotion.addView(emojiLayout);
        contentId = view.findViewById(R.id.content).getId();
        initView();

    }

    /**
     * init the chat content
     */
    private void initView() {
        // Also runs again whenever the waiting-room LiveData changes, so the bottom bar and the
        // permission button follow the current waiting-room state.
        boolean isWaitingRoom = chatEngine.getChatCallback().isWaitingRoom();
        chatBottomContain.setVisibility(isWaitingRoom ? View.GONE : View.VISIBLE);
        imageBackClose.setVisibility(View.GONE);
        tvLeftTitle.setText(getString(R.string.xy_close));
        tvMidTitle.setText(getString(R.string.xy_string_chat));
        if (isWaitingRoom) {
            tvTitleRight.setVisibility(View.GONE);
        } else {
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setText(getString(R.string.xy_string_chat_permission));

        }
        hideInputMethod();
    }

    /**
     * init the emoji
     */
    private void initEmojiData(Configuration newConfig) {
        // Emoji grid width follows orientation: 7 columns in portrait and 13 in landscape; any
        // other orientation keeps whatever layoutManager was set before.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(meetingActivity, 7);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(meetingActivity, 13);
        }
        recyclewEmoji.setLayoutManager(layoutManager);
        List<String> emotionNames = chatViewModel.getEmotionNames();
        // Refills the view model's name list from the emoji map each time, so repeated calls after
        // rotation do not append duplicate names.
        emotionNames.clear();
        emotionNames.addAll(JalrovikEmojiUtils.getEmojiMap(1).keySet());
        chatViewModel.setEmotionNames(emotionNames);
        // The adapter is created once and reused; only its name list and the RecyclerView's layout
        // manager change on configuration changes.
        if (mEmojiAdapter == null) {
            mEmojiAdapter = new EmojiAdapter(meetingActivity);
        }
        mEmojiAdapter.setEmojiNameList(emotionNames);
        recyclewEmoji.setAdapter(mEmojiAdapter);
    }

    /**
     * init chat data
     */
    private void initData() {
        mDisplayMetrics = new DisplayMetrics();
        // Screen width is handed to the bottom bar here and again in onConfigurationChanged, since
        // the width changes with rotation.
        meetingActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        chatBottomContain.setScreenWidth(mDisplayMetrics.widthPixels);
        chatBottomContain.setLastContent(chatViewModel.getLastContent());

        // When offline at start, schedules the no-network banner; it appears after 3000 ms unless
        // a connected state cancels it first.
        if (!NetworkUtil.isNetworkConnected(meetingActivity)) {
            logger.info("handleWebsocketStateChanged: " + false);
            handleWebsocketStateChanged(false);
        }
        // Takes whatever chatManager is set at this point; a later setChatManager call forwards
        // the new manager to this repository.
        chatRepository = new ChatRepository(meetingActivity, chatManager);

        emojiKeyboard = new JalrovikEmojiKeyboard(meetingActivity, chatBottomContain.getEtMessage(), layoutEmotion, chatBottomContain.getImageEmotion(), recycleChat);
        chatRepository.setEmojiKeyboard(emojiKeyboard);
        setSoftKeyBoardListener();

        mChatAdapter = new JalrovikChatAdapter(meetingActivity, getViewLifecycleOwner());
        mChatAdapter.setOnPreviewFileListener(this::previewFile);
        mChatAdapter.setOnRevokeListener(this);
        mChatAdapter.setOnRetryListener(this::onRetryContent);
        chatViewModel.getMessageInfoList();
        // Restores messages kept in the view model, for example after the view is recreated, and
        // jumps to the newest one.
        if (chatViewModel.getMessageInfoList().size() > 0) {
            mChatAdapter.setList(chatViewModel.getMessageInfoList());
            mChatAdapter.notifyDataSetChanged();
            recycleChat.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
        recycleChat.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // A smaller bottom means the list was shrunk, for example when the soft keyboard opens
            // (bottom 1800 to 1100); the post waits for layout to settle before scrolling to the
            // last message, unless a password dialog is shown.
            if (bottom < oldBottom) {
                recycleChat.post(() -> {
                    if (mChatAdapter != null && mChatAdapter.getItemCount() > 0 && !chatViewModel.isShowPwdDiaolg())
                        recycleChat.smoothScrollToPosition(mChatAdapter.getItemCount() - 1);
                });
            }
        });

        recycleChat.setAdapter(mChatAdapter);
        recycleChat.scrollToPosition(mChatAdapter.getItemCount() - 1);

        // This touch listener is replaced by the one set in handleListenerEvent, since a view
        // keeps only one OnTouchListener; after that, touching the list only hides the keyboard or
        // emoji panel.
        recycleChat.setOnTouchListener((view, motionEvent) -> {
            if (emojiKeyboard != null) {
                emojiKeyboard.hideSoftOrEmoji();
            }
            chatBottomContain.setInputMoreContainerVisible(false);
            return false;
        });

        initEmojiData(getResources().getConfiguration());

        emojiKeyboard.setEmoticonPanelVisibilityChangeListener(new JalrovikEmojiKeyboard.OnEmojiPanelVisibilityChangeListener() {
            @Override
            public void onShowEmojiPanel() {
                L.i(TAG, "onShowEmojiPanel");
                chatViewModel.setShowEmojiKeyBoard(true);
                chatBottomContain.setInputMoreContainerVisible(false);
                chatBottomContain.setIsShowEmojiKeyBoard(true);
                // Emoji taps are enabled unless chat authority is 2 or meeting control disables
                // input.
                updateEmojiEnable(chatViewModel.getChatAuthority() != 2 && !(chatViewModel.isMeetingControlDisable()));
            }

            @Override
            public void onHideEmojiPanel() {
                L.i(TAG, "onHideEmojiPanel");
                chatViewModel.setShowEmojiKeyBoard(false);
                chatBottomContain.setIsShowEmojiKeyBoard(false);
                // Under authority 2 or meeting-control disable, the closed-chat layout is
                // repositioned once the panel is gone and emoji stay disabled.
                if (chatViewModel.getChatAuthority() == 2 || chatViewModel.isMeetingControlDisable()) {
                    chatBottomContain.updaeCloseChatLayoutPosition();
                    updateEmojiEnable(false);
                } else {
                    updateEmojiEnable(true);
                }
            }
        });
        logger.info("setChatConnectStatus: " + (3 == chatViewModel.getChatConnectStatus()));
        // A connect status of exactly 3 counts as connected; this sets the banner and either
        // requests members or clears the member list.
        setChatConnectStatus(3 == chatViewModel.getChatConnectStatus());
        addWaterMarkView();
    }

    private IMWatermarkView watermarkView;

    private void addWaterMarkView() {
        int watermark = callMeetingViewModel.getWatermark();
        // The watermark is drawn only for watermark values 1 or 3; it is inserted at index 0 so it
        // sits beneath the chat content, and its text follows later LiveData updates.
        if (watermark == 1 || watermark == 3) {
            String waterMarkContent = callMeetingViewModel.getWaterMarkContent();
            watermarkView = new IMWatermarkView(requireContext());
            watermarkView.setWatemark(waterMarkContent);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flChatContent.addView(watermarkView, 0, layoutParams);
            callMeetingViewModel.getWatermarkContentLiveData().observe(getViewLifecycleOwner(), watermarkView::setWatemark);
        } else {
            logger.info("addWaterMarkView return, watermark: " + watermark);
        }
    }

    /**
     * Asks for confirmation before resending a failed message; only the primary button triggers
     * the resend, and the dialog cannot be cancelled by back or outside tap.
     */
    private void onRetryContent(MessageInfo messageInfo, String user) {
        DoubleButtonDialog dialog = new DoubleButtonDialog.Builder().setContent(getString(R.string.xy_str_retry_send_this_message))
                .setPrimaryButton(getString(R.string.xy_chat_send_retry))
                .setTitleVisibility(false)
                .setTag("showOnRetryContent")
                .build();
        dialog.setOnDialogCallback(new DoubleButtonDialog.OnDialogCallback() {
            @Override
            public void onPrimaryButtonClicked(Button dialogBtn) {
                chatRepository.onRetryContent(messageInfo, user);
            }

            @Override
            public void onSecondButtonClicked(Button dialogBtn) {
            }
        });
        dialog.setCancelable(false);
        dialog.show(requireActivity());

    }

    /**
     * init lister
     */
    private void handleListenerEvent() {
        netLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Passes on the activity's in-call flag and current requested orientation so the
            // network screen can match them.
            intent.putExtra("fromInCall", meetingActivity.getIntent().getBooleanExtra("fromInCall", false));
            intent.putExtra("screenOrientation", meetingActivity.getRequestedOrientation());
            chatEngine.getChatCallback().goNetworkUnavailableActivity(intent);
        });
        tvLeftTitle.setOnClickListener(v -> {
            if (emojiKeyboard != null) {
                emojiKeyboard.hideSoftOrEmoji();
            }
            // Closing first hides the keyboard or emoji panel, then closes this screen through the
            // activity's back handling.
            requireActivity().onBackPressed();
        });
        tvTitleRight.setOnClickListener(v -> chatRepository.chatPermissionDialog());
        // Replaces the list touch listener set in initData; returning false lets the list still
        // handle scrolling.
        recycleChat.setOnTouchListener((view, motionEvent) -> {
            if (emojiKeyboard != null) {
                emojiKeyboard.hideSoftOrEmoji();
            }
            return false;
        });

        layoutDeleteEmoji.setOnClickListener(v -> {
            recyclewEmoji.setClickable(false);
        });
        imageEmojiDelete.setOnClickListener(v -> {
            chatBottomContain.deleteEmoji();
        });
        chatBottomContain.setOnBottomContainerListener(new BottomContainerView.OnBottomContainerListener() {
            @Override
            public void selectChatPeople() {
                chatRepository.showSelectChatObjectDialog(getChatMemberList());
            }

            @Override
            public void sendTextMessage(String message) {
                // Authority -1 blocks sending with a toast; otherwise clickBtSend is set so
                // onReceiveChatMessage clears the input once the sent message comes back.
                if (chatViewModel.getChatAuthority() == -1) {
                    XYToast.showToast(meetingActivity.getApplication(), R.string.xy_limit_chat_string, 0);
                } else {
                    chatViewModel.setClickBtSend(true);
                    chatRepository.sendChatMessage(message);
                }
            }

            @Override
            public void onTextChanged(String s) {
                chatViewModel.setInputContent(s);
                // The emoji delete icon only changes while the emoji panel is shown: the ok
                // drawable when there is text, the disabled one when empty.
                if (chatViewModel.isShowEmojiKeyBoard()) {
                    imageEmojiDelete.setImageResource(StringUtils.isNotEmpty(s) ? R.drawable.xy_image_delete_emoji_ok : R.drawable.xy_image_delete_emoji_dis);
                }
            }

            @Override
            public void onUpdateEmojiEnable(boolean enable) {
                updateEmojiEnable(enable);
            }

            @Override
            public void onMoreMenuItemClick(int type) {
                handleMoreMenuItemClick(type);
            }

            @Override
            public void onInputMoreContainerVisible(boolean visible) {
                // Opening the more-options container first closes the keyboard or emoji panel so
                // the two never overlap.
                if (visible) {
                    if (emojiKeyboard != null)
                        emojiKeyboard.hideSoftOrEmoji();
                }
            }

        });

        mEmojiAdapter.setOnItemClickListener((position, emojiName) -> chatBottomContain.setEmojiInput(emojiName));

    }

    /**
     * live data observe
     */
    private void liveDataObserve() {
        // All observers use the view lifecycle, so they are removed in onDestroyView and re-added
        // when the view is recreated.
        chatViewModel.waitingRoomLiveData().observe(getViewLifecycleOwner(), inWatingRoom -> initView());
        chatViewModel.waiterChatToHost().observe(getViewLifecycleOwner(), this::updateWaiterChatToHost);
        chatViewModel.chatAuthorityLiveData().observe(getViewLifecycleOwner(), authority -> {
            updateChatPermission(authority);
            // Each authority change also refreshes the meeting-room member list from the
            // repository.
            chatRepository.requestMeetingRoomMembers();
        });
        chatViewModel.sensiteWordsLiveData().observe(getViewLifecycleOwner(), isContainSensiteWords -> {
            if (isContainSensiteWords) {
                // The flag is reset before the toast so the same event does not show the toast
                // again.
                chatViewModel.setContainSensiteWords(false);
                XYToast.showToast(meetingActivity.getApplication(), getString(R.string.xy_string_sensitive_key), 0);
            }
        });

        chatViewModel.memberListLiveData().observe(getViewLifecycleOwner(), memberList -> handleMemberListChange());
        chatViewModel.bottomContainVisibleLiveData().observe(getViewLifecycleOwner(), visible -> chatBottomContain.setVisibility(visible ? View.VISIBLE : View.GONE));

        chatViewModel.getChatTargetLiveData().observe(getViewLifecycleOwner(), chatType -> {
            chatRepository.memberListChangeChange();
            // Refreshes the bottom bar's target label using the current member data and whether
            // this user is host.
            chatBottomContain.updateChatTarget(chatType, chatViewModel.getMemberData(), chatEngine.getChatCallback().isHoster());
        });
        chatViewModel.getMessageInfoChangeLiveData().observe(getViewLifecycleOwner(), messageInfo -> {
            if (messageInfo != null) {
                mChatAdapter.notifyItemChanged(messageInfo);
                // Revocable text messages are redrawn again after their revoke interval, so the
                // row's revoke state updates when that time passes.
                if (messageInfo.isCanRevoke() && messageInfo.isRevokeText()) {
                    handler.postDelayed(() -> mChatAdapter.notifyItemChanged(messageInfo), messageInfo.getRevokeInterval());
                }
            }
        });
        chatViewModel.getMessageInfoListLiveData().observe(getViewLifecycleOwner(), infoList -> {
            mChatAdapter.setList(infoList);
            mChatAdapter.notifyDataSetChanged();
            // The scroll is delayed 100 ms to let the adapter lay out the new list before jumping
            // to the last item.
            recycleChat.postDelayed(() -> recycleChat.scrollToPosition(mChatAdapter.getItemCount() - 1), 100);
        });

        chatViewModel.getDownloadMessageInfoStatus().observe(getViewLifecycleOwner(), pair -> {
            if (pair == null) {
                return;
            }
            // The status is reset to null before starting the download, so the request is handled
            // once; the null then reaching this observer returns early.
            chatViewModel.updateMessageDownloadStatus(null);
            chatRepository.downloadFileMessage(requireActivity(), pair.first, pair.second);
        });

        chatViewModel.getRevokeMessageLiveData().observe(getViewLifecycleOwner(), s -> mChatAdapter.hideContentContextMenu());

        // Each of these three observers combines the changed value with the other two flags, so
        // the repository always gets chair host OR group leader OR meeting host; for example chair
        // host false and group leader true gives true.
        callMeetingViewModel.chairHostLiveData().observe(getViewLifecycleOwner(), chairHost -> chatRepository.setMeetingOrChairHost(chairHost || callMeetingViewModel.isGroupLeader() || callMeetingViewModel.isMeetingHost()));
        callMeetingViewModel.groupLeaderLiveData().observe(getViewLifecycleOwner(), groupLeader -> chatRepository.setMeetingOrChairHost(groupLeader || callMeetingViewModel.isChairHost() || callMeetingViewModel.isMeetingHost()));
        callMeetingViewModel.isMeetingHostLiveData().observe(getViewLifecycleOwner(), meetingHost -> chatRepository.setMeetingOrChairHost(meetingHost || callMeetingViewModel.isGroupLeader() || callMeetingViewModel.isChairHost()));

        callMeetingViewModel.showFeedbackLiveData().observe(getViewLifecycleOwner(), visible -> {
            if (visible) {
                chatRepository.dissParticipantsDialog();
            }
        });

        callMeetingViewModel.closeParticipantsListLiveData().observe(getViewLifecycleOwner(), visible -> chatRepository.dissParticipantsDialog());

        callMeetingViewModel.waitingRoomLiveData().observe(getViewLifecycleOwner(), inWaitingRoom -> {
            if (inWaitingRoom && getActivity() != null) {
                chatRepository.dismissPasswordDialog(getActivity());
            }
            // The child fragment tag list is cleared on every waiting-room change, and entering
            // the waiting room also closes any password dialog.
            chatViewModel.childFragmentTag.clear();
        });
        chatViewModel.getChatConnectStatusLiveData().observe(getViewLifecycleOwner(), status -> {
            logger.info("setChatConnectStatus: " + (3 == status));
            // Same rule as in initData: only status 3 counts as connected.
            setChatConnectStatus(3 == status);
        });
    }

    /**
     * handle member list change
     */

    private void handleMemberListChange() {
        // Recomputes bottom bar visibility from waiting-room state, chat-to-host mode and whether
        // any member is known.
        boolean isInWaitingRoom = chatEngine.getChatCallback().isWaitingRoom();
        ArrayList<ImMessage.BodyBean.DataBean> memberList = chatViewModel.getMemberList();
        boolean isWaiterChatToHost = chatViewModel.isWaiterChatToHost();

        boolean waitingRoomMemberContainHost = false;
        // In the waiting room with chat-to-host on, a non-empty member list is taken to mean a
        // host is present; an empty or null list keeps the bar hidden.
        if (isInWaitingRoom && isWaiterChatToHost && CollectionUtils.isNotEmpty(memberList)) {
            waitingRoomMemberContainHost = true;
        }
        //在等候室时,只有和主持人聊天模式并且有主持人时,底部布局才显示
        boolean bottomContainVisible = !isInWaitingRoom || waitingRoomMemberContainHost;
        // The chat target is refreshed only when the bar will show.
        if (bottomContainVisible) {
            chatRepository.updateBottomChatTarget();
        }
        chatViewModel.setBottomContainVisible(bottomContainVisible);

    }

    /**
     * update waiting room chat permission to host
     *
     * @param waiterChatToHost
     */
    private void updateWaiterChatToHost(Boolean waiterChatToHost) {
        // A null value is ignored, and outside the waiting room this has no effect;
        // handleMemberListChange decides visibility there.
        if (waiterChatToHost == null) {
            return;
        }
        boolean isInWaitingRoom = chatEngine.getChatCallback().isWaitingRoom();
        if (!isInWaitingRoom) {
            return;
        }
        ArrayList<ImMessage.BodyBean.DataBean> memberList = chatViewModel.getMemberList();
        //在等候室时,只有和主持人聊天模式并且有主持人时,底部布局才显示
        boolean waitingRoomMemberContainHost = waiterChatToHost && CollectionUtils.isNotEmpty(memberList);
        //等候室键盘弹起时为和App单方聊天模式,如果用户切换到和主持人聊天模式并且会中没有主持人,需要隐藏键盘并禁止输入
        if (!waitingRoomMemberContainHost && chatViewModel.isShowSoftKeyBoard()) {
            hideInputMethod();
            chatViewModel.setShowSoftKeyBoard(false);
        }

        // Whenever no host can be reached, the emoji panel or keyboard is closed along with hiding
        // the bottom bar.
        if (!waitingRoomMemberContainHost) {
            //在等候室时,当聊天对象切换为全体成员聊天模式并且无主持人时,关闭表情键盘
            if (emojiKeyboard != null) {
                emojiKeyboard.hideSoftOrEmoji();
            }
        }
        if (waitingRoomMemberContainHost) {
            chatRepository.updateBottomChatTarget();
        }
        chatViewModel.setBottomContainVisible(waitingRoomMemberContainHost);

    }

    /**
     * get chat member list
     */
    private ArrayList<ImMessage.BodyBean.DataBean> getChatMemberList() {
        // Drops the current user's own entry, matched as "android:" plus the callback's userId,
        // from the list returned by getMemberList and returns that same list; a null list is
        // returned as null.
        ArrayList<ImMessage.BodyBean.DataBean> dataBeanList = chatViewModel.getMemberList();
        if (dataBeanList != null)
            L.i(TAG, "getChatMemberList: " + dataBeanList.size());
        if (dataBeanList != null && dataBeanList.size() > 0) {
            for (ImMessage.BodyBean.DataBean dataBean : dataBeanList) {
                String userId = "android:" + chatEngine.getChatCallback().getUserInfo().userId;
                if (dataBean.getUserId().equals(userId)) {
                    // Only the first match is removed; breaking right after removal also avoids
                    // continuing a for-each over a modified list, which would throw
                    // ConcurrentModificationException.
                    dataBeanList.remove(dataBean);
                    break;
                }
            }
            L.i(TAG, "after ChatMemberList: " + dataBeanList.size());
            return dataBeanList;
        } else {
            return dataBeanList;
        }
    }

    /**
     * update emoji clickable state
     *
     * @param enable
     */
    public void updateEmojiEnable(boolean enable) {
        if (mEmojiAdapter != null) {
            // A full refresh redraws every emoji cell with the new click state.
            mEmojiAdapter.setClickEnable(enable);
            mEmojiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * handle websocket state changed
     *
     * @param state
     */
    public void handleWebsocketStateChanged(boolean state) {
        // Connected cancels the pending banner message and hides the banner; disconnected only
        // schedules it 3000 ms ahead, so a reconnect within that time (for example at 1 s) keeps
        // the banner hidden.
        if (state) {
            handler.removeMessages(MSG_SHOW_NO_NETWORK_TIP);
            netLayout.setVisibility(View.GONE);
        } else {
            handler.sendEmptyMessageDelayed(MSG_SHOW_NO_NETWORK_TIP, 3000);
        }
    }

    /**
     * set chat connect status and clean the member list
     *
     * @param state
     */
    public void setChatConnectStatus(boolean state) {
        logger.info("handleWebsocketStateChanged: " + state);
        handleWebsocketStateChanged(state);
        if (state) {
            // Requires chatRepository to exist, so this must not run before initData has created
            // it.
            chatRepository.requestMeetingRoomMembers();
        } else {
            cleanMemberListData();
        }
    }


    /**
     * clean the member list
     */
    private void cleanMemberListData() {
        // Clears the list in place and then sets it back on the view model so member list
        // observers see the change; a null list is passed through as null.
        ArrayList<ImMessage.BodyBean.DataBean> dataBeanList = chatViewModel.getMemberList();
        if (dataBeanList != null && dataBeanList.size() > 0) {
            dataBeanList.clear();
        }
        chatViewModel.setMemberList(dataBeanList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The permission dialog is dismissed and the repository's activity-bound observer removed;
        // the repository itself is kept and replaced on the next initData.
        chatRepository.dismissPermissionDialog();
        chatRepository.release();
    }

    /**
     * update chat permission
     *
     * @param authority
     */
    private void updateChatPermission(int authority) {
        logger.info("updateChatPermission authority: " + authority);
        // Chat-to-host LiveData is reset first; only the authority 3 branches set it back to true.
        chatViewModel.setMeetingChatToHostLiveData(false);
        if (authority == 0) {
            // Authority 0 inside the waiting room is handled as authority 2; the return skips the
            // final bottom bar update here because the recursive call already did it.
            if (chatEngine.getChatCallback().isWaitingRoom()) {
                updateChatPermission(2);
                return;
            }
            checkImPermissBtState(true);
            chatViewModel.setMemberData(null);
            // Authority 0 outside the waiting room clears the chosen member and sets chat target
            // 0.
            chatViewModel.setChatTarget(0);
        } else if (authority == 1) {
            checkImPermissBtState(true);
            if (chatEngine.getChatCallback().isWaitingRoom()) {
                ChatPermission chatPermission = chatEngine.chatPermission();
                if (chatPermission != null) {
                    // In the waiting room, target 3 is chosen only when the engine's
                    // waiter-chat-to-host setting is on; otherwise the target is unchanged.
                    if (ChatPermission.isOn(chatPermission.getWaiterChatToHost())) {
                        chatViewModel.setChatTarget(3);
                    }
                }
            } else if (chatEngine.getChatCallback().isHoster()) {
            } else {
                ImMessage.BodyBean.DataBean dataBean = chatViewModel.getMemberData();
                // For non-hosts the target comes from the chosen member: null or
                // all_meeting_user_id gives 0, all_wait_user_id gives 2, any other member gives 1;
                // hosts keep their current target.
                if (dataBean == null || "all_meeting_user_id".equalsIgnoreCase(dataBean.getUserId())) {
                    chatViewModel.setChatTarget(0);
                } else if ("all_wait_user_id".equalsIgnoreCase(dataBean.getUserId())) {
                    chatViewModel.setChatTarget(2);
                } else {
                    chatViewModel.setChatTarget(1);
                }
            }
        } else if (authority == 3) { // 和主持人聊天
            if (chatEngine.getChatCallback().isWaitingRoom()) {
                checkImPermissBtState(true);
                chatViewModel.setChatTarget(3); // 和主持人聊天
                chatViewModel.setMeetingChatToHostLiveData(true);
            } else if (chatEngine.getChatCallback().isHoster()) {
            } else {
                checkImPermissBtState(true);
                chatViewModel.setChatTarget(4); // 和主持人聊天
                chatViewModel.setMeetingChatToHostLiveData(true);
            }
        } else if (authority == 2) {
            checkImPermissBtState(true);
            // Under authority 2 in landscape, the keyboard or emoji panel and the more-options
            // container are closed.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                if (emojiKeyboard != null) {
                    emojiKeyboard.hideSoftOrEmoji();
                }
                chatBottomContain.setInputMoreContainerVisible(false);
            }
        } else if (authority == -1) {
            checkImPermissBtState(false);
        }
        // Always ends by passing the authority, private-chat flag, keyboard state and chosen
        // member to the bottom bar, which updates its own input state.
        chatBottomContain.updateChatPermission(authority, chatViewModel.isPrivateChat(), chatViewModel.isShowSoftKeyBoard(), chatViewModel.getMemberData());
    }


    /**
     * check im permission button state
     *
     * @param enable
     */
    private void checkImPermissBtState(boolean enable) {
        tvTitleRight.setEnabled(enable);
        tvTitleRight.setClickable(enable);
        // Enabled uses the theme color for key B1 from XYColorManager; disabled uses the fixed
        // xy_permission_im_enable color.
        int color = enable ? XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1) : getResources().getColor(R.color.xy_permission_im_enable);
        tvTitleRight.setTextColor(color);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reuses the DisplayMetrics made in initData, so this relies on initData having run.
        meetingActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        chatBottomContain.setScreenWidth(mDisplayMetrics.widthPixels);

        if (emojiKeyboard != null) {
            emojiKeyboard.hideSoftOrEmoji();
        }
        // Open popups are closed before the emoji grid is rebuilt with the column count for the
        // new orientation.
        mChatAdapter.hideContentContextMenu();
        initEmojiData(newConfig);
        chatRepository.onConfigurationChanged(newConfig);
    }

    /**
     * set the soft keyboard status listener
     */
    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(meetingActivity);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                chatViewModel.setShowSoftKeyBoard(true);
                // While the keyboard is up, the bottom bar is hidden only if a password dialog is
                // shown.
                chatViewModel.setBottomContainVisible(!chatViewModel.isShowPwdDiaolg());
                chatBottomContain.setInputMoreContainerVisible(false);
            }

            @Override
            public void keyBoardHide(int height) {
                // In the waiting room the bar is not forced visible on keyboard hide, since its
                // visibility there depends on host availability.
                if (!chatEngine.getChatCallback().isWaitingRoom())
                    chatViewModel.setBottomContainVisible(true);
                chatViewModel.setShowSoftKeyBoard(false);
                if (chatViewModel.getChatAuthority() == 2 || chatViewModel.isMeetingControlDisable()) {
                    chatBottomContain.updaeCloseChatLayoutPosition();
                }
            }
        });
    }

    /**
     * Get an image response
     */
    @Override
    public void onResult(Object result, TakeException exception) {
        // Picked media arrive as a list of MediaEntity; their paths are sent as one photo batch,
        // and an empty list sends nothing.
        List<MediaEntity> tmpPaths = (List<MediaEntity>) result;
        if (!tmpPaths.isEmpty()) {
            List<String> imgPathList = new ArrayList<>(tmpPaths.size());
            for (MediaEntity mediaEntity : tmpPaths) {
                imgPathList.add(mediaEntity.getPath());
            }
            //发送图片
            chatRepository.sendChatPhotoMessage(getContext(), imgPathList);
        }
    }


    @Override
    public void onRevokeContent(MessageInfo messageInfo) {
        chatRepository.onRevokeContent(messageInfo);
    }

    @Override
    public void onReEditTextByRevoke(@NonNull String message) {
        // Puts the revoked message's text back in the input box for editing.
        chatBottomContain.setInputContent(message);
    }

    public void onReceiveChatMessage(String messageJson) {
        // The repository parses the JSON and updates the view model; the list is redrawn only when
        // the resulting message type is 1.
        chatRepository.onChatMessage(messageJson);
        chatViewModel.getMessageInfoList();
        if (mChatAdapter != null && chatViewModel.getMessageType() == 1) {
            mChatAdapter.setList(chatViewModel.getMessageInfoList());
            mChatAdapter.notifyDataSetChanged();
            recycleChat.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
        // Clears the input box only when this user pressed send and a type 1 message arrived, then
        // resets the flag so later messages leave the input alone.
        if (chatViewModel.getMessageType() == 1 && chatViewModel.isClickBtSend()) {
            chatViewModel.setClickBtSend(false);
            chatBottomContain.clearEtMessage();
        }
        logger.info("onReceiveChatMessage : chatViewModel.getChatConnectStatus() = " + chatViewModel.getChatConnectStatus());
        logger.info("handleWebsocketStateChanged: " + (3 == chatViewModel.getChatConnectStatus()));
        // Each incoming message also re-evaluates the banner from the current connect status.
        handleWebsocketStateChanged(3 == chatViewModel.getChatConnectStatus());
    }

    /**
     * handle add file to send
     *
     * @param type
     */
    private void handleMoreMenuItemClick(int type) {
        // A new TakeMedia is made on every menu click, and getImageByCamera forwards results to
        // the newest one.
        mTakeMedia = TakeMedia.create(this).callback(this);
        if (type == BottomContainerView.OnBottomContainerListener.TYPE_SELECT_PICTURE) {//photo
            chatEngine.getChatCallback().requestExternalStorage(isGranted -> {
                if (isGranted) {
                    // The picker gets this fragment as callback, so its selection returns through
                    // onResult; it is shown in the contentId container and tracked in the view
                    // model's childFragmentTag list.
                    SelectMediaFragment selectMediaFragment = SelectMediaFragment.newInstance(10485760L, 9, true, this);//根据对应实现onResult接口,返回选择的文件
                    ChatFragmentUtils.showOrHideFragment(getChildFragmentManager(), chatViewModel.childFragmentTag, contentId, selectMediaFragment, "selectMediaFragment", true);
                }
            });
        } else if (type == BottomContainerView.OnBottomContainerListener.TYPE_TAKE_PHOTO) {//camera
            boolean videoState = menuBarViewModel.getMuteVideoState();
            boolean audioOnlyMode = callMeetingViewModel.isAudioOnlyMode();
            // The camera is offered only when getMuteVideoState() or isAudioOnlyMode() is true;
            // otherwise a toast says a photo cannot be taken now.
            if (videoState || audioOnlyMode) {
                chatEngine.getChatCallback().requestCamera(isGranted -> {
                    if (!isGranted) {
                        return;
                    }
                    mTakeMedia.takeCamera().takeMode(17).take((result, exception) -> {
                    // The camera result is a single file path, wrapped in a one-element list and
                    // sent the same way as picked images.
                    String tmpPath = (String) result;//代码运行中拿到拍摄文件
                    List<String> imgPathList = new ArrayList<>(1);
                    imgPathList.add(tmpPath);
                    //发送图片
                    chatRepository.sendChatPhotoMessage(requireContext(), imgPathList);
                    });
                });
            } else {
                XYToast.showToast(meetingActivity.getApplication(), R.string.xy_can_not_take_photo_by_meeting);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saves the current status and navigation bar colors for this class and sets white;
        // onDestroy restores the saved colors.
        StatusNavColorStateManager.getInstance().saveAndSetStatusNavColor(this.getClass(), requireActivity(), R.color.xy_color_white, 0);
    }


    /**
     * receive from activity to get take photo result
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void getImageByCamera(int requestCode, int resultCode, Intent data) {
        // Ignored when no media action has started yet, because mTakeMedia is only created in
        // handleMoreMenuItemClick.
        if (mTakeMedia != null) {
            mTakeMedia.onTakeResult(requestCode, resultCode, data);
        }
    }


    private void previewFile(MessageInfo messageInfo, int type) {
        // PREVIEW_IMAGE opens the image preview and PREVIEW_FILE the file preview, both in the
        // contentId container after hiding the keyboard; other types do nothing.
        switch (type) {
            case JalrovikChatAdapter.OnPreviewFileListener.PREVIEW_IMAGE: {
                hideInputMethod();
                ImageAttachmentFragment imageAttachmentFragment = ImageAttachmentFragment.newInstance(messageInfo);
                ChatFragmentUtils.showOrHideFragment(getChildFragmentManager(), chatViewModel.childFragmentTag, contentId, imageAttachmentFragment, "ImageAttachmentFragment", true);
            }
            break;
            case JalrovikChatAdapter.OnPreviewFileListener.PREVIEW_FILE: {
                hideInputMethod();
                FileAttachmentFragment fileAttachmentFragment = FileAttachmentFragment.newInstance(messageInfo);
                ChatFragmentUtils.showOrHideFragment(getChildFragmentManager(), chatViewModel.childFragmentTag, contentId, fileAttachmentFragment, "FileAttachmentFragment", true);
            }
            break;
        }

    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard can only be hidden through a focused view's window token, so nothing
        // happens when no view has focus.
        if (imm != null && imm.isActive() && requireActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatusNavColorStateManager.getInstance().popAndRestoreStatusNavColor(this.getClass(), requireActivity());
        // Tells the engine's callback that the chat is closed when the fragment is destroyed, not
        // just when its view goes away.
        chatEngine.getChatCallback().closeChat();
    }

    private void onChanged(Boolean result) {
        chatEngine.getChatCallback().onCallHostPreview(getChildFragmentManager(), contentId, result);
    }

    public void setChatManager(ChatManager chatManager) {
        // Before initData the repository does not exist yet, so the manager is only stored and
        // later passed to the ChatRepository constructor.
        if (chatRepository != null) {
            chatRepository.setChatManager(chatManager);
        }

        this.chatManager = chatManager;
    }
}
