/*
 * Shows a short, rate-limited feed of DanmuInfo entries in a RecyclerView, holding at most three
 * on screen. Callers push entries into cacheList through postDanmu; popupRunnable, run on the
 * Handler, moves them into the visible danmuList every 1.5 s. timeouRunable clears the screen once
 * nothing new has come in for 10 s. Both lists are guarded by lock, and each runnable first
 * removes its own pending copies, so duplicate posts collapse into one run.
 */
package com.jalrovik.common.labellayer.widget.reminder;

import android.content.Context;
import android.log.L;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

public class DanmuListAdapter extends RecyclerView.Adapter<DanmuListAdapter.ViewHolder> {

    private static final int DELAY_EMPTY = 10000;
    private static final int DELAY_SHOW = 1500;
    private static final int MAX_SHOW_ITEM = 3;
    private static final String TAG = "DanmuListAdapter";

    private Context context;
    private Handler handler;
    /**
     * Entries received but not yet shown; the display side drains it in handlePopup.
     */
    private List<DanmuInfo> cacheList;
    /**
     * Entries currently bound to rows; getItemCount and onBindViewHolder read only this list.
     */
    private List<DanmuInfo> danmuList;
    private int inoutColor;
    private Object lock = new Object();

    public DanmuListAdapter(Context context) {
        this.context = context;
        // The no-argument Handler binds to the looper of the thread that builds the adapter, so
        // both runnables run on that thread.
        this.handler = new Handler();
        this.danmuList = new ArrayList<>();
        this.cacheList = new ArrayList<>();
        this.inoutColor = XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon19);
    }

    private Runnable popupRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(popupRunnable);
            handlePopup();
        }
    };

    private Runnable timeouRunable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(timeouRunable);
            handleEmpty();
        }
    };

    /**
     * Clears the display only if no entry is waiting; an entry that came in during the 10 s leaves
     * the list as it is.
     */
    private void handleEmpty() {
        synchronized (lock) {
            L.i(TAG, "handleEmpty, cacheList.size : " + cacheList.size());
            if (cacheList.size() == 0) {
                danmuList.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * On an empty screen the oldest cached entry appears at once and the rest wait one more 1.5 s
     * cycle. Example: showing [A] with cache [B,C,D], one run shows [A,D] and drops B and C. While
     * anything is visible the method reschedules itself, so polling stops only after handleEmpty
     * clears the list.
     */
    private void handlePopup() {
        synchronized (lock) {
            if (cacheList.size() > 0) {
                if (danmuList.size() == 0) {
                    DanmuInfo info = cacheList.remove(0);
                    danmuList.add(info);
                    notifyDataSetChanged();
                } else {
                    // only the newest cached item is shown, the rest are dropped
                    DanmuInfo info = cacheList.get(cacheList.size() - 1);
                    danmuList.add(info);
                    // Keeps at most MAX_SHOW_ITEM rows by dropping the oldest; a fourth entry
                    // pushes out the first.
                    if (danmuList.size() > MAX_SHOW_ITEM) {
                        danmuList.remove(0);
                    }
                    notifyDataSetChanged();
                    cacheList.clear();
                    handler.postDelayed(timeouRunable, DELAY_EMPTY);
                }
            } else {
                // With nothing new to show, the 10 s clear countdown is re-armed; postDanmu
                // cancels it when a new entry arrives.
                handler.postDelayed(timeouRunable, DELAY_EMPTY);
            }
        }
        if (danmuList.size() > 0) {
            handler.postDelayed(popupRunnable, DELAY_SHOW);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.xy_layout_danmu_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DanmuInfo info = danmuList.get(position);
        String title = calculateClipTitle(holder.txtTitle, info.title, info.desc);
        holder.txtTitle.setText(title);
        holder.txtDesc.setText(info.desc);
    }

    // Shortens the title with "..." so that title and desc fit into the available width
    private String calculateClipTitle(TextView txtTitle, String title, String desc) {
        TextPaint paint = txtTitle.getPaint();
        int avaiableWidth = SizeConvert.dp2px(202);
        float length = paint.measureText(title + desc);
        if (length > avaiableWidth) {
            while (length > avaiableWidth && !TextUtils.isEmpty(title)) {
                title = title.substring(0, title.length() - 1);
                length = paint.measureText(title + "..." + desc);
            }
            return title + "...";
        }
        return title;
    }

    /**
     * A first entry on an empty screen is shown at once; otherwise it waits 1.5 s. Any pending
     * clear is cancelled, so the screen stays up while entries keep arriving.
     */
    public void postDanmu(List<DanmuInfo> danmuInfos) {
        if (danmuInfos == null || danmuInfos.size() <= 0) {
            return;
        }
        synchronized (lock) {
            cacheList.addAll(danmuInfos);
            if (danmuList.size() == 0) {
                handler.post(popupRunnable);
            } else {
                handler.postDelayed(popupRunnable, DELAY_SHOW);
            }
        }
        handler.removeCallbacks(timeouRunable);
    }

    public void postDanmu(DanmuInfo danmuInfo) {
        if (danmuInfo == null) {
            return;
        }
        synchronized (lock) {
            cacheList.add(danmuInfo);
            if (danmuList.size() == 0) {
                handler.post(popupRunnable);
            } else {
                handler.postDelayed(popupRunnable, DELAY_SHOW);
            }
        }
        handler.removeCallbacks(timeouRunable);
    }

    public boolean hasCached() {
        synchronized (lock) {
            return cacheList.size() != 0;
        }
    }

    public void release() {
        danmuList.clear();
        cacheList.clear();
        handler.removeCallbacks(popupRunnable);
        handler.removeCallbacks(timeouRunable);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return danmuList != null ? danmuList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtTitle.setTextColor(inoutColor);
            txtDesc = itemView.findViewById(R.id.txtDesc);
        }
    }
}
