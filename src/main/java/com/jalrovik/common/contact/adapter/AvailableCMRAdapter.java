/*
 * Drives a RecyclerView of available CMR entries, each showing a name, call state, department and
 * meeting number, plus an optional check mark. setCmrList replaces the whole list. The two
 * updateCmrList overloads replace one entry, found either by equality or by index. setSelectMode
 * sets whether the check button is shown at bind time.
 */
package com.jalrovik.common.contact.adapter;

import android.content.Context;
import android.log.L;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AvailableCMRAdapter extends RecyclerView.Adapter<AvailableCMRAdapter.CMRHolder> {

    private static final String TAG = "AvailableCMRAdapter";
    private Context context;
    /**
     * Owned by the adapter and filled by copying, so later changes to a caller's list don't reach
     * the rows until it is set again.
     */
    private List<DbAvailableCMR> cmrList;
    private CopyOnWriteArrayList<AddMoreDataModel> addMoreDataModels = new CopyOnWriteArrayList<>();

    private boolean selectMode = false;

    public AvailableCMRAdapter(Context context) {
        this.context = context;
        cmrList = new ArrayList<>();
    }

    @NonNull
    @Override
    public CMRHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CMRHolder(LayoutInflater.from(context).inflate(R.layout.xy_item_available_cmr, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CMRHolder holder, int position) {
        DbAvailableCMR dbAvailableCMR = cmrList.get(position);
        holder.nameTv.setText(dbAvailableCMR.getDisplayName());
        // Example: an idle entry in department Sales with meeting number 1234 shows the idle
        // string followed by " /Sales/1234"; only "INCALL", in any letter case, counts as in call.
        holder.infoTv.setText(String.format("%s /%s/%s", "INCALL".equalsIgnoreCase(dbAvailableCMR.getOnlineState()) ? context.getString(R.string.xy_incall) : context.getString(R.string.xy_idle), dbAvailableCMR.getDeptName(), dbAvailableCMR.getMeetingNumber()));
        // Any other state, null included, gets the green dot, since equalsIgnoreCase returns false
        // for null.
        if ("INCALL".equalsIgnoreCase(dbAvailableCMR.getOnlineState())) {
            holder.statusIv.setBackgroundResource(R.drawable.xy_circle_state_red);
        } else {
            holder.statusIv.setBackgroundResource(R.drawable.xy_circle_state_green);
        }
        holder.checkButton.setVisibility(selectMode?View.VISIBLE:View.GONE);
        // Holders are recycled, so the selected flag and default drawable are reset first. The
        // gray image then replaces the drawable only for the last-selected entry, and the final
        // selected state comes from isSelect. Skipping the reset would carry the previous row's
        // check state over.
        holder.checkButton.setSelected(false);
        holder.checkButton.setImageDrawable(XYDrawable.getRoundCheckDrawable(context));
        if(dbAvailableCMR.isLastSelected()){
            holder.checkButton.setImageResource(R.drawable.xy_image_uncheck_gray);
        }
        holder.checkButton.setSelected(dbAvailableCMR.isSelect());
    }

    @Override
    public int getItemCount() {
        return cmrList.size();
    }

    /**
     * A null list clears the rows instead of failing; either way every row is refreshed.
     */
    public void setCmrList(List<DbAvailableCMR> list) {
        if (list != null) {
            L.i(TAG, "list size: " + list.size());
            cmrList.clear();
            cmrList.addAll(list);
        } else {
            L.i(TAG, "set cmr list is null!");
            cmrList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * contains and indexOf use DbAvailableCMR.equals, so the passed object replaces the first
     * equal entry and only that row is redrawn. An entry not in the list is only logged.
     */
    public void updateCmrList(DbAvailableCMR dbAvailableCMR) {
        if (cmrList.contains(dbAvailableCMR)) {
            int index = cmrList.indexOf(dbAvailableCMR);
            cmrList.set(index, dbAvailableCMR);
            notifyItemChanged(index);
        }else {
            L.i(TAG,"cmr list not contain cmr:"+dbAvailableCMR);
        }
    }
    /**
     * No bounds check is made: List.set throws IndexOutOfBoundsException for an index outside the
     * list. Every row is refreshed afterwards.
     */
    public void updateCmrList(int i , DbAvailableCMR dbAvailableCMR) {
        cmrList.set(i, dbAvailableCMR);
        notifyDataSetChanged();
    }
    public DbAvailableCMR getItem(int position){
        return cmrList.get(position);
    }

    class CMRHolder extends RecyclerView.ViewHolder {

        ImageView iconIv;
        TextView nameTv;
        TextView infoTv;
        ImageView statusIv;

        ImageView checkButton;

        public CMRHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.cmr_icon_riv);
            nameTv = itemView.findViewById(R.id.cmr_name_tv);
            statusIv = itemView.findViewById(R.id.cmr_status_iv);
            infoTv = itemView.findViewById(R.id.cmr_info_tv);
            checkButton = itemView.findViewById(R.id.action_checkbutton);
        }
    }

    /**
     * No refresh happens here; the new mode shows only on the next bind, so callers need to notify
     * afterwards.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * The incoming models are copied into the adapter's own list before refreshing.
     */
    public void setAddMoreDataModels(CopyOnWriteArrayList<AddMoreDataModel> addMoreDataModels) {
        this.addMoreDataModels.clear();
        this.addMoreDataModels.addAll(addMoreDataModels);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
