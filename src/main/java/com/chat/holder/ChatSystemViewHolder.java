/*
 * Renders a system notice row with an optional time header; the root layout is the target for the
 * base class's touch listeners.
 */
package com.chat.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chat.enity.MessageInfo;
import com.jalrovik.base.uikit.utils.DateUtils;
import com.jalrovik.meetingkit.distribution.R;

public class ChatSystemViewHolder extends BaseChatViewHolder<MessageInfo> {

    public static final String TAG = "ChatSystemViewHolder";
    private RelativeLayout rootItemSystem;
    private TextView tvTime;
    private TextView tvSystemMessage;

    public ChatSystemViewHolder(View itemView) {
        // Leaves every view field null, since only the ViewGroup constructor looks them up;
        // getOnTouchTarget then returns null, so no touch listener is set.
        super(itemView);
    }

    public ChatSystemViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(parent, res);

        this.rootItemSystem = itemView.findViewById(R.id.root_item_system);
        this.tvTime = itemView.findViewById(R.id.tv_time);
        this.tvSystemMessage = itemView.findViewById(R.id.tv_system_message);
    }

    @Override
    public View getOnTouchTarget() {
        return rootItemSystem;
    }

    @Override
    public void setData(MessageInfo data) {
        super.setData(data);

        // The null check comes after super.setData, so null is still stored as the bound data.
        // Only the text_system_message category updates the views, and other categories keep the
        // previous bind's contents.
        if (data == null) {
            return;
        }

        if ("text_system_message".equals(data.getMsgCategory())) {
            if (data.isMergeMessage()) {
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setVisibility(View.VISIBLE);
                String time = DateUtils.getChatTime(getContext(), data.getTime());
                tvTime.setText(time);
            }
            tvSystemMessage.setText(data.getTextMessage());
        }

    }

    public TextView getTvTime() {
        return tvTime;
    }
}
