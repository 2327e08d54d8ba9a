/*
 * Shows the site path choices in a single-choice bottom sheet and reports the chosen path through
 * OnSitePathCallback. The paths and the current selection come from a SitePathViewModel scoped to
 * the hosting activity. If no paths are cached yet, the callback's getSitePaths runs first, and
 * the sheet opens once it emits. Each time the sheet opens, the list is rebuilt with SitePathUtils
 * and the entry matching the stored selection is ticked. A click on an unticked entry closes the
 * sheet and reports it; the dialog never writes the selection back itself.
 */
package com.jalrovik.common.nettest.sitepath;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.dialog.SingleChoiceBottomSheetDialog;
import com.jalrovik.base.xyapp.data.SitePathItem;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.jalrovik.rtc.model.http.SitePathInfo;

import java.util.List;

public class SitePathDialog
        extends SingleChoiceBottomSheetDialog<SitePathItem, SitePathViewHolder> {

    private AppCompatActivity activity;

    private SitePathViewModel sitePathViewModel;

    private OnSitePathCallback sitePathCallback;

    private ItemClickListener itemClickListener;

    public SitePathDialog(@NonNull Context context) {
        super(context);
    }

    public SitePathDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void addOnSitePathCallback(OnSitePathCallback callback) {
        sitePathCallback = callback;
    }

    @Override
    public void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The context must be an AppCompatActivity, and the view model is shared with anything
        // else using that activity.
        activity = (AppCompatActivity) context;
        sitePathViewModel = new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(SitePathViewModel.class);
        itemClickListener = new ItemClickListener();
    }

    @Override
    public void show() {
        SitePathInfo sitePathInfo = sitePathViewModel.getSitePathInfo();
        if (sitePathInfo == null) {
            // The emitted value is ignored and the paths are read back from the view model, so
            // unless getSitePaths stores them there, only the default entry is listed.
            sitePathCallback.getSitePaths().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        showDialogInternal();
                    }, throwable -> {
                    });
        } else {
            showDialogInternal();
        }
    }

    private void showDialogInternal() {

        SitePathInfo sitePathInfo = sitePathViewModel.getSitePathInfo();
        SitePathItem selectSitePath = sitePathViewModel.getSelectSitePath();

        // The list always holds at least the default entry at index 0, with server paths after it.
        List<SitePathItem> sitePathItems = SitePathUtils.buildSitePaths(getContext(), sitePathInfo);

        // 勾选与当前选择相同的站点路由
        if (!sitePathItems.isEmpty()) {
            boolean findSelectItem = false;
            for (SitePathItem item : sitePathItems) {
                // Entries are matched on path id, so a stored selection must be set before the
                // dialog opens.
                boolean isChecked = selectSitePath.getSitePathId().equals(item.getSitePathId());
                item.setChecked(isChecked);
                if (isChecked) {
                    findSelectItem = true;
                }
            }
            // 找不到Select类型的默认选中第一个，并且设置选择的路由
            if (!findSelectItem) {
                // Index 0 is the default entry. For example, a stored id that is no longer in the
                // list ticks the default entry and reports it as the new choice.
                SitePathItem defaultItem = sitePathItems.get(0);
                defaultItem.setChecked(true);
                if (sitePathCallback != null) {
                    sitePathCallback.onSitePathSelect(defaultItem);
                }
            }
        }

        this.setChoiceItems(sitePathItems);
        super.show();
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.xy_str_settings_site_path);
    }

    @Override
    public SitePathViewHolder createHolder(Context context, ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.xy_item_site_path, parent, false);
        return new SitePathViewHolder(itemView);
    }

    @Override
    public void bindHolder(SitePathItem data, SitePathViewHolder holder, int position) {
        holder.ivSitePath.setChecked(data.isChecked());
        holder.tvSitePathDesc.setText(data.getDescText());
        // The position tag lets one shared listener find the clicked item in getItems().
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int position = (int) tag;
                SitePathItem item = getItems().get(position);
                // Clicking the entry that is already ticked does nothing. Ticks are not updated
                // here; they are rebuilt from the view model the next time the sheet is shown.
                if (SitePathDialog.this.sitePathCallback != null && !item.isChecked()) {
                    SitePathDialog.this.dismiss();
                    SitePathDialog.this.sitePathCallback.onSitePathSelect(item);
                }
            }
        }
    }

    /**
     * getSitePaths supplies paths when none are cached. onSitePathSelect receives the chosen
     * entry, either one the user clicked or the default picked when the sheet opens.
     */
    public interface OnSitePathCallback {

        Observable<SitePathInfo> getSitePaths();

        void onSitePathSelect(SitePathItem sitePashItem);
    }
}
