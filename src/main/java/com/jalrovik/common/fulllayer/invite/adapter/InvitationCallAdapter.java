/*
 * Binds a list of VideoInfo entries to rows that show an avatar chosen by remote type, the remote
 * name and a hang-up control. The fragment passed in gives the inflater its context and is also
 * the click listener for every row's hang-up view. Each hang-up view carries its row position as a
 * tag, so that listener can tell which entry was tapped. Rows are recycled through a ViewHolder
 * kept in each row view's tag.
 */
package com.jalrovik.common.fulllayer.invite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.common.fulllayer.invite.InvitationCallFragment;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

public class InvitationCallAdapter extends BaseAdapter {

    /**
     * Used twice: as the source of the inflater's context and as the OnClickListener for hang-up
     * views. Because setOnClickListener accepts it, InvitationCallFragment implements
     * View.OnClickListener.
     */
    private InvitationCallFragment callView;

    /**
     * Held by reference, not copied, so the caller's later edits to this list become what the
     * adapter shows.
     */
    private List<VideoInfo> infoList;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;

    public InvitationCallAdapter(InvitationCallFragment callView, List<VideoInfo> infoList) {
        this.callView = callView;
        this.infoList = infoList;
        // getContext() is read only once, here, so the fragment needs to be attached when the
        // adapter is built.
        this.layoutInflater = LayoutInflater.from(callView.getContext());
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked to bind a position in that
        // case.
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public VideoInfo getItem(int position) {
        if (infoList != null) {
            return infoList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final VideoInfo item = getItem(position);
        ViewHolder holder;
        // A null convertView means no recycled row is available: inflate one and cache its child
        // lookups in a holder; otherwise reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.xy_item_invite_call, null);
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
            holder.txtHangup = (TextView) convertView.findViewById(R.id.txtHangup);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Most fixed device types get a bundled drawable and ignore remoteAvatar. SOFT and CONFNO
        // load remoteAvatar with a type-specific placeholder, and any other type loads
        // remoteAvatar with no placeholder. For example, "GROUP" always shows xy_ic_nemo_group.
        switch (item.remoteType) {
            case "HARD":
                imageLoader.load(holder.imgAvatar, R.drawable.xy_ic_me_small);
                break;
            case "TVBOX":
                imageLoader.load(holder.imgAvatar, R.drawable.xy_ic_me_small);
                break;
            case "BRUCE":
                imageLoader.load(holder.imgAvatar, R.drawable.xy_ic_me_small);
                break;
            case "NEMONO":
                imageLoader.load(holder.imgAvatar, R.drawable.xy_ic_nemo_circle_nemo);
                break;
            case "GROUP":
                imageLoader.load(holder.imgAvatar, R.drawable.xy_ic_nemo_group);
                break;
            case "H323":
                imageLoader.load(holder.imgAvatar, R.drawable.xy_ic_h323_small);
                break;
            case "SOFT":
                imageLoader.load(item.remoteAvatar, holder.imgAvatar, R.drawable.xy_ic_contact_user_capture);
                break;
            case "PSTNGW":
                imageLoader.load(holder.imgAvatar, R.drawable.xy_icon_pstngw_outgoing);
                break;
            case "CONFNO":
                imageLoader.load(item.remoteAvatar, holder.imgAvatar, R.drawable.xy_ic_conference_pic);
                break;
            default:
                imageLoader.load(item.remoteAvatar, holder.imgAvatar);
                break;
        }

        holder.txtName.setText(item.remoteName);

        // Re-tagged on every bind because a recycled row may have shown a different position
        // before.
        holder.txtHangup.setTag(position);
        holder.txtHangup.setOnClickListener(callView);

        return convertView;
    }

    public class ViewHolder{
        public ImageView imgAvatar;
        public TextView txtName;
        public TextView txtStatus;
        public TextView txtHangup;
    }
}
