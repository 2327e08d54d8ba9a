/*
 * Supplies the pages of the add-more screen from an ordered list of tab ids (invite 0, recent 1,
 * contact 2), where list order is page order. getItem, getPageTitle and getItemPosition each map
 * an id to a fragment, a title or a current index. The recent and contact fragments come from
 * AddMoreCallback, while the invite fragment is created here. The visibility setters add or remove
 * ids, keeping the list in ascending order. The adapter never calls notifyDataSetChanged itself,
 * so the caller must do so after any visibility change.
 */
package com.jalrovik.common.addmore.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.jalrovik.base.xyapp.data.XYTabItem;
import com.jalrovik.common.addmore.api.AddMoreCallback;
import com.jalrovik.common.addmore.fragment.AddMoreInviteFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddMoreFragmentAdapter extends FragmentPagerAdapter {

    /**
     * These ids also act as sort keys, which fixes the tab order as invite, recent, contact.
     */
    private final int TAB_INVITE = 0;
    private final int TAB_RECENT = 1;
    private final int TAB_CONTACT = 2;

    private final List<XYTabItem> tabItemList;
    private final Context context;

    private AddMoreCallback addMoreCallback;

    public AddMoreFragmentAdapter(Context context, FragmentManager fm, AddMoreCallback addMoreCallback) {
        super(fm);
        this.context = context;
        this.addMoreCallback = addMoreCallback;
        tabItemList = new ArrayList<>();
        tabItemList.add(new XYTabItem(TAB_INVITE));
        tabItemList.add(new XYTabItem(TAB_RECENT));
        tabItemList.add(new XYTabItem(TAB_CONTACT));
    }

    @Override
    public long getItemId(int position) {
        return tabItemList.get(position).id;
    }

    @Override
    public Fragment getItem(int position) {
        XYTabItem tabItem = tabItemList.get(position);
        switch (tabItem.id) {
            case TAB_CONTACT:
                return addMoreCallback.getAddMoreContactFragment();
            case TAB_INVITE:
                return new AddMoreInviteFragment();
            case TAB_RECENT:
                return addMoreCallback.getAddMoreRecentFragment();
            default:
                break;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        XYTabItem tabItem = tabItemList.get(position);
        switch (tabItem.id){
            case TAB_CONTACT:
                return context.getString(R.string.xy_enterprise_contact);
            case TAB_INVITE:
                return context.getString(R.string.xy_string_send_invite);
            case TAB_RECENT:
                return context.getString(R.string.xy_call_recent);
            default: return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int id;
        if (object instanceof AddMoreInviteFragment) {
            id = TAB_INVITE;
        } else {
            if (addMoreCallback.isAddMoreRecentFragment(object)) {
                id = TAB_RECENT;
            } else if (addMoreCallback.isAddMoreContactFragment(object)) {
                id = TAB_CONTACT;
            } else {
                return PagerAdapter.POSITION_NONE;
            }
        }

        for (int i = 0, len = tabItemList.size(); i < len; i++) {
            XYTabItem item = tabItemList.get(i);
            if (item.id == id) {
                return i;
            }
        }
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return tabItemList.size();
    }

    /**
     * Both tabs follow the flag, but recent is shown only if isJalrovikApp also holds.
     */
    public void setShowContactCallRecord(boolean visible) {
        setShowContactFragment(visible);
        setShowRecentFragment(visible && XYRTCEngineEx.getInstance().isJalrovikApp());
    }

    /**
     * All three flags start true, matching the three items the constructor adds. Because the
     * setters skip unchanged values, each flag stays in step with the list.
     */
    private boolean mShowInviteFragment = true;
    private boolean mShowRecentFragment = true;
    private boolean mShowContactFragment = true;

    public void setShowInviteFragment(boolean visible) {
        if (mShowInviteFragment == visible) {
            return;
        }
        mShowInviteFragment = visible;
        updateItem(TAB_INVITE, visible);
    }

    public void setShowRecentFragment(boolean visible) {
        if (mShowRecentFragment == visible) {
            return;
        }
        mShowRecentFragment = visible;
        updateItem(TAB_RECENT, visible);
    }

    public void setShowContactFragment(boolean visible) {
        if (mShowContactFragment == visible) {
            return;
        }
        mShowContactFragment = visible;
        updateItem(TAB_CONTACT, visible);
    }

    /**
     * Locates the id's current item, if there is one. Showing an id that is already present adds
     * nothing, which prevents duplicates. A new item is appended and the list re-sorted by
     * ascending id.
     */
    private void updateItem(int id, boolean visible) {
        XYTabItem removedItem = null;
        for (XYTabItem item : tabItemList) {
            if (item.id == id) {
                removedItem = item;
            }
        }
        if (visible) {
            if (removedItem == null) {
                tabItemList.add(new XYTabItem(id));
                Collections.sort(tabItemList, (item1, item2) -> item1.id - item2.id);
            }
        } else {
            if (removedItem != null) {
                tabItemList.remove(removedItem);
            }
        }
    }
}
