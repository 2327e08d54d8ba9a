/*
 * Shows a bottom sheet holding a vertical list of items of type D, whose title, row holders and
 * binding come from subclasses. Setup inflates the layout, shows the optional header buttons and
 * connects an adapter to the shared mChoiceItems list, then calls init. setChoiceItems and
 * addChoiceItems change that same list and refresh the adapter. onStart expands the sheet and can
 * mark the window secure.
 */
package com.jalrovik.base.uikit.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多功能单选框
 */
public abstract class SingleChoiceBottomSheetDialog<D, V extends RecyclerView.ViewHolder> extends BottomSheetDialog {


    /**
     * The adapter keeps this same list instance, so changes made here are what it renders. Callers
     * that edit the list from getItems must call a notify method themselves.
     */
    private final List<D> mChoiceItems = new ArrayList<>();
    private SingleChoiceAdapter adapter;
    private View.OnClickListener mSingleChoiceRightClick;
    private Lifecycle mHostLifecycle;
    private LifecycleEventObserver mDestroyObserver;

    /**
     * 是否禁止截屏
     */
    private boolean forbidScreenshot;

    public SingleChoiceBottomSheetDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SingleChoiceBottomSheetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * The flag is read only in onStart, so it must be set before the dialog is shown. Once added,
     * FLAG_SECURE is never cleared here.
     */
    public void setForbidScreenshot(boolean forbidScreenshot) {
        this.forbidScreenshot = forbidScreenshot;
    }

    private void initView(Context context) {
        View dialogBottom = View.inflate(context, R.layout.xy_layout_dialog_single_choice, null);
        setContentView(dialogBottom);
        TextView tvTitle = dialogBottom.findViewById(R.id.tv_single_choice_title);
        RecyclerView rvItems = dialogBottom.findViewById(R.id.rv_single_choices);
        // getTitle runs during construction, before subclass field initializers have run, so
        // overrides must not depend on subclass fields.
        tvTitle.setText(getTitle());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvItems.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged rebinds a row in place without a change
        // animation.
        rvItems.setItemAnimator(null);

        if (visibleLeftTitle()) {
            TextView mTitleLeft = dialogBottom.findViewById(R.id.tv_single_choice_left);
            mTitleLeft.setVisibility(View.VISIBLE);
            mTitleLeft.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
            mTitleLeft.setOnClickListener(v -> dismiss());
        }

        if (visibleRightTitle()) {
            TextView mTitleRight = dialogBottom.findViewById(R.id.tv_single_choice_right);
            mTitleRight.setVisibility(View.VISIBLE);
            mTitleRight.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
            // The listener is read at click time, so setSingleChoiceRightClick can be called after
            // construction. While it is null, clicks do nothing.
            mTitleRight.setOnClickListener(v -> {
                if (null != mSingleChoiceRightClick) {
                    mSingleChoiceRightClick.onClick(v);
                }
            });
        }
        adapter = new SingleChoiceAdapter(context, mChoiceItems);
        rvItems.setAdapter(adapter);
        // Only an AppCompatActivity context gets this hook. When the activity is destroyed, a
        // showing dialog is dismissed.
        if (context instanceof AppCompatActivity) {
            mHostLifecycle = ((AppCompatActivity) context).getLifecycle();
            mDestroyObserver = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && isShowing()) {
                    dismiss();
                }
            };
        }
        // init runs last, after the adapter exists, so subclasses may call setChoiceItems from it.
        init(context);
    }

    public boolean visibleLeftTitle() {
        return false;
    }


    public boolean visibleRightTitle() {
        return false;
    }

    public void init(Context context) {
        //子类初始化
    }

    public void setSingleChoiceRightClick(View.OnClickListener mSingleChoiceRightClick) {
        this.mSingleChoiceRightClick = mSingleChoiceRightClick;
    }

    public abstract String getTitle();

    public abstract V createHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType);

    public abstract void bindHolder(D data, @NonNull V holder, int position);

    /**
     * 设置列表数据
     *
     * @param list 列表数据
     */
    public void setChoiceItems(List<D> list) {
        // The old contents are replaced rather than merged. A null list makes addAll throw.
        mChoiceItems.clear();
        mChoiceItems.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加更多数据
     *
     * @param list 数据
     */
    public void addChoiceItems(List<D> list) {
        // Items are appended after the current ones, yet the whole list is refreshed, not just the
        // new range.
        mChoiceItems.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public List<D> getItems() {
        return mChoiceItems;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mHostLifecycle != null) {
            mHostLifecycle.addObserver(mDestroyObserver);
        }
        // The sheet is forced fully expanded every time it starts, not only on the first show.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        final Window window = getWindow();
        if (window != null && forbidScreenshot) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHostLifecycle != null) {
            mHostLifecycle.removeObserver(mDestroyObserver);
        }
    }

    class SingleChoiceAdapter extends RecyclerView.Adapter<V> {

        private final Context context;

        private final List<D> items;

        public SingleChoiceAdapter(Context context, List<D> msgs) {
            this.context = context;
            this.items = msgs;
        }

        @Override
        public V onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(context, parent, viewType);
        }

        @Override
        public void onBindViewHolder(V holder, int position) {
            bindHolder(items.get(position), holder, position);
        }

        @Override
        public int getItemCount() {
            // Here items is always the non-null final list passed from initView, so the null
            // branch only guards other constructions.
            return items == null ? 0 : items.size();
        }
    }

    /**
     * indexOf matches by equals and takes the first hit, so with equal duplicates only the first
     * row is refreshed. Data not in the list is ignored.
     */
    public void notifyItemChange(D data) {
        if (adapter != null) {
            int index = adapter.items.indexOf(data);
            if (index != -1) {
                adapter.notifyItemChanged(index);
            }
        }
    }

}
