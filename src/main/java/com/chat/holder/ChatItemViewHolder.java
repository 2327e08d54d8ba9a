/*
 * Renders one chat message bubble chosen by its content type: sent or received images, sent or
 * received text, and received files. setData shows one of the image, file or text views, sets the
 * bubble background and the ChatItemLayout role, then hands the message to ChatItemLayout. Which
 * view receives content clicks depends on the bound message. A failed image send offers a retry
 * that is forwarded to an OnRetryListener.
 */
package com.chat.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.chat.enity.MessageInfo;
import com.chat.view.ChatFileItemView;
import com.chat.view.ChatImageItemView;
import com.chat.view.ChatItemLayout;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.ChatEscapeUtils;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.utils.SpanStringUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Objects;

public class ChatItemViewHolder extends BaseChatViewHolder<MessageInfo> {

    public static final String TAG = "ChatItemViewHolder";
    private final ChatItemLayout mChatItemLayout;
    private final ChatImageItemView mImageItemView;
    private final ChatFileItemView mChatFileItemView;
    private final TextView mTextMessage;
    private final FrameLayout mFLMessageContainer;
    private final Context mContext;
    /**
     * Blue rounded background with an 11dp corner radius, built once per holder and reused for
     * every sent text.
     */
    private Drawable contentBgDrawable;
    private OnRetryListener mRetryListener;

    public ChatItemViewHolder(Context context, ViewGroup parent, @LayoutRes int res) {
        super(parent, res);
        // Colors are resolved from the parent's context, while the background drawable uses the
        // context argument.
        mContext = parent.getContext();
        contentBgDrawable = XYDrawable.getBlueRoundDrawable(context, SizeConvert.dp2px(11.0F));


        mChatItemLayout = findViewById(R.id.chat_item_layout);
        mImageItemView = findViewById(R.id.chat_image_view);
        mChatFileItemView = findViewById(R.id.chat_file_view);
        mFLMessageContainer = findViewById(R.id.fl_message_container);
        mTextMessage = findViewById(R.id.chat_text);

    }

    @Override
    public View getOnTouchTarget() {
        return mChatItemLayout;
    }

    @Override
    public View getItemContentTarget() {
        // Depends on getData(), so setData must run before the base class's listener setters are
        // called for this bind. A sent image takes clicks on its image content; every other
        // message takes them on the message container.
        MessageInfo data = getData();
        if (data != null && Objects.equals("image_send", data.getContentType())) {
            return mImageItemView.getImageContent();
        }
        return mFLMessageContainer;
    }
    @Override
    public void setData(MessageInfo data) {
        super.setData(data);
        // role 1: 接收方, 2: 发送方
        switch (data.getContentType()) {
            case "image_accept":
                mFLMessageContainer.setBackground(null);
                mChatItemLayout.setRole(1);
                mChatFileItemView.setVisibility(View.GONE);
                mTextMessage.setVisibility(View.GONE);
                mImageItemView.setLoadingVisible(false);
                mImageItemView.setIndicatorVisible(false);
                mImageItemView.setImageUrl(data.getFileInfo());
                mImageItemView.setVisibility(View.VISIBLE);
                break;
            case "image_send":
                mFLMessageContainer.setBackground(null);
                mChatItemLayout.setRole(2);
                mImageItemView.setVisibility(View.VISIBLE);
                mChatFileItemView.setVisibility(View.GONE);
                mTextMessage.setVisibility(View.GONE);
                // A failed upload shows the indicator and a retry click; otherwise the loading
                // overlay shows the file info's percent.
                if(data.getFileInfo().isError()) {
                    mImageItemView.setIndicatorVisible(true);
                    mImageItemView.setLoadingVisible(false);
                    mImageItemView.setRetryClickListener(v -> {
                        // The listener is read at click time, so setOnRetryListener may be called
                        // after setData.
                        if (mRetryListener != null) {
                            mRetryListener.onRetryContent(data, data.getContentType());
                        }
                    });
                } else {
                    mImageItemView.setIndicatorVisible(false);
                    mImageItemView.setLoadingVisible(true);
                    mImageItemView.setLoadingPercent(data.getFileInfo().percent);
                }
                mImageItemView.setImageUrl(data.getFileInfo());
                break;
            case "text_send":
                // Sent text gets the blue drawable and white text, while received text uses the
                // accept background and dark text.
                mFLMessageContainer.setBackground(contentBgDrawable);
                mChatItemLayout.setRole(2);
                mImageItemView.setVisibility(View.GONE);
                mChatFileItemView.setVisibility(View.GONE);
                mTextMessage.setVisibility(View.VISIBLE);
                mTextMessage.setTextColor(ContextCompat.getColor(mContext, R.color.xy_color_white));
                setTextMessage(data.getTextMessage());
                break;
            case "text_accept":

                mFLMessageContainer.setBackgroundResource(R.drawable.xy_bg_message_chat_accept_style);
                mChatItemLayout.setRole(1);
                mImageItemView.setVisibility(View.GONE);
                mChatFileItemView.setVisibility(View.GONE);
                mTextMessage.setVisibility(View.VISIBLE);
                mTextMessage.setTextColor(ContextCompat.getColor(mContext, R.color.xy_color_e6393946));
                setTextMessage(data.getTextMessage());
                break;
            case "file_accept":
                Log.e(TAG, "setData: " + data);
                mFLMessageContainer.setBackgroundResource(R.drawable.xy_bg_message_chat_accept_style);
                mChatItemLayout.setRole(1);
                mImageItemView.setVisibility(View.GONE);
                mChatFileItemView.setVisibility(View.VISIBLE);
                mChatFileItemView.setFileInfo(data.getFileInfo());
                mTextMessage.setVisibility(View.GONE);
                mTextMessage.setTextColor(ContextCompat.getColor(mContext, R.color.xy_color_e6393946));
                setTextMessage(mContext.getString(R.string.xy_support_not_message_type));
                break;

        }

        mChatItemLayout.setMessageInfo(data);
    }

    private void setTextMessage(String textMessage) {
        // Null text clears the view. Otherwise the text goes through ChatEscapeUtils and then
        // SpanStringUtils, and the resulting content is set on the view.
        if (textMessage != null) {
            String chatContent = ChatEscapeUtils.getChatContent(textMessage);
            mTextMessage.setText(SpanStringUtils.getEmotionContent(1, getContext(), mTextMessage, chatContent));
        } else {
            mTextMessage.setText("");
        }


    }

    public void setTimeTopMargin(int topMargin) {
        // Only the top value is supplied; the other three positions are passed as -1.
        mChatItemLayout.setTimeMargin(-1, topMargin, -1, -1);
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        // Stored per holder and used by the retry click that setData installs for failed sent
        // images.
        mRetryListener = retryListener;
    }

    public interface OnRetryListener {
        void onRetryContent(MessageInfo messageInfo, String contentType);
    }
}
