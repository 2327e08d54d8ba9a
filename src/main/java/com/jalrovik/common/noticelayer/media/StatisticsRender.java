/*
 * Renders a scrollable call statistics panel that turns a Statistics snapshot into four string
 * tables: network, content, participant media and media security. onValue is the entry point and
 * hands each part of the snapshot to a builder. Each builder labels rows, rewrites some fields in
 * place and passes rows with column definitions to a StringMatrixView. Column definitions are
 * pairs of a row map key and a header text, built once in init except the security columns, which
 * are rebuilt on every update. Snapshots are accepted only after setVisible(true), and
 * setVisible(false) clears every table and the cached snapshot.
 */
package com.jalrovik.common.noticelayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.common.noticelayer.api.NoticeLayerEngine;
import com.jalrovik.common.noticelayer.api.NoticeLayerFactory;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.Statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsRender extends NestedScrollView {

    /**
     * These keys are shared between the column definitions and the row maps built in this class;
     * the column keys match the keys put into the rows.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_BIT_WIDTH = "bitWidth";
    public static final String KEY_PACKAGE_LOST = "packageLost";
    public static final String KEY_RTT = "rtt";
    public static final String KEY_JITTER = "jitter";

    private static final String TAG = "StatisticsRender";

    private StringMatrixView mNetworkView;
    private StringMatrixView mPeopleView;
    private StringMatrixView mContentView;
    private StringMatrixView mMediaSecurityView;
    private View contentTitle;

    private List<Pair<String, String>> mNetworkColumns;
    private List<Pair<String, String>> mContentColumns;
    private List<Pair<String, String>> mPeopleColumns;
    private List<Pair<String, String>> mMediaSecurityColumns;
    /**
     * Changed only by setVisible; while it is false, onValue drops every snapshot.
     */
    private boolean visibleState = false;
    /**
     * Latest snapshot accepted by onValue. setVisible(true) shows the view only when this is
     * non-null, so an opened panel stays hidden until data arrives.
     */
    private Statistics cachedValue;

    private NoticeLayerEngine noticeLayerEngine;

    public StatisticsRender(Context context) {
        this(context, null);
    }

    public StatisticsRender(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticsRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs in the constructor, before child views are inflated, so it only builds column
        // lists and fetches the engine; children are bound in onFinishInflate.
        init();
    }

    public void init() {
        Context context = getContext();
        noticeLayerEngine = new NoticeLayerFactory().get(context);

        mContentColumns = new ArrayList<>(5);
        mContentColumns.add(new Pair<>(KEY_NAME, context.getString(R.string.xy_statistics_channel_name)));
        mContentColumns.add(new Pair<>("codecType", context.getString(R.string.xy_statistics_codec)));
        mContentColumns.add(new Pair<>("resolution", context.getString(R.string.xy_statistics_resolution)));
        mContentColumns.add(new Pair<>("frameRate", context.getString(R.string.xy_statistics_frame_rate)));
        mContentColumns.add(new Pair<>("actBw", context.getString(R.string.xy_statistics_band_width)));

        mPeopleColumns = new ArrayList<>(5);
        // The participant table has an extra first column keyed disName with an empty header;
        // setPeopleValues fills it with the local name, a blank or a decoded name.
        mPeopleColumns.add(new Pair<>("disName", ""));
        mPeopleColumns.add(new Pair<>(KEY_NAME, context.getString(R.string.xy_statistics_channel_name)));
        mPeopleColumns.add(new Pair<>("codecType", context.getString(R.string.xy_statistics_codec)));
        mPeopleColumns.add(new Pair<>("resolution", context.getString(R.string.xy_statistics_resolution)));
        mPeopleColumns.add(new Pair<>("frameRate", context.getString(R.string.xy_statistics_frame_rate)));
        mPeopleColumns.add(new Pair<>("actBw", context.getString(R.string.xy_statistics_bit_rate)));

        mNetworkColumns = new ArrayList<>(5);
        mNetworkColumns.add(new Pair<>(KEY_NAME, context.getString(R.string.xy_statistics_channel_name)));
        mNetworkColumns.add(new Pair<>(KEY_BIT_WIDTH, context.getString(R.string.xy_statistics_band_width)));
        mNetworkColumns.add(new Pair<>(KEY_PACKAGE_LOST, context.getString(R.string.xy_statistics_package_lost)));
        mNetworkColumns.add(new Pair<>(KEY_RTT, context.getString(R.string.xy_statistics_rtt)));
        mNetworkColumns.add(new Pair<>(KEY_JITTER, context.getString(R.string.xy_statistics_jitter)));

        // Left empty here; setMediaSecurityValues refills it on each update because its header
        // text depends on the encryption type.
        mMediaSecurityColumns = new ArrayList<>(2);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The close button goes through setVisible(false), so closing also clears the tables and
        // the cache.
        findViewById(R.id.close_btn).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                StatisticsRender.this.setVisible(false);
            }
        });

        contentTitle = findViewById(R.id.title_content);
        mNetworkView = findViewById(R.id.statistics_network);
        mContentView = findViewById(R.id.statistics_content);
        mPeopleView = findViewById(R.id.statistics_participant);
        mMediaSecurityView = findViewById(R.id.statistics_media_security);
    }

    public void onValue(Statistics statistics) {
        // A snapshot that arrives while the panel is closed is discarded rather than cached, so
        // reopening waits for the next snapshot.
        if (!visibleState) {
            return;
        }
        // Cached before setVisible(true) is called, because that method switches to VISIBLE only
        // when cachedValue is non-null; a null snapshot still replaces the cache.
        cachedValue = statistics;
        // This turns the view on when visibleState is true but the view is still GONE, e.g. after
        // setVisible(true) ran with nothing cached.
        if (statistics != null && getVisibility() == View.GONE) {
            setVisible(true);
        }
        if (statistics == null) {
            return;
        }

        //networks
        setNetworkValue(statistics.networkInfo);

        //content
        contentTitle.setVisibility(statistics.hasContent() ? View.VISIBLE : View.GONE);

        // The content table is refreshed even when hasContent is false; only its title is hidden.
        setContentValue(statistics.content);

        //people
        setPeopleValues(statistics.people);

        //media security
        setMediaSecurityValues(statistics.encrypt);

        requestLayout();
    }

    /**
     * Flattens the four content stream lists into one row list in the order audio send, audio
     * receive, video send, video receive, and tags each row with a localized direction name. The
     * row maps belong to the snapshot and are changed in place. Receive rows also have disName
     * decoded.
     */
    private void setContentValue(Map<String, List<Map<String, Object>>> content) {
        Context context = mContentView.getContext();
        List<Map<String, Object>> values = new ArrayList<>();

        // A missing or empty list is skipped, so a stream kind with no entries adds no rows.
        List<Map<String, Object>> list = content.get("audioTxInfo");
        if (CollectionUtils.isNotEmpty(list)) {
            int size = list.size();
            String name = context.getString(R.string.xy_statistics_atx);
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = list.get(i);
                map.put(KEY_NAME, name);
            }
            values.addAll(list);
        }
        list = content.get("audioRxInfo");
        if (CollectionUtils.isNotEmpty(list)) {
            int size = list.size();
            String name = context.getString(R.string.xy_statistics_arx);
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = list.get(i);
                map.put(KEY_NAME, name);
                base64DecodeValue(map);
            }
            values.addAll(list);
        }
        list = content.get("videoTxInfo");
        if (CollectionUtils.isNotEmpty(list)) {
            int size = list.size();
            String name = context.getString(R.string.xy_statistics_vtx);
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = list.get(i);
                map.put(KEY_NAME, name);
            }
            values.addAll(list);
        }
        list = content.get("videoRxInfo");
        if (CollectionUtils.isNotEmpty(list)) {
            int size = list.size();
            String name = context.getString(R.string.xy_statistics_vrx);
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = list.get(i);
                map.put(KEY_NAME, name);
                base64DecodeValue(map);
            }
            values.addAll(list);
        }
        mContentView.setValues(mContentColumns, values);
    }

    /**
     * Builds participant rows in the same order as the content table. Local send rows get the
     * local name in disName. All audio receive streams collapse into one row with a blank disName.
     * Video receive rows keep their own disName after Base64 decoding.
     */
    private void setPeopleValues(Map<String, List<Map<String, Object>>> peopleMap) {
        Context context = mPeopleView.getContext();
        List<Map<String, Object>> values = new ArrayList<>();
        String local = context.getString(R.string.xy_statistics_local_name);
        List<Map<String, Object>> list = peopleMap.get("audioTxInfo");
        if (CollectionUtils.isNotEmpty(list)) {
            int size = list.size();
            String name = context.getString(R.string.xy_statistics_atx);
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = list.get(i);
                map.put(KEY_NAME, name);
                map.put("disName", local);
            }
            values.addAll(list);
        }
        list = peopleMap.get("audioRxInfo");
        if (CollectionUtils.isNotEmpty(list)) {
            int size = list.size();
            String name = context.getString(R.string.xy_statistics_arx);
            // all received audio streams are merged into a single row with the summed bit rate
            Map<String, Object> map = list.get(0);
            map.put(KEY_NAME, name);
            map.put("disName", "");
            for (int i = 1; i < size; i++) {
                // Every actBw here must be a non-null Double or the cast and unboxing throw; e.g.
                // streams at 100.0, 200.0 and 50.0 leave 350.0 in the first map.
                map.put("actBw", (Double) list.get(i).get("actBw") + (Double) map.get("actBw"));
            }
            // The snapshot's own list is replaced by the single merged row, so the snapshot object
            // changes as well as the table.
            list.clear();
            list.add(map);
            values.addAll(list);
        }
        list = peopleMap.get("videoTxInfo");
        if (CollectionUtils.isNotEmpty(list)) {
            int size = list.size();
            String name = context.getString(R.string.xy_statistics_vtx);
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = list.get(i);
                map.put(KEY_NAME, name);
                map.put("disName", local);
            }
            values.addAll(list);
        }
        list = peopleMap.get("videoRxInfo");
        if (CollectionUtils.isNotEmpty(list)) {
            int size = list.size();
            String name = context.getString(R.string.xy_statistics_vrx);
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = list.get(i);
                map.put(KEY_NAME, name);
                base64DecodeValue(map);
            }
            values.addAll(list);
        }
        mPeopleView.setValues(mPeopleColumns, values);
    }


    /**
     * Builds exactly two rows, send then receive, from the flat network map; the single rtt value
     * appears in both rows. Values are passed on unformatted, and a missing key puts null into the
     * row map.
     */
    private void setNetworkValue(Map<String, Object> networks) {
        Context context = mNetworkView.getContext();

        List<Map<String, Object>> data = new ArrayList<>(2);
        Map<String, Object> value = new HashMap<>(5);
        value.put(KEY_NAME, context.getString(R.string.xy_statistics_tx));
        value.put(KEY_BIT_WIDTH, networks.get("txDetectBw"));
        value.put(KEY_PACKAGE_LOST, networks.get("txLost"));
        value.put(KEY_RTT, networks.get("rtt"));
        value.put(KEY_JITTER, networks.get("txJitter"));
        data.add(value);

        value = new HashMap<>(5);
        value.put(KEY_NAME, context.getString(R.string.xy_statistics_rx));
        value.put(KEY_BIT_WIDTH, networks.get("rxDetectBw"));
        value.put(KEY_PACKAGE_LOST, networks.get("rxLost"));
        value.put(KEY_RTT, networks.get("rtt"));
        value.put(KEY_JITTER, networks.get("rxJitter"));
        data.add(value);

        mNetworkView.setValues(mNetworkColumns, data);
    }

    /**
     * Puts the encryption type into the header text of the second column and passes no row values,
     * so all of this table's text lives in the two column pairs.
     */
    private void setMediaSecurityValues(String encryptType) {
        Context context = mMediaSecurityView.getContext();

        String defaultType = getContext().getString(R.string.xy_str_media_encrypt, encryptType);

        // Cleared first so that repeated updates do not keep appending columns.
        mMediaSecurityColumns.clear();
        mMediaSecurityColumns.add(new Pair<>(KEY_NAME, context.getString(R.string.xy_statistics_security)));
        mMediaSecurityColumns.add(new Pair<>("encryptType", defaultType));
        mMediaSecurityView.setValues(mMediaSecurityColumns, null, true);
    }


    /**
     * Replaces disName in place with its Base64Utils decoding, passing an empty string as the
     * second argument, when disName holds a String. Any other type, or a missing key, leaves the
     * map unchanged. The loop stops right after that one replacement.
     */
    private void base64DecodeValue(Map<String, Object> map) {
        if (map == null) return;
        for (String key : map.keySet()) {
            if (key.equals("disName") && map.get(key) instanceof String) {
                String value = map.get(key).toString();
                map.put(key, Base64Utils.decode(value, ""));
                break;
            }
        }
    }

    /**
     * Opening only flags that snapshots may be accepted, and shows the view if one is cached.
     * Closing hides the view, passes null columns and values to all four tables and drops the
     * cache, so stale data is not shown on the next open.
     */
    public void setVisible(boolean visible) {
        //update Visible state
        if (visible) {
            this.visibleState = true;
            if (cachedValue != null) {
                setVisibility(View.VISIBLE);
            }
        } else {
            this.visibleState = false;
            setVisibility(View.GONE);
            // These calls need the views bound in onFinishInflate; before inflation these fields
            // are null.
            mNetworkView.setValues(null, null);
            mPeopleView.setValues(null, null);
            mContentView.setValues(null, null);
            mMediaSecurityView.setValues(null, null);
            cachedValue = null;
        }
    }
}
