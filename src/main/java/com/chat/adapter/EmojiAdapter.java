/*
 * Grid adapter for an emoji picker: one cell per emoji name plus one trailing delete cell. Names
 * are set by reference with setEmojiNameList, view types split positions at the end of that list,
 * and in a GridLayoutManager the delete cell spans the whole row. Emoji cells resolve their image
 * from the name, follow the enable flag and report clicks through the listener.
 */
package com.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.manager.ChatLayoutManager;
import com.jalrovik.base.xyapp.utils.JalrovikEmojiUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> emotionNameList;
    private final LayoutInflater mInflater;

    private OnEmojiClickListener listener;

    /**
     * View type codes: positions inside the name list are emoji, the extra last position is the
     * delete cell.
     */
    private final int type_emoji = 0x0;
    private final int type_delete = 0x1;
    private boolean isEmojiEnable;

    public interface OnEmojiClickListener {
        void onEmojiClick(int pos, String name);

    }

    public EmojiAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Needs a non-null name list; that holds because getItemCount is 0 when the list is null,
        // so no position is requested.
        if (position < emotionNameList.size()) {
            return type_emoji;
        } else {
            return type_delete;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only grid layouts get a span lookup; in any other layout manager the delete cell is
        // sized like other items.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 7 columns the emoji cells take one span each and the delete cell takes
                    // all 7, so it sits on a row by itself.
                    return getItemViewType(position) == type_delete ? manager.getSpanCount() : 1;
                }
            });
        }
    }


    /**
     * Stores the reference and sends no notification; the caller must refresh the adapter.
     */
    public void setEmojiNameList(List<String> emojilist) {
        emotionNameList = emojilist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == type_emoji) {
            View view = mInflater.inflate(ChatLayoutManager.defaultLayout[2], parent, false);
            return new EmojiViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.xy_item_emoji_delete, parent, false);
            return new EmojiDeleteViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Delete cells get no binding and no click listener here, so they only show their inflated
        // layout.
        if (holder instanceof EmojiViewHolder) {
            setEmojiData((EmojiViewHolder) holder, position);
        }
    }

    private void setEmojiData(EmojiViewHolder holder, int position) {

        final String name = emotionNameList.get(position);
        // The image resource comes from the name through the lookup helper; the first argument is
        // passed as is.
        int resourceId = JalrovikEmojiUtils.getImgByName(1, name);
        holder.imageEmoji.setImageResource(resourceId);

        if (isEmojiEnable) {
            holder.imageEmoji.setEnabled(true);
            holder.itemView.setEnabled(true);
        } else {
            holder.imageEmoji.setEnabled(false);
            holder.itemView.setEnabled(false);
        }

        // The listener is read when the click happens, so one set later still receives it. The
        // position is the one captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiClick(position, name);
            }
        });

    }

    @Override
    public int getItemCount() {

        // 20 names give 21 items, positions 0 to 19 emoji and 20 the delete cell; a null or empty
        // list gives 0, so no delete cell appears alone.
        if (emotionNameList != null && emotionNameList.size() > 0) {
            return emotionNameList.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Changes only rows bound after this call; rows on screen keep their state until rebound.
     */
    public void setClickEnable(boolean enable) {
        isEmojiEnable = enable;
    }

    public void setOnItemClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    static class EmojiViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageEmoji;

        public EmojiViewHolder(View itemView) {
            super(itemView);

            imageEmoji = itemView.findViewById(R.id.image_emoji);
        }
    }

    static class EmojiDeleteViewHolder extends RecyclerView.ViewHolder {
        public EmojiDeleteViewHolder(View itemView) {
            super(itemView);
        }
    }
}
