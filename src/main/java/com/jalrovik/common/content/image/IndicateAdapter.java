/*
 * Feeds the page-indicator dots under the shared image: one circle per entry in an int array. Only
 * the array's length is used, never its values, and the circle at the selected index gets a
 * different background. updatePosition stores the index and refreshes the list, while updateList
 * swaps the array without refreshing, so callers follow it with updatePosition.
 */
package com.jalrovik.common.content.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrovik.meetingkit.distribution.R;

public class IndicateAdapter extends BaseAdapter {

  private Context mContext;
  private int[] list;
  /**
   * Starts at 0, so the first dot is selected until updatePosition says otherwise.
   */
  private int currentSelectindex;

  public IndicateAdapter(Context mContext, int[] list) {
    this.mContext = mContext;
    this.list = list;
  }

  @Override
  public boolean isEmpty() {
    // A null array counts as empty just like a zero-length one, which lets getCount and getItem
    // avoid dereferencing null.
    return list == null || list.length == 0;
  }

  public void updateList(int[] newList) {
    this.list = newList;
  }

  public void updatePosition(int selectindex) {
    this.currentSelectindex = selectindex;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return isEmpty() ? 0 : list.length;
  }

  @Override
  public Object getItem(int position) {
    return isEmpty() ? null : list[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    ViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      // Rows are inflated only when there is no recycled view, and the holder in the tag avoids
      // repeating findViewById on reuse.
      view = LayoutInflater.from(mContext).inflate(R.layout.xy_list_indicate_item, null);
      viewHolder.imageView = (ImageView) view.findViewById(R.id.imageview);
      view.setTag(viewHolder);
    } else {
      view = convertView;
      viewHolder = (ViewHolder) view.getTag();
    }
    ImageView imageView = viewHolder.imageView;
    // With three dots and index 1 selected, position 1 gets xy_circle_gray2 and positions 0 and 2
    // get xy_circle_gray1.
    imageView.setBackgroundResource(
        currentSelectindex == position ? R.drawable.xy_circle_gray2 : R.drawable.xy_circle_gray1);
    return view;
  }

  static class ViewHolder {
    ImageView imageView;
  }
}
