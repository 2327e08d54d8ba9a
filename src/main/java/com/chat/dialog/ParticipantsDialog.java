/*
 * Shows a bottom-sheet picker of meeting participants, with a meeting tab and a waiting-room tab
 * in a ViewPager2 and a debounced search field above them. The constructor wires views, view
 * models, the pager adapter and the chat-authority link in a fixed order. Callers then pass
 * members through setParticipantsList, which sorts them into the two lists held by
 * ParticipantsViewModel and rebuilds the tabs. A pick arrives through the view model's
 * selected-participant LiveData; this dialog maps it to a reason code for the listener and then
 * dismisses itself. Dismissing disposes the search subscription, clears the view model and
 * detaches the observer.
 */
package com.chat.dialog;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.adapter.ParticipantsPagerFragmentAdapter;
import com.chat.enity.ImMessage;
import com.chat.viewModel.ChatViewModel;
import com.chat.viewModel.ParticipantsViewModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.utils.AppCompat;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class ParticipantsDialog extends BottomSheetDialog implements View.OnClickListener {
    private static final String LOGGER_NAME = "ParticipantsDialog";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private AppCompatActivity mContext;
    private ParticipantsPagerFragmentAdapter mPagerFragmentAdapter;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private EditText etSearch;
    private TextView tvCancel;
    private RelativeLayout realSearch;
    private View viewBg;
    private ImageView imageClose;
    private ParticipantsViewModel mViewModel;
    private ChatViewModel chatViewModel;
    /**
     * Search-text subscription created in initView; dismiss disposes it.
     */
    private Disposable mSubscribe;
    private TextView chatPermission;
    /**
     * Material's sheet container, looked up after setContentView; measureDialogHeight skips
     * resizing while it is null.
     */
    private FrameLayout bottomSheet;
    private Observer<Integer> chatAuthorityObserver;
    /**
     * Registered with observeForever, so no lifecycle removes it; dismiss has to remove it
     * explicitly.
     */
    private final Observer<ImMessage.BodyBean.DataBean> selectedParticipantObserver = new Observer<ImMessage.BodyBean.DataBean>() {
        @Override
        public void onChanged(ImMessage.BodyBean.DataBean selectedParticipant) {
            int participantBy = mViewModel.getSelectedParticipantBy();
            int selectReason = -1;
            // A source of -1 or a null member returns before the listener is told and before
            // dismissing.
            if (participantBy == -1 || selectedParticipant == null) return;
            if (listener != null) {
                // Worked cases: source 0 gives 0 for the all-meeting entry, otherwise 4 when chat
                // authority is 3 and 1 for any other authority. Source 1 gives 2 for the
                // all-waiting-room entry and 3 otherwise. Any other source leaves -1, which is
                // still passed to the listener.
                switch (participantBy) {
                    case ParticipantsViewModel.TYPE_MEETING:
                        selectReason = ParticipantsViewModel.isAllMeetingParticipants(selectedParticipant) ? 0 :
                                (chatViewModel.getChatAuthority() == 3 ? 4 : 1);
                        break;
                    case ParticipantsViewModel.TYPE_WAITING_ROOM:
                        selectReason = ParticipantsViewModel.isAllWaitingRoomParticipants(selectedParticipant) ? 2 : 3;
                        break;
                }
                listener.onSelectMember(selectReason, selectedParticipant);
            }
            // The dialog closes after every valid pick, even when no listener is set.
            logger.info("selectedParticipantObserver dismiss");
            dismiss();
        }
    };

    public ParticipantsDialog(@NonNull AppCompatActivity context, int themeId) {
        super(context, themeId);
        initDialogView(context);
    }

    private void initDialogView(@NonNull AppCompatActivity context) {
        mContext = context;
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the sheet.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setCanceledOnTouchOutside(true);
        // The order matters: setAdapter needs the pager and tabs that initView finds, and the
        // search subscription and liveDataObServe both use view models from initViewModel.
        initViewModel();
        initView();
        setAdapter();
        liveDataObServe();
        // This id exists only after setContentView in initView. Forcing STATE_EXPANDED opens the
        // sheet at full height instead of its peek height.
        bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void liveDataObServe() {
        // Copies each chat-authority change into ParticipantsViewModel. The activity is the
        // lifecycle owner, so dismiss removes this observer explicitly.
        chatAuthorityObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer authority) {
                mViewModel.setChatAuthority(authority);
            }
        };
        chatViewModel.chatAuthorityLiveData().observe(mContext, chatAuthorityObserver);
    }

    private void initViewModel() {
        // Both view models come from the activity's ViewModelStore, so anything else using this
        // activity's provider gets the same instances.
        chatViewModel = new ViewModelProvider(mContext).get(ChatViewModel.class);
        mViewModel = new ViewModelProvider(mContext).get(ParticipantsViewModel.class);
        mViewModel.getSelectedParticipant().observeForever(selectedParticipantObserver);
    }


    private void setAdapter() {
        mPagerFragmentAdapter = new ParticipantsPagerFragmentAdapter(mContext);
        viewPager.setAdapter(mPagerFragmentAdapter);
        tabLayout.setSelectedTabIndicatorColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        tabLayout.setSelectedTabIndicator(XYDrawable.getBlueRoundDrawable(getContext(), SizeConvert.dp2px(1.5f)));
        // The mediator names each tab from the adapter's page titles. It rebuilds the tabs when
        // the adapter's data changes, such as after removeTabs or new tabs.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            tab.setText(mPagerFragmentAdapter.getItemPageTitle(position));
        }).attach();
    }


    private void initView() {
        // The view is inflated with no parent, and setContentView then places it in the dialog's
        // own container.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.xy_participants_dialog_item, null);
        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        etSearch = rootView.findViewById(R.id.et_search);
        realSearch = rootView.findViewById(R.id.real_search);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        imageClose = rootView.findViewById(R.id.image_close);
        viewBg = rootView.findViewById(R.id.view_bg);
        chatPermission = rootView.findViewById(R.id.chat_permission);

        setContentView(rootView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            etSearch.setTextCursorDrawable(XYDrawable.getTextCursorDrawable(getContext()));
        }
        // Emissions are debounced by 300 ms and delivered on the main thread. skip(1) drops the
        // emission RxTextView sends with the current text on subscribe, so the view model is not
        // searched once at creation.
        mSubscribe = RxTextView.textChanges(etSearch)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())//search keywords, 300ms debounce
                .skip(1)
                .subscribe(this::updateSearchLayout);
        realSearch.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvCancel.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        imageClose.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        // Gaining focus without a click also enters search mode.
        etSearch.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                enterSearchView();
            }
        });
    }

    /**
     * Use this instead of show() so the sheet gets its 6/7 height right after showing.
     */
    public void dialogShow() {
        super.show();
        measureDialogHeight();
    }

    /**
     * Applies the same height rule again after a screen change such as rotation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        measureDialogHeight();
    }

    private void measureDialogHeight() {
        if (bottomSheet != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int height = metrics.heightPixels;
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            // Real metrics include the system bars. For example, a 2400-pixel display gives
            // 2400*6/7 = 2057 after integer division.
            layoutParams.height = height * 6 / 7;
            bottomSheet.setLayoutParams(layoutParams);
        }
    }

    private void updateSearchLayout(CharSequence input) {
        // Blank or whitespace-only text hides the clear button, but the untrimmed text is still
        // sent to the view model, and null stays null.
        if (input == null || TextUtils.isEmpty(input.toString().trim()))
            imageClose.setVisibility(View.GONE);
        else
            imageClose.setVisibility(View.VISIBLE);
        mViewModel.searchKey(input == null ? null : input.toString());
    }

    public void setParticipantsList(boolean isMeetingHost, boolean waiterChatToHost,
                                    boolean isHoldOn, @NonNull ArrayList<ImMessage.BodyBean.DataBean> meetingMembers) {
        logger.info("setParticipantsList isMeetingHost: " + isMeetingHost + ",isHoldOn: " + isHoldOn + ",meetingMembers: " + meetingMembers);
        // Both lists are rebuilt on every call, and each member's check flag is reset to false.
        mViewModel.onMeetingMemberList.clear();
        mViewModel.onWaitingRoomMemberList.clear();
        // A host has every member sorted by isOnHold. A held non-host gets only hosts, chair hosts
        // or group managers who are not on hold, placed in the waiting list. Everyone else gets
        // members who are not on hold in the meeting list.
        if (isMeetingHost) {
            for (ImMessage.BodyBean.DataBean userBean : meetingMembers) {
                userBean.setCheck(false);
                if (!userBean.isOnHold()) {   //The host sees two TabLayouts, one is On Hold
                    mViewModel.onMeetingMemberList.add(userBean);
                } else {
                    mViewModel.onWaitingRoomMemberList.add(userBean);
                }
            }
            if (mViewModel.onMeetingMemberList.size() == 0 && mViewModel.onWaitingRoomMemberList.size() == 0) {
                logger.info("onMeetingMemberList size==0 or onWaitingRoomMemberList size ==0");
            }
        } else if (isHoldOn) {
            for (ImMessage.BodyBean.DataBean userBean : meetingMembers) {
                userBean.setCheck(false);
                if (!userBean.isOnHold()) {
                    //Non-hosts have permission to see hosts in the waiting room
                    if (userBean.isMeetingHost() || userBean.isChairHost() || userBean.isGroupManager())
                        mViewModel.onWaitingRoomMemberList.add(userBean);
                }
            }
        } else {
            for (ImMessage.BodyBean.DataBean userBean : meetingMembers) {
                userBean.setCheck(false);
                if (!userBean.isOnHold()) {
                    //Chat target 4 lists only members of host type 1 or 2
                    if (chatViewModel.getChatTarget() == 4) {
                        if (userBean.getHostType() == 1
                                || userBean.getHostType() == 2)
                            mViewModel.onMeetingMemberList.add(userBean);
                    } else {
                        mViewModel.onMeetingMemberList.add(userBean);
                    }
                }
            }
            if (mViewModel.onMeetingMemberList.size() == 0) {
                logger.info("onMeetingMemberList size==0 ");
            }
        }
        // Old tabs are removed first, and the meeting tab is added before the waiting-room tab,
        // which fixes their order.
        mPagerFragmentAdapter.removeTabs();
        mViewModel.setHoldOn(isHoldOn);
        setMeetingParticipantsList(isHoldOn);
        setWaitingParticipantsList(waiterChatToHost);
        // The tab bar is hidden when neither helper added a tab.
        tabLayout.setVisibility(!mPagerFragmentAdapter.hasTab() ? View.GONE : View.VISIBLE);
    }

    private void setMeetingParticipantsList(boolean isHoldOn) {
        List<ImMessage.BodyBean.DataBean> sourceList = mViewModel.onMeetingMemberList;
        // A meeting tab is added when the list has members or the caller is not on hold. So a held
        // non-host, whose meeting list stays empty, gets no meeting tab.
        if (CollectionUtils.isNotEmpty(sourceList) || !isHoldOn) {
            mPagerFragmentAdapter.newMeetingTab();
        }
        mViewModel.setMeetingParticipants(sourceList);
    }

    private void setWaitingParticipantsList(boolean waiterChatToHost) {
        List<ImMessage.BodyBean.DataBean> sourceList = mViewModel.onWaitingRoomMemberList;
        // The background view and the waiting-room tab appear only when the waiting list has
        // members.
        if (CollectionUtils.isEmpty(sourceList)) {  //The waiting room has no members
            viewBg.setVisibility(View.GONE);
        } else {
            viewBg.setVisibility(View.VISIBLE);
            mPagerFragmentAdapter.newWaitingRoomTab();
        }
        if (!waiterChatToHost) {
            sourceList.clear();
        }
        mViewModel.setWaitingRoomParticipants(sourceList);
    }


    public void setIsOnlyGroupChat(boolean isOnlyGroupChat) {
        // This only closes the dialog; a false value or a hidden dialog changes nothing.
        if (isShowing() && isOnlyGroupChat) {
            //Dismiss the dialog when the permission changes to group chat
            logger.info("setIsOnlyGroupChat dismiss");
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing the text sends an empty search through the debounce, so the full list returns
        // after the keyboard is hidden.
        if (id == R.id.tv_cancel) {
            exitSearchView();
            etSearch.setText("");
            AppCompat.toggleSoftInput(mContext, etSearch, false);
        } else if (id == R.id.image_close) {
            etSearch.setText("");
        } else if (id == R.id.et_search || id == R.id.real_search) {
            enterSearchView();
        }
    }

    private void enterSearchView() {
        // The visibility of tvCancel serves as the search-mode flag, so repeated clicks or focus
        // changes do nothing. Swiping the pager is disabled while searching.
        if (tvCancel.getVisibility() != View.VISIBLE) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setUserInputEnabled(false);
            tvCancel.setVisibility(View.VISIBLE);
        }
    }

    private void exitSearchView() {
        if (tvCancel.getVisibility() == View.VISIBLE) {
            // The tab bar is restored only when the adapter has tabs, the same rule
            // setParticipantsList uses.
            tabLayout.setVisibility(mPagerFragmentAdapter.hasTab() ? View.VISIBLE : View.GONE);
            viewPager.setUserInputEnabled(true);
            imageClose.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Cleanup runs before super.dismiss, including when this dialog dismisses itself from the
        // selection observer.
        if (mSubscribe != null)
            mSubscribe.dispose();
        mViewModel.onCleared();
        mViewModel.getSelectedParticipant().removeObserver(selectedParticipantObserver);
        chatViewModel.chatAuthorityLiveData().removeObserver(chatAuthorityObserver);
        logger.info("dismiss");
        super.dismiss();
    }

    public void setSelectedParticipant(int selectedTargetBy, ImMessage.BodyBean.DataBean participant, int authority, boolean isMe) {
        // Jumps without animation to the page for selectedTargetBy, then records the participant
        // with -1 as the first argument.
        viewPager.setCurrentItem(mPagerFragmentAdapter.getCurrentItem(selectedTargetBy), false);
        mViewModel.setSelectedParticipant(-1, selectedTargetBy, participant);
        setChatPermissionText(authority, isMe);
    }

    public void setChatPermissionText(int authority, boolean isMe) {
        chatPermission.setVisibility(View.VISIBLE);
        // Authority 3 hides the label for the current user. Values other than 0, 1 and 3 leave the
        // label visible with its previous text.
        switch (authority) {
            case 0:
                chatPermission.setText(R.string.xy_string_only_group_chat);
                break;
            case 1:
                chatPermission.setText(R.string.xy_string_allow_private_group_chat);
                break;
            case 3:
                if (isMe) {
                    chatPermission.setVisibility(View.GONE);
                } else {
                    chatPermission.setVisibility(View.VISIBLE);
                    chatPermission.setText(R.string.xy_str_chat_to_host);
                }
                break;
        }
    }

    /**
     * May be null; the selection observer checks it before calling.
     */
    private ParticipantsDialog.OnSelectMemberListener listener;

    public void setOnSelectMemberListener(ParticipantsDialog.OnSelectMemberListener listener) {
        this.listener = listener;
    }

    public interface OnSelectMemberListener {
        /**
         * selectReason is one of the codes 0 to 4 computed by the selection observer, or -1 for an
         * unmatched source.
         */
        void onSelectMember(int selectReason, ImMessage.BodyBean.DataBean member);
    }
}
