/*
 * Pager adapter whose tabs are held in a SparseIntArray mapping page position to tab type, where
 * type 0 is the in-meeting list and type 1 the waiting-room list. Tabs are added at most once
 * through the new... methods, each page fragment is created from its tab type, and titles are
 * chosen from the type.
 */
package com.chat.adapter;

import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.chat.fragment.ParticipantsListFragment;
import com.chat.viewModel.ParticipantsViewModel;
import com.jalrovik.meetingkit.distribution.R;

public class ParticipantsPagerFragmentAdapter extends FragmentStateAdapter {

    private final FragmentActivity mContext;
    private final SparseIntArray mTabs = new SparseIntArray();

    public ParticipantsPagerFragmentAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        mContext = fragmentActivity;
        mTabs.clear();
    }

    public boolean hasTab() {
        // True only with two or more tabs, meaning both lists are shown.
        return mTabs.size() > 1;
    }

    public void removeTabs() {
        mTabs.clear();
        notifyDataSetChanged();
    }

    public void newMeetingTab() {
        // -1 marks an empty position 0, so the meeting tab is added only once.
        int meetingType = mTabs.get(0, -1);
        if (meetingType == -1) {
            mTabs.put(0, ParticipantsViewModel.TYPE_MEETING);
            notifyItemInserted(0);
        }
    }

    public void newWaitingRoomTab() {
        // Puts the waiting-room tab at the next free position: with the meeting tab already at 0
        // it goes to position 1, with no tabs it goes to 0.
        int waitingRoomIndex = mTabs.indexOfValue(ParticipantsViewModel.TYPE_WAITING_ROOM);
        if (waitingRoomIndex < 0) {
            int position = mTabs.size();
            mTabs.put(position, ParticipantsViewModel.TYPE_WAITING_ROOM);
            notifyItemInserted(position);
        }
    }

    @Override
    public Fragment createFragment(int position) {
        return ParticipantsListFragment.newInstance(mTabs.get(position));
    }

    @Override
    public int getItemCount() {
        return mTabs.size();
    }

    public String getItemPageTitle(int position) {
        int tabType = mTabs.get(position);
        if (tabType == ParticipantsViewModel.TYPE_MEETING) {
            return mContext.getString(R.string.xy_string_in_meeting);
        } else if (tabType == ParticipantsViewModel.TYPE_WAITING_ROOM) {
            return mContext.getString(R.string.xy_string_in_waiting_room);
        } else {
            // Unknown tab types get an empty title.
            return "";
        }
    }

    public int getCurrentItem(int openType) {
        // With one tab or none, the first page is always chosen; otherwise open types 2 and 3
        // select the second page.
        if (mTabs.size() <= 1) {
            return 0;
        }
        if (openType == 2 || openType == 3) {
            return 1;
        } else {
            return 0;
        }
    }
}
