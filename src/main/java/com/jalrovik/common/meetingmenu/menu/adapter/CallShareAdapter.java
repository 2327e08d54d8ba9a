/*
 * Binds the meeting share menu entries to RecyclerView rows, choosing a title and icon from the
 * share type and, for the whiteboard, its progressing flag. Config items then override these with
 * their own text and icon. Enabled rows forward clicks to the owner as the holder's current
 * adapter position, and the owner looks up the item itself.
 */
package com.jalrovik.common.meetingmenu.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.common.meetingmenu.menu.CallShareDialog;
import com.jalrovik.common.meetingmenu.menu.holder.CallShareViewHolder;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class CallShareAdapter extends RecyclerView.Adapter<CallShareViewHolder> {

    private final Context mContext;
    private final List<CallShareDialog.ShareItem> shareItemList;
    /**
     * May stay null; clicks on enabled rows are then ignored.
     */
    private onItemClickListener listener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        /**
         * Receives the adapter position at click time, not the item, so the owner must index the
         * same list it passed in.
         */
        void onItemClick(int currentPosition);
    }

    public CallShareAdapter(Context context, List<CallShareDialog.ShareItem> shareItemList) {
        mContext = context;
        this.shareItemList = shareItemList;
    }

    @NonNull
    @Override
    public CallShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.xy_meeting_item_call_share, parent, false);

        return new CallShareViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CallShareViewHolder holder, int position) {
        CallShareDialog.ShareItem shareItem = shareItemList.get(position);

        switch (shareItem.getShareType()) {
            case SHARE_SCREEN:
                holder.mItemTitle.setText(R.string.xy_meeting_button_share_screen);
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_share_screen);
                break;
            case SHARE_PHOTO:
                holder.mItemTitle.setText(R.string.xy_meeting_button_share_image);
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_share_photo);
                break;
            case SHARE_WHITE_BOARD:
                // Only the whiteboard title toggles with the progressing flag; its icon stays the
                // same.
                if (shareItemList.get(position).isProgressing()) {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_text_whiteboard_stop);
                } else {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_text_whiteboard);
                }
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_share_whiteboard);
                break;
            case SHARE_SHORT_CAP:
                holder.mItemTitle.setText(R.string.xy_meeting_button_text_capture);
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_share_shortcap);
                break;
            // Unlisted types leave title and icon as they were on the recycled holder unless the
            // config branch below sets them.
            default:

        }

        // Unlike the more menu, only the item text is used here; there is no separate display
        // text.
        if (shareItem.isConfigItem()) {
            holder.mItemTitle.setText(shareItem.getItemText());
            holder.mItemIcon.setImageResource(shareItem.getItemIcon());
        }

        boolean enabled = shareItem.isEnabled();
        holder.mItemTitle.setEnabled(enabled);
        holder.mItemIcon.setEnabled(enabled);

        // Disabled rows get a null listener so a recycled holder cannot keep the previous row's
        // click handler.
        if (enabled) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is read when the click happens because items may have moved
                    // since binding; NO_POSITION means the holder is no longer bound to an item,
                    // and the click is dropped.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        listener.onItemClick(currentPosition);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (shareItemList == null) {
            return 0;
        }
        return shareItemList.size();
    }
}
