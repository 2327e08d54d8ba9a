/*
 * Runs a debug panel where the user ticks media dump points. The ticked points are combined into
 * an integer bit mask, and the panel forwards that mask, a dump cache size and a close event to
 * the notice layer callback. Each checkbox listener keeps mediaDumpList in step with the ticked
 * boxes. The dump button rebuilds mediaDumpMask from that list and sends it only when at least one
 * bit is set. Views and the engine are bound in onFinishInflate, so the class works only when
 * inflated from a layout that holds every listed id.
 */
package com.jalrovik.common.noticelayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaDumpView extends RelativeLayout {

    /**
     * One checkbox per dump point; initView wires each to the MediaDumpType constant of the same
     * name.
     */
    private CheckBox DecInputPVRX;
    private CheckBox DecInputCVRX;
    private CheckBox EncOutputPVTX;
    private CheckBox EncOutputCVTX;
    private CheckBox RTPInputPVRX;
    private CheckBox RTPInputCVRX;
    private CheckBox RTPOutputPVTX;
    private CheckBox RTPOutputCVTX;
    private BlueButton btMediaDump;
    private EditText etCacheSize;
    private BlueButton btSetCacheSize;
    private ImageView mediaCloseBtn;

    /**
     * Fetched in onFinishInflate; every button reports its result through this engine's callback.
     */
    private NoticeLayerEngine noticeLayerEngine;

    /**
     * Decimal string forms of the ticked MediaDumpType values, kept free of duplicates; their
     * order follows tick order and has no effect on the mask.
     */
    private final List<String> mediaDumpList = new ArrayList<>();
    /**
     * Holds the last computed mask as a double because it is built from Math.pow sums; it is cast
     * to int only when sent.
     */
    private double mediaDumpMask;

    public MediaDumpView(Context context) {
        super(context);
    }

    public MediaDumpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaDumpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The engine is fetched before initView because the click listeners created there read
        // this field.
        noticeLayerEngine = new NoticeLayerFactory().get(getContext());
        initView(getContext());
    }

    private void initView(Context context) {
        DecInputPVRX = findViewById(R.id.DecInputPVRX);
        DecInputCVRX = findViewById(R.id.DecInputCVRX);
        EncOutputPVTX = findViewById(R.id.EncOutputPVTX);
        EncOutputCVTX = findViewById(R.id.EncOutputCVTX);
        RTPInputPVRX = findViewById(R.id.RTPInputPVRX);
        RTPInputCVRX = findViewById(R.id.RTPInputCVRX);
        RTPOutputPVTX = findViewById(R.id.RTPOutputPVTX);
        RTPOutputCVTX = findViewById(R.id.RTPOutputCVTX);
        btMediaDump = findViewById(R.id.bt_media_dump);
        btSetCacheSize = findViewById(R.id.bt_set_cache_size);
        etCacheSize = findViewById(R.id.et_cache_size);
        mediaCloseBtn = findViewById(R.id.media_close_btn);

        // The checkbox listeners only update mediaDumpList; nothing is sent until the dump button
        // is pressed.
        DecInputPVRX.setOnCheckedChangeListener((buttonView, isChecked) -> checkMediaTypeList(MediaDumpType.DecInputPVRX, isChecked));
        DecInputCVRX.setOnCheckedChangeListener((buttonView, isChecked) -> checkMediaTypeList(MediaDumpType.DecInputCVRX, isChecked));
        EncOutputPVTX.setOnCheckedChangeListener((buttonView, isChecked) -> checkMediaTypeList(MediaDumpType.EncOutputPVTX, isChecked));
        EncOutputCVTX.setOnCheckedChangeListener((buttonView, isChecked) -> checkMediaTypeList(MediaDumpType.EncOutputCVTX, isChecked));
        RTPInputPVRX.setOnCheckedChangeListener((buttonView, isChecked) -> checkMediaTypeList(MediaDumpType.RTPInputPVRX, isChecked));
        RTPInputCVRX.setOnCheckedChangeListener((buttonView, isChecked) -> checkMediaTypeList(MediaDumpType.RTPInputCVRX, isChecked));
        RTPOutputPVTX.setOnCheckedChangeListener((buttonView, isChecked) -> checkMediaTypeList(MediaDumpType.RTPOutputPVTX, isChecked));
        RTPOutputCVTX.setOnCheckedChangeListener((buttonView, isChecked) -> checkMediaTypeList(MediaDumpType.RTPOutputCVTX, isChecked));
        btMediaDump.setOnClickListener(view -> {
            computeMediaDumpMask();
            // With no box ticked the mask is 0 and no call is made, so an empty selection sends
            // nothing.
            if (mediaDumpMask != 0) {
                noticeLayerEngine.getNoticeLayerCallback().onSetMediaDumpMask((int) mediaDumpMask);
            }
        });
        btSetCacheSize.setOnClickListener(view -> {
            HashMap<String, String> map = new HashMap<>();
            // The trimmed text is sent as typed, even when empty or not numeric, as a one-entry
            // JSON object under dumpCacheSpaceSize.
            map.put("dumpCacheSpaceSize", etCacheSize.getText().toString().trim());
            noticeLayerEngine.getNoticeLayerCallback().onSetMediaCacheSize(JsonUtil.toJson(map));
        });
        mediaCloseBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Hides the panel first, then tells the callback that the dump panel was closed.
                MediaDumpView.this.setVisible(false);
                MediaDumpView.this.noticeLayerEngine.getNoticeLayerCallback().onCloseMediaDump();
            }
        });
    }

    /**
     * Keeps mediaDumpList in step with one checkbox, keyed by the decimal string of mediaType.
     * Unticking removes the first matching entry and returns at once, so the for-each loop never
     * continues over a list it has just changed. Ticking a key that is already present adds
     * nothing.
     */
    private void checkMediaTypeList(int mediaType, boolean isCheck) {
        String mediaTypeKey = String.valueOf(mediaType);

        if (!isCheck) {
            for (String media : mediaDumpList) {
                if (mediaTypeKey.equals(media)) {
                    mediaDumpList.remove(media);
                    return;
                }
            }
        } else {
            if (!mediaDumpList.contains(mediaTypeKey)) {
                mediaDumpList.add(mediaTypeKey);
            }
        }

    }

    /**
     * Rebuilds the mask from zero by adding the power of two for each key in mediaDumpList; both
     * ternary branches amount to adding, because 0 plus the bit equals the bit. Each power equals
     * its MediaDumpType value, e.g. 2^10 = 1024 for DecInputPVRX. With DecInputPVRX and
     * RTPInputCVRX ticked the result is 1024 + 32 = 1056. The list holds no duplicates, so each
     * bit is added at most once and the sum equals a bitwise OR.
     */
    private double computeMediaDumpMask() {
        mediaDumpMask = 0;
        for (String key : mediaDumpList) {
            // Keys always come from String.valueOf of an int in checkMediaTypeList, so parseInt
            // succeeds here; a key matching no case adds nothing.
            switch (Integer.parseInt(key)) {
                case MediaDumpType.DecInputPVRX:
                    mediaDumpMask = mediaDumpMask != 0 ? mediaDumpMask + Math.pow(2, 10) : Math.pow(2, 10);
                    break;
                case MediaDumpType.DecInputCVRX:
                    mediaDumpMask = mediaDumpMask != 0 ? mediaDumpMask + Math.pow(2, 3) : Math.pow(2, 3);
                    break;
                case MediaDumpType.EncOutputPVTX:
                    mediaDumpMask = mediaDumpMask != 0 ? mediaDumpMask + Math.pow(2, 9) : Math.pow(2, 9);
                    break;
                case MediaDumpType.EncOutputCVTX:
                    mediaDumpMask = mediaDumpMask != 0 ? mediaDumpMask + Math.pow(2, 2) : Math.pow(2, 2);
                    break;
                case MediaDumpType.RTPInputPVRX:
                    mediaDumpMask = mediaDumpMask != 0 ? mediaDumpMask + Math.pow(2, 12) : Math.pow(2, 12);
                    break;
                case MediaDumpType.RTPInputCVRX:
                    mediaDumpMask = mediaDumpMask != 0 ? mediaDumpMask + Math.pow(2, 5) : Math.pow(2, 5);
                    break;
                case MediaDumpType.RTPOutputPVTX:
                    mediaDumpMask = mediaDumpMask != 0 ? mediaDumpMask + Math.pow(2, 13) : Math.pow(2, 13);
                    break;
                case MediaDumpType.RTPOutputCVTX:
                    mediaDumpMask = mediaDumpMask != 0 ? mediaDumpMask + Math.pow(2, 6) : Math.pow(2, 6);
                    break;
            }
        }
        return mediaDumpMask;
    }


    /**
     * 设置可见性
     */
    public void setVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    // Media dump types; each value is the bit it sets in the dump mask
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaDumpType {
        /**
         * All eight values together sum to 13932, well inside int range for the cast done by the
         * dump button.
         */
        int DecInputPVRX = 1024;
        int DecInputCVRX = 8;
        int EncOutputPVTX = 512;
        int EncOutputCVTX = 4;
        int RTPInputPVRX = 4096;
        int RTPInputCVRX = 32;
        int RTPOutputPVTX = 8192;
        int RTPOutputCVTX = 64;
    }
}
