/*
 * A bottom-sheet style dialog where the user picks a meeting interpretation language, chooses
 * whether the first radio option (open audio) is on, and sets an audio compress limit with a
 * slider that is pushed live to XYRTCEngineEx. Two sets of state are kept: "old" values hold what
 * was last committed or pushed in from outside, while selectedPosition, newLanguage and limit
 * follow what the user is doing now. Cancel rolls the engine and widgets back to the old values,
 * and Sure reports the change through OnLanguageChangeListener. setLanguages, updateCheckedState
 * and updateOriginalLanage let the host resync the dialog, and the last two need the view to exist
 * first.
 */
package com.dalralia.language.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.log.L;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralia.language.adapter.LanguageListAdapter;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.XYRTCEngine;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.OriginalMeetingLanage;

import java.util.List;

/**
 * Registers itself as click, radio-group and adapter listener, so every user action lands in a
 * method of this class.
 */
public class LanguageSelectDialog extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, LanguageListAdapter.OnLanguageSelectListener {

    private static final String TAG = "LanguageSelectDialog";
    private static final float MAX_LIMIT = 1.0f;
    private static final float MIN_LIMIT = 0.0f;
    /**
     * Limit in [0,1] currently applied to the engine; oldLimit is the committed value that Cancel
     * restores.
     */
    private float limit = 0.5f;
    private float oldLimit = 0.5f;

    private RadioGroup rgDefaultAudio;
    private RadioButton openOriginAudio;
    private RecyclerView recyclerView;
    private LanguageListAdapter adapter;
    private SeekBar seekBar;
    private View volumeLayout;
    private String customAppName;
    private boolean disableConfigOriginalChannel;
    private boolean forbidScreenShot;
    private TextView tvOriginalAudio;
    private View viewLine;

    /**
     * Adapter positions are one greater than indexes in this list; position 0 is the entry that
     * does not match a listed language and is run with limit 1 and no volume row.
     */
    private List<MeetingLanguage.Language> languageList;
    private boolean enableExtraSession = true;
    /**
     * Committed state of the open-audio radio button, restored by Cancel and by updateOpenDefault.
     */
    private boolean oldOpenDefault = true;
    private int selectedPosition = 0;
    private int oldPosition = 0;
    private MeetingLanguage.Language oldLanguage;
    private MeetingLanguage.Language newLanguage;
    private OnLanguageChangeListener listener;

    public LanguageSelectDialog() {
        this(null);
    }

    /**
     * For the "ccbdb" app name both limits start at 0.1 instead of 0.5, matching the slider
     * minimum of 10 set in onViewCreated.
     */
    public LanguageSelectDialog(@Nullable String customAppName) {
        this.customAppName = customAppName;
        if (isCcbdbApp()) {
            limit = 0.1f;
            oldLimit = 0.1f;
        }
    }

    private boolean isCcbdbApp() {
        return "ccbdb".equals(customAppName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_language_dialog_selector, container);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        final Configuration configuration = getResources().getConfiguration();
        // Runs here because getDialog() is already built by onCreateDialog, so its window can be
        // sized before the dialog is shown.
        handleOrientationChange(configuration.orientation);

        final TextView cancel = view.findViewById(R.id.txtCancel);
        final TextView sure = view.findViewById(R.id.txtSure);

        cancel.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        sure.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        rgDefaultAudio = view.findViewById(R.id.rgDefaultAudio);
        rgDefaultAudio.setOnCheckedChangeListener(this);

        recyclerView = view.findViewById(R.id.languageList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        openOriginAudio = view.findViewById(R.id.rbOpenAudio);
        volumeLayout = view.findViewById(R.id.volume_layout);
        tvOriginalAudio = view.findViewById(R.id.tv_original_label);
        viewLine = view.findViewById(R.id.view_line);
        seekBar = view.findViewById(R.id.volume_seekBar);

        if (isCcbdbApp()) {
            seekBar.setMin(10);
        }

        // Slider works in hundredths of the limit, e.g. oldLimit 0.5 gives progress 50.
        seekBar.setProgress((int) (oldLimit * 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 过滤掉阈值设置频繁触发的信令
                if (progress % 10 == 0) {
                    // Progress 40 gives limit 0.4; progress 37 fails the multiple-of-ten check, so
                    // neither limit nor the engine changes.
                    limit = (float) (progress / 100.0);

                    L.i(TAG, " limit ： " + limit);

                    // 限幅 输入范围[0,1]
                    XYRTCEngineEx.getInstance().setAudioCompressLimit(limit);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // RadioGroup keeps one listener, so this lambda replaces the one set on rgDefaultAudio
        // above. Checking the first child mutes the speaker, and any other child unmutes it.
        rgDefaultAudio.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = group.findViewById(checkedId);
            int index = group.indexOfChild(rb);

            ((XYRTCEngineEx) XYRTCEngine.getInstance()).setAudioSpeakerMute(index == 0);

            // Volume row is only touched when a real language (position above 0) is selected; the
            // 30 ms post lets the check change settle before visibility flips.
            if (selectedPosition != 0) {
                volumeLayout.postDelayed(() -> volumeLayout.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE), 30);
            }

        });


        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        // Filled from the languageList stored by an earlier setLanguages call, with the committed
        // position preselected.
        adapter = new LanguageListAdapter(getContext());
        adapter.addLanguages(languageList);
        adapter.setOnLanguageSelectListener(this);
        adapter.selectLanguage(oldPosition);
        recyclerView.setAdapter(adapter);

        // The original-audio label and the divider line always show opposite visibilities, driven
        // by disableConfigOriginalChannel.
        if (tvOriginalAudio != null) {
            tvOriginalAudio.setVisibility(disableConfigOriginalChannel ? View.VISIBLE : View.GONE);
        }
        if (viewLine != null) {
            viewLine.setVisibility(disableConfigOriginalChannel ? View.GONE : View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.XYLanguageBottomSheetTransparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xy_language_dialog_selector);
        // Touches outside do not close the dialog, so the Cancel and Sure buttons decide whether
        // changes are rolled back or committed.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // FLAG_SECURE is added on every start, so setForbidScreenShot must be called before the
        // dialog is shown to take effect.
        if (forbidScreenShot) {
            final Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Portrait docks the dialog full-width at the bottom; landscape centers it at 375 dp wide. Any
     * other orientation value only gets the 0.35 dim.
     */
    private void handleOrientationChange(int orientation) {
        final Window window = getDialog().getWindow();

        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.35f;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);

            int w = Math.min(dm.widthPixels, dm.heightPixels);

            attributes.gravity = Gravity.CENTER;
            attributes.width = SizeConvert.dp2px(375);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        window.setAttributes(attributes);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int orientation = newConfig.orientation;
        L.i(TAG, "onConfigurationChanged, orientation ： " + orientation);
        handleOrientationChange(orientation);
    }

    @Override
    public void onClick(View v) {
        // Looked up on every click because both branches need the current checked state of the
        // open-audio button.
        RadioButton rbOpen = rgDefaultAudio.findViewById(R.id.rbOpenAudio);
        final int viewId = v.getId();
        if (viewId == R.id.txtCancel) {
            // Cancel puts back limit, language, radio state, mute and compress limit; position 0
            // gets limit 1 instead of oldLimit, matching onLanguageSelected.
            limit = oldLimit;
            adapter.selectLanguage(oldPosition);
            rbOpen.setChecked(oldOpenDefault);
            XYRTCEngineEx.getInstance().setAudioSpeakerMute(!oldOpenDefault);
            seekBar.setProgress((int) (oldLimit * 100));
            XYRTCEngineEx.getInstance().setAudioCompressLimit(oldPosition == 0 ? 1f : oldLimit);
            dismissAllowingStateLoss();
        } else if (viewId == R.id.txtSure) {
            if (this.listener != null) {
                // The listener fires when there was no old language, when the language id differs,
                // or when only the open-audio choice changed; if nothing changed no callback is
                // made.
                if (oldLanguage == null || (oldLanguage.getId() != newLanguage.getId())) {
                    this.listener.onLanguageChanged(oldLanguage, newLanguage, rbOpen.isChecked());
                } else if (oldOpenDefault != rbOpen.isChecked()) {
                    this.listener.onLanguageChanged(oldLanguage, newLanguage, rbOpen.isChecked());
                }
            }
            // Only the limit is committed here; language and open-audio choices are handed to the
            // listener and come back through updateCheckedState.
            if (selectedPosition != 0) {
                oldLimit = limit;
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Needs adapter and volumeLayout, so it must run after onViewCreated. For example, id 9 found
     * at list index 1 gives position 2, shows the volume row if openDefault is true, and leaves
     * the limit alone; an unknown id gives position 0 and forces limit 1.
     */
    public void updateCheckedState(final int languageId, boolean openDefault) {
        oldPosition = findOldPositionById(languageId);
        oldLanguage = adapter.getItem(oldPosition);
        oldOpenDefault = openDefault;
        updateOpenDefault();
        adapter.selectLanguage(oldPosition);
        // The volume row is hidden when position is 0 or open audio is off, and is shown only for
        // a real language with open audio on.
        volumeLayout.postDelayed(() -> volumeLayout.setVisibility(((oldPosition == 0) || !openDefault) ? View.INVISIBLE : View.VISIBLE), 30);
        if (oldPosition == 0) {
            XYRTCEngineEx.getInstance().setAudioCompressLimit(1f);
            limit = 1f;
        }
    }

    /**
     * Linear search returning index + 1 for the first match, so duplicate ids resolve to the
     * earliest one; no match or a null list gives 0.
     */
    public int findOldPositionById(final int languageId) {
        int position = 0;
        if (languageList != null) {
            for (int i = 0; i < languageList.size(); i++) {
                final MeetingLanguage.Language language = languageList.get(i);
                if (language.getId() == languageId) {
                    position = i + 1;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Has no effect in either branch.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbCloseAudio) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the radio buttons with the committed open-audio state each time the dialog
        // comes back to the foreground.
        updateOpenDefault();
    }

    @Override
    public void onLanguageSelected(MeetingLanguage.Language language, int position) {
        final int lastSelectedPosition = this.selectedPosition;
        this.selectedPosition = position;
        // Radio buttons are disabled at position 0; the first one is also disabled while the
        // original channel is locked.
        for (int i = 0; i < rgDefaultAudio.getChildCount(); i++) {
            final View child = rgDefaultAudio.getChildAt(i);
            child.setEnabled(!((i == 0) && disableConfigOriginalChannel) && (position != 0));

            RadioButton rbOpen = rgDefaultAudio.findViewById(R.id.rbCloseAudio);
            // When position is 0 (checked on the second child pass) or the locked channel has open
            // default, open audio is forced on and the close button gets the first colour string;
            // otherwise it gets the second.
            if ((selectedPosition == 0 && i == 1) || (disableConfigOriginalChannel && oldOpenDefault)) {
                RadioButton rbClose = rgDefaultAudio.findViewById(R.id.rbOpenAudio);
                rbClose.setChecked(true);
                rbOpen.setTextColor(Color.parseColor("#4D393946"));
            } else {
                rbOpen.setTextColor(Color.parseColor("#393946"));
            }
        }

        this.newLanguage = language;

        // Limit only switches when the selection crosses position 0 with open audio checked:
        // moving 2→0 sets limit 1 and hides the volume row, 0→2 restores oldLimit, and 1→2 changes
        // nothing.
        if (openOriginAudio.isChecked() && (lastSelectedPosition == 0 || position == 0)) {
            volumeLayout.setVisibility((position == 0) ? View.INVISIBLE : View.VISIBLE);

            XYRTCEngineEx.getInstance().setAudioCompressLimit(position == 0 ? 1f : oldLimit);
            limit = position == 0 ? 1f : oldLimit;
        }
    }

    /**
     * Read only in onStart.
     */
    public void setForbidScreenShot(boolean forbidScreenShot) {
        this.forbidScreenShot = forbidScreenShot;
    }

    /**
     * Before the view exists the list is only stored for onViewCreated. After that, the adapter is
     * refreshed and the committed language is found again by its new position.
     */
    public void setLanguages(List<MeetingLanguage.Language> languages) {
        L.i(TAG, "setLanguage : " + languages + ", oldLanguage : " + oldPosition + ", selectedPosition : " + selectedPosition + ", oldOpenDefault : " + oldOpenDefault);
        this.languageList = languages;
        if (adapter != null) {
            adapter.addLanguages(languages);
            // 比较 oldLanguage 还是 newLanguage ？ 暂定使用 oldLanguage
            if (oldLanguage != null) {
                if (adapter.contains(oldLanguage)) {
                    oldPosition = adapter.getPosition(oldLanguage);
                    selectedPosition = oldPosition;
                    adapter.selectLanguage(selectedPosition);
                } else {
                    // reset memory values, just language --> open origin
                    selectedPosition = 0;
                    oldPosition = 0;
                    oldOpenDefault = true;

                    oldLanguage = adapter.getItem(selectedPosition);
                    newLanguage = adapter.getItem(selectedPosition);
                    adapter.selectLanguage(selectedPosition);
                    updateOpenDefault();

                    if (this.listener != null) {
                        RadioButton rbOpen = rgDefaultAudio.findViewById(R.id.rbOpenAudio);
                        this.listener.onLanguageChanged(oldLanguage, newLanguage, rbOpen.isChecked());
                    }
                }
            } else {
                // With no committed language the current selection index is kept as is, even if
                // the new list is shorter.
                adapter.selectLanguage(selectedPosition);
            }
        }
    }

    /**
     * Safe before the view exists because of the null check on rgDefaultAudio; it writes committed
     * open-audio state to both buttons and applies the same enable rule as onLanguageSelected, but
     * based on oldPosition.
     */
    private void updateOpenDefault() {
        if (rgDefaultAudio != null) {
            RadioButton rbOpen = rgDefaultAudio.findViewById(R.id.rbOpenAudio);
            rbOpen.setChecked(oldOpenDefault);

            RadioButton rbClose = rgDefaultAudio.findViewById(R.id.rbCloseAudio);
            rbClose.setChecked(!oldOpenDefault);

            for (int i = 0; i < rgDefaultAudio.getChildCount(); i++) {
                final View child = rgDefaultAudio.getChildAt(i);
                child.setEnabled(!((i == 0) && disableConfigOriginalChannel) && (oldPosition != 0));
            }
        }
    }

    /**
     * Clears the same list object that was passed to setLanguages and resets selection state, but
     * leaves limit, oldLimit and the listener untouched.
     */
    public void release() {
        L.i(TAG, "release");
        if (adapter != null) {
            adapter.release();
        }
        if (languageList != null) {
            languageList.clear();
        }
        this.enableExtraSession = true;
        this.oldOpenDefault = true;
        this.selectedPosition = 0;
        this.oldPosition = 0;
        this.oldLanguage = null;
        this.newLanguage = null;
    }

    public int getLanguageCount() {
        return languageList != null ? languageList.size() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setLanguageChangeListener(OnLanguageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * openDefault carries the open-audio radio state in most calls, but the original-channel flag
     * in updateOriginalLanage.
     */
    public interface OnLanguageChangeListener {
        void onLanguageChanged(MeetingLanguage.Language oldLanguage, MeetingLanguage.Language newLanguage, boolean openDefault);
    }

    /**
     * Only stored and reported by isExtraSessionEnabled.
     */
    public void setExtraSessionEnabled(boolean enabled) {
        L.i(TAG, "setExtraSessionEnabled : " + enabled);
        this.enableExtraSession = enabled;
    }

    public boolean isExtraSessionEnabled() {
        return enableExtraSession;
    }

    public MeetingLanguage.Language getOldLanguage() {
        return oldLanguage;
    }

    public void setOldLanguage(MeetingLanguage.Language oldLanguage) {
        this.oldLanguage = oldLanguage;
    }

    /**
     * A locked original channel forces committed open audio on; the radio buttons and the listener
     * are then updated.
     */
    public void updateOriginalLanage(OriginalMeetingLanage lanage) {
        disableConfigOriginalChannel = lanage.getDisableConfigOriginalChannel();
        if (tvOriginalAudio != null) {
            tvOriginalAudio.setVisibility(disableConfigOriginalChannel ? View.VISIBLE : View.GONE);
        }
        if (viewLine != null) {
            viewLine.setVisibility(disableConfigOriginalChannel ? View.GONE : View.VISIBLE);
        }
        if (lanage.getDisableConfigOriginalChannel()) {
            oldOpenDefault = true;
        }
        updateOpenDefault();
        if (this.listener != null) {
            // Passes the server-side original-enable flag rather than the radio button state.
            this.listener.onLanguageChanged(oldLanguage, newLanguage, lanage.getOriginalEnable());
        }
    }
}
