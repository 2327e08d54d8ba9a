/*
 * Shows a dialog where the user picks their own spoken language and a subtitle language, and
 * reports the pick as strings through Callback. Choices are kept as integer indices 0 to 3. These
 * indices serve as radio-button positions and are turned into strings by getLanguage and back by
 * getLanguageID. A vertical subtitle group serves portrait and a multi-line one serves landscape,
 * and each change in one is mirrored to the other so rotating keeps the choice. The select fields
 * hold the pending choice, and the old fields hold the last confirmed one, which Cancel restores
 * and Sure overwrites.
 */
package com.jalrovik.meetingkit.call.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.XYRadioButton;
import com.jalrovik.meetingkit.call.widget.MultiLineRadioGroup;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Locale;
import java.util.logging.Logger;

public class SubtitleSetDialog extends DialogFragment {

    private static final String LOGGER_NAME = "SubtitleSetDialog";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);

    /**
     * When true, onStart adds FLAG_SECURE to the dialog window, so it must be set before the
     * dialog starts to take effect.
     */
    private boolean forbidScreenShot;
    private Callback callback;

    private RadioGroup rgMyLanguage;
    private XYRadioButton myLanguageChinese;
    private XYRadioButton myLanguageEnglish;

    private MultiLineRadioGroup rgSubtitleLanguageLand;
    private RadioGroup rgSubtitleLanguage;

    private TextView txtCancel;
    private TextView txtSure;

    /**
     * Pending choices as indices: for my language 1 is Chinese and 2 is English, and for subtitles
     * 0 to 3 map through getLanguage to NO_LANGUAGE, Chinese, English and DOUBLE.
     */
    private int selectMyLanguageId;
    private int selectSubtitleId;
    /**
     * Last confirmed choices; -1 means nothing has been confirmed or set yet, which makes
     * onViewStateRestored derive defaults.
     */
    private int oldMyLanguageId = -1;
    private int oldSubtitleId = -1;

    private View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        txtCancel = view.findViewById(R.id.txtCancel);
        txtSure = rootView.findViewById(R.id.txtSure);
        rgMyLanguage = rootView.findViewById(R.id.rg_my_language);
        myLanguageChinese = rootView.findViewById(R.id.my_language_chinese);
        myLanguageEnglish = rootView.findViewById(R.id.my_language_english);

        rgSubtitleLanguage = rootView.findViewById(R.id.rg_subtitle_language);
        rgSubtitleLanguageLand = rootView.findViewById(R.id.rg_subtitle_language_land);

        txtCancel.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        txtSure.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));

        // Runs here because it needs the bound views and getDialog(), and DialogFragment builds
        // the dialog before the view is created.
        updateConfigurationLayout();


        // Cancel copies the confirmed choice back over the pending one, so the next showing
        // restores the last confirmed buttons; callback is used without a null check, so it must
        // be set first.
        txtCancel.setOnClickListener(v -> {
            callback.onCancelButtonClicked();
            selectMyLanguageId = oldMyLanguageId;
            selectSubtitleId = oldSubtitleId;
        });
        // Sure converts both indices to strings, for example indices 2 and 3 give English and
        // DOUBLE, and records them as confirmed before notifying the callback.
        txtSure.setOnClickListener(v -> {
            String selectMyLanguage = getLanguage(selectMyLanguageId);
            String selectSubtitle = getLanguage(selectSubtitleId);

            oldMyLanguageId = selectMyLanguageId;
            oldSubtitleId = selectSubtitleId;
            logger.info("selectMyLanguage: " + selectMyLanguage + " selectSubtitle ->" + selectSubtitle);
            callback.onSureButtonClicked(selectMyLanguage, selectSubtitle);
        });

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On first showing, with no confirmed choice, the device locale picks the default: a
        // locale whose string contains zh, such as zh_CN, selects Chinese at index 1, and any
        // other selects English at index 2.
        if (oldMyLanguageId == -1) {
            Locale locale = Locale.getDefault();
            if (locale.toString().contains("zh") || locale.equals(Locale.SIMPLIFIED_CHINESE) ||
                    locale.equals(Locale.TRADITIONAL_CHINESE)) {
                myLanguageChinese.setChecked(true);
                selectMyLanguageId = 1;
            } else {
                myLanguageEnglish.setChecked(true);
                selectMyLanguageId = 2;
            }
            oldMyLanguageId = selectMyLanguageId;
        }
        // The index is used as a child position, so children 1 and 2 of rgMyLanguage must be the
        // Chinese and English buttons.
        RadioButton mySelect = (RadioButton) rgMyLanguage.getChildAt(selectMyLanguageId);
        mySelect.setChecked(true);


        // Subtitles default to index 0, NO_LANGUAGE, when nothing was confirmed or set from
        // outside.
        if (oldSubtitleId == -1) {
            oldSubtitleId = 0;
            selectSubtitleId = 0;
        }
        // The landscape group is searched by a view id equal to the index, while the portrait
        // group uses child position; clearAllButtonChecked runs first so only one landscape button
        // stays checked.
        RadioButton radioButton = (RadioButton) rgSubtitleLanguageLand.findViewById(selectSubtitleId);
        rgSubtitleLanguageLand.clearAllButtonChecked();
        radioButton.setChecked(true);

        RadioButton mySelect2 = (RadioButton) rgSubtitleLanguage.getChildAt(selectSubtitleId);
        mySelect2.setChecked(true);


        // Listeners are attached after the initial checks above, so restoring state does not fire
        // them; this handler stores the checked button's child position, not its view id.
        rgMyLanguage.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
            if (checkedButton != null) {
                View checkedView = group.findViewById(checkedId);
                selectMyLanguageId = group.indexOfChild(checkedView);
                checkedButton.setChecked(true);
            }
        });


        // A portrait pick stores the child position and mirrors it onto the landscape button whose
        // id equals that position.
        rgSubtitleLanguage.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
            if (checkedButton != null) {
                selectSubtitleId = group.indexOfChild(checkedButton);
                checkedButton.setChecked(true);

                //横向布局更新
                RadioButton horizontalButton = (RadioButton) rgSubtitleLanguageLand.findViewById(selectSubtitleId);
                rgSubtitleLanguageLand.clearAllButtonChecked();
                horizontalButton.setChecked(true);
            }
        });


        // A landscape pick stores the checked view id directly as the index, then checks the
        // portrait child at that position so both groups stay in step.
        rgSubtitleLanguageLand.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
            if (checkedButton != null) {
                selectSubtitleId = checkedId;
                checkedButton.setChecked(true);

                //竖向布局更新
                RadioButton verticalButton = (RadioButton) rgSubtitleLanguage.getChildAt(selectSubtitleId);
                verticalButton.setChecked(true);
            }
        });

    }

    /**
     * Transparent bottom-sheet style with no title; a tap outside the dialog does not dismiss it.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.XYBottomSheetTransparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.xy_dialog_subtitle_set_layout);
        return dialog;
    }


    /**
     * The returned view becomes the dialog's content and is the view that onViewCreated binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_dialog_subtitle_set_layout, container, false);
    }


    /**
     * Reapplies window gravity, width and group layout when the device rotates without recreating
     * the fragment.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateConfigurationLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (forbidScreenShot) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }


    /**
     * Both button handlers call this callback without a null check, so it must be set before the
     * dialog is shown.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Maps a stored index to the string passed to the callback; any value outside 0 to 3 falls
     * back to NO_LANGUAGE.
     */
    private String getLanguage(int languageID) {
        if (languageID == 0) {
            return "NO_LANGUAGE";
        } else if (languageID == 1) {
            return "Chinese";
        } else if (languageID == 2) {
            return "English";
        } else if (languageID == 3) {
            return "DOUBLE";
        }
        return "NO_LANGUAGE";
    }

    /**
     * Inverse of getLanguage; unknown strings map to 0, and a null argument throws because equals
     * is called on it.
     */
    private int getLanguageID(String language) {
        if (language.equals("NO_LANGUAGE")) {
            return 0;
        } else if (language.equals("Chinese")) {
            return 1;
        } else if (language.equals("English")) {
            return 2;
        } else if (language.equals("DOUBLE")) {
            return 3;
        }
        return 0;
    }


    public void setForbidScreenShot(boolean forbidScreenShot) {
        this.forbidScreenShot = forbidScreenShot;
    }

    /**
     * Sets and confirms the subtitle choice from outside, touching both radio groups directly, so
     * the view must already exist. For example, English gives index 2, checking the landscape
     * button with id 2 and the portrait child at position 2.
     */
    public void setSubtitleLanguage(String selectSubtitle) {
        selectSubtitleId = getLanguageID(selectSubtitle);
        oldSubtitleId = selectSubtitleId;
        RadioButton radioButton = rgSubtitleLanguageLand.findViewById(selectSubtitleId);
        rgSubtitleLanguageLand.clearAllButtonChecked();
        radioButton.setChecked(true);

        RadioButton mySelect2 = (RadioButton) rgSubtitleLanguage.getChildAt(selectSubtitleId);
        mySelect2.setChecked(true);
    }

    /**
     * Portrait docks the window to the bottom at full width with vertical groups, and landscape
     * centres it at 375 dp wide with horizontal groups. In both cases the background is dimmed to
     * 0.35, and nothing happens when the dialog has no window.
     */
    private void updateConfigurationLayout() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.35f;

            // The English button's left margin sets its gap from the Chinese button and changes
            // with orientation: 5 dp in portrait, 70 dp in landscape.
            RadioGroup.LayoutParams englishParams = (RadioGroup.LayoutParams) myLanguageEnglish.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                rootView.setBackground(getResources().getDrawable(R.drawable.xy_dialog_bg_set_subtitle));
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;

                rgSubtitleLanguage.setVisibility(View.VISIBLE);
                rgSubtitleLanguageLand.setVisibility(View.GONE);
                rgMyLanguage.setOrientation(RadioGroup.VERTICAL);
                englishParams.leftMargin = SizeConvert.dp2px(5f);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rootView.setBackground(getResources().getDrawable(R.drawable.xy_language_dialog_bg_full_corners_style));

                params.gravity = Gravity.CENTER;
                params.width = SizeConvert.dp2px(375f);

                rgSubtitleLanguage.setVisibility(View.GONE);
                //推迟设置显示
                rgMyLanguage.postDelayed(()->{
                    rgSubtitleLanguageLand.setVisibility(View.VISIBLE);
                },10);

                rgMyLanguage.setOrientation(RadioGroup.HORIZONTAL);
                englishParams.leftMargin = SizeConvert.dp2px(70f);
            }
            //布局参数设置
            myLanguageEnglish.setLayoutParams(englishParams);
            //window生效（修改对齐方式）
            window.setAttributes(params);
            //背景变暗
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public interface Callback {

        void onCancelButtonClicked();

        void onSureButtonClicked(String selectMyLanguage, String selectSubtitle);
    }
}
