/*
 * Shows a horizontal strip of selected media thumbnails and highlights one of them through the
 * view's selected state. The highlighted index can be set from outside, which redraws every item,
 * or changed by a tap. A tap moves the highlight from the previously tapped view to the new one
 * and reports the position through the SelectListener type borrowed from MediaSelectListAdapter.
 */
package com.jalrovik.base.uikit.photo.selectmedia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaEntity;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewSelectAdapter extends RecyclerView.Adapter<PreviewSelectAdapter.ViewHolder> {

    private List<MediaEntity> mEntities;
    /**
     * The view that currently shows the highlight; a tap clears its selected state before
     * highlighting the tapped view. It is first taken from the row bound at position 0.
     */
    private ImageView mCurrentImage;
    /**
     * Compared with each bound position, so the highlight follows this index when items are
     * rebound.
     */
    private int mSelectItemIndex = 0;

    private MediaSelectListAdapter.SelectListener mSelectListener;

    public void setSelectListener(MediaSelectListAdapter.SelectListener listener) {
        this.mSelectListener = listener;
    }

    /**
     * Redraws every item so that only the row at index ends up selected; an index outside the list
     * highlights nothing.
     */
    public void setSelectItemPosition(int index) {
        mSelectItemIndex = index;
        notifyDataSetChanged();
    }

    public PreviewSelectAdapter(ArrayList<MediaEntity> entities) {
        this.mEntities = entities;
    }

    public void updateData(List<MediaEntity> mediaEntities) {
        this.mEntities = mediaEntities;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xy_item_media_chooser_preview, viewGroup,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ImageView mImageView = holder.mImageView;
        mImageView.setSelected(mSelectItemIndex == position);
        final MediaEntity mediaEntity = mEntities.get(position);
        // The row bound at the highlighted index is stored, and the first binding of position 0
        // gives the tap handler a view to clear when no highlighted row has been bound.
        if (mSelectItemIndex == position || (mCurrentImage == null && position == 0)) {
            mCurrentImage = mImageView;
        }
        Glide.with(mImageView)
          .load(mediaEntity.getPath())
          .placeholder(R.drawable.xy_ic_default_photo)
          .into(mImageView);
        // Updates the selected state of the two views directly without notifying the adapter, and
        // stores position so later rebinds keep the highlight on the tapped item.
        mImageView.setOnClickListener(v -> {
            mCurrentImage.setSelected(false);
            mCurrentImage = (ImageView) v;
            mCurrentImage.setSelected(true);
            mSelectItemIndex = position;
            if (mSelectListener != null) {
                mSelectListener.selectChange(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntities == null ? 0 : mEntities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.image);
        }
    }
}
