/*
 * Holds the check box and description text of one site path row, so SitePathDialog can bind the
 * row without looking its views up again.
 */
package com.jalrovik.common.nettest.sitepath;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.meetingkit.distribution.R;

public class SitePathViewHolder extends RecyclerView.ViewHolder {

    public final CheckBox ivSitePath;

    public final TextView tvSitePathDesc;


    public SitePathViewHolder(@NonNull View itemView) {
        super(itemView);
        ivSitePath = itemView.findViewById(R.id.iv_site_path);
        tvSitePathDesc = itemView.findViewById(R.id.tv_site_path_desc);
    }


}
