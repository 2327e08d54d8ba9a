/*
 * Hosts reminder entries (DanmuInfo) in a RecyclerView and shows itself only while the adapter
 * holds items and reminders are allowed. Entries arrive through postDanmu and go straight to
 * DanmuListAdapter; when the adapter reports a full data change, visibility is recomputed and the
 * shared CallMeetingViewModel is told the reminder list changed. Every visibility change is
 * reported back to the view model, and drive mode keeps the view hidden.
 */
package com.jalrovik.common.labellayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.common.labellayer.widget.reminder.DanmuInfo;
import com.jalrovik.common.labellayer.widget.reminder.DanmuListAdapter;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;
import java.util.logging.Logger;

public class RemiderDanmuView extends LinearLayout {
    private final String TAG = "DanmuView";
    private final Logger logger = Logger.getLogger(TAG);
    private RecyclerView danmuList;
    private DanmuListAdapter danmuAdapter;
    private TextView danmuSwitch;
    private boolean mVisible;
    private boolean allowShowReminder = true;
    private CallMeetingViewModel callMeetingViewModel;

    public RemiderDanmuView(Context context) {
        this(context, null);
    }

    public RemiderDanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The context must implement ViewModelStoreOwner or the cast throws; the view model is shared
     * with other views using the same owner.
     */
    public RemiderDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        callMeetingViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(CallMeetingViewModel.class);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        danmuSwitch = findViewById(R.id.danmuSwitch);
        danmuList = findViewById(R.id.danmuList);

        danmuAdapter = new DanmuListAdapter(getContext());
        danmuList.setAdapter(danmuAdapter);
        //监听 更新入会通知框显示与否
        danmuAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only the whole-set onChanged callback is overridden, so range notifications such
                // as notifyItemInserted do not reach this code.
                super.onChanged();
                checkReminderTitleVisible();
                callMeetingViewModel.setInoutReminderChanged(true);
            }
        });

        // Inserted and removed entries animate over 500 ms each.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(500);
        animator.setRemoveDuration(500);
        danmuList.setItemAnimator(animator);

        danmuList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.xy_popup_item_divider));
        danmuList.addItemDecoration(itemDecoration);
        // Tapping the switch turns reminders off and hides the view at once; it stays hidden until
        // setAllowShowReminder(true) is called.
        danmuSwitch.setOnClickListener(v -> {
            setAllowShowReminder(false);
        });

    }

    /**
     * With two items and reminders allowed the view is shown; with zero items or reminders off it
     * is hidden. The inner check skips a redundant setVisible when already shown.
     */
    private void checkReminderTitleVisible() {
        if (danmuAdapter.getItemCount() > 0 && isAllowShowReminder()) {
            if (!getVisible()) setVisible(true);
        } else {
            setVisible(false);
        }
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The field is assigned only after super() returns, so the null check covers any earlier
        // call. True is reported only when this view itself became VISIBLE; an ancestor's change
        // always reports false.
        if (callMeetingViewModel != null) {
            callMeetingViewModel.setInoutReminderVisible((visibility == VISIBLE && changedView == this));
        }
    }

    public void setVisible(boolean visible) {
        logger.info("setVisible, setVisible : " + visible);
        mVisible = visible;
        // mVisible still records the request, so getVisible can return true while drive mode keeps
        // the view GONE.
        if (callMeetingViewModel.isDriveMode()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean getVisible() {
        return mVisible;
    }

    public boolean hasCached() {
        return danmuAdapter.hasCached();
    }

    public int getDanmuCount() {
        return danmuAdapter.getItemCount();
    }

    public boolean isAllowShowReminder() {
        return allowShowReminder;
    }

    public void setAllowShowReminder(boolean allowShowReminder) {
        this.allowShowReminder = allowShowReminder;
        checkReminderTitleVisible();
    }

    public void release() {
        danmuAdapter.release();
    }

    /**
     * Visibility follows from the adapter's notifications, not from this call directly.
     */
    public void postDanmu(List<DanmuInfo> danmuInfoList) {
        danmuAdapter.postDanmu(danmuInfoList);
    }

    public void postDanmu(DanmuInfo mEntity) {
        danmuAdapter.postDanmu(mEntity);
    }
}
