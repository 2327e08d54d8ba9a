/*
 * Shows one of two participant lists, picked by the integer type in the arguments (0 for meeting
 * members, 1 for the waiting room), in a RecyclerView where the user taps an entry to choose who
 * to chat with. Both instances share one activity-scoped ParticipantsViewModel. Each observes its
 * own participant list, the shared search key and the chat target, and writes the tapped entry
 * back through setSelectedParticipant. Incoming lists may get a synthetic "all" entry at index 0.
 * Search filters the view model's current list by name and swaps to an empty-state layout when
 * nothing matches.
 */
package com.chat.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.api.ChatCallback;
import com.api.ChatFactory;
import com.chat.adapter.ParticipantsListAdapter;
import com.chat.enity.ImMessage;
import com.chat.viewModel.ParticipantsViewModel;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;
import java.util.Objects;

/**
 * 包含 与会人员和等候室的 参与者Fragment
 */
public class ParticipantsListFragment extends Fragment {

    private static final String TAG = "ParticipantsFragment";

    /**
     * Bundle key for the list type: newInstance writes it and initViewModel reads it back.
     */
    private static final String EXTRA_TYPE = "extra_type";
    private LinearLayout emptySearchLayout;
    private RecyclerView recyclerView;
    /**
     * Comes from the activity's ViewModelProvider, so the meeting and waiting-room instances of
     * this fragment read and write the same ParticipantsViewModel.
     */
    private ParticipantsViewModel mViewModel;
    // 0: 与会人员, 1: 等候室
    private int type;
    private ParticipantsListAdapter mParticipantAdapter;
    /**
     * Host check that decides whether the synthetic "all" entries are kept in the lists.
     */
    private ChatCallback chatCallback;

    public static ParticipantsListFragment newInstance(int type) {
        ParticipantsListFragment fragment = new ParticipantsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatFactory factory = new ChatFactory();
        chatCallback = factory.get(requireContext()).getChatCallback();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_participants_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        emptySearchLayout = view.findViewById(R.id.empty_search_layout);
        // Order matters: initViewModel sets type and mViewModel, and the adapter must exist before
        // subscribeUi, because LiveData can deliver its current value to a new observer at once.
        initViewModel();
        initRecyclerAdapter();

        subscribeUi();
    }

    /**
     * 初始化 recycler view
     */
    private void initRecyclerAdapter() {
        mParticipantAdapter = new ParticipantsListAdapter(requireContext(), getViewLifecycleOwner());
        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        //去除局部刷新闪烁
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(mParticipantAdapter);
        // The adapter reports the clicked position, and onItemClick reads that item from the
        // adapter's current list, which may be a search result rather than the full list.
        mParticipantAdapter.addOnItemContentClickListener((v, position) -> {
            onItemClick(position);
        });
    }

    /**
     * 选择不同的参与者列表
     */
    private void onItemClick(int position) {
        // Maps the tap to a list index (0 meeting, 1 waiting room) and a selection type from 0 to
        // 3. For example, in the waiting room an entry accepted by isAllWaitingRoomParticipants
        // gives setSelectedParticipant(1, 2, entry).
        if (type == ParticipantsViewModel.TYPE_MEETING) {
            ImMessage.BodyBean.DataBean participant = mParticipantAdapter.getItem(position);
            // 0: 全部与会人员, 1: 指定与会人员
            int selectedType = ParticipantsViewModel.isAllMeetingParticipants(participant) ? 0 : 1;
            mViewModel.setSelectedParticipant(ParticipantsViewModel.TYPE_MEETING, selectedType, participant);
        } else {
            ImMessage.BodyBean.DataBean participant = mParticipantAdapter.getItem(position);
            // 2: 全部等候室参与者, 3: 指定等候室参与者
            int selectedType = ParticipantsViewModel.isAllWaitingRoomParticipants(participant) ? 2 : 3;
            mViewModel.setSelectedParticipant(ParticipantsViewModel.TYPE_WAITING_ROOM, selectedType, participant);
        }
    }

    /**
     * live data 订阅
     */
    private void subscribeUi() {
        if (type == ParticipantsViewModel.TYPE_MEETING) {
            // Only the list matching type is observed, with the fragment's view lifecycle as
            // owner.
            mViewModel.getMeetingParticipants().observe(getViewLifecycleOwner(), this::updateMeetingAdapterList);
        } else {
            mViewModel.getWaitingRoomParticipants().observe(getViewLifecycleOwner(), this::updateWaitingRoomAdapterList);
        }
        // Both instances observe the same search key, so one search filters the meeting and
        // waiting-room lists alike.
        mViewModel.getSearchKey().observe(getViewLifecycleOwner(), this::getSearchList);
        mViewModel.getChatTargetLiveData().observe(getViewLifecycleOwner(), chatTarget -> {
                    if (chatTarget != null) {
                        setDefaultSelected(chatTarget);
                    }
                }
        );
    }

    //设置默认选择
    private void setDefaultSelected(int target) {
        // Preselects only when getSelectedParticipantBy() returns -1 and the target belongs to
        // this list type. The view model's selected participant is checked when the chat is
        // private or it is this list's "all" entry. If that leaves nothing checked, the list's
        // "all" entry is checked instead, when present.
        if (mViewModel.getSelectedParticipantBy() == -1) {
            if (mViewModel.isParticipant(type, target)) {
                ImMessage.BodyBean.DataBean info = mViewModel.getSelectedParticipant().getValue();
                if (info != null) {
                    info.setCheck(mViewModel.isPrivate() || mViewModel.isAllParticipants(type, info));
                    mParticipantAdapter.updateSelectData(info);
                }
                if (info == null || !info.isCheck()) {
                    // CollectionUtils.find returns null when no entry matches, for example when
                    // the "all" row was left out or filtered away by a search, and then nothing is
                    // checked.
                    ImMessage.BodyBean.DataBean data = CollectionUtils.find(mParticipantAdapter.getList(), d -> {
                        return mViewModel.isAllParticipants(type, d);
                    });
                    if (data != null) {
                        data.setCheck(true);
                        mParticipantAdapter.updateSelectData(data);
                    }
                }
            }
        }
    }

    /**
     * 与会人员添加 至与会人员列表
     */
    private void updateMeetingAdapterList(List<ImMessage.BodyBean.DataBean> meetingMembers) {
        if (meetingMembers == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        Log.e(TAG, "updateMeetingAdapterList: " + mViewModel.getChatAuthority());
        // The list is changed in place, so the inserted row stays in the view model's LiveData
        // value, and later reads such as getSearchList see it too.
        if (CollectionUtils.isEmpty(meetingMembers) || mViewModel.findAllMember(meetingMembers, "all_meeting_user_id") == null) {
            if (mViewModel.getChatAuthority()!=3||chatCallback.isHoster()){
                ImMessage.BodyBean.DataBean all = new ImMessage.BodyBean.DataBean();
                all.setUserId("all_meeting_user_id");
                all.setName(getString(R.string.xy_string_all_people));
                meetingMembers.add(0, all);
            }

        }
        // With chat target 4 a non-host loses the row again. For example, with authority 1 and
        // target 4, a non-host's list first gets the row at index 0 above and then has it removed
        // here.
        if (CollectionUtils.isNotEmpty(meetingMembers) && mViewModel.getChatTarget() == 4) {
            if (!chatCallback.isHoster()){
                ImMessage.BodyBean.DataBean member = mViewModel.findAllMember(meetingMembers, "all_meeting_user_id");
                if (member != null) {
                    meetingMembers.remove(member);
                }
            }
        }
        mParticipantAdapter.setList(meetingMembers);
        mParticipantAdapter.notifyDataSetChanged();
    }

    /**
     * 等候室 参与者添加 至与会人员列表
     */
    private void updateWaitingRoomAdapterList(List<ImMessage.BodyBean.DataBean> meetingMembers) {
        if (meetingMembers == null) {
            return;
        }


        // Returns once the fragment is detached, since getString below needs an attached context.
        if (!isAdded()) {
            return;
        }
        // While isHoldOn() is true no "all" row is added. Otherwise the same authority and host
        // rule as the meeting list applies, but no chat-target check removes the row afterwards.
        if (!mViewModel.isHoldOn()) {
            if (mViewModel.getChatAuthority()!=3||chatCallback.isHoster()) {
                if (CollectionUtils.isEmpty(meetingMembers) || mViewModel.findAllMember(meetingMembers, "all_wait_user_id") == null) {
                    ImMessage.BodyBean.DataBean all = new ImMessage.BodyBean.DataBean();
                    all.setUserId("all_wait_user_id");
                    all.setName(getString(R.string.xy_string_waiting_all_people));
                    meetingMembers.add(0, all);
                }
            }
        }
        mParticipantAdapter.setList(meetingMembers);
        mParticipantAdapter.notifyDataSetChanged();
    }

    /**
     * @param key 搜索关键字
     */
    private void getSearchList(String key) {
        // The sentinel key is skipped without touching the list or the visibility of either view.
        if (Objects.equals(key, "unset_xy_participantsViewModel")) {
            return;
        }
        // Filters the view model's current list, not the adapter's, so successive searches don't
        // narrow each other; any "all" row inserted in place is included.
        List<ImMessage.BodyBean.DataBean> participants = type == ParticipantsViewModel.TYPE_MEETING ?
                mViewModel.getMeetingParticipants().getValue() : mViewModel.getWaitingRoomParticipants().getValue();
        // A blank or whitespace-only key restores the full list and reapplies the default
        // selection, because the adapter's list has been replaced.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            mParticipantAdapter.setList(participants);
            mParticipantAdapter.notifyDataSetChanged();
            setDefaultSelected(mViewModel.getChatTarget());
            recyclerView.setVisibility(View.VISIBLE);
            emptySearchLayout.setVisibility(View.GONE);

        } else {
            // Matching is a case-sensitive substring test on the untrimmed key: "an" matches "Dan"
            // but not "Ann".
            List<ImMessage.BodyBean.DataBean> search = CollectionUtils.findList(participants, item -> item.getName().contains(key));

            // With no matches the adapter keeps its previous list, but the RecyclerView is hidden
            // behind the empty-state layout.
            if (CollectionUtils.isEmpty(search)) {
                recyclerView.setVisibility(View.GONE);
                emptySearchLayout.setVisibility(View.VISIBLE);
            } else {
                mParticipantAdapter.setList(search);
                mParticipantAdapter.notifyDataSetChanged();
                setDefaultSelected(mViewModel.getChatTarget());
                recyclerView.setVisibility(View.VISIBLE);
                emptySearchLayout.setVisibility(View.GONE);
            }

        }
    }

    private void initViewModel() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing arguments leave type at 0, the meeting list.
            type = bundle.getInt(EXTRA_TYPE);
        }
        mViewModel = new ViewModelProvider(requireActivity()).get(ParticipantsViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
