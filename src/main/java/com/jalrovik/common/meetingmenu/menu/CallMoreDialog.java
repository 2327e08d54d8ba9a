/*
 * Shows a grid menu of extra meeting actions. It merges toolbar actions that don't fit in the
 * first four toolbar slots, the built-in MoreType entries and any items the menu callback
 * configures. The list is kept sorted: toolbar entries first, then by item id. Items on screen
 * live in moreItems, and items hidden by view-model state wait in cachedMoreItems so they keep
 * their state until shown again. LiveData observers from MenuBarViewModel and CallMeetingViewModel
 * update each item's enabled, progressing and visible state. A click finds the item by stable id,
 * dismisses the dialog and forwards the action to the MeetingMenuEngine callback.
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

import com.jalrovik.base.uikit.rxpermission.PermissionRequestCallback;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.data.MenuConfigItem;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.meetingmenu.api.MeetingMenuEngine;
import com.jalrovik.common.meetingmenu.api.MeetingMenuFactory;
import com.jalrovik.common.meetingmenu.menu.adapter.CallMoreAdapter;
import com.jalrovik.common.meetingmenu.toolbar.ToolbarActionItem;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class CallMoreDialog extends DialogFragment implements CallMoreAdapter.onItemClickListener {

    /**
     * Log tag used by onConfigurationChanged; the java.util.logging logger below uses the same
     * name.
     */
    public static final String TAG = "CallMoreDialog";
    //item types

    public enum MoreType {
        /**
         * Declaration order matters: MoreItem(MoreType) uses the ordinal as the item id, and
         * reOrderMenus sorts by that id. For example MORE_REQUEST_SPEAK (ordinal 10) sorts after
         * MORE_FACE (9), even though onCreate adds it third. Reordering these constants reorders
         * the menu.
         */
        MORE_NONE,
        MORE_TOOLBAR,
        MORE_INVITE,
        MORE_CHAT,
        MORE_RECORD,
        MORE_AUDIO_ONLY,
        MORE_SPECIAL_EFFECTS,
        MORE_PIP,
        MORE_KEYBOARD,
        MORE_FACE,
        MORE_REQUEST_SPEAK,
        MORE_ANNOTATION,
        MORE_LANGUAGE,
        MORE_SUBTITLE,
        MORE_FECC,
        MORE_RENAME,
        MORE_LOCK,
        MORE_SETTING;

    }

    private final Logger logger = Logger.getLogger("CallMoreDialog");
    private MenuBarViewModel viewModel;
    private FragmentActivity hostActivity;
    /**
     * Items currently shown by the adapter; row indexes passed to notifyItemChanged are indexes
     * into this list.
     */
    private List<MoreItem> moreItems;
    private CallMoreAdapter moreAdapter;
    private MeetingMenuEngine menuManager;
    private GridLayoutManager portGridManager;
    private Configuration configuration;
    private CallMeetingViewModel callMeetingViewModel;
    /**
     * Items hidden by a visibility LiveData. They are parked here so later enabled, progressing
     * and count updates still reach them, and updateVisible moves them back.
     */
    private List<MoreItem> cachedMoreItems;

    /**
     * Relies on onAttach having run first, because menuManager, viewModel and hostActivity are
     * read here. Builds the full item list once, so every built-in entry starts visible until an
     * observer hides it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lists are recreated on each onCreate because onDetach nulls them.
        moreItems = new ArrayList<>(16);
        cachedMoreItems = new ArrayList<>(16);
        // Toolbar overflow items go in before the built-ins, but reOrderMenus decides their final
        // place anyway.
        addToolbarOverflowItems();

        moreItems.add(new MoreItem(MoreType.MORE_INVITE));
        moreItems.add(new MoreItem(MoreType.MORE_CHAT));
        moreItems.add(new MoreItem(MoreType.MORE_REQUEST_SPEAK));
        moreItems.add(new MoreItem(MoreType.MORE_RECORD));
        moreItems.add(new MoreItem(MoreType.MORE_AUDIO_ONLY));
        // Without engine support no special-effects item is ever built, so its visibility observer
        // finds nothing in either list and does nothing.
        if ((XYRTCEngine.getInstance().isSupportMediaFun("VIRTUAL_BG"))) {
            moreItems.add(new MoreItem(MoreType.MORE_SPECIAL_EFFECTS));
        }

        moreItems.add(new MoreItem(MoreType.MORE_PIP));
        moreItems.add(new MoreItem(MoreType.MORE_KEYBOARD));
        if ((XYRTCEngine.getInstance().isSupportMediaFun("FACE_DETECTION"))) {
            moreItems.add(new MoreItem(MoreType.MORE_FACE));
        }

        moreItems.add(new MoreItem(MoreType.MORE_ANNOTATION));
        moreItems.add(new MoreItem(MoreType.MORE_LANGUAGE));
        moreItems.add(new MoreItem(MoreType.MORE_RENAME));
        moreItems.add(new MoreItem(MoreType.MORE_SETTING));
        moreItems.add(new MoreItem(MoreType.MORE_LOCK));
        moreItems.add(new MoreItem(MoreType.MORE_FECC));
        moreItems.add(new MoreItem(MoreType.MORE_SUBTITLE));

        // Items supplied by the menu callback; a null list simply adds none.
        List<MenuConfigItem> configMenus = menuManager.getMenuBarCallback().getConfigMenuMoreItem();
        if (configMenus != null) {
            for (MenuConfigItem configItem : configMenus) {
                // Config items use MORE_NONE, so the click switch falls through to default and the
                // config branch after the switch handles them.
                MoreItem item = new MoreItem(MoreType.MORE_NONE);//配置项非自有实现更多菜单，设置初始值为默认类型，下面设置其他属性
                item.setItemIcon(configItem.itemIcon);
                item.setItemText(configItem.itemText);
                // Offsets the config id by 50 so it sorts after the built-in ordinals (0 to 17)
                // when the config id is not negative. A config id of 3 becomes 53, and onItemClick
                // subtracts the 50 again to report 3.
                item.setItemId(configItem.itemId + 50);
                item.setConfigItem(true);
                // Prefix keeps config stable ids apart from the "more:" and "toolbar:" ids built
                // in MoreItem.
                item.setStableId("config:" + configItem.itemId);
                moreItems.add(item);
            }
        }
        reOrderMenus();

        // Four columns, vertical scrolling; the same manager is used in both orientations, and
        // only the window width changes.
        portGridManager = new GridLayoutManager(hostActivity, 4, LinearLayoutManager.VERTICAL, false);
        // Initial orientation for layoutByOrientation; onConfigurationChanged replaces it later.
        configuration = getResources().getConfiguration();

    }

    /**
     * The dialog window exists by onStart, so sizing and the secure flag are applied here rather
     * than in onCreate.
     */
    @Override
    public void onStart() {
        super.onStart();
        layoutByOrientation();
        Window window = getDialog().getWindow();
        // FLAG_SECURE blocks system screenshots and the recent-apps thumbnail of this window.
        if (window != null && menuManager.getMenuBarCallback().forbidScreenShot()) {
            // 禁止截屏（禁止系统截屏）
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        }
    }

    /**
     * Both onAttach overloads do the same setup, so whichever the framework calls leaves the same
     * host, view models and menu engine. Non-FragmentActivity hosts are rejected because
     * ViewModelProvider is scoped to the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalStateException("meeting menu should be loaded to fragment activity");
        }
        hostActivity = (FragmentActivity) context;
        // Activity-scoped view models, so the dialog reads the same state the meeting screen
        // writes.
        viewModel = new ViewModelProvider(hostActivity).get(MenuBarViewModel.class);
        callMeetingViewModel = new ViewModelProvider(hostActivity).get(CallMeetingViewModel.class);
        menuManager = new MeetingMenuFactory().get(hostActivity);
    }

    /**
     * Same setup as the Context overload, for the Activity callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException("meeting menu should be loaded to fragment activity");
        }
        hostActivity = (FragmentActivity) activity;
        viewModel = new ViewModelProvider(hostActivity).get(MenuBarViewModel.class);
        callMeetingViewModel = new ViewModelProvider(hostActivity).get(CallMeetingViewModel.class);
        menuManager = new MeetingMenuFactory().get(hostActivity);
    }

    /**
     * Drops the host and both item lists. rebuildToolbarOverflowItems checks moreItems for null
     * for this reason, and a later attach relies on onCreate to rebuild the lists.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
        moreItems.clear();
        cachedMoreItems.clear();
        moreItems = null;
        cachedMoreItems = null;
        moreAdapter = null;
    }

    /**
     * Inflates the menu layout; the RecyclerView inside is set up in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_meeting_call_menu, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The grid manager was built in onCreate, so onCreate must run before this.
        RecyclerView rvMenu = view.findViewById(R.id.rv_call_menu);
        rvMenu.setLayoutManager(portGridManager);
        // The adapter gets the moreItems list; later updates edit that list and then notify the
        // adapter.
        moreAdapter = new CallMoreAdapter(hostActivity, moreItems);
        moreAdapter.setOnItemClickListener(this);
        rvMenu.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();

        // Posted so it runs after layout, when the measured height is known. The list is capped at
        // 65% of screen height, e.g. 1300 px on a 2000 px screen, and the rest scrolls.
        rvMenu.post(() -> {
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.65f);
            if (rvMenu.getHeight() > maxHeight) {
                ViewGroup.LayoutParams layoutParams = rvMenu.getLayoutParams();
                layoutParams.height = maxHeight;
                rvMenu.setLayoutParams(layoutParams);
            }
        });

        // Toolbar overflow entries are rebuilt whenever any state that affects their labels or
        // visibility changes.
        observeToolbarActionState();

        // Every observer below is bound to this fragment's lifecycle. Each one turns a null
        // LiveData value into false (or 0) before touching an item.
        if (viewModel != null && hostActivity != null) {
            // Progressing marks the request-speak item as active while a speak request is pending.
            viewModel.requestSpeakingLiveData().observe(this, (requestSpeaking) -> {
                boolean flag = requestSpeaking != null && requestSpeaking.booleanValue();
                updateProgressing(MoreType.MORE_REQUEST_SPEAK, flag);

            });
            viewModel.requestSpeakVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_REQUEST_SPEAK, flag);
            });
            // Invite is enabled only when inviting is allowed and the meeting isn't locked. This
            // observer and the lock observer each read the other's current value, so either firing
            // gives the same combined result.
            viewModel.inviteCallLiveData().observe(this, (invitable) -> {
                boolean canInvite = invitable != null && invitable.booleanValue()
                        && !viewModel.isMeetingLocked();
                updateEnabled(MoreType.MORE_INVITE, canInvite);
            });
            viewModel.meetingLockedLiveData().observe(this, (locked) -> {
                // A null lock value counts as locked here, which leaves invite disabled.
                boolean canInvite = locked != null && !locked.booleanValue()
                        && viewModel.canInviteCall();
                updateEnabled(MoreType.MORE_INVITE, canInvite);
            });
            viewModel.inviteCallButtonVisibleLiveData().observe(this, (visible) -> {
                final boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_INVITE, flag);
            });
            viewModel.faceInfoOpeningLiveData().observe(this, (opening) -> {
                boolean flag = opening != null && opening.booleanValue();
                updateProgressing(MoreType.MORE_FACE, flag);
            });
            viewModel.faceInfoVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_FACE, flag);
            });

            viewModel.keyBoardBtnEnabledLiveData().observe(this, (enabled) -> {
                boolean flag = enabled != null && enabled.booleanValue();
                updateEnabled(MoreType.MORE_KEYBOARD, flag);
            });

            viewModel.keyBoardButtonVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_KEYBOARD, flag);
            });

            viewModel.pipOpeningLiveData().observe(this, (opening) -> {
                boolean flag = opening != null && opening.booleanValue();
                updateProgressing(MoreType.MORE_PIP, flag);
            });

            viewModel.pipBtnEnabledLiveData().observe(this, (enabled) -> {
                boolean flag = enabled != null && enabled.booleanValue();
                updateEnabled(MoreType.MORE_PIP, flag);

            });

            viewModel.pipBtnVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_PIP, flag);
            });

            viewModel.recordingLiveData().observe(this, (recording) -> {
                boolean flag = recording != null && recording.booleanValue();
                updateProgressing(MoreType.MORE_RECORD, flag);
            });

            viewModel.recordBtnEnabledLiveData().observe(this, (enabled) -> {
                boolean flag = enabled != null && enabled.booleanValue();
                updateEnabled(MoreType.MORE_RECORD, flag);
            });

            // The source of record-button visibility is chosen once when the view is created: the
            // live-record LiveData when living() is true, otherwise the ordinary one. It is not
            // switched if that state changes later.
            if (callMeetingViewModel.living()) {
                viewModel.liveRecordButtonVisibleLiveData().observe(this, (visible) -> {
                    boolean flag = visible != null && visible.booleanValue();
                    updateVisible(MoreType.MORE_RECORD, flag);
                });
            } else {
                viewModel.recordButtonVisibleLiveData().observe(this, (visible) -> {
                    boolean flag = visible != null && visible.booleanValue();
                    updateVisible(MoreType.MORE_RECORD, flag);
                });
            }

            viewModel.audioOnlyBtnEnabledLiveData().observe(this, (enabled) -> {
                boolean flag = enabled != null && enabled.booleanValue();
                updateEnabled(MoreType.MORE_AUDIO_ONLY, flag);
            });

            viewModel.audioOnlyLiveData().observe(this, (opening) -> {
                boolean flag = opening != null && opening.booleanValue();
                updateProgressing(MoreType.MORE_AUDIO_ONLY, flag);
            });

            viewModel.audioOnlyVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_AUDIO_ONLY, flag);
            });

            viewModel.annotationBtnEnabledLiveData().observe(this, (enabled) -> {
                boolean flag = enabled != null && enabled.booleanValue();
                updateEnabled(MoreType.MORE_ANNOTATION, flag);
            });

            viewModel.annotationLiveData().observe(this, (opening) -> {
                boolean flag = opening != null && opening.booleanValue();
                updateProgressing(MoreType.MORE_ANNOTATION, flag);
            });

            viewModel.annotationButtonVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_ANNOTATION, flag);
            });

            viewModel.chatButtonEnabledLiveData().observe(this, (enabled) -> {
                boolean flag = enabled != null && enabled.booleanValue();
                updateEnabled(MoreType.MORE_CHAT, flag);
            });

            viewModel.chatButtonVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_CHAT, flag);
            });

            // A null count shows as 0 unread messages.
            viewModel.chatMessageCountLiveData().observe(this, (count) -> {
                int chatMessageCount = count == null ? 0 : count.intValue();
                updateMessageCount(MoreType.MORE_CHAT, chatMessageCount);
            });

            viewModel.langBtnVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_LANGUAGE, flag);
            });

            viewModel.feccOpenLiveData().observe(this, (opening) -> {
                boolean flag = opening != null && opening.booleanValue();
                updateProgressing(MoreType.MORE_FECC, flag);
            });

            viewModel.feccVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_FECC, flag);
            });

            // disabled state is inverted into the enabled flag
            viewModel.feccDisableLiveData().observe(this, (enable) -> {
                // A null value counts as not disabled, so the FECC item is enabled.
                boolean flag = enable != null && enable.booleanValue();
                updateEnabled(MoreType.MORE_FECC, !flag);
            });

            viewModel.reNameVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_RENAME, flag);
            });

            viewModel.specialEffectsVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_SPECIAL_EFFECTS, flag);
            });

            viewModel.updateSubtitleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_SUBTITLE, flag);
            });

            viewModel.updateSubtitleEnableLiveData().observe(this, (enable) -> {
                boolean flag = enable != null && enable.booleanValue();
                // Subtitle is enabled only while the language button is hidden. The language state
                // is read only when this LiveData fires, so a later language change alone doesn't
                // refresh it.
                updateEnabled(MoreType.MORE_SUBTITLE, flag && !viewModel.langBtnVisible());
            });

            viewModel.lockScreenVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_LOCK, flag);
            });

            viewModel.settingVisibleLiveData().observe(this, (visible) -> {
                boolean flag = visible != null && visible.booleanValue();
                updateVisible(MoreType.MORE_SETTING, flag);
            });

            viewModel.subtitleOpenLiveData().observe(this, (open) -> {
                boolean flag = open != null && open.booleanValue();
                updateProgressing(MoreType.MORE_SUBTITLE, flag);
            });
        }
        // Passes the callback's transcription setting to the adapter once per view creation.
        if (moreAdapter != null) {
            boolean disableTranscriptionEng = menuManager.getMenuBarCallback().disableTranscriptionEng();
            moreAdapter.setDisableTranscriptionEng(disableTranscriptionEng);
        }

        // Subtitle forbid state lives in the adapter rather than in an item, so every row is
        // redrawn when it changes.
        callMeetingViewModel.onConfCtrlForbidSubtitleLiveData()
                .observe(this,forbidSubtitle->{
                    boolean forbid = (forbidSubtitle != null && forbidSubtitle);
                    moreAdapter.setConfCtrlForbidSubtitle(forbid);
                    moreAdapter.notifyDataSetChanged();

                });

    }

    /**
     * Toolbar entries have ids index minus 1000 (e.g. -996, -995), built-ins use their ordinals,
     * and config entries start at 50. Collections.sort is stable, so equal ids keep their
     * insertion order.
     */
    private void reOrderMenus() {
        // toolbar overflow items first, then by item id
        Collections.sort(moreItems, (m,y)->{
            if (m.isToolbarAction() != y.isToolbarAction()) {
                return m.isToolbarAction() ? -1 : 1;
            }
            return  m.getItemId() - y.getItemId();
        });
    }

    /**
     * Searches only moreItems, so a hidden item parked in the cache can't be matched. A null id
     * returns null.
     */
    private MoreItem getItemByStableId(String stableId) {
        if (stableId == null) {
            return null;
        }

        for (MoreItem moreItem : moreItems) {
            if (stableId.equals(moreItem.getStableId())) {
                return moreItem;
            }
        }

        return null;
    }

    /**
     * LiveData delivers the current value when observing starts, so each source that already has a
     * value triggers one rebuild during setup; repeated rebuilds produce the same list.
     */
    private void observeToolbarActionState() {
        viewModel.shareMenuVisibleLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.cccShowHallLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.callCenterCCCLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.muteAudioStateLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.handUpStateLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.videoStateLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.videoButtonEnableLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.mineWhiteBoardLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.screenSharingLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.imgSharingLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.holdMeetingEnableLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.hostOwnerLiveData().observe(this, value -> rebuildToolbarOverflowItems());
        viewModel.meetingEpCountLiveData().observe(this, value -> rebuildToolbarOverflowItems());
    }

    /**
     * Replaces every toolbar entry, because labels, icons and which actions overflow all depend on
     * current view-model state. Non-toolbar items and their state stay untouched.
     */
    private void rebuildToolbarOverflowItems() {
        if (moreItems == null) {
            return;
        }
        // Walks backwards so removing an element doesn't shift the indexes still to be checked.
        for (int i = moreItems.size() - 1; i >= 0; i--) {
            if (moreItems.get(i).isToolbarAction()) {
                moreItems.remove(i);
            }
        }
        addToolbarOverflowItems();
        reOrderMenus();
        // A full refresh is needed because the positions of the remaining items may have changed.
        if (moreAdapter != null) {
            moreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the toolbar actions from the menu callback each time. Nothing is added when the list
     * is null or empty, or has four or fewer visible actions.
     */
    private void addToolbarOverflowItems() {
        List<ToolbarActionItem> actions = menuManager.getMenuBarCallback().getMeetingToolbarActions();
        if (actions == null || actions.isEmpty()) {
            return;
        }

        List<ToolbarActionItem> visibleActions = new ArrayList<>();
        for (ToolbarActionItem action : actions) {
            if (isToolbarActionVisible(action)) {
                visibleActions.add(action);
            }
        }

        // the first four visible actions stay on the toolbar, the rest go into this menu
        for (int i = 4; i < visibleActions.size(); i++) {
            // The loop index is the action's position among visible actions. With 6 visible
            // actions only indexes 4 and 5 become menu items, with ids -996 and -995.
            MoreItem item = createToolbarMoreItem(visibleActions.get(i), i);
            moreItems.add(item);
        }
    }

    /**
     * Hidden actions are filtered out before the four toolbar slots are counted, so hiding share
     * lets the fifth action move onto the toolbar. Share needs the share menu on and the hall view
     * off, participants needs call-center mode off, and every other key is visible.
     */
    private boolean isToolbarActionVisible(ToolbarActionItem action) {
        String key = action.getStableKey();
        if ("preset.share".equals(key)) {
            return viewModel.shareMenuVisible() && !viewModel.cccShowHall();
        }
        if ("preset.participants".equals(key)) {
            return !viewModel.callCenterCCC();
        }
        return true;
    }

    /**
     * Builds one overflow entry. The stable id becomes "toolbar:" plus the action key, and enabled
     * starts from the action's own flag; some preset keys overwrite it with view-model state.
     */
    private MoreItem createToolbarMoreItem(ToolbarActionItem action, int index) {
        MoreItem item = new MoreItem(MoreType.MORE_TOOLBAR);
        item.setItemId(index - 1000);
        item.setToolbarAction(action.getStableKey());
        item.setEnabled(action.isEnabled());
        // Custom actions carry their own title and icon resources and skip the preset labeling
        // below.
        if (action.isCustom()) {
            item.setItemText(action.getTitleRes());
            item.setItemIcon(action.getIconRes());
            return item;
        }

        switch (action.getStableKey()) {
            case "preset.camera":
                // When video is muted the item offers unmute, otherwise mute; enabled follows the
                // view model, not the action.
                boolean muteVideo = viewModel.getMuteVideoState();
                item.setItemText(muteVideo ? R.string.xy_meeting_button_text_video_unmute
                        : R.string.xy_meeting_button_text_video_mute);
                item.setItemIcon(muteVideo ? R.drawable.xy_meeting_video_mute
                        : R.drawable.xy_meeting_video);
                item.setEnabled(viewModel.isVideoButtonEnable());
                return item;
            case "preset.microphone":
                String handState = viewModel.getHandUpState();
                // With no hand state or after speech ends, the item toggles the microphone. Any
                // other hand state turns it into a hand-up or hand-down entry.
                if ("meeting_none".equals(handState) || "meeting_hand_end_speech".equals(handState)) {
                    boolean muteAudio = viewModel.getMuteAudioState();
                    item.setItemText(muteAudio ? R.string.xy_meeting_button_text_mute_cancel
                            : R.string.xy_meeting_button_text_mute);
                    item.setItemIcon(muteAudio ? R.drawable.xy_meeting_cancle_audio_mute
                            : R.drawable.xy_meeting_mute);
                } else {
                    boolean handDown = "meeting_hand_down".equals(handState);
                    item.setItemText(handDown ? R.string.xy_meeting_button_text_handdown
                            : R.string.xy_meeting_button_text_handup);
                    item.setItemIcon(handDown ? R.drawable.xy_meeting_ic_handdown
                            : R.drawable.xy_meeting_ic_hand_up);
                }
                return item;
            case "preset.share":
                // Any one of whiteboard, image or screen sharing switches the entry to "finish
                // sharing".
                boolean sharing = viewModel.isMineWhiteBoardSharing()
                        || viewModel.isImageSharing()
                        || viewModel.isScreenSharing();
                item.setItemText(sharing ? R.string.xy_meeting_call_share_finish_text
                        : R.string.xy_meeting_call_share_text);
                item.setItemIcon(sharing ? R.drawable.xy_meeting_finish_share
                        : R.drawable.xy_meeting_share);
                return item;
            case "preset.participants":
                String participantsText = viewModel.isHostOwner()
                        ? getString(R.string.xy_call_hold_meeting)
                        : getString(R.string.xy_string_participant);
                // Uses displayText instead of a string resource because the label includes the
                // live count, e.g. the participant label followed by "(5)".
                item.setDisplayText(participantsText + "(" + viewModel.getMeetingEpCount() + ")");
                item.setItemIcon(viewModel.isHoldMeetingEnable()
                        ? R.drawable.xy_meeting_hold_meeting
                        : R.drawable.xy_meeting_hold_meeting_dis_enable);
                item.setEnabled(viewModel.isHoldMeetingEnable());
                return item;
            // An unknown preset key keeps icon and text at 0, with only the enabled flag from the
            // action.
            default:
                return item;
        }
    }

    /**
     * Returns the first match in moreItems only. Each built-in type is added once, so observer
     * updates hit at most one item.
     */
    private MoreItem getItemByMoreType(MoreType type) {
        for (MoreItem item : moreItems) {
            if (item.getMoreType() == type) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same lookup over hidden items, used when the visible list has no match.
     */
    private MoreItem getCachedMoreItem(MoreType type) {
        for (MoreItem item : cachedMoreItems) {
            if (item.getMoreType() == type) {
                return item;
            }
        }
        return null;
    }

    private void addCachedMoreItem(MoreItem item) {
        cachedMoreItems.add(item);
    }

    private void removeCachedMoreItem(MoreItem item) {
        cachedMoreItems.remove(item);
    }

    /**
     * A visible item is updated and its row redrawn. A hidden item is updated silently so the
     * count is right when it reappears, and an item never built is ignored.
     */
    private void updateMessageCount(MoreType type, int count) {
        MoreItem item = getItemByMoreType(type);
        if (item != null) {
            item.setChatMessageCount(count);
            moreAdapter.notifyItemChanged(moreItems.indexOf(item));
        } else {
            item = getCachedMoreItem(type);
            if (item != null) {
                item.setChatMessageCount(count);
            }
        }
    }

    /**
     * Redraws only when the value changes, to avoid redundant row updates; a hidden item is
     * updated without a redraw.
     */
    private void updateEnabled(MoreType type, boolean enabled) {
        MoreItem item = getItemByMoreType(type);

        if (item != null) {
            if (enabled != item.isEnabled()) {
                item.setEnabled(enabled);
                moreAdapter.notifyItemChanged(moreItems.indexOf(item));
            }
        } else {
            item = getCachedMoreItem(type);
            if (item != null) {
                item.setEnabled(enabled);
            }
        }

    }

    /**
     * Same pattern as updateEnabled, applied to the in-progress flag.
     */
    private void updateProgressing(MoreType type, boolean opening) {
        MoreItem item = getItemByMoreType(type);

        if (item != null) {
            if (opening != item.isProgressing()) {
                item.setProgressing(opening);
                moreAdapter.notifyItemChanged(moreItems.indexOf(item));
            }
        } else {
            item = getCachedMoreItem(type);
            if (item != null) {
                item.setProgressing(opening);
            }
        }

    }

    /**
     * Shows an item by moving it from the cache back into moreItems, and hides it by moving it the
     * other way, so the item object and its state are kept. Showing returns early if the item is
     * already visible or was never built.
     */
    private synchronized void updateVisible(MoreType type, boolean visible) {
        MoreItem item = getItemByMoreType(type);
        if (visible) {
            if (item != null) {
                //已经可见了
                return;
            }
            item = getCachedMoreItem(type);
            if (item == null) {
                return;
            }
            moreItems.add(item);
            removeCachedMoreItem(item);
            // Re-sorts because the returning item was appended at the end. For example PIP hidden
            // then shown goes back between special effects and keyboard; hiding needs no sort.
            reOrderMenus();
        } else if (item != null) {
            moreItems.remove(item);
            addCachedMoreItem(item);
        }
        // Also runs when hiding finds nothing to remove, which only redraws the same list.
        moreAdapter.notifyDataSetChanged();
    }


    /**
     * Uses the default dialog; window size and position are set in onStart and on configuration
     * changes.
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Keeps the new configuration so layoutByOrientation can resize the window without the dialog
     * being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v(TAG, "newConfig: " + newConfig.orientation);
        configuration = newConfig;
        layoutByOrientation();
    }

    /**
     * Needs a live dialog, so it is called only from onStart and onConfigurationChanged. Portrait
     * fills the width, landscape uses a fixed 390 dp; both wrap their height and sit at the bottom
     * center.
     */
    private void layoutByOrientation() {
        final Window window = getDialog().getWindow();
        if (window != null) {
            final WindowManager.LayoutParams p = window.getAttributes();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else {
                p.width = SizeConvert.dp2px(390);
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            window.setAttributes(p);
        }
    }

    /**
     * Dismisses first, so the menu closes even when the id matches nothing. Toolbar entries go to
     * the engine's toolbar dispatcher by key, and everything else is routed by MoreType.
     */
    @Override
    public void onItemClick(String stableId) {
        MoreItem item = getItemByStableId(stableId);
        dismiss();
        if (item == null) {
            logger.info("onItemClick missing stable id: " + stableId);
            return;
        }

        if (item.isToolbarAction()) {
            menuManager.dispatchToolbarAction(hostActivity, item.getToolbarActionKey());
            return;
        }

        switch (item.getMoreType()) {
            case MORE_INVITE:
                // When the callback asks for network checks and the network is down, a toast is
                // shown instead of inviting.
                if (menuManager.getMenuBarCallback().showNetErrorToastWhenClickToolBar()
                        && !callMeetingViewModel.isNetworkConnect()) {
                    XYToast.showToast(requireContext(), R.string.xy_str_meeting_opt_deny_tip);
                } else {
                    menuManager.getMenuBarCallback().onMenuInviteAction();
                }
                break;
            case MORE_REQUEST_SPEAK:
                if (viewModel.isRequestSpeaking()) {
                    menuManager.getMenuBarCallback().onMenuSpeakCancelAction();
                } else {
                    menuManager.getMenuBarCallback().onMenuSpeakRequestAction();
                }
                break;
            case MORE_FACE:
                menuManager.getMenuBarCallback().onMenuFaceAction();
                break;
            case MORE_SPECIAL_EFFECTS:
                // Without camera permission the callback requests it first and opens effects only
                // if it is granted. The video notice flag is set for the duration of the request
                // and cleared whatever the result.
                if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    callMeetingViewModel.setVideoNotice(true);
                    menuManager.getMenuBarCallback().requestCameraPermission(new PermissionRequestCallback() {
                        @Override
                        public void onResult(boolean allow) {
                            if (allow) {
                                menuManager.getMenuBarCallback().onMenuSpecialEffectAction();
                            }
                            callMeetingViewModel.setVideoNotice(false);
                        }
                    });
                } else {
                    menuManager.getMenuBarCallback().onMenuSpecialEffectAction();
                }
                break;
            case MORE_KEYBOARD:
                menuManager.getMenuBarCallback().onMenuKeyboardAction();
                break;
            case MORE_PIP:
                menuManager.getMenuBarCallback().onMenuPipAction();
                break;
            case MORE_RECORD:
                // The record button is marked disabled in the view model before either callback is
                // called. Stopping while offline (with checks on) does nothing and shows no toast,
                // while starting offline shows the deny toast.
                if (viewModel.isRecording()) {
                    if (menuManager.getMenuBarCallback().showNetErrorToastWhenClickToolBar()
                            && !callMeetingViewModel.isNetworkConnect()) {
                        break;
                    }
                    viewModel.setRecordButtonEnabled(false);
                    menuManager.getMenuBarCallback().onMenuStopRecordingAction();
                } else {
                    if (menuManager.getMenuBarCallback().showNetErrorToastWhenClickToolBar()
                            && !callMeetingViewModel.isNetworkConnect()) {
                        XYToast.showToast(requireContext(), R.string.xy_str_meeting_opt_deny_tip);
                        break;
                    }
                    viewModel.setRecordButtonEnabled(false);
                    menuManager.getMenuBarCallback().onMenuStartRecordingAction();
                }
                break;
            case MORE_AUDIO_ONLY:
                menuManager.getMenuBarCallback().onMenuAudioOnlyAction();
                break;
            case MORE_ANNOTATION:
                menuManager.getMenuBarCallback().onMenuAnnotationAction();
                break;
            case MORE_CHAT:
                menuManager.getMenuBarCallback().onMenuChatAction();
                break;
            case MORE_LANGUAGE:
                menuManager.getMenuBarCallback().onMenuLanguageAction();
                break;
            case MORE_SETTING:
                menuManager.getMenuBarCallback().onMenuSettingsAction();
                break;
            case MORE_LOCK:
                menuManager.getMenuBarCallback().onMenuLockScreenAction();
                break;
            case MORE_FECC:
                // Flips the stored FECC open state before notifying the callback.
                viewModel.setOpenFecc(!viewModel.feccIsOpen());
                menuManager.getMenuBarCallback().onMenuFeccAction();
                break;
            case MORE_RENAME:
                menuManager.getMenuBarCallback().onMenuRenameAction();
                break;
            case MORE_SUBTITLE:
                if (menuManager.getMenuBarCallback().showNetErrorToastWhenClickToolBar()
                        && !callMeetingViewModel.isNetworkConnect()) {
                    XYToast.showToast(requireContext(), R.string.xy_str_meeting_opt_deny_tip);
                } else {
                    menuManager.getMenuBarCallback().onMenuSubtitleAction();
                }
                break;
            default:
                break;
        }

        // Config items reach here through the default case. The 50 added in onCreate is removed,
        // so an item id of 53 is reported as config id 3.
        if (item.isConfigItem()) {
            menuManager.getMenuBarCallback().onMenuConfigMoreItemAction(hostActivity, item.getItemId() - 50);
        }
    }

    /**
     * False before the fragment is added or while no dialog exists, so calling it early doesn't
     * throw.
     */
    public boolean isShowing() {
        if (!isAdded()) {
            return false;
        }
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    /**
     * Called on cancel (back press or tapping outside), not on the dismiss() in onItemClick, so
     * the cancel callback means the user closed the menu without choosing.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        menuManager.getMenuBarCallback().onMenuMoreCancelAction();
    }

    /**
     * Mutable per-entry state shared by the dialog and the adapter. The dialog edits these fields
     * in place and then notifies the adapter to redraw.
     */
    public static class MoreItem {
        /**
         * In-progress flag, e.g. while recording or picture-in-picture is on.
         */
        private boolean progressing = false;
        //2.  enabled/disabled
        private boolean enabled = true;

        /**
         * Unread count, set only on the chat item.
         */
        private int chatMessageCount = 0;
        //3. show red tip
        private boolean showRedTip = false;

        private int itemId;
        private int itemIcon;
        private int itemText;
        /**
         * Text computed at runtime, used by the participants entry instead of a string resource.
         */
        private CharSequence displayText;
        private boolean isConfigItem;
        private MoreType moreType;
        /**
         * The dialog itself never calls setVisible; it hides an item by moving it to the cache
         * instead.
         */
        private boolean visible = true;
        private boolean toolbarAction;
        private String toolbarActionKey;
        private String stableId;


        /**
         * Leaves type and stable id null, so getItemByStableId can't match this item until a
         * stable id is set.
         */
        public MoreItem() {
        }

        /**
         * Id and stable id come from the type, e.g. MORE_PIP gets id 7 and stable id
         * "more:MORE_PIP".
         */
        public MoreItem(MoreType moreType) {
            visible = true;
            this.moreType = moreType;
            this.itemId = moreType.ordinal();
            this.stableId = "more:" + moreType.name();
        }


        public boolean isShowRedTip() {
            return showRedTip;
        }

        public void setShowRedTip(boolean showRedTip) {
            this.showRedTip = showRedTip;
        }

        public int getChatMessageCount() {
            return chatMessageCount;
        }

        public void setChatMessageCount(int chatMessageCount) {
            this.chatMessageCount = chatMessageCount;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isProgressing() {
            return progressing;
        }

        public void setProgressing(boolean opening) {
            this.progressing = opening;
        }

        public MoreType getMoreType() {
            return moreType;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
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

        public boolean isToolbarAction() {
            return toolbarAction;
        }

        /**
         * Marks the item as a toolbar entry and replaces its stable id with "toolbar:" plus the
         * key, so clicks are dispatched by key.
         */
        public void setToolbarAction(String toolbarActionKey) {
            this.toolbarAction = true;
            this.toolbarActionKey = toolbarActionKey;
            this.stableId = "toolbar:" + toolbarActionKey;
        }

        public String getToolbarActionKey() {
            return toolbarActionKey;
        }

        public String getStableId() {
            return stableId;
        }

        /**
         * Used for config items so clicks can find them by "config:" id.
         */
        public void setStableId(String stableId) {
            this.stableId = stableId;
        }

        public CharSequence getDisplayText() {
            return displayText;
        }

        public void setDisplayText(CharSequence displayText) {
            this.displayText = displayText;
        }

        /**
         * Lists only state flags for logging; id, icon and text are left out.
         */
        @Override
        public String toString() {
            return "MoreItem{" +
                    "moreType=" + moreType +
                    ", progressing=" + progressing +
                    ", enabled=" + enabled +
                    ", chatMessageCount=" + chatMessageCount +
                    ", showRedTip=" + showRedTip +
                    ", visible=" + visible +
                    '}';
        }
    }
}
