/*
 * Backs a ListView of recent call records for an add-more picker, drawing each row's call time,
 * avatar, name and selection state. Rows are recycled through a ViewHolder stored as the view's
 * tag. updateListView swaps the list reference and refreshes. The list is never copied, so
 * getCount and getView always read the caller's own list.
 */
package com.jalrovik.common.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.DateFormatUtil;
import com.jalrovik.base.xyapp.database.entity.NewCallRecord;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddMoreRecentAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference and read directly by getCount, so it must not be null.
     */
    private List<NewCallRecord> list;
    private final DateFormatUtil dateFormatUtil;
    public ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;

    public AddMoreRecentAdapter(Context context, List<NewCallRecord> list) {
        mContext = context;
        this.list = list;
        dateFormatUtil = new DateFormatUtil();
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
    }

    public void updateListView(List<NewCallRecord> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current order rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A view is inflated only when none is recycled; otherwise the holder comes from the tag,
        // so every field bound below must be set on each call or the previous row's content would
        // show.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xy_call_addmore_recent_adapter, viewGroup, false);
            viewHolder.tvchecked = convertView.findViewById(R.id.action_button);
            viewHolder.tvHead = convertView.findViewById(R.id.head_img);
            viewHolder.tvTitle = convertView.findViewById(R.id.title);
            viewHolder.callTime = convertView.findViewById(R.id.call_time);
            viewHolder.tvIncalling = convertView.findViewById(R.id.prompt_in_calling);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        NewCallRecord callRecord = list.get(position);
        // Two calendars compare the current time with the record's time to pick a time label.
        Calendar calendar = Calendar.getInstance();
        Calendar calendarRecord = Calendar.getInstance();
        Date date = new Date(callRecord.getCallTime());
        calendarRecord.setTime(date);
        String time;
        // A call time of 0 is treated as now: today's date is formatted with the today pattern
        // rather than the epoch.
        if (0 == callRecord.getCallTime()) {
            time = dateFormatUtil.applyPattern(mContext.getString(R.string.xy_call_history_today)).format(new Date());
        } else if (calendar.get(Calendar.YEAR) != calendarRecord.get(Calendar.YEAR)) {
            time = dateFormatUtil.applyPattern(mContext.getString(R.string.xy_call_history_last_year)).format(date);
        } else {
            if (calendar.get(Calendar.DAY_OF_YEAR) == calendarRecord.get(Calendar.DAY_OF_YEAR)) {
                time = dateFormatUtil.applyPattern(mContext.getString(R.string.xy_call_history_today)).format(date);
            } else if (calendar.get(Calendar.DAY_OF_YEAR) - 1 == calendarRecord.get(Calendar.DAY_OF_YEAR)) {
                time = mContext.getString(R.string.xy_call_history_yesterday);
            } else {
                time = dateFormatUtil.applyPattern(mContext.getString(R.string.xy_call_history_before_yesterday)).format(date);
            }
        }
        viewHolder.callTime.setText(time);
        // An empty number type is drawn like DESK: an oval avatar loaded from the record's URL,
        // with the contact image as placeholder.
        if (TextUtils.isEmpty(callRecord.getNumberType())) {
            nemoAvatarLoader.invalidView(viewHolder.tvHead);
            viewHolder.tvHead.setOval(true);
            imageLoader.load(callRecord.getAvatar(), viewHolder.tvHead, R.drawable.xy_ic_contact_big);
        } else {
            // URL-based cases call nemoAvatarLoader.invalidView first. The fixed-icon cases call
            // imageLoader.clear and switch to a square image before setting a drawable. Each
            // branch therefore resets the other loader's hold on this recycled view.
            switch (callRecord.getNumberType()) {
                case "DESK":
                    nemoAvatarLoader.invalidView(viewHolder.tvHead);
                    viewHolder.tvHead.setOval(true);
                    imageLoader.load(callRecord.getAvatar(),
                            viewHolder.tvHead, R.drawable.xy_ic_contact_big);
                    break;
                case "APP":
                case "SOFT":
                    nemoAvatarLoader.invalidView(viewHolder.tvHead);
                    viewHolder.tvHead.setOval(true);
                    imageLoader.load(callRecord.getAvatar(), viewHolder.tvHead, R.drawable.xy_ic_contact_big);
                    break;
                case "H323":
                    imageLoader.clear(viewHolder.tvHead);
                    viewHolder.tvHead.setOval(false);
                    viewHolder.tvHead.setImageResource(R.drawable.xy_ic_h323_small);
                    break;
                case "TVBOX":
                    imageLoader.clear(viewHolder.tvHead);
                    viewHolder.tvHead.setOval(false);
                    viewHolder.tvHead.setImageResource(R.drawable.xy_ic_ce_small);
                    break;
                case "BRUCE":
                    imageLoader.clear(viewHolder.tvHead);
                    viewHolder.tvHead.setOval(false);
                    viewHolder.tvHead.setImageResource(R.drawable.xy_ic_me_small);
                    break;
                case "PSTN":
                case "PSTNGW":
                    imageLoader.clear(viewHolder.tvHead);
                    viewHolder.tvHead.setOval(false);
                    viewHolder.tvHead.setImageResource(R.drawable.xy_icon_pstngw_outgoing);
                    break;
                case "CONFERENCE":
                    imageLoader.clear(viewHolder.tvHead);
                    viewHolder.tvHead.setOval(false);
                    viewHolder.tvHead.setImageResource(R.drawable.xy_ic_conference_pic);
                    break;
                // Any other non-empty type uses the nemo avatar loader with the nemo circle image
                // as both placeholder and error.
                default:
                    imageLoader.clear(viewHolder.tvHead);
                    viewHolder.tvHead.setOval(false);
                    nemoAvatarLoader.loadNemoMemberAvatar(mContext, callRecord.getAvatar(), viewHolder.tvHead, R.drawable.xy_ic_nemo_circle_nemo, R.drawable.xy_ic_nemo_circle_nemo);
                    break;
            }
        }

        // In-meeting rows show the gray unchecked image and are made clickable themselves, which
        // makes them take the touch before the ListView's item click listener sees it. Other rows
        // leave the click to the ListView and show the round check drawable, selected per
        // checkstatus.
        if (callRecord.isInMeeting()) {
            viewHolder.tvchecked.setImageResource(R.drawable.xy_image_uncheck_gray);
            convertView.setEnabled(true);
            convertView.setClickable(true);
        } else {
            viewHolder.tvchecked.setSelected(callRecord.isCheckstatus());
            convertView.setEnabled(false);
            convertView.setClickable(false);
            viewHolder.tvchecked.setImageDrawable(XYDrawable.getRoundCheckDrawable(mContext));
        }
        // Falls back to the number when the display name is null or empty.
        String displayName = !TextUtils.isEmpty(callRecord.getDisplayName()) ? callRecord.getDisplayName() : callRecord.getNumber();
        viewHolder.tvTitle.setText(displayName);
        return convertView;
    }

    private static final class ViewHolder {
        ImageView tvchecked;
        RoundedImageView tvHead;
        TextView tvTitle;
        TextView callTime;
        TextView tvIncalling;
    }

}
