/*
 * Shows a bottom-anchored sheet of share actions (screen, photo, whiteboard, screenshot, plus
 * extra entries supplied by the menu bar callback) and sends a tapped entry to the matching
 * callback action. Visible entries live in shareItemList, which feeds CallShareAdapter.
 * MenuBarViewModel observers flip each built-in entry's enabled flag and move entries between that
 * list and cachedShareItem to hide or restore them, re-sorting by item id so the order stays
 * stable. onAttach must run first, because it resolves the view models and menu engine that
 * onCreate, the observers and click handling all use. Window size and gravity are reapplied on
 * start and on every orientation change.
 */
package com.jalrovik.common.meetingmenu.menu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.dialog.CustomAlertDialog;
import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.data.MenuConfigItem;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.meetingmenu.api.MeetingMenuEngine;
import com.jalrovik.common.meetingmenu.api.MeetingMenuFactory;
import com.jalrovik.common.meetingmenu.menu.adapter.CallShareAdapter;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class CallShareDialog extends DialogFragment implements CallShareAdapter.onItemClickListener {
    private final Logger logger = Logger.getLogger(TAG);

    public static final String TAG = "CallShareDialog";
    private MenuBarViewModel viewModel;
    private FragmentActivity hostActivity;
    private CallMeetingViewModel callMeetingViewModel;
    private MeetingMenuEngine menuManager;

    /**
     * Ordinals double as default item ids and so fix the display order: SHARE_SCREEN 1,
     * SHARE_PHOTO 2, SHARE_WHITE_BOARD 3, SHARE_SHORT_CAP 4. MORE_NONE marks entries taken from
     * the callback's config list.
     */
    public static enum ShareType {
        MORE_NONE,
        SHARE_SCREEN,
        SHARE_PHOTO,
        SHARE_WHITE_BOARD,
        SHARE_SHORT_CAP
    }

    /**
     * Entries currently shown, kept in item-id order. The list is handed to the adapter when the
     * view is created, and each change is followed by a notify call so the grid redraws.
     */
    private List<ShareItem> shareItemList;

    /**
     * Entries hidden by a visibility observer. They are kept as the same objects so their enabled
     * state survives until they are shown again.
     */
    private List<ShareItem> cachedShareItem;

    private GridLayoutManager portGridManager;
    private CallShareAdapter shareAdapter;
    /**
     * Orientation source for layoutByOrientation. It is read from resources in onCreate and
     * replaced on each configuration change.
     */
    private Configuration configuration;

    /**
     * One grid entry. itemId is used for sorting and, on config entries, also carries the
     * callback's id shifted by 50. itemIcon and itemText are copied from MenuConfigItem, and
     * built-in entries leave them 0.
     */
    public static class ShareItem {
        private ShareType shareType;
        private boolean enabled = true;
        private boolean progressing = false;
        private int itemId;
        private int itemIcon;
        private int itemText;
        private boolean isConfigItem;

        public ShareItem() {
        }

        public ShareItem(ShareType shareType) {
            this.shareType = shareType;
            // The default id equals the ordinal, so for example new ShareItem(SHARE_PHOTO) gets
            // itemId 2.
            this.itemId = shareType.ordinal();
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public ShareType getShareType() {
            return shareType;
        }

        public boolean isProgressing() {
            return progressing;
        }

        public void setProgressing(boolean progressing) {
            this.progressing = progressing;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getItemIcon() {
            return itemIcon;
        }

        public void setItemIcon(int itemIcon) {
            this.itemIcon = itemIcon;
        }

        public int getItemText() {
            return itemText;
        }

        public void setItemText(int itemText) {
            this.itemText = itemText;
        }

        public boolean isConfigItem() {
            return isConfigItem;
        }

        public void setConfigItem(boolean configItem) {
            isConfigItem = configItem;
        }

        @Override
        public String toString() {
            return "ShareItem{" +
                    "shareType=" + shareType +
                    ", enabled=" + enabled +
                    ", progressing=" + progressing +
                    '}';
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four built-in entries go in first, then config entries, then a single sort.
        // menuManager must already be set by onAttach because it is used below.
        shareItemList = new ArrayList<>(4);
        cachedShareItem = new ArrayList<>(4);
        shareItemList.add(new ShareItem(ShareType.SHARE_SCREEN));
        shareItemList.add(new ShareItem(ShareType.SHARE_PHOTO));
        shareItemList.add(new ShareItem(ShareType.SHARE_WHITE_BOARD));
        shareItemList.add(new ShareItem(ShareType.SHARE_SHORT_CAP));
        List<MenuConfigItem> configItemGroupItemList = menuManager.getMenuBarCallback().getConfigMenuShareItem();
        if (configItemGroupItemList != null) {
            for (MenuConfigItem configItem : configItemGroupItemList) {
                ShareItem it = new ShareItem(ShareType.MORE_NONE);
                it.setItemIcon(configItem.itemIcon);
                it.setItemText(configItem.itemText);
                // The +50 shift sorts non-negative config ids after the built-in ids 1 to 4 and
                // flags them as config ids. A config itemId 3 becomes 53, and onItemClick
                // subtracts 50 to pass 3 back.
                it.setItemId(configItem.itemId + 50);
                it.setConfigItem(true);
                shareItemList.add(it);
            }
        }
        reOrderMenus();
        // A four-column vertical grid, built before the view exists so onViewCreated can attach
        // it.
        portGridManager = new GridLayoutManager(hostActivity, 4, LinearLayoutManager.VERTICAL, false);
        // Captures the starting orientation so onStart can size the window before any
        // configuration change arrives.
        configuration = getResources().getConfiguration();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set here, after the dialog has been created. FLAG_SECURE is added
        // only when the callback's forbidScreenShot returns true, which blocks screenshots of the
        // dialog window.
        layoutByOrientation();
        Window window = getDialog().getWindow();
        if (window != null && menuManager.getMenuBarCallback().forbidScreenShot()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The base onAttach(Context) also calls the onAttach(Activity) overload below, so with an
        // activity host both run. ViewModelProvider returns the same activity-scoped view models
        // both times.
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            hostActivity = (FragmentActivity) context;
            viewModel = new ViewModelProvider(hostActivity).get(MenuBarViewModel.class);
            callMeetingViewModel = new ViewModelProvider(hostActivity).get(CallMeetingViewModel.class);
            menuManager = new MeetingMenuFactory().get(hostActivity);
        } else {
            throw new IllegalStateException("meeting menu should be loaded to fragment activity");
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActivity) {
            hostActivity = (FragmentActivity) activity;
            viewModel = new ViewModelProvider(hostActivity).get(MenuBarViewModel.class);
            callMeetingViewModel = new ViewModelProvider(hostActivity).get(CallMeetingViewModel.class);
            menuManager = new MeetingMenuFactory().get(hostActivity);
        } else {
            throw new IllegalStateException("meeting menu should be loaded to fragment activity");
        }
    }

    /**
     * The lists are released here and rebuilt only in onCreate. A detached instance therefore
     * needs a fresh onCreate before its lists can be used.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
        shareItemList.clear();
        shareItemList = null;
        cachedShareItem.clear();
        cachedShareItem = null;
        shareAdapter = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_meeting_call_menu, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView recyclerView = view.findViewById(R.id.rv_call_menu);
        recyclerView.setLayoutManager(portGridManager);

        shareAdapter = new CallShareAdapter(hostActivity, shareItemList);
        shareAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.notifyDataSetChanged();

        // Each visible/enabled pair drives one built-in type. A null value counts as false, so a
        // posted null hides or disables the entry.
        if (viewModel != null && hostActivity != null) {
            viewModel.screenBtnEnabledLiveData().observe(this, enabled -> {
                boolean isEnabled = enabled == null ? false : enabled;
                updateEnabled(ShareType.SHARE_SCREEN, isEnabled);
            });
            viewModel.shareScreenVisibleLiveData().observe(this, visible -> {
                boolean isVisible = visible == null ? false : visible;
                updateVisible(ShareType.SHARE_SCREEN, isVisible);
            });
            viewModel.imageBtnEnabledLiveData().observe(this, enabled -> {
                boolean isEnabled = enabled == null ? false : enabled;
                updateEnabled(ShareType.SHARE_PHOTO, isEnabled);
            });
            viewModel.imageBtnVisibleLiveData().observe(this, visible -> {
                boolean isVisible = visible == null ? false : visible;
                updateVisible(ShareType.SHARE_PHOTO, isVisible);
            });
            viewModel.whiteBoardBtnEnabledLiveData().observe(this, enabled -> {
                boolean isEnabled = enabled == null ? false : enabled;
                updateEnabled(ShareType.SHARE_WHITE_BOARD, isEnabled);
            });
            viewModel.whiteBoardVisibleLiveData().observe(this, visible -> {
                boolean isVisible = visible == null ? false : visible;
                updateVisible(ShareType.SHARE_WHITE_BOARD, isVisible);
            });
            viewModel.shortCapBtnEnabledLiveData().observe(this, enabled -> {
                boolean isEnabled = enabled == null ? false : enabled;
                updateEnabled(ShareType.SHARE_SHORT_CAP, isEnabled);
            });
            viewModel.screenShotVisibleLiveData().observe(this, visible -> {
                boolean isVisible = visible == null ? false : visible;
                updateVisible(ShareType.SHARE_SHORT_CAP, isVisible);
            });

            viewModel.whiteBoardSharingLiveData().observe(this, sharing -> {
                ShareItem shareItem = getItemByShareType(ShareType.SHARE_WHITE_BOARD);
                if (shareItem != null) {
                    // The spinner shows only when a whiteboard is shared and the view model's
                    // isMineWhiteBoardSharing is false. For example, sharing true with mine false
                    // sets progressing true.
                    boolean mineSharing = sharing && (!viewModel.isMineWhiteBoardSharing());
                    shareItem.setProgressing(mineSharing);
                    shareAdapter.notifyItemChanged(shareItemList.indexOf(shareItem));
                }
            });
        }
    }

    /**
     * Of the four cases listed below, visible-and-present and invisible-and-absent change nothing.
     * Showing moves the cached entry back into the list, and hiding moves the entry into the
     * cache. A full refresh follows every call because positions may shift.
     */
    private synchronized void updateVisible(ShareType shareType, boolean visible) {
        //1.visible and aleady in list
        //2.visible and not in list
        //3.invisible and in list
        //4.invisible and not in list
        ShareItem shareItem = getItemByShareType(shareType);
        if (visible) {
            if (shareItem != null) {
                //item is already showing/
            } else {
                shareItem = getCachedShareItem(shareType);
                shareItemList.add(shareItem);
                removeCachedShareItem(shareItem);
                // add appends at the end, so a re-sort is needed. Without it, restoring
                // SHARE_SCREEN (id 1) after SHARE_PHOTO (id 2) would place screen last.
                reOrderMenus();
            }
        } else {
            if (shareItem != null) {
                shareItemList.remove(shareItem);
                addCachedShareItem(shareItem);
            } else {
                //item is already removed
            }
        }
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * A shown entry is redrawn only when its flag actually changes, at its current index. A hidden
     * entry gets the flag on its cached object, so it reappears with the current state.
     */
    private void updateEnabled(ShareType shareType, boolean enabled) {
        ShareItem item = getItemByShareType(shareType);
        if (item != null) {
            if (enabled != item.isEnabled()) {
                item.setEnabled(enabled);
                shareAdapter.notifyItemChanged(shareItemList.indexOf(item));
            }
        } else {
            item = getCachedShareItem(shareType);
            if (item != null) {
                item.setEnabled(enabled);
            }
        }
    }

    /**
     * Linear scan that returns the first entry of that type, or null when the type is hidden or
     * absent.
     */
    private ShareItem getItemByShareType(ShareType shareType) {
        for (ShareItem item : shareItemList) {
            if (item.getShareType() == shareType) {
                return item;
            }
        }
        return null;
    }

    private ShareItem getCachedShareItem(ShareType shareType) {
        for (ShareItem item : cachedShareItem) {
            if (item.getShareType() == shareType) {
                return item;
            }
        }
        return null;
    }

    private void addCachedShareItem(ShareItem shareItem) {
        cachedShareItem.add(shareItem);
    }

    private void removeCachedShareItem(ShareItem shareItem) {
        cachedShareItem.remove(shareItem);
    }


    private void reOrderMenus() {
        // Sorts ascending by item id, so built-in entries follow enum order and config entries
        // follow their shifted ids.
        Collections.sort(shareItemList, (o1, o2) -> o1.getItemId() - o2.getItemId());
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v(TAG, "newConfig: " + newConfig.orientation);
        configuration = newConfig;
        layoutByOrientation();
    }

    /**
     * Portrait gives a full-width sheet. Any other orientation gives a fixed 390 dp width
     * converted to pixels. Both are bottom-centered with height wrapping the grid.
     */
    private void layoutByOrientation() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            } else {
                lp.width = SizeConvert.dp2px(390);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }
            window.setAttributes(lp);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Dismissing first closes the sheet even when the position is out of range, which is only
        // logged.
        dismiss();
        if (position < 0 || position >= shareItemList.size()) {
            logger.info("onItemClick--" + position + " menu size--" + shareItemList.size());
            return;
        }
        ShareItem shareItem = shareItemList.get(position);
        ShareType shareType = shareItem.getShareType();
        // Photo and screenshot go through the storage permission check. Screen share is refused
        // with a toast when the callback requests the network check and the network is down.
        // Config entries are MORE_NONE, so no case matches and they fall through to the
        // isConfigItem branch.
        switch (shareType) {
            case SHARE_SHORT_CAP:
                requestExternalStorage(ShareType.SHARE_SHORT_CAP);
                break;
            case SHARE_PHOTO:
                requestExternalStorage(ShareType.SHARE_PHOTO);
                break;
            case SHARE_SCREEN:
                if (menuManager.getMenuBarCallback().showNetErrorToastWhenClickToolBar() && !callMeetingViewModel.isNetworkConnect()) {
                    XYToast.showToast(requireContext(), R.string.xy_str_meeting_opt_deny_tip);
                    return;
                }
                menuManager.getMenuBarCallback().onShareScreenStartAction();
                break;
            case SHARE_WHITE_BOARD:
                // When any whiteboard is being shared, the click asks for confirmation instead of
                // starting one. Only the positive button stops sharing, and the dialog cannot be
                // cancelled by back or an outside tap.
                if (viewModel.isWhiteBoardSharing()) {
                    new CustomAlertDialog(hostActivity)
                            .builder()
                            .setTitle(hostActivity.getString(R.string.xy_meeting_button_text_whiteboard_stop))
                            .setMsg(hostActivity.getString(R.string.xy_meeting_exit_white_board_content))
                            .setPositiveButton(hostActivity.getString(R.string.xy_string_dialog_ok), v ->
                                    menuManager.getMenuBarCallback().onShareWhiteBoardStopAction())
                            .setNegativeButton(hostActivity.getString(R.string.xy_string_dialog_cancel), v -> {
                            })
                            .setCancelable(false)
                            .show();
                    return;
                } else {
                    menuManager.getMenuBarCallback().onShareWhiteBoardStartAction();
                }
                break;
        }
        if (shareItem.isConfigItem()) {
            // Subtracting 50 restores the callback's own id, for example 53 back to 3.
            menuManager.getMenuBarCallback().onMenuConfigShareItemAction(hostActivity, shareItem.getItemId() - 50);
        }
    }

    public boolean isShowing() {
        // Both guards are needed because getDialog() is null before the dialog is created and
        // after the fragment is removed.
        if (!isAdded()) return false;
        if (getDialog() == null) return false;
        return getDialog().isShowing();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        menuManager.getMenuBarCallback().onMenuShareCancelAction();
    }

    /**
     * With permission already granted the action runs at once. Otherwise the storage notice flag
     * is held true while the callback requests permission, and it is cleared on any result. A
     * denied request drops the action.
     */
    private void requestExternalStorage(ShareType shareType) {
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            operateCallShare(shareType);
        } else {
            callMeetingViewModel.setStorageNotice(true);
            menuManager.getMenuBarCallback().requestStoragePermission(new PermissionRequestCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        operateCallShare(shareType);
                    }
                    callMeetingViewModel.setStorageNotice(false);
                }
            });
        }
    }

    /**
     * Maps a share type to its start callback. MORE_NONE and SHARE_WHITE_BOARD do nothing here.
     */
    private void operateCallShare(ShareType shareType) {
        if (shareType == ShareType.SHARE_SHORT_CAP) {
            menuManager.getMenuBarCallback().onMenuCaptureAction();
        } else if (shareType == ShareType.SHARE_PHOTO) {
            menuManager.getMenuBarCallback().onShareImageStartAction();
        } else if (shareType == ShareType.SHARE_SCREEN) {
            menuManager.getMenuBarCallback().onShareScreenStartAction();
        }
    }
}
