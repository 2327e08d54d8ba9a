/*
 * Binds one row of a member search list. setData shows the entry's name and its avatar. Glide
 * loads the avatar from its URL; a bundled placeholder is used when the URL is empty or the load
 * fails. The radio button is only found and handed out through getCheckPeople, so the caller
 * manages its checked state.
 */
package com.chat.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chat.enity.ImMessage;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.meetingkit.distribution.R;

public class SearchMemberViewHolder extends BaseChatViewHolder<ImMessage.BodyBean.DataBean> {
    public static final String TAG = "SearchMemberViewHolder";

    private Context mContext;
    private TextView tvUserName;
    private RadioButton checkPeople;
    private RoundedImageView imageAvatar;

    /**
     * Only this constructor finds the child views and the context. setData needs them, so a holder
     * built with the View-only constructor must not be bound.
     */
    public SearchMemberViewHolder(ViewGroup parent, int res) {
        super(parent, res);
        mContext = parent.getContext();
        checkPeople = itemView.findViewById(R.id.check_people);
        imageAvatar = itemView.findViewById(R.id.image_user_avatar);
        tvUserName = itemView.findViewById(R.id.tv_name);
    }

    public SearchMemberViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(ImMessage.BodyBean.DataBean data) {
        super.setData(data);
        // A null item changes no view, so the row keeps whatever the previous bind showed.
        if (data != null) {
            if (TextUtils.isEmpty(data.getAvatar())) {
                Glide.with(mContext).clear(imageAvatar);
                imageAvatar.setImageResource(R.drawable.xy_ic_contact_detail_user_capture);
            } else {
                imageAvatar.setOval(true);
                Glide.with(mContext).load(data.getAvatar())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                imageAvatar.setImageResource(R.drawable.xy_ic_contact_detail_user_capture);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(imageAvatar);
            }
            tvUserName.setText(data.getName());
        }
    }

    public RadioButton getCheckPeople() {
        return checkPeople;
    }
}
