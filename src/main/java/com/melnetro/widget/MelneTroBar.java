/*
 * Shows a one-line sign-in or answer prompt with an optional detail button during a meeting vote,
 * driven entirely by LiveData from activity-scoped ConfVoteViewModel and CallMeetingViewModel
 * instances. initView wires several observers that set processType, flip the shared dialog flag
 * and refresh the text from the view model's tip pair. Visibility depends on the submitted, ended
 * and H5-page flags, and drive mode always overrides it to GONE. Clicking the detail button sends
 * the last stored processType back to the view model.
 */
package com.melnetro.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnetro.viewmodel.ConfVoteViewModel;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

public class MelneTroBar extends LinearLayout implements View.OnClickListener {

    private static final String LOGGER_NAME = "MelneTroBar";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    /**
     * Holds the visibility last requested, which can differ from the real view visibility while
     * drive mode forces GONE.
     */
    private boolean mVisible;
    private TextView tvContent;
    private Button btDetail;
    private TextView tvHasSign;
    /**
     * Last process type received from any observer; onClick sends it back, and it stays null until
     * the first event arrives.
     */
    private String processType;
    private FragmentActivity activity;
    private final CallMeetingViewModel callMeetingViewModel;
    private final ConfVoteViewModel confVoteViewModel;
    private LinearLayout layoutSignRoot;
    private boolean isDevicePad;
    private Observer<String> showLabelObserver;
    private Observer<String> showStateObserver;
    private Observer<String> closeVoteObserver;
    private Observer<Boolean> submitObserver;
    private Observer<Boolean> endAnswerObserver;
    private Observer<Boolean> barVisibleObserver;

    public MelneTroBar(Context context) {
        this(context, null);
    }

    public MelneTroBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelneTroBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a FragmentActivity or this cast throws, so the view cannot be
        // inflated from a plain Context or an application context.
        activity = (FragmentActivity) getContext();
        // Scoping both view models to the activity lets this bar share vote state with other
        // components of the same activity.
        confVoteViewModel = new ViewModelProvider(activity).get(ConfVoteViewModel.class);
        callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        isDevicePad = DeviceUtis.isTabletDevice(getContext());
        // Must run after the view models are assigned, because initView registers observers on
        // them.
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.xy_sign_answer_bar, this);
        tvContent = findViewById(R.id.tv_content);
        btDetail = findViewById(R.id.bt_detail);
        btDetail.setBackground(XYDrawable.getBlueRoundDrawable(getContext(), SizeConvert.dp2px(2f)));
        btDetail.setOnClickListener(this);
        tvHasSign = findViewById(R.id.tv_has_sign);
        layoutSignRoot = findViewById(R.id.conversation_answer_layout);
        updatePadUI();
        // Observers are bound to the activity's lifecycle, so each call to initView adds another
        // set of listeners.
        confVoteViewModel.showVoteLabelBarLiveData().observe(activity, showLabelObserver = processType -> {
            setVisible(true);
            this.processType = processType;
            confVoteViewModel.setIsDialog(true);
            updateBarContent();
        });
        confVoteViewModel.showVoteStateFromLableLiveData().observe(activity, showStateObserver = processType -> {
            this.processType = processType;
            setVisible(false);
        });
        // The bar stays hidden only if the answer is both submitted and ended; any other
        // combination reopens it in non-dialog mode.
        confVoteViewModel.closeVoteViewLiveData().observe(activity, closeVoteObserver = processType -> {
            if (confVoteViewModel.isSubmitAnswer() && confVoteViewModel.isEndAnswer()) {
                setVisible(false);
                return;
            }
            setVisible(true);
            confVoteViewModel.setIsDialog(false);
            this.processType = processType;
            updateBarContent();
        });
        confVoteViewModel.isSubmitAnswerLiveData().observe(activity, submitObserver = isSubmit -> {
            if (isSubmit && confVoteViewModel.isEndAnswer()) {
                setVisible(false);
            }
        });
        confVoteViewModel.endAnswerLiveData().observe(activity, endAnswerObserver = isEnd -> {
            // Hides only when voting ended while the H5 page is open and nothing was submitted.
            if (isEnd && confVoteViewModel.isEnterH5Page() && !confVoteViewModel.isSubmitAnswer()) {
                setVisible(false);
            }
        });
        confVoteViewModel.barVisibleLiveData().observe(activity, barVisibleObserver = this::setVisible);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        confVoteViewModel.showVoteLabelBarLiveData().observe(activity, showLabelObserver);
        confVoteViewModel.showVoteStateFromLableLiveData().observe(activity, showStateObserver);
        confVoteViewModel.closeVoteViewLiveData().observe(activity, closeVoteObserver);
        confVoteViewModel.isSubmitAnswerLiveData().observe(activity, submitObserver);
        confVoteViewModel.endAnswerLiveData().observe(activity, endAnswerObserver);
        confVoteViewModel.barVisibleLiveData().observe(activity, barVisibleObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        confVoteViewModel.showVoteLabelBarLiveData().removeObserver(showLabelObserver);
        confVoteViewModel.showVoteStateFromLableLiveData().removeObserver(showStateObserver);
        confVoteViewModel.closeVoteViewLiveData().removeObserver(closeVoteObserver);
        confVoteViewModel.isSubmitAnswerLiveData().removeObserver(submitObserver);
        confVoteViewModel.endAnswerLiveData().removeObserver(endAnswerObserver);
        confVoteViewModel.barVisibleLiveData().removeObserver(barVisibleObserver);
        super.onDetachedFromWindow();
    }

    private void updatePadUI() {
    }

    public void setVisible(boolean isVisible) {
        mVisible = isVisible;
        // Drive mode wins over the requested state, but mVisible still records the request.
        if (callMeetingViewModel.isDriveMode()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * pair.first is the prompt text and pair.second the button label. For example, ("Please sign
     * in", "") shows the text with no button. ("", "Detail") sets a button but then hides the
     * whole bar. The has-signed label is always hidden here.
     */
    public void updateBarContent() {
        Pair<String, String> pair = confVoteViewModel.getContentTipBarMap();
        // A null pair leaves the previous text and visibility untouched.
        if (pair == null) {
            logger.info("updateBarContent pair is null");
            return;
        }
        String showCont = pair.first;
        tvContent.setText(showCont);
        tvHasSign.setVisibility(GONE);
        if (TextUtils.isEmpty(pair.second)) {
            btDetail.setVisibility(GONE);
        } else {
            btDetail.setVisibility(VISIBLE);
            btDetail.setText(pair.second);
        }
        if (TextUtils.isEmpty(pair.first)) {
            setVisible(false);
        }
    }

    public boolean getIsVisible() {
        return mVisible;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_detail) {
            if (confVoteViewModel != null) {
                confVoteViewModel.setShowVoteStateFromLable(processType);
            }
        }
    }

}
