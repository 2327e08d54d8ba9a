/*
 * Feeds chat messages into a list, picking a row layout from each message's direction or kind,
 * spacing rows from the time area, and driving a long-press context menu and tap actions. Messages
 * enter through setList, which drops unsafe items and closes any open menu before passing the rest
 * to the base adapter. A long press fills the single shared menu from the message's direction and
 * content type, and the chosen action is routed back by position to copy, preview, retry or
 * revoke. Previewing, retrying and revoking are handed to listeners the host sets, and each of
 * these calls is skipped while its listener is null.
 */
package com.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.chat.dialog.ChatContentContextMenu;
import com.chat.enity.FileInfo;
import com.chat.enity.MessageInfo;
import com.chat.holder.BaseChatViewHolder;
import com.chat.holder.ChatItemViewHolder;
import com.chat.holder.ChatRevokeViewHolder;
import com.chat.holder.ChatSystemViewHolder;
import com.chat.manager.ChatLayoutManager;
import com.jalrovik.base.uikit.utils.BaseUtils;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class JalrovikChatAdapter extends BaseChatAdapter<MessageInfo>
        implements BaseChatViewHolder.OnItemLongClickListener,
        BaseChatViewHolder.OnItemClickListener, ChatItemViewHolder.OnRetryListener {

    public static final String TAG = "JalrovikChatAdapter";

    private ChatItemViewHolder.OnRetryListener mOnRetryListener;
    private OnRevokeListener mOnRevokeListener;
    private OnPreviewFileListener mOnPreviewFileListener;
    /**
     * Created on the first long press and reused for every later one. Paths that show it or
     * replace the list dismiss it first.
     */
    private ChatContentContextMenu mContentContextMenu;

    /**
     * The adapter registers itself here, so its onItemLongClick and onItemClick receive every
     * row's long-press and click events.
     */
    public JalrovikChatAdapter(Context context, LifecycleOwner mLifecycleOwner) {
        super(context, mLifecycleOwner);

        // 设置点击监听
        addOnItemContentLongClickListener(this);
        addOnItemContentClickListener(this);
    }

    /**
     * Filters into a new list, so the caller's list is never changed. The list must be non-null or
     * the loop throws, and a list with no safe items leaves the adapter empty. The open menu is
     * closed because its action listener holds a position that may point at another message after
     * the swap.
     */
    @Override
    public void setList(List<MessageInfo> list) {
        // 过滤不安全的 item
        List<MessageInfo> messageInfoList = new ArrayList<>();
        for (MessageInfo messageInfo : list) {
            if (messageInfo.isSafeContent()) {
                messageInfoList.add(messageInfo);
            }
        }

        // 设置消息前先关闭菜单
        if (mContentContextMenu != null && mContentContextMenu.isShowing()) {
            mContentContextMenu.dismiss();
        }
        super.setList(messageInfoList);
    }

    @NonNull
    @Override
    public BaseChatViewHolder<MessageInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getSendOrAccept. Types 1 and 2 share ChatItemViewHolder, 4 gets
        // the revoke holder, and any other value falls through to the system holder.
        switch (viewType) {
            case 1:
            case 2: {
                // 普通聊天消息
                return new ChatItemViewHolder(mContext, parent,
                        ChatLayoutManager.defaultLayout[6]);
            }
            case 4: {
                // 撤回提示
                return new ChatRevokeViewHolder(parent,
                        ChatLayoutManager.defaultLayout[5]);
            }
            default:
                break;
        }

        return new ChatSystemViewHolder(parent, ChatLayoutManager.defaultLayout[4]);
    }

    @Override
    public void onBindRecycleViewHolder(@NonNull BaseChatViewHolder<MessageInfo> holder, int position) {
        // Only spacing and the retry hook are set here. Message rows and revoke rows use the same
        // 24dp/3dp rule through their holders, while system rows change their time TextView's
        // params directly.
        if (holder instanceof ChatItemViewHolder) {
            // 为了避免和时间区域的距离过大，当显示时间时，增加间距
            ChatItemViewHolder chatItemViewHolder = (ChatItemViewHolder) holder;

            // 处理和时间的间距
            int topMargin = getTimeTopMargin(position);
            chatItemViewHolder.setTimeTopMargin(topMargin);

            // 发送图片消息失败的重试监听
            chatItemViewHolder.setOnRetryListener(this);

        } else if (holder instanceof ChatSystemViewHolder) {
            updateTimeLayout(position, ((ChatSystemViewHolder) holder).getTvTime());
        } else if (holder instanceof ChatRevokeViewHolder) {
            // 为了避免和时间区域的距离过大，当显示时间时，增加间距
            ChatRevokeViewHolder chatItemViewHolder = (ChatRevokeViewHolder) holder;

            // 处理和时间的间距
            int topMargin = getTimeTopMargin(position);
            chatItemViewHolder.setTimeTopMargin(topMargin);
        }
    }

    /**
     * 获取时间的顶部 margin
     * @param position 第 position 条数据
     * @return margin    调整的 margin
     */
    private int getTimeTopMargin(int position) {
        // 如果第一条消息，需要和顶部时间留更多的间隔
        if (position == 0) {
            // Position 0 gets 24dp converted to pixels and every other row gets 3dp. For example,
            // position 5 yields dp2px(3.0F).
            return SizeConvert.dp2px(24.0F);
        } else {
            return SizeConvert.dp2px(3.0F);
        }
    }

    /**
     * 为了避免和时间区域的距离过大，当显示时间时，增加间距
     * @param position viewholder position
     * @param tvTime 时间控件
     */
    private void updateTimeLayout(int position, TextView tvTime) {
        // The cast requires the time view's parent to be a RelativeLayout. The params are set back
        // afterwards so the view lays out again with the new margin.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();

        // 如果第一条消息，需要和顶部时间留更多的间隔
        if (position == 0) {
            layoutParams.topMargin = SizeConvert.dp2px(mContext, 24.0F);
        } else {
            layoutParams.topMargin = SizeConvert.dp2px(mContext, 3.0F);
        }

        tvTime.setLayoutParams(layoutParams);
    }

    @Override
    public int getRecycleViewItemType(int position) {
        // The same value picks the holder in onCreateViewHolder and the menu branch in
        // onItemLongClick.
        return getItem(position).getSendOrAccept();
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Works with one shared menu: it dismisses the menu, hides all items, then turns items on
        // by direction. A received image that is still loading turns nothing on, so no menu shows
        // and false is returned. A sent text that may be revoked turns on copy and revoke, so the
        // menu shows and true is returned. Types other than 1 and 2 turn nothing on.
        int itemType = getRecycleViewItemType(position);
        MessageInfo messageInfo = getItem(position);
        if (mContentContextMenu == null) {
            mContentContextMenu = new ChatContentContextMenu(mContext);
        }

        if (mContentContextMenu.isShowing()) {
            mContentContextMenu.dismiss();
        }

        mContentContextMenu.setMenuItemVisible(false);

        // 按消息方向决定菜单项
        switch (itemType) {
            case 1: {
                // 接收的消息，图片加载中不显示菜单项
                if (!isImageLoading(view)) {
                    handleChatItemAcceptItemLongClick(messageInfo);
                }
                break;
            }
            case 2: {
                // 发送的消息
                handleChatItemSendItemLongClick(messageInfo);
                break;
            }
        }

        // 检查菜单是否有需要展示的项
        boolean hasMenuItemVisible = mContentContextMenu.hasMenuItemVisible();

        // 无需展示的菜单项就不需要显示菜单
        if (hasMenuItemVisible) {
            // 设置事件监听
            mContentContextMenu.setActionListener(actionType -> handleAction(actionType, position));
            // 显示菜单
            mContentContextMenu.showAsDropUp(view);
        }

        return hasMenuItemVisible;
    }

    /**
     * A received text offers copy, and a received image or file offers view. Any other content
     * type offers nothing.
     */
    private void handleChatItemAcceptItemLongClick(MessageInfo messageInfo) {
        final String contentType = messageInfo.getContentType();
        if (Objects.equals(contentType, "text_accept")) {
            mContentContextMenu.setCopyMenuVisible(true);
        } else if (StringUtils.anyMatch(contentType, "image_accept",
                "file_accept")) {
            mContentContextMenu.setViewMenuVisible(true);
        }
    }

    /**
     * A sent text always offers copy and offers revoke only when isCanRevoke is true. A sent image
     * offers revoke only after a successful transfer that may be revoked, and offers retry after a
     * failed transfer. A null FileInfo gives neither.
     */
    private void handleChatItemSendItemLongClick(MessageInfo messageInfo) {
        final String contentType = messageInfo.getContentType();
        if (Objects.equals(contentType, "text_send")) {
            // 文本可以复制
            mContentContextMenu.setCopyMenuVisible(true);
            // 允许撤回时显示撤回
            if (messageInfo.isCanRevoke()) {
                mContentContextMenu.setRevokeMenuVisible(true);
            }
        } else if (Objects.equals(contentType, "image_send")) {
            FileInfo fileInfo = messageInfo.getFileInfo();
            // 传输成功的图片可撤回
            if (fileInfo != null && fileInfo.isSuccess()) {
                if (messageInfo.isCanRevoke()) {
                    mContentContextMenu.setRevokeMenuVisible(true);
                }
            }

            // 传输失败的需要可重试
            if (fileInfo != null && fileInfo.isError()) {
                mContentContextMenu.setRetryMenuVisible(true);
            }
        }
    }

    /**
     * Retry goes through onRetryContent, so only image_send reaches the host. Revoke checks the
     * content type again before calling out. The menu is dismissed after every action, including
     * unknown ones.
     */
    private void handleAction(int actionType, int position) {
        MessageInfo messageInfo = getItem(position);
        switch (actionType) {
            case ChatContentContextMenu.ActionListener.ACTION_COPY: {
                // 复制
                BaseUtils.copy(messageInfo.getTextMessage(), mContext);
                break;
            }
            case ChatContentContextMenu.ActionListener.ACTION_VIEW: {
                // 查看
                previewFile(messageInfo, false);
                break;
            }
            case ChatContentContextMenu.ActionListener.ACTION_RETRY: {
                // 重试
                onRetryContent(messageInfo, messageInfo.getContentType());
                break;
            }
            case ChatContentContextMenu.ActionListener.ACTION_REVOKE: {
                // 撤回
                if (StringUtils.anyMatch(messageInfo.getContentType(),
                        "text_send", "image_send")) {
                    if (mOnRevokeListener != null) {
                        mOnRevokeListener.onRevokeContent(messageInfo);
                    }
                }
                break;
            }
        }

        // 隐藏菜单
        mContentContextMenu.dismiss();
    }

    /**
     * Returns early on a null FileInfo. A sent image needs the send flag, a local path and a
     * listener. Received images and files need a non-empty URL. They report PREVIEW_IMAGE and
     * PREVIEW_FILE respectively, and any other content type does nothing.
     */
    private void previewFile(MessageInfo messageInfo, boolean isNeedPreviewSend) {
        final String contentType = messageInfo.getContentType();
        final FileInfo fileInfo = messageInfo.getFileInfo();
        if (fileInfo == null) {
            return;
        }

        final String filePath = fileInfo.filePath;
        final String fileUrl = fileInfo.fileUrl;
        switch (contentType) {
            case "image_send": {
                // 发送图片有本地路径时才进行预览
                if (isNeedPreviewSend && !TextUtils.isEmpty(filePath)
                        &&  mOnPreviewFileListener != null) {
                    mOnPreviewFileListener.onPreviewFile(messageInfo, OnPreviewFileListener.PREVIEW_IMAGE);
                }
                break;
            }
            case "image_accept": {
                // 接收图片有地址时才可预览
                if (!TextUtils.isEmpty(fileUrl) && mOnPreviewFileListener != null) {
                    mOnPreviewFileListener.onPreviewFile(messageInfo, OnPreviewFileListener.PREVIEW_IMAGE);
                }
                break;
            }
            case "file_accept": {
                if (!TextUtils.isEmpty(fileUrl) && mOnPreviewFileListener != null) {
                    mOnPreviewFileListener.onPreviewFile(messageInfo, OnPreviewFileListener.PREVIEW_FILE);
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping a revoked sent text hands its text back for re-editing. Every other row tries a
        // preview with sent images allowed, skipped while the image is loading.
        MessageInfo messageInfo = getItem(position);
        if (Objects.equals(messageInfo.getContentType(), "revoke_send_text")) {
            // 将被撤回的文字回填到输入框中
            final String textMessage = messageInfo.getTextMessage();
            if (mOnRevokeListener != null) {
                mOnRevokeListener.onReEditTextByRevoke(textMessage);
            }
        } else {
            // 图片加载中不预览
            if (!isImageLoading(view)) {
                previewFile(messageInfo, true);
            }
        }
    }

    /**
     * Only closes the menu if it is open. Nothing else is reset.
     */
    public void onConfigurationChanged() {
        if (mContentContextMenu != null && mContentContextMenu.isShowing()) {
            mContentContextMenu.dismiss();
        }
    }

    public void notifyItemChanged(MessageInfo messageInfo) {
        final List<MessageInfo> list = getList();
        // Matches by message id rather than by reference, so a new object for the same message
        // replaces the old entry and refreshes just that row. If no entry matches, the index is -1
        // and nothing happens.
        final int messageIndex = CollectionUtils.findIndex(list,
                info -> info.isEqualsByMessageId(messageInfo));
        if (messageIndex != -1) {
            list.set(messageIndex, messageInfo);
            notifyItemChanged(messageIndex);
        }
    }

    public void setOnPreviewFileListener(OnPreviewFileListener onPreviewFileListener) {
        this.mOnPreviewFileListener = onPreviewFileListener;
    }

    @Override
    public void onRetryContent(MessageInfo messageInfo, String type) {
        // Ignores the type argument and uses the message's own content type. Only image_send is
        // forwarded, so retries for other kinds stop here.
        final String contentType = messageInfo.getContentType();
        if (Objects.equals(contentType, "image_send")) {
            if (mOnRetryListener != null) {
                mOnRetryListener.onRetryContent(messageInfo, contentType);
            }
        }
    }

    public void setOnRevokeListener(OnRevokeListener onRevokeListener) {
        mOnRevokeListener = onRevokeListener;
    }

    public void setOnRetryListener(ChatItemViewHolder.OnRetryListener onRetryListener) {
        this.mOnRetryListener = onRetryListener;
    }

    /**
     * 判断图片是否正在加载中
     * @return true: 加载中
     */
    private boolean isImageLoading(View view) {
        // A row without a visible chat_image_view never counts as loading. Otherwise it is loading
        // while iv_content is visible and its tag is still null.
        View viewById = view.findViewById(R.id.chat_image_view);
        if (viewById == null || viewById.getVisibility() != View.VISIBLE) {
            return false;
        }

        View ivContent = viewById.findViewById(R.id.iv_content);
        return ivContent.getVisibility() == View.VISIBLE && ivContent.getTag() == null;
    }

    /**
     * 隐藏菜单
     */
    public void hideContentContextMenu() {
        if (mContentContextMenu != null) {
            mContentContextMenu.dismiss();
        }
    }

    /**
     * The two constants are the values passed as the type argument of onPreviewFile.
     */
    public interface OnPreviewFileListener {
        int PREVIEW_IMAGE = 1;
        int PREVIEW_FILE = 2;

        /**
         * 文件类型消息文件预览
         * @param messageInfo item
         * @param type PREVIEW_IMAGE, PREVIEW_FILE
         */
        void onPreviewFile(MessageInfo messageInfo, int type);
    }

    /**
     * Both callbacks fire only from this adapter: revoke from the menu action, and re-edit from
     * tapping a revoked sent text.
     */
    public interface OnRevokeListener {
        /**
         * 消息撤回回调
         * @param messageInfo item
         */
        void onRevokeContent(MessageInfo messageInfo);

        /**
         * 将撤回的内容重新填写到输入框内
         * @param content 撤回的文字内容
         */
        void onReEditTextByRevoke(String content);
    }
}
