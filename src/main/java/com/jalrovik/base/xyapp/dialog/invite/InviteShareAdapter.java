/*
 * Binds a list of invitation items to grid cells, each showing the item's title string and icon
 * drawable. getView inflates a cell only when no recycled view is passed in, caches its two child
 * views in a ViewHolder stored as the view's tag, and reuses them later. The list is held by
 * reference, so changes its owner makes appear the next time the grid redraws.
 */
package com.jalrovik.base.xyapp.dialog.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class InviteShareAdapter extends BaseAdapter {

  private Context context;
  private List<InviteShareBottomSheetDialog.InvitationItem> invitationItemList;

  public InviteShareAdapter(Context context, List<InviteShareBottomSheetDialog.InvitationItem> invitationItemList) {
    this.context = context;
    this.invitationItemList = invitationItemList;
  }

  @Override
  public int getCount() {
    // A null list is reported as empty, so the grid draws no cells instead of failing.
    return invitationItemList == null ? 0 : invitationItemList.size();
  }

  @Override
  public InviteShareBottomSheetDialog.InvitationItem getItem(int position) {
    return invitationItemList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the ID.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.xy_item_invitation_share, null);

      holder.icon = (ImageView) convertView.findViewById(R.id.iv_invite_icon);
      holder.name = (TextView)convertView.findViewById(R.id.tv_invite_name);
      convertView.setTag(holder);

    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.name.setText(invitationItemList.get(position).getTitle());
    // getIcon holds a drawable resource ID, which is applied as the background rather than as the
    // image source.
    holder.icon.setBackgroundResource(invitationItemList.get(position).getIcon());

    return convertView;
  }

  static  class ViewHolder {
    private ImageView icon;
    private TextView name;
  }
}
