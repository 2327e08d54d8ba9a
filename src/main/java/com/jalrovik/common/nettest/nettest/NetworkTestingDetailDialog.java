/*
 * Shows one network test result as a bottom sheet. The caller passes the site path and the
 * DiagnoseResult through setTestResult before showing it, and onViewCreated binds the views and
 * fills them through updateUi. When the result or its content is null, a panel saying the network
 * is unavailable takes the place of the detail panel. Otherwise quality levels pick entries from a
 * string array, and the first send detail and the first receive detail supply bandwidth, loss,
 * jitter, delay and out-of-order figures. The result is kept only in fields, so a dialog recreated
 * from saved state dismisses itself.
 */
package com.jalrovik.common.nettest.nettest;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.data.SitePathItem;
import com.jalrovik.common.nettest.sitepath.SitePathUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.Locale;

import vulture.nettool.DiagnoseResult;

public class NetworkTestingDetailDialog extends DialogFragment {
    public static final String TAG = "NetworkTestingDetailDialog";
    private NestedScrollView nsvNetworkUnavailable;
    private NestedScrollView nsvNetworkDetail;
    private ImageButton btnClose;
    private TextView tvNetworkReceivingStatus;
    private TextView tvNetworkSendingStatus;
    private TextView rxBandwidth;
    private TextView rxPacketlost;
    private TextView rxJitter;
    private TextView rxDelay;
    private TextView rxOutorder;
    private TextView txBandwidth;
    private TextView txPacketlost;
    private TextView txJitter;
    private TextView txDelay;
    private TextView txOutorder;
    private TextView tvSitePathTitle;
    /**
     * Set only through setTestResult and not saved in the instance state, which is why onCreate
     * closes a dialog that was restored.
     */
    private DiagnoseResult diagnoseResult;
    private SitePathItem sitePathItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the dialog was recreated, and then sitePathItem and
        // diagnoseResult are null, so it closes at once instead of showing empty data.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On every start the window is made full width, screen height minus 80dp, and pinned to
        // the bottom. For example, on a screen 2000px tall at density 3, 80dp is 240px, which
        // leaves a height of 1760px.
        Window win = getDialog().getWindow();
        if (win != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // 获取屏幕宽、高用
            win.getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams layoutParams = win.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = dm.heightPixels - SizeConvert.dp2px(80.0F);
            layoutParams.gravity = Gravity.BOTTOM;
            win.setAttributes(layoutParams);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_network_testing_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxBandwidth = view.findViewById(R.id.rxBandwidth);
        rxPacketlost = view.findViewById(R.id.rxPacketlost);
        rxJitter = view.findViewById(R.id.rxJitter);
        rxDelay = view.findViewById(R.id.rxDelay);
        rxOutorder = view.findViewById(R.id.rxOutorder);

        txBandwidth = view.findViewById(R.id.txBandwidth);
        txPacketlost = view.findViewById(R.id.txPacketlost);
        txJitter = view.findViewById(R.id.txJitter);
        txDelay = view.findViewById(R.id.txDelay);
        txOutorder = view.findViewById(R.id.txOutorder);

        tvSitePathTitle = view.findViewById(R.id.tv_site_path_title);
        tvNetworkReceivingStatus = view.findViewById(R.id.tv_network_receiving_status);
        tvNetworkReceivingStatus.setTextColor(XYColorManager.getInstance()
                .getColorById(getContext(), COLOR_ST_KEYS.B1));
        tvNetworkSendingStatus = view.findViewById(R.id.tv_network_sending_status);
        tvNetworkSendingStatus.setTextColor(XYColorManager.getInstance()
                .getColorById(getContext(), COLOR_ST_KEYS.B1));
        btnClose = view.findViewById(R.id.btn_close);
        nsvNetworkDetail = view.findViewById(R.id.nsv_network_detail);
        nsvNetworkUnavailable = view.findViewById(R.id.nsv_network_unavailable);
        btnClose.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // Fills the views straight after binding them. setTestResult must therefore be called
        // before the view is created, or the sheet shows only the unavailable panel.
        updateUi();
    }

    private void updateUi() {
        Context context = getContext();
        // getContext returns null once the dialog is detached, and then no view is updated.
        if (context != null) {
            String sitePathDesc = SitePathUtils.buildSitePathDescInfo(context, sitePathItem);
            tvSitePathTitle.setText(context.getString(R.string.xy_str_settings_site_path_now)
                                                    .concat(":  ").concat(sitePathDesc));
            if (diagnoseResult == null || diagnoseResult.content == null) {
                nsvNetworkUnavailable.setVisibility(View.VISIBLE);
                nsvNetworkDetail.setVisibility(View.GONE);
            } else {
                DiagnoseResult.DiagnoseContent content = diagnoseResult.content;
                int sendQuality = content.sendQuality;
                int recvQuality = content.recvQuality;
                // Quality values count from 1, so 1 shows array entry 0 and 5 shows entry 4. A
                // value outside 1 to 5 leaves the label with its existing text.
                if (recvQuality >= 1 && recvQuality <= 5) {
                    tvNetworkReceivingStatus.setText(
                            context.getResources().getStringArray(R.array.xy_network_quality)
                                   [recvQuality - 1]);
                }
                if (sendQuality >= 1 && sendQuality <= 5) {
                    tvNetworkSendingStatus.setText(
                            context.getResources().getStringArray(R.array.xy_network_quality)
                                   [sendQuality - 1]);
                }

                ArrayList<DiagnoseResult.DiagnoseContent.DiagnoseDetail> sendResult =
                        content.sendResult;
                ArrayList<DiagnoseResult.DiagnoseContent.DiagnoseDetail> recvResult =
                        content.recvResult;
                // Only the first detail of each list is shown. A null or empty list leaves those
                // figures as the layout set them.
                if (sendResult != null && sendResult.size() > 0) {
                    DiagnoseResult.DiagnoseContent.DiagnoseDetail detail = sendResult.get(0);
                    // Bandwidth is divided by 1000 using integer division and shown with K, so
                    // 2,048,500 becomes 2048K. Loss is shown as a percent, and jitter and rtt in
                    // ms, without conversion.
                    txBandwidth.setText(
                            String.format(Locale.US, "%dK", detail.setBandwidth / 1000L));
                    txPacketlost.setText(
                            String.format(Locale.US, "%d%%", detail.lostRate));
                    txJitter.setText(
                            String.format(Locale.US, "%dms", detail.jitter));
                    txDelay.setText(
                            String.format(Locale.US, "%dms", detail.rtt));
                    // Out-of-order is shown per mille of packets as 1000 * missorder / pktNum
                    // using integer division. For example, 3 out of 1200 gives 3000 / 1200 = 2‰.
                    // When pktNum is 0 the division is skipped and 100‰ is shown instead.
                    if (detail.pktNum == 0){
                        txOutorder.setText("100‰");
                    }else {
                        long missorder = 1000 * detail.missorder / detail.pktNum;
                        txOutorder.setText(String.format(Locale.US, "%d‰", missorder));
                    }
                }

                // The receive figures follow the same rules as the send figures above, taken from
                // the first element of recvResult.
                if (recvResult != null && recvResult.size() > 0) {
                    DiagnoseResult.DiagnoseContent.DiagnoseDetail detail = recvResult.get(0);
                    rxBandwidth.setText(
                            String.format(Locale.US, "%dK", detail.setBandwidth / 1000L));
                    rxPacketlost.setText(
                            String.format(Locale.US, "%d%%", detail.lostRate));
                    rxJitter.setText(
                            String.format(Locale.US, "%dms", detail.jitter));
                    rxDelay.setText(
                            String.format(Locale.US, "%dms", detail.rtt));
                    if (detail.pktNum == 0){
                        rxOutorder.setText("100‰");
                    }else {
                        long missorder = 1000 * detail.missorder / detail.pktNum;
                        rxOutorder.setText(String.format(Locale.US, "%d‰", missorder));
                    }
                }
            }
        }
    }

    /**
     * Only stores the two references, and either may be null. Nothing refreshes the views
     * afterwards, so this must run before the dialog is shown.
     */
    public void setTestResult(SitePathItem sitePathItem, DiagnoseResult diagnoseResult) {
        this.sitePathItem = sitePathItem;
        this.diagnoseResult = diagnoseResult;
    }
}
