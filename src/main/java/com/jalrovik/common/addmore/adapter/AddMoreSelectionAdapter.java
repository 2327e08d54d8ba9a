/*
 * Binds each selected participant to a row of the xy_enterprise_contact_select layout, giving it
 * an avatar and a display name. The avatar source is chosen by device type through IconType. That
 * type also supplies the icon used as a placeholder or as the whole image. Monitor devices are
 * handled last and override both the image and the name.
 */
package com.jalrovik.common.addmore.adapter;

import android.content.Context;
import android.log.L;
import android.view.View;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.recycle.BaseRecycleAdapter;
import com.jalrovik.base.xyapp.utils.IconType;
import com.jalrovik.common.addmore.viewholder.ContactSelectionViewHolder;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class AddMoreSelectionAdapter extends BaseRecycleAdapter<AddMoreDataModel, ContactSelectionViewHolder> {
    /**
     * Both loaders are obtained as shared instances in the constructor.
     */
    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;

    public AddMoreSelectionAdapter(Context context, List<AddMoreDataModel> dataList){
        super(context, dataList);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.xy_enterprise_contact_select;
    }

    @Override
    protected ContactSelectionViewHolder createHolder(View itemView) {
        return new ContactSelectionViewHolder(itemView);
    }

    @Override
    protected void bind(ContactSelectionViewHolder holder, AddMoreDataModel model, int position) {
        // The row data is read from dataList by position rather than from the model argument.
        AddMoreDataModel adapterModel = dataList.get(position);
        int iconResourceId = IconType.getIcon(adapterModel.getOriginDeviceType());
        if (IconType.isUser(adapterModel.getOriginDeviceType())) {
            // User avatars are oval. Both loaders' state for this recycled view is cleared before
            // the picture URL is loaded, with the type icon as the resource argument.
            holder.tvHead.setOval(true);
            L.i("AddMoreSelectionAdapter","model.getDeviceType()"+adapterModel.getPictureUrl());
                imageLoader.clear(holder.tvHead);
                nemoAvatarLoader.invalidView(holder.tvHead);
                imageLoader.load(adapterModel.getPictureUrl(), holder.tvHead ,iconResourceId);
        } else if (IconType.isH323(adapterModel.getOriginDeviceType())) {
            // H323, Bruce and TVBox devices show only the static type icon and make no URL
            // request.
            holder.tvHead.setOval(false);
            imageLoader.clear(holder.tvHead);
            nemoAvatarLoader.invalidView(holder.tvHead);
            holder.tvHead.setImageResource(iconResourceId);
        } else if (IconType.isBruce(adapterModel.getOriginDeviceType())) {
            holder.tvHead.setOval(false);
            imageLoader.clear(holder.tvHead);
            nemoAvatarLoader.invalidView(holder.tvHead);
            holder.tvHead.setImageResource(iconResourceId);
        } else if (IconType.isTVBox(adapterModel.getOriginDeviceType())) {
            holder.tvHead.setOval(false);
            imageLoader.clear(holder.tvHead);
            nemoAvatarLoader.invalidView(holder.tvHead);
            holder.tvHead.setImageResource(iconResourceId);
        } else {
            // Every other type loads through NemoAvatarLoader, which receives the type icon for
            // both of its resource arguments.
            holder.tvHead.setOval(false);
            imageLoader.clear(holder.tvHead);
            nemoAvatarLoader.loadNemoMemberAvatar(mContext, adapterModel.getPictureUrl(), holder.tvHead, iconResourceId,iconResourceId);
        }
        // This runs after the avatar branch above, so for monitor devices it replaces that image
        // with a fixed drawable. The name comes from the IPC form data and is empty when that data
        // is null.
        if (adapterModel.isMonitorDevice()){
            holder.tvHead.setOval(false);
            holder.tvHead.setImageResource(R.drawable.xy_image_monitor_gray);
            final String monitorDisplayName = adapterModel.getIpcFormData() != null ? adapterModel.getIpcFormData().getDisplayName() : "";
            holder.tvUserName.setText(monitorDisplayName);
        }else {
            holder.tvUserName.setText(adapterModel.getDisplayName());
        }

    }
}
