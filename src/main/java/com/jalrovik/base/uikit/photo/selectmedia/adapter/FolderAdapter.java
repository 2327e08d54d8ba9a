/*
 * Shows a list of media folders, each row with a cover thumbnail, the folder name, a child count
 * and a check mark on the selected folder. The selected folder is held here but only changed from
 * outside through setSelectedFolder. A row tap does not change the selection; it just passes the
 * folder to the registered listener, which decides what to select and when to refresh.
 */
package com.jalrovik.base.uikit.photo.selectmedia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaFolder;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Built once from the theme and set on every row's indicator, so all rows share this one
     * drawable instance.
     */
    private final XYVectorDrawableCompat checkDrawable;

    private List<MediaFolder> mFolderList;
    /**
     * Matched against rows by name, not by reference, so a new MediaFolder object with the same
     * name still shows as selected.
     */
    private MediaFolder mSelectedFolder = null;
    private OnMediaFolderSelectedListener mSelectedListener;

    public FolderAdapter(Context mContext, List<MediaFolder> folders) {
        this.mContext = mContext;
        mFolderList = folders;
        this.checkDrawable = XYVectorDrawableCompat.create(mContext.getResources(), R.drawable.xy_ic_check, mContext.getTheme());
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.xy_item_folder, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Does not call notifyDataSetChanged, so rows already bound keep their old check mark until
     * the caller refreshes the adapter or they are rebound.
     */
    public void setSelectedFolder(MediaFolder mSelectedFolder) {
        this.mSelectedFolder = mSelectedFolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MediaFolder folder = mFolderList.get(position);
        MediaFolder mSelectedFolder = this.mSelectedFolder;

        // Selected only when a selection exists and the names are equal; TextUtils.equals also
        // treats two null names as equal. With no selection set, every row hides its indicator.
        boolean isSelected = !(mSelectedFolder == null || !TextUtils.equals(folder.getName(),
          mSelectedFolder.getName()));
        holder.ivSelectedIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        final ImageView ivIcon = holder.ivIcon;
        // Loading through the row's own ImageView ties the request to that view, so a recycled row
        // replaces the earlier load. A missing or failed cover falls back to the default photo.
        Glide.with(ivIcon)
          .load(folder.getMediaCoverPath())
          .placeholder(R.drawable.xy_ic_default_photo)
          .error(R.drawable.xy_ic_default_photo)
          .into(ivIcon);

        final int childCount = folder.getChildCount();
        final String name = folder.getName();
        holder.tvFolderName.setText(name);
        // The count text is still set when hidden, so a folder reporting 0 or fewer children shows
        // only its name.
        holder.tvFolderChildCount.setVisibility(childCount <= 0 ? View.GONE : View.VISIBLE);
        holder.tvFolderChildCount.setText(mContext.getString(R.string.xy_str_folder_name_and_count, childCount));

        // Rebinding replaces the listener, so a tap always reports the folder currently bound to
        // this row.
        holder.itemView.setOnClickListener(v -> {
            if (mSelectedListener != null) {
                mSelectedListener.onSelected(folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which allows building the adapter before the folders are
        // loaded.
        return mFolderList == null ? 0 : mFolderList.size();
    }

    /**
     * Swaps the list reference without copying and redraws every row; the selected folder is kept
     * and matched by name against the new list.
     */
    public void setMediaFolders(List<MediaFolder> mFolderList) {
        this.mFolderList = mFolderList;
        notifyDataSetChanged();
    }

    public void setSelectedListener(OnMediaFolderSelectedListener selectedListener) {
        this.mSelectedListener = selectedListener;
    }

    /**
     * Non-static so the constructor can reach the adapter's shared check drawable.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivSelectedIndicator;
        private ImageView ivIcon;
        private TextView tvFolderName;
        private TextView tvFolderChildCount;

        public ViewHolder(View view) {
            super(view);
            ivSelectedIndicator = view.findViewById(R.id.iv_selected_indicator);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvFolderName = view.findViewById(R.id.tv_folder_name);
            tvFolderChildCount = view.findViewById(R.id.tv_folder_child_count);
            ivSelectedIndicator.setImageDrawable(checkDrawable);
        }
    }

    public interface OnMediaFolderSelectedListener {
        void onSelected(MediaFolder folder);
    }
}
