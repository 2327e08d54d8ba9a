/*
 * Shows live network statistics: detected bandwidth, packet loss, round-trip time and jitter, each
 * for upload and download, plus an optional link to a network test. onCreate gets the
 * activity-scoped CallMeetingViewModel and the engine. onViewCreated binds the eight value views
 * and styles the test link. onStart observes the statistics LiveData and writes each value through
 * fillNetworkInfo. The link's click handler comes from setGoToNetworkTestCallback, which must be
 * called before onViewCreated because the listener is read only there.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Map;

public class ConferenceStaticsFragment extends Fragment {

    private CallMeetingViewModel meetingViewModel;
    private TextView tvBandwidthUp;
    private TextView tvBandwidthDown;
    private TextView tvPackageLostUp;
    private TextView tvPackageLostDown;
    private TextView tvRttUp;
    private TextView tvRttDown;
    private TextView tvJitterUp;
    private TextView tvJitterDown;
    private FragmentActivity activity;
    /**
     * Shown in place of a value whose key is missing from the statistics map.
     */
    public static final String EMPTY_TEXT = "----";
    private MeetingKitEngine meetingEngine;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
        this.activity = (FragmentActivity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }


    /**
     * fragment创建时执行，完成fragment对象的创建
     *
     * @param savedInstanceState 参数，当fragment非首次创建的时候，系统会从该参数得到原来存起来的数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
        // Needed in onViewCreated to read the showNetworkTest flag.
        meetingEngine = new MeetingFactory().get(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_conference_statics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvBandwidthUp = view.findViewById(R.id.tv_conference_statics_bandwidth_upload);
        tvBandwidthDown = view.findViewById(R.id.tv_conference_statics_bandwidth_download);
        tvPackageLostUp = view.findViewById(R.id.tv_conference_statics_lost_upload);
        tvPackageLostDown = view.findViewById(R.id.tv_conference_statics_lost_download);
        tvRttUp = view.findViewById(R.id.tv_conference_statics_rtt_upload);
        tvRttDown = view.findViewById(R.id.tv_conference_statics_rtt_download);
        tvJitterUp = view.findViewById(R.id.tv_conference_statics_jitter_upload);
        tvJitterDown = view.findViewById(R.id.tv_conference_statics_jitter_download);
        TextView tvNetworkTest = view.findViewById(R.id.tv_statics_network_test);
        // The text colour is looked up from the colour manager under key B1 rather than taken from
        // the layout.
        tvNetworkTest.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
        XYVectorDrawableCompat statisticsArrowRightVector = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_arrow_right_blue, getContext().getTheme());
        // create may return null; in that case the link simply has no arrow.
        if (statisticsArrowRightVector != null) {
            // setCompoundDrawables uses the drawable's own bounds, so the arrow is given a 7 by 10
            // dp size before it is attached on the right.
            statisticsArrowRightVector.setBounds(0, 0, SizeConvert.dp2px(7.0F), SizeConvert.dp2px(10.0F));
            tvNetworkTest.setCompoundDrawables(null, null, statisticsArrowRightVector, null);
        }
        // If no callback was set yet this passes null, and tapping the link then does nothing.
        tvNetworkTest.setOnClickListener(singleClickListener);
        // The link is hidden unless the UI config enables the network test.
        tvNetworkTest.setVisibility(meetingEngine.getMeetingCallback().getMeetingKitUiConfig().showNetworkTest?View.VISIBLE:View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        meetingViewModel.getStatisticsInfoLiveData().removeObservers(getViewLifecycleOwner());
        meetingViewModel.getStatisticsInfoLiveData().observe(getViewLifecycleOwner(), statistics -> {
            // A null emission keeps whatever values are already displayed.
            if (statistics == null) {
                return;
            }
            // Each row reads one key from this map; any key that is absent shows EMPTY_TEXT.
            Map<String, Object> networkInfoMap = statistics.networkInfo;
            fillNetworkInfo(tvBandwidthUp, networkInfoMap.get("txDetectBw"), activity.getString(R.string.xy_str_conference_statics_data_kbps));
            fillNetworkInfo(tvBandwidthDown, networkInfoMap.get("rxDetectBw"), activity.getString(R.string.xy_str_conference_statics_data_kbps));
            fillNetworkInfo(tvPackageLostUp, networkInfoMap.get("txLost"), activity.getString(R.string.xy_str_conference_statics_data_percent));
            fillNetworkInfo(tvPackageLostDown, networkInfoMap.get("rxLost"), activity.getString(R.string.xy_str_conference_statics_data_percent));
            // There is a single round-trip value, so the upload and download RTT rows show the
            // same number.
            fillNetworkInfo(tvRttUp, networkInfoMap.get("rtt"), activity.getString(R.string.xy_str_conference_statics_data_ms));
            fillNetworkInfo(tvRttDown, networkInfoMap.get("rtt"), activity.getString(R.string.xy_str_conference_statics_data_ms));
            fillNetworkInfo(tvJitterUp, networkInfoMap.get("txJitter"), activity.getString(R.string.xy_str_conference_statics_data_ms));
            fillNetworkInfo(tvJitterDown, networkInfoMap.get("rxJitter"), activity.getString(R.string.xy_str_conference_statics_data_ms));
        });
    }

    /**
     * The format string from resources receives the raw map value as its only argument, so its
     * placeholder must fit that value's type; a %d given a Double throws
     * IllegalFormatConversionException.
     */
    private void fillNetworkInfo(TextView textView, Object data, String format) {
        if (data == null) {
            textView.setText(EMPTY_TEXT);
        } else {
            textView.setText(String.format(format, data));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener with the view; a recreated view gets no click handler unless the
        // setter is called again before it is built.
        this.singleClickListener = null;
    }

    private OnSingleClickListener singleClickListener;

    /**
     * Stores the listener only; it takes effect on the next onViewCreated, not on a view that
     * already exists.
     */
    public void setGoToNetworkTestCallback(OnSingleClickListener listener) {
        this.singleClickListener = listener;
    }


}
