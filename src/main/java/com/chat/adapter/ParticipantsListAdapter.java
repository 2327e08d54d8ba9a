/*
 * Single-selection list of chat recipients built on the shared chat adapter. The adapter registers
 * itself as the row click listener; a click marks the row checked, clears the previously selected
 * user's check and refreshes both rows. Rows are located by user id rather than by object
 * identity, so an item from outside the list can update the matching entry. Each row shows avatar,
 * name, radio state and an optional host role label.
 */
package com.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.chat.enity.ImMessage;
import com.chat.holder.BaseChatViewHolder;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.utils.CollectionUtils;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;
import java.util.Objects;

public class ParticipantsListAdapter extends BaseChatAdapter<ImMessage.BodyBean.DataBean> implements BaseChatViewHolder.OnItemClickListener {

    private ImMessage.BodyBean.DataBean selectedData;
    /**
     * Created once and reused for every row shown with this avatar.
     */
    private final Drawable chatPeopleDrawable;

    public ParticipantsListAdapter(Context context, LifecycleOwner lifecycleOwner) {
        super(context, lifecycleOwner);
        chatPeopleDrawable = XYVectorDrawableCompat.create(context.getResources(), R.drawable.xy_ic_meeting_chat_people, context.getTheme());
        addOnItemContentClickListener(this);
    }

    /**
     * Every row uses the same layout; viewType is not looked at.
     */
    public BaseChatViewHolder<ImMessage.BodyBean.DataBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParticipantsViewHolder(parent, R.layout.xy_list_participants_item);
    }

    @Override
    public void onBindRecycleViewHolder(BaseChatViewHolder<ImMessage.BodyBean.DataBean> viewHolder, int position) {

    }

    @Override
    public void onItemClick(View view, int postion) {
        // Marks the clicked entry checked before updateSelectData clears any other selection.
        ImMessage.BodyBean.DataBean item = getItem(postion);
        item.setCheck(true);
        updateSelectData(item);
    }

    /**
     * Overload that takes an item: finds the entry with the same user id, copies the item's check
     * flag onto it and refreshes that position. If no entry matches, findIndex gives -1 and
     * nothing happens.
     */
    public void notifyItemChanged(ImMessage.BodyBean.DataBean item) {
        List<ImMessage.BodyBean.DataBean> list = getList();
        int index = CollectionUtils.findIndex(list, it -> it.isEqualsByUserId(item));
        if (index != -1) {
            ImMessage.BodyBean.DataBean data = list.get(index);
            data.setCheck(item.isCheck());
            list.set(index, data);
            notifyItemChanged(index);
        }
    }

    public void updateSelectData(ImMessage.BodyBean.DataBean item) {
        // Unchecks the previous selection only when it is a different user, so clicking the
        // selected user again leaves it checked. With A selected and B clicked: A is unchecked and
        // refreshed, B is refreshed, and B becomes selectedData.
        if (selectedData != null && !Objects.equals(item.getUserId(), selectedData.getUserId())) {
            selectedData.setCheck(false);
            notifyItemChanged(selectedData);
        }

        notifyItemChanged(item);
        selectedData = item;
    }

    private class ParticipantsViewHolder extends BaseChatViewHolder<ImMessage.BodyBean.DataBean> {

        private final RadioButton checkPeople;
        private final RoundedImageView imageAvatar;
        private final TextView tvUserName;
        private final TextView tvHostRole;

        public ParticipantsViewHolder(@NonNull ViewGroup parent, int res) {
            super(parent, res);

            checkPeople = (RadioButton) findViewById(R.id.check_people);
            imageAvatar = (RoundedImageView) findViewById(R.id.image_user_avatar);
            tvUserName = (TextView) findViewById(R.id.tv_name);
            tvHostRole = (TextView) findViewById(R.id.tv_host_role);
        }

        /**
         * Returns the whole row view.
         */
        public View getItemContentTarget() {
            return itemView;
        }

        @Override
        public void setData(ImMessage.BodyBean.DataBean data) {
            super.setData(data);
            // With no avatar URL, the special user ids for everyone in the meeting and everyone in
            // the waiting room get group icons and any other user the default picture.
            if (TextUtils.isEmpty(data.getAvatar())) {
                Glide.with(imageAvatar).clear(imageAvatar);
                if (Objects.equals(data.getUserId(), "all_meeting_user_id")) {
                    imageAvatar.setImageDrawable(chatPeopleDrawable);
                } else if (Objects.equals(data.getUserId(), "all_wait_user_id")) {
                    imageAvatar.setImageResource(R.drawable.xy_ic_waiting_room_chat_people);
                } else {
                    imageAvatar.setImageResource(R.drawable.xy_ic_contact_detail_user_capture);
                }

            } else {
                imageAvatar.setOval(true);
                // Remote avatars are drawn oval and fall back to the default picture when loading
                // fails.
                Glide.with(imageAvatar).load(data.getAvatar()).error(R.drawable.xy_ic_contact_detail_user_capture).into(imageAvatar);
            }
            tvUserName.setText(data.getName());
            checkPeople.setChecked(data.isCheck());

            // Meeting host is checked before chair host, so a user with both roles shows the
            // meeting host label.
            boolean displayHostRole = data.isMeetingHost() || data.isChairHost() || data.isGroupManager();
            if (displayHostRole) {
                if (data.isMeetingHost()) {
                    tvHostRole.setText(getContext().getString(R.string.xy_string_host_role, getContext().getString(R.string.xy_string_meeting_host_role)));
                } else if (data.isChairHost()) {
                    tvHostRole.setText(getContext().getString(R.string.xy_string_host_role, getContext().getString(R.string.xy_string_chair_host_role)));
                } else if (data.isGroupManager()) {
                    tvHostRole.setText(getContext().getString(R.string.xy_string_host_role, getContext().getString(R.string.xy_string_group_manager_role)));
                }
            }

            tvHostRole.setVisibility(displayHostRole ? View.VISIBLE : View.GONE);
        }
    }

}
