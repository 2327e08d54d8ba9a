/*
 * Supplies one full-size image page per media entity to a ViewPager. Each page view is inflated
 * when it is needed, added to the pager's container, and returned as its own key. This lets
 * isViewFromObject use a plain identity comparison and lets destroyItem remove the view directly.
 */
package com.jalrovik.base.uikit.photo.selectmedia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaEntity;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {

    private final List<MediaEntity> mEntities;
    private final Context mContext;

    public PreviewPagerAdapter(Context context, List<MediaEntity> entities) {
        mEntities = entities;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mEntities == null ? 0 : mEntities.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view, so casting it back and removing it from the container frees
        // the page.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent and attached by hand with addView, so the container applies its
        // own layout parameters to the page.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.xy_item_pager_preview, null);
        final ImageView pictureView = view.findViewById(R.id.iv_picture_view);
        pictureView.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(mEntities.get(position).getPath())
                .placeholder(R.drawable.xy_ic_default_photo)
                .into(pictureView);
        container.addView(view);
        return view;
    }

}
