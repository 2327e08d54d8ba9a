/*
 * Draws a followed-contacts list from a CmrContactComposeInfo, where followMemberType marks each
 * entry as a member, a device or a conference. updateListView stores the new data and re-reads the
 * hide-phone and sort preferences from MeetingPreference before refreshing. Preference changes
 * therefore show only on the next update. getView builds a new row on every call and picks the
 * avatar, state and account text by entry type.
 */
package com.jalrovik.common.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.IconType;
import com.jalrovik.common.contact.utils.ContactUtils;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.CmrContactComposeInfo;

public class ContactFavouriteAdapter extends BaseAdapter {

    /**
     * Two view types are reported through getViewTypeCount, which ListView uses to keep a separate
     * recycling pool per type.
     */
    public static final int ITEM_TYPE_MEMBER = 1;
    public static final int ITEM_TYPE_DEPARTMENT = 0;
    public static final int ITEM_TYPE_COUNT = 2;
    /**
     * Null until the first updateListView; getCount returns 0 while it is null, so getView is
     * never asked to read it.
     */
    private CmrContactComposeInfo cmrContactComposeInfo;
    private Context mContext;
    private boolean selectMode = false;
    private MeetingPreference meetingPreference;
    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;
    private boolean isHidePhone;
    private String displayOrder;


    public ContactFavouriteAdapter(Context context, MeetingPreference meetingPreference) {
        this.meetingPreference = meetingPreference;
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
        mContext = context;
        // Read once here and again on each updateListView call; the rows use these cached values
        // rather than querying preferences while binding.
        isHidePhone = meetingPreference.getIsHidePhone();
        displayOrder = meetingPreference.getContactSortRule();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void updateListView(CmrContactComposeInfo cmrContactComposeInfo) {
        this.cmrContactComposeInfo = cmrContactComposeInfo;
        isHidePhone = meetingPreference.getIsHidePhone();
        displayOrder = meetingPreference.getContactSortRule();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == cmrContactComposeInfo)
            return 0;
        else
            return cmrContactComposeInfo.data.member.size();
    }

    /**
     * Returns the position itself rather than the member entry.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        final ViewHolder holder;
        holder = new ViewHolder();
        // A new row is inflated on every call and convertView is ignored, so nothing from an
        // earlier row carries over into this one.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.xy_enterprise_contact_adapter_chat, null);
        holder.tvTitle = convertView.findViewById(R.id.name);
        holder.filename = convertView.findViewById(R.id.filename);
        holder.state = convertView.findViewById(R.id.state);
        holder.account = convertView.findViewById(R.id.account);
        holder.iconState = convertView.findViewById(R.id.icon_state);
        holder.tvAvatar = convertView.findViewById(R.id.head_img);
        holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
        holder.img_right_arraw = convertView.findViewById(R.id.img_right_arraw);
        holder.checkbutton = convertView.findViewById(R.id.action_checkbutton);
        holder.tvIncall = convertView.findViewById(R.id.prompt_in_calling);
        holder.tvTemp = convertView.findViewById(R.id.tv_user_temp);

        holder.checkbutton.setImageDrawable(XYDrawable.getRoundCheckDrawable(mContext));
        convertView.setTag(holder);

        holder.checkbutton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The temporary-user label starts hidden and is shown only in the member branch.
        holder.tvTemp.setVisibility(View.GONE);

        holder.tvTitle.setText(cmrContactComposeInfo.data.member.get(position).name);
        // Device state is applied to every entry type first; the conference branch later overrides
        // the state text and hides the state icon.
        ContactUtils.updateDeviceState(mContext, cmrContactComposeInfo.data.member.get(position).toDepartmentsMember(), holder.iconState, holder.state);
        // The client-type icon serves as placeholder and error image for members and for non-fixed
        // devices, and as the whole image for fixed-icon devices.
        int resId = IconType.getIcon(cmrContactComposeInfo.data.member.get(position).toDepartmentsMember().getClientType());
        // 成员
        if (cmrContactComposeInfo.data.member.get(position).followMemberType == 0) {
            holder.tvAvatar.setOval(true);
            RequestOptions options = new RequestOptions()
                    .placeholder(resId)
                    .error(resId);
            imageLoader.load(mContext, holder.tvAvatar, cmrContactComposeInfo.data.member.get(position).avatar, options);

            if (!isHidePhone) {
                holder.account.setText("/" + cmrContactComposeInfo.data.member.get(position).phone);
            }
            holder.tvTemp.setVisibility(cmrContactComposeInfo.data.member.get(position).expirationTime > 0 ? View.VISIBLE : View.GONE);
        }
        // 设备
        else if (cmrContactComposeInfo.data.member.get(position).followMemberType == 1) {

            holder.tvAvatar.setOval(false);
            imageLoader.clear(mContext, holder.tvAvatar);
            if (IconType.isH323(cmrContactComposeInfo.data.member.get(position).toDepartmentsMember().getClientType())) {
                imageLoader.load(mContext, holder.tvAvatar, resId);
            } else if (IconType.isTVBox(cmrContactComposeInfo.data.member.get(position).toDepartmentsMember().getClientType())) {
                imageLoader.load(mContext, holder.tvAvatar, resId);
            } else if (IconType.isBruce(cmrContactComposeInfo.data.member.get(position).toDepartmentsMember().getClientType())) {
                imageLoader.load(mContext, holder.tvAvatar, resId);
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(resId)
                        .error(resId);
                imageLoader.load(mContext, holder.tvAvatar, cmrContactComposeInfo.data.member.get(position).toDepartmentsMember().getAvatar(), options);
                nemoAvatarLoader.loadNemoMemberAvatar(mContext, cmrContactComposeInfo.data.member.get(position).toDepartmentsMember().getAvatar(), holder.tvAvatar, resId, resId);
                nemoAvatarLoader.loadNemoBigAvatar(mContext,cmrContactComposeInfo.data.member.get(position).toDepartmentsMember().getAvatar(), holder.tvAvatar, R.drawable.xy_ic_nemo_big, R.drawable.xy_ic_nemo_big);
            }

            ContactUtils.updateDeviceState(mContext, cmrContactComposeInfo.data.member.get(position).toDepartmentsMember(), holder.iconState, holder.state);
            holder.account.setText("/" + cmrContactComposeInfo.data.member.get(position).number);
        }
        // 会议
        else if (cmrContactComposeInfo.data.member.get(position).followMemberType == 2) {
            holder.tvAvatar.setOval(true);
            int res = R.drawable.xy_ic_conference_pic;
            RequestOptions options = new RequestOptions()
                    .placeholder(res)
                    .error(res);
            imageLoader.load(mContext, holder.tvAvatar, cmrContactComposeInfo.data.member.get(position).avatar, options);
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText(cmrContactComposeInfo.data.member.get(position).departments);
            holder.iconState.setVisibility(View.GONE);
            holder.account.setText("/" + cmrContactComposeInfo.data.member.get(position).meetingNumber);
        }
        // The right arrow is hidden for every entry type.
        holder.img_right_arraw.setVisibility(View.GONE);

        return convertView;
    }

    static final class ViewHolder {
        TextView tvTitle;
        TextView filename;
        TextView state;
        TextView account;
        ImageView iconState;
        RoundedImageView tvAvatar;
        View bottomDivider;
        ImageView img_right_arraw;
        ImageView checkbutton;
        TextView tvIncall;
        TextView tvTemp;
    }

}
