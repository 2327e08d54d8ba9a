/*
 * Binds the speak-request list to rows that show each requester's name and request time. The list
 * is held by reference and not copied, so the owner's sorting or edits appear once the owner calls
 * notifyDataSetChanged.
 */
package com.jalrovik.common.fulllayer.request.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.utils.Base64Utils;
import com.jalrovik.base.uikit.utils.DateUtils;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.Information;

import java.util.List;

public class RequestSpeakAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "RequestSpeakAdapter";

    /**
     * Null until set; getItemCount then returns 0.
     */
    private List<Information> requestSpeakInfoList;  //等待队列用户

    private LayoutInflater mInflater;
    private Context mContext;

    public RequestSpeakAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setRequestSpeakDataList( List<Information> list) {
        // Keeps the caller's list object itself; the caller must call notifyDataSetChanged
        // afterwards.
        requestSpeakInfoList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.xy_request_speak_layout_item, parent, false);
        return new RequestSpeakViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RequestSpeakViewHolder) {
            setRequestSpeakData((RequestSpeakViewHolder) holder, position);
        }
    }

    private void setRequestSpeakData(RequestSpeakViewHolder holder, int position) {
        Information information = requestSpeakInfoList.get(position);
        // The name passes through Base64Utils.decode, and the time is the startTime stamp
        // formatted by DateUtils.stampToDate.
        holder.tvUserName.setText(Base64Utils.decode(information.name, ""));
        holder.tvTime.setText(DateUtils.stampToDate(information.startTime));
    }

    @Override
    public int getItemCount() {
       if (requestSpeakInfoList != null) {
            // At most 30 rows are shown: with 45 requests only positions 0 to 29 are bound, which
            // after the owner's ascending sort are the 30 earliest.
            if (requestSpeakInfoList.size() > 30) {
                return 30;
            } else {
                return requestSpeakInfoList.size();
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder bound at one position is never reused
        // for a different one.
        return position;
    }

    class  RequestSpeakViewHolder extends RecyclerView.ViewHolder {

        private Context mContext;
        private TextView tvUserName;
        private TextView tvTime;

        public RequestSpeakViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvTime =(TextView) itemView.findViewById(R.id.tv_time);
        }

    }
}
