/*
 * Shows a bar naming who asked to speak, with a count when several requests are pending, and a
 * detail button that forwards to the label layer callback. Requests are kept in one list,
 * deduplicated by uri and sorted by startTime, and the earliest requester's decoded name is
 * shortened to fit before being placed into a string resource. The bar's maximum width depends on
 * whether one or several requests are shown and on whether the device is a tablet.
 */
package com.jalrovik.common.labellayer.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.common.labellayer.api.LabelLayerEngine;
import com.jalrovik.common.labellayer.api.LabelLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.Information;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RequestSpeakBar extends ConstraintLayout {

    /**
     * 102 dp in pixels; the width budget for name plus text when only one request is shown.
     */
    private final int SPEAKER_BAR_TEXT_WIDTH = SizeConvert.dp2px(102f);
    private ConstraintLayout layoutSpeaker;
    private TextView tvRequestSpeaker;
    private Button btDetail;
    private String userName;
    private boolean mVisible;
    /**
     * After setRequestSpeakList this is the caller's own list, so edits here also change it.
     */
    private List<Information> mList = new ArrayList<>();
    private final CallMeetingViewModel callMeetingViewModel;
    private final LabelLayerEngine layerEngine;
    private boolean isDevicePad;


    public RequestSpeakBar(Context context) {
        this(context, null);
    }

    public RequestSpeakBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequestSpeakBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must implement ViewModelStoreOwner or the cast throws ClassCastException.
        callMeetingViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(CallMeetingViewModel.class);
        layerEngine = new LabelLayerFactory().get(getContext());
        isDevicePad = DeviceUtis.isTabletDevice(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        layoutSpeaker = findViewById(R.id.layout_speaker);
        tvRequestSpeaker = findViewById(R.id.tv_request_speaker);
        btDetail = findViewById(R.id.bt_detail);
        btDetail.setBackground(XYDrawable.getBlueRoundDrawable(getContext(), SizeConvert.dp2px(2f)));
        btDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                layerEngine.getLabelLayerCallback().onRequestSpeakDetail();
            }
        });
        updatePadUI();
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        // Drive mode forces GONE while mVisible still records the request.
        if (callMeetingViewModel.isDriveMode()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean getIsVisible() {
        return mVisible;
    }

    /**
     * Passing null afterwards skips the dedupe and add steps and only re-sorts and redraws the
     * text.
     */
    public void setRequestSpeakList(List<Information> list) {
        mList = list;
        setRequestSpeakInformation(null);
    }

    public List<Information> getRequestSpeakList() {
        return mList;
    }

    /**
     * Clears in place, emptying the caller's list as well; the displayed text is not refreshed.
     */
    public void cleanRequestSpeakList(){
        if(mList != null){
            mList.clear();
        }
    }

    public void setRequestSpeakInformation(Information information) {
        if (mList != null && mList.size() > 0) {
            // An entry with the same uri is replaced rather than duplicated; the break right after
            // remove stops the for-each iterator from being used on the changed list, which would
            // throw ConcurrentModificationException.
            for (Information mInfo : mList) {
                if (information != null && information.uri.equals(mInfo.uri)) {
                    mList.remove(mInfo);
                    break;
                }
            }
        }
        if (mList != null && information != null) {
            mList.add(information);
        }

        if (mList != null) {
            reverseOrderTime(mList);
        }

        // The first entry is the earliest requester after sorting; with an empty list userName
        // keeps its previous value.
        if (mList != null && mList.size() > 0 && mList.get(0) != null) {
            userName = Base64Utils.decode(mList.get(0).name, "");
        }

        if (mList != null) {
            boolean mMoreThanOne = mList.size() > 1;
            Context mContext = getContext();
            // The tip is built with an empty name only so its width can be measured against the
            // name.
            String mCountInfo = mMoreThanOne ? mContext.getString(R.string.xy_string_request_speak_tip, "", String.valueOf(mList.size())) :
                    mContext.getString(R.string.xy_string_request_speak_text, "");
            userName = calculateContentDisplayName(userName, mCountInfo, mMoreThanOne);
            // A single request is capped at 320 dp on tablets and 160 dp on phones; with several
            // the width is unbounded.
            setMaxWidth(mMoreThanOne ? Integer.MAX_VALUE : SizeConvert.dp2px(isDevicePad ? 320 : 160));
            tvRequestSpeaker.setText(mMoreThanOne ? mContext.getString(R.string.xy_string_request_speak_tip, userName, String.valueOf(mList.size())) :
                    mContext.getString(R.string.xy_string_request_speak_text, userName));
        }
    }

    //每次请求发言人的时候，对列表进行排序
    private void reverseOrderTime(List<Information> list) {
        // Sorts ascending, so startTimes 300, 100, 200 become 100, 200, 300. Any exception leaves
        // flag at 0, so that pair is treated as equal.
        Collections.sort(list, (o1, o2) -> {
            int flag = 0;
            try {
                Date d1 = new Date(o1.startTime);
                Date d2 = new Date(o2.startTime);
                if (d1.getTime() > d2.getTime()) {
                    flag = 1;
                } else if (d1.getTime() < d2.getTime()) {
                    flag = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return flag;
        });
    }

    //请求发言条框中如果显示的名称太长显示简略名称，如果不超过102dp显示全名称，超过显示加省略号
    private String calculateContentDisplayName(String showName, String countInfo, boolean mMoreThanOne) {

        // With several requests, "Alexander" becomes "Ale..."; names of three characters or fewer
        // pass unchanged.
        if (mMoreThanOne) {
            if (showName.length() > 3) {
                return showName.substring(0, 3) + "...";
            }
        } else {
            // With one request, the last character is dropped and "..." re-measured until name
            // plus text fits 102 dp; if the name runs out, only "..." is returned.
            TextPaint textPaint = tvRequestSpeaker.getPaint();
            float textWidth = textPaint.measureText(showName + countInfo);
            String hiddenMaskDisplayName = showName;
            if (textWidth > SPEAKER_BAR_TEXT_WIDTH) {
                while ((textWidth > SPEAKER_BAR_TEXT_WIDTH) && !TextUtils.isEmpty(showName)) {
                    showName = showName.substring(0, showName.length() - 1);
                    hiddenMaskDisplayName = showName + "...";
                    textWidth = textPaint.measureText(hiddenMaskDisplayName + countInfo);
                }
                return hiddenMaskDisplayName;
            }
        }
        return showName;
    }

    private void updatePadUI() {
    }
}
