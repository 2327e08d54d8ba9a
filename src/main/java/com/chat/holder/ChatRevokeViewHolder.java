/*
 * Renders a revoked-message notice with an optional time header and an edit button. setData hides
 * the time for merged messages and otherwise formats it with DateUtils, then picks the notice text
 * and button visibility by content type. The edit button is the click target, so the base class's
 * content-click listeners fire only from it.
 */
package com.chat.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.enity.MessageInfo;
import com.jalrovik.base.uikit.utils.DateUtils;
import com.jalrovik.meetingkit.distribution.R;

public class ChatRevokeViewHolder extends BaseChatViewHolder<MessageInfo> {

    private final TextView mTVTime;
    private final TextView mTVChatRevoke;
    private final Button mBtnEdit;


    public ChatRevokeViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);

        mTVTime = findViewById(R.id.tv_time);
        mTVChatRevoke = findViewById(R.id.tv_chat_revoke);
        mBtnEdit = findViewById(R.id.btn_edit);
    }

    @Override
    public View getItemContentTarget() {
        return mBtnEdit;
    }

    @Override
    public void setData(MessageInfo data) {
        super.setData(data);

        if (data.isMergeMessage()) {
            mTVTime.setVisibility(View.GONE);
        } else {
            mTVTime.setVisibility(View.VISIBLE);
            String chatTime = DateUtils.getChatTime(getContext(), data.getTime());
            mTVTime.setText(chatTime);
        }

        switch (data.getContentType()) {
            case "revoke_send_text":
                // Only a revoked sent text that isCanRevoke() shows the edit button. Revoked
                // images and received revokes always hide it, and other content types leave the
                // previous button state and text.
                mBtnEdit.setVisibility(data.isCanRevoke() ? View.VISIBLE : View.GONE);
                mTVChatRevoke.setText(R.string.xy_chat_send_revoke_message);
                break;
            case "revoke_accept":
                mBtnEdit.setVisibility(View.GONE);
                String revokeText = getContext().getResources().getString(R.string.xy_chat_accept_revoke_message, data.getUserName());
                mTVChatRevoke.setText(revokeText);
                break;
            case "revoke_send_image":
                mBtnEdit.setVisibility(View.GONE);
                mTVChatRevoke.setText(R.string.xy_chat_send_revoke_message);
                break;
        }
    }

    public void setTimeTopMargin(int timeTopMargin) {
        // The cast requires tv_time's parent in the layout to be a ConstraintLayout; otherwise it
        // throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTVTime.getLayoutParams();
        layoutParams.topMargin = timeTopMargin;
        mTVTime.setLayoutParams(layoutParams);
    }
}
