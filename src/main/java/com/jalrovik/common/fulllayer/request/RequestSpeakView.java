/*
 * Shows the list of participants asking to speak, as a bottom sheet dialog in portrait and as a
 * panel inside this view in landscape. Both forms inflate the same layout, and their RecyclerViews
 * share one adapter. The adapter reads the list handed to layoutByOrientation after that list is
 * sorted by start time. layoutByOrientation picks the form from the current orientation, and it
 * runs again on configuration changes while the view is visible. The isDismiss flag records that
 * the user cancelled the sheet, so a later rotation back to portrait does not reopen it.
 */
package com.jalrovik.common.fulllayer.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.uikit.roundview.RoundRelativeLayout;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.common.fulllayer.api.FullLayerCallback;
import com.jalrovik.common.fulllayer.api.FullLayerEngine;
import com.jalrovik.common.fulllayer.api.FullLayerFactory;
import com.jalrovik.common.fulllayer.request.adapter.RequestSpeakAdapter;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.Information;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RequestSpeakView extends RoundRelativeLayout {
    /**
     * Holds the last value passed to setVisible; onConfigurationChanged lays the view out again
     * only while it is true.
     */
    private boolean mVisible;
    private RecyclerView recycleSpeaker;
    private RequestSpeakAdapter mAdapter;
    private Context mContext;
    /**
     * The portrait form, built once by showPortraitDialog from initView and reused after that.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * The same list object the adapter reads; layoutByOrientation replaces it with the list it
     * receives and sorts that list in place.
     */
    private List<Information> requestSpeakList;
    /**
     * Set when the user cancels the sheet; it stops the portrait branch from showing the sheet
     * again until layoutByOrientation runs with initView true.
     */
    private boolean isDismiss;
    private LinearLayout layoutLandScape;
    private FullLayerEngine fullLayerEngine;
    private FullLayerCallback fullLayerCallback;

    public RequestSpeakView(Context context) {
        super(context);
        initView(context);
    }

    public RequestSpeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        fullLayerEngine = new FullLayerFactory().get(mContext);
        // fullLayerCallback must be set before showPortraitDialog, which reads
        // isForbidScreenshotRecording from it.
        fullLayerCallback=fullLayerEngine.getFullLayerCallback();
        View.inflate(context, R.layout.xy_dialog_request_speaker, this);
        // The adapter must exist before showPortraitDialog attaches it to the sheet's
        // RecyclerView; both lists render through this one instance.
        mAdapter =new RequestSpeakAdapter(context);
        showPortraitDialog();
        layoutLandScape = findViewById(R.id.root_view);
        // Consume clicks so they do not pass through to views below
        layoutLandScape.setOnClickListener(v -> {

        });


        recycleSpeaker = findViewById(R.id.recycle_request_speak);
        // Starts empty until layoutByOrientation supplies the real list.
        requestSpeakList =new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycleSpeaker.setLayoutManager(linearLayoutManager);

        mAdapter.setRequestSpeakDataList(requestSpeakList);
        recycleSpeaker.setAdapter(mAdapter);
    }


    public void setVisible(boolean visible) {
        mVisible = visible;
        setVisibility(visible ? VISIBLE :GONE);
        // Showing or hiding the view always closes an open sheet; the sheet only opens again
        // through layoutByOrientation.
        BottomSheetDialog dialog = getBottomSheetDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean getIsVisible(){
        return mVisible;
    }


    public BottomSheetDialog getBottomSheetDialog() {
        return bottomSheetDialog;
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getIsVisible()) {
            // initView false keeps a sheet the user cancelled closed across the rotation.
            layoutByOrientation(false, requestSpeakList);
        }

    }

    /**
     * With initView true the form for the current orientation always appears. With false in
     * landscape, the panel appears only if the sheet was open or the panel was already shown at
     * that moment; otherwise the panel is hidden.
     */
    public void layoutByOrientation(boolean initView, List<Information> list) {
        requestSpeakList = list;
        // Sorts the caller's list in place, so the caller sees the new order too.
        reverseOrderTime(list);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (bottomSheetDialog != null && layoutLandScape != null) {
                if (bottomSheetDialog.isShowing()) {
                    // dismiss, unlike cancel, does not run the cancel listener, so isDismiss stays
                    // false and the panel takes over from the sheet.
                    bottomSheetDialog.dismiss();
                } else if (!initView && layoutLandScape.getVisibility() != VISIBLE) {
                    layoutLandScape.setVisibility(View.GONE);
                    return;
                }
                layoutLandScape.setVisibility(VISIBLE);
                // Uses the drawable background while whiteboarding, otherwise plain white.
                if (fullLayerEngine.getFullLayerCallback().isWhiteBoarding()) {
                    layoutLandScape.setBackground(getResources().getDrawable(R.drawable.xy_bg_host_meeting_item));
                } else {
                    layoutLandScape.setBackgroundColor(getResources().getColor(android.R.color.white));
                }
                showLandScapeView();
                isDismiss = false;

            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (layoutLandScape != null && bottomSheetDialog != null) {
                layoutLandScape.setVisibility(View.GONE);
                if (initView) {
                    // An explicit request to show clears an earlier cancel.
                    isDismiss = false;
                }
                if (!isDismiss) {
                    if (mAdapter != null) {
                        // Rebinds because the list reference may have changed since the last call.
                        mAdapter.setRequestSpeakDataList(requestSpeakList);
                        mAdapter.notifyDataSetChanged();
                    }
                    bottomSheetDialog.show();
                }
            }
        }

    }

    /**
     * Builds the portrait sheet with its own copy of the layout; only its RecyclerView is wired,
     * and it uses the shared adapter.
     */
    private void showPortraitDialog() {
        bottomSheetDialog = new BottomSheetDialog(mContext,
                R.style.XYBottomSheetDialogHeight);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        if (fullLayerCallback.isForbidScreenshotRecording()) {
            // FLAG_SECURE keeps the sheet's window out of screenshots and screen recordings.
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        bottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Tapping outside or pressing back cancels the sheet; this marks it dismissed and
                // hides this view.
                isDismiss = true;
                setVisible(false);
            }
        });
        View view = View.inflate(mContext, R.layout.xy_dialog_request_speaker, null);
        bottomSheetDialog.setContentView(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_request_speak);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    private void showLandScapeView() {
        // The cast requires this view to sit in a FrameLayout parent; the panel is pinned to the
        // end edge, 375dp wide and full height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
        layoutParams.width = SizeConvert.dp2px(getContext(), 375);
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.END;
        this.setLayoutParams(layoutParams);
        this.setRadius(10, 0, 10, 0);
        if (mAdapter != null) {
            mAdapter.setRequestSpeakDataList(requestSpeakList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts in place by startTime ascending, earliest request first: start times 300, 100 and 200
     * become 100, 200 and 300. A comparison that throws counts as equal, and equal items keep
     * their order because Collections.sort is stable.
     */
    private void reverseOrderTime(List<Information> participantList) {
        Collections.sort(participantList, new Comparator<Information>() {
            @Override
            public int compare(Information p1, Information p2) {
                try {
                    Date startTime1 = new Date(p1.startTime);
                    Date startTime2 = new Date(p2.startTime);
                    if (startTime1.getTime() > startTime2.getTime()) {
                        return 1;
                    } else if (startTime1.getTime() < startTime2.getTime()) {
                        return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }
}
