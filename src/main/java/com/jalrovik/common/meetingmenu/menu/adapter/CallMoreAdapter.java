/*
 * Binds the in-meeting "more" menu entries to rows of a RecyclerView. Each bind picks a title and
 * icon from the item's more type and its progressing flag, then lets config or toolbar items
 * override them, and applies the enabled state, the red tip and an unread chat count badge. Two
 * flags set from outside change only how the subtitle entry is labelled, and setting them does not
 * notify the adapter, so the owner must refresh rows afterwards. Clicks report the item's stable
 * id, and the same stable id is hashed into the RecyclerView item id.
 */
package com.jalrovik.common.meetingmenu.menu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.common.meetingmenu.menu.CallMoreDialog;
import com.jalrovik.common.meetingmenu.menu.holder.CallMoreViewHolder;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class CallMoreAdapter extends RecyclerView.Adapter<CallMoreViewHolder> {

    /**
     * Held by reference, not copied, so changes made by the owner show up on the next bind or
     * count once the adapter is notified.
     */
    private final List<CallMoreDialog.MoreItem> moreItems;
    private final Context mContext;
    /**
     * May stay null; clicks on enabled rows are then ignored.
     */
    private onItemClickListener listener;
    /**
     * Round 20dp dot in the R3 color, created once and reused as the badge background for every
     * row whose count is between 1 and 99.
     */
    private final Drawable msgBgDrawable;
    /**
     * Badge background for counts above 99, where the badge text is cleared and only this drawable
     * is shown.
     */
    private final Drawable msgMoreBgDrawable;
    /**
     * Read only when binding the MORE_SUBTITLE entry; together with confCtrlForbidSubtitle it
     * decides between the plain subtitle label and the open/close toggle labels.
     */
    private boolean disableTranscriptionEng;
    private boolean confCtrlForbidSubtitle;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        /**
         * Receives the item's stable id rather than its position, so the owner can identify the
         * entry even if the list order changes.
         */
        void onItemClick(String stableId);
    }

    public CallMoreAdapter(Context context, List<CallMoreDialog.MoreItem> list) {
        mContext = context;
        moreItems = list;

        // Both badge drawables are built once here instead of in every bind.
        Drawable gradientDrawable = XYDrawable.getDotDrawable(SizeConvert.dp2px(20.0F),
            XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.R3));

        msgBgDrawable = gradientDrawable;
        msgMoreBgDrawable =
            XYVectorDrawableCompat.create(context.getResources(), R.drawable.xy_ic_msg_more,
                context.getTheme());
        // Enables item ids from getItemId; this must be set before the adapter is attached to a
        // RecyclerView, which is why it sits in the constructor.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public CallMoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the view itself.
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.xy_meeting_item_call_more, parent, false);

        return new CallMoreViewHolder(itemView);
    }

    /**
     * Every view property is set on both branches of each condition, because holders are recycled
     * and would otherwise keep values from the row they showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull CallMoreViewHolder holder, int position) {
        CallMoreDialog.MoreItem moreItem = moreItems.get(position);

        switch (moreItem.getMoreType()) {
            case MORE_INVITE:
                holder.mItemTitle.setText(R.string.xy_meeting_add_other);
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_invite);
                break;

            case MORE_SUBTITLE:

                // If this flag is false the entry always shows the plain subtitle label. If it is
                // true and subtitles are not forbidden, the labels toggle: progressing shows close
                // with the close icon, otherwise open. If both are true, progressing shows the
                // plain label, and not progressing reaches the inner else with isProgressing
                // false, so it shows the open label and the normal subtitle icon.
                if (disableTranscriptionEng) { //开始转写和结束转写
                    if (confCtrlForbidSubtitle) { //是否禁止了转写
                        if (moreItem.isProgressing()) {
                            holder.mItemTitle.setText(R.string.xy_meeting_subtitle_call);
                            holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_subtitle);
                        } else {
                            holder.mItemTitle.setText(
                                moreItem.isProgressing() ? R.string.xy_meeting_subtitle_call_close
                                    : R.string.xy_meeting_subtitle_call_open);
                            holder.mItemIcon.setImageResource(
                                moreItem.isProgressing() ? R.drawable.xy_image_cloes_subtitle
                                    : R.drawable.xy_meeting_drawable_more_subtitle);
                        }
                    } else {
                        holder.mItemTitle.setText(
                            moreItem.isProgressing() ? R.string.xy_meeting_subtitle_call_close
                                : R.string.xy_meeting_subtitle_call_open);
                        holder.mItemIcon.setImageResource(
                            moreItem.isProgressing() ? R.drawable.xy_image_cloes_subtitle
                                : R.drawable.xy_meeting_drawable_more_subtitle);
                    }
                } else {
                    holder.mItemTitle.setText(R.string.xy_meeting_subtitle_call);
                    holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_subtitle);
                }
                break;
            case MORE_CHAT:
                holder.mItemTitle.setText(R.string.xy_meeting_button_open_im);
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_chat);
                break;
            case MORE_RECORD:
                if (moreItem.isProgressing()) {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_text_stop);
                    holder.mItemIcon.setImageResource(R.drawable.xy_meeting_ic_more_record_stop);
                } else {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_text_record);
                    holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_record);
                }
                break;
            case MORE_AUDIO_ONLY:
                // Only the title toggles for audio-only; the icon is the same in both states.
                if (moreItem.isProgressing()) {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_audio_stop_only_mute);
                } else {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_audio_only_mute);
                }
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_audio_only);
                break;
            case MORE_SPECIAL_EFFECTS:
                holder.mItemTitle.setText(R.string.xy_meeting_str_special_effects);
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_ic_more_special_effects);
                break;
            case MORE_PIP:
                if (moreItem.isProgressing()) {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_close_pip);
                    holder.mItemIcon.setImageResource(R.drawable.xy_meeting_ic_more_pip_stop);
                } else {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_open_pip);
                    holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_pip);
                }
                break;
            case MORE_KEYBOARD:
                holder.mItemTitle.setText(R.string.xy_meeting_call_dtmf_keyboard);
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_keyboard);
                break;
            case MORE_FACE:
                if (moreItem.isProgressing()) {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_close_face_info);
                } else {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_open_face_info);
                }
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_face);
                break;
            case MORE_ANNOTATION:
                if (moreItem.isProgressing()) {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_close_annotation);
                } else {
                    holder.mItemTitle.setText(R.string.xy_meeting_button_open_annotation);
                }
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_annotation);
                break;
            case MORE_REQUEST_SPEAK:
                if (moreItem.isProgressing()) {
                    holder.mItemTitle.setText(R.string.xy_meeting_string_cancel_speak);
                    holder.mItemIcon.setImageResource(R.drawable.xy_meeting_ic_cancel_speak);
                } else {
                    holder.mItemTitle.setText(R.string.xy_meeting_string_request_speak);
                    holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_request_speak);
                }
                break;
            case MORE_LANGUAGE:
                holder.mItemTitle.setText(R.string.xy_meeting_str_simultaneous_interpretation);
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_ic_more_translator);
                break;
            case MORE_SETTING:
                holder.mItemTitle.setText(R.string.xy_meeting_action_settings);
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_icon_call_more_setting);
                break;
            case MORE_LOCK:
                holder.mItemTitle.setText(R.string.xy_meeting_action_lock);
                holder.mItemIcon.setImageResource(R.drawable.xy_calltoolbar_unlock);
                break;
            case MORE_FECC:
                if (moreItem.isProgressing()) {
                    holder.mItemTitle.setText(R.string.xy_meeting_str_call_more_fecc_close);
                    holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_fecc_close);
                } else {
                    holder.mItemTitle.setText(R.string.xy_meeting_str_call_more_fecc_open);
                    holder.mItemIcon.setImageResource(R.drawable.xy_meeting_drawable_more_fecc);
                }
                break;

            case MORE_RENAME:
                holder.mItemTitle.setText(R.string.xy_meeting_str_rename);
                holder.mItemIcon.setImageResource(R.drawable.xy_meeting_icon_change_name);
                break;

            // Unlisted types get no title or icon here and rely on the config/toolbar branch below
            // to set them.
            default:
                break;
        }

        // Config and toolbar items override whatever the switch set; their display text wins over
        // item text when present, and the icon always comes from the item.
        if (moreItem.isConfigItem() || moreItem.isToolbarAction()
                ) {
            if (moreItem.getDisplayText() != null) {
                holder.mItemTitle.setText(moreItem.getDisplayText());
            } else {
                holder.mItemTitle.setText(moreItem.getItemText());
            }

            holder.mItemIcon.setImageResource(moreItem.getItemIcon());
        }

        // Disabled rows get a null click listener, not just disabled views, so a recycled holder
        // cannot keep the previous row's click handler.
        boolean enabled = moreItems.get(position).isEnabled();
        // 是否启用
        holder.mItemTitle.setEnabled(enabled);
        holder.mItemIcon.setEnabled(enabled);
        if (enabled) {
            // The lambda captures the item bound now, so the click reports that item's stable id;
            // a later rebind replaces the listener.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(moreItem.getStableId());
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }

        // The tip is hidden explicitly when not needed because the holder may have shown it for
        // another row.
        if (moreItems.get(position).isShowRedTip()) {
            holder.ivItemRedTip.setVisibility(View.VISIBLE);
        } else {
            holder.ivItemRedTip.setVisibility(View.GONE);
        }

        // The badge appears only for enabled items with a positive count. For example 5 shows "5"
        // on the dot, 99 still shows "99", and 120 shows an empty text on the more drawable.
        if (moreItems.get(position).getChatMessageCount() > 0 && moreItem.isEnabled()) {
            holder.tvItemMessageCount.setVisibility(View.VISIBLE);
            int chatMessageCount = moreItems.get(position).getChatMessageCount();
            if (chatMessageCount > 99) {
                holder.tvItemMessageCount.setText("");
                holder.tvItemMessageCount.setBackground(msgMoreBgDrawable);
            } else {
                holder.tvItemMessageCount.setBackground(msgBgDrawable);
                holder.tvItemMessageCount.setText(chatMessageCount + "");
            }
        } else {
            holder.tvItemMessageCount.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (moreItems == null) {
            return 0;
        }
        return moreItems.size();
    }


    /**
     * Turns the string stable id into a long for RecyclerView, so equal stable ids always give the
     * same item id and the ids must be unique among the items.
     */
    @Override
    public long getItemId(int position) {
        // 实现一个稳定的哈希函数以避免冲突
        String id = moreItems.get(position).getStableId();
        // Starting from a fixed seed, each character is xored into the hash and the result is
        // multiplied by a fixed constant; overflow wraps modulo 2^64, so the value depends on
        // every character and on their order.
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < id.length(); i++) {
            hash ^= id.charAt(i);
            hash *= 0x100000001b3L;
        }
        return hash;
    }

    /**
     * Affects only the subtitle entry and takes effect on its next bind.
     */
    public void setDisableTranscriptionEng(boolean disableTranscriptionEng) {
        this.disableTranscriptionEng = disableTranscriptionEng;
    }

    /**
     * Only consulted while disableTranscriptionEng is true; see the subtitle branch in
     * onBindViewHolder.
     */
    public void setConfCtrlForbidSubtitle(boolean confCtrlForbidSubtitle) {
        this.confCtrlForbidSubtitle = confCtrlForbidSubtitle;
    }
}
