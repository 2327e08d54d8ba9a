/*
 * Binds a grid of media thumbnails in which a tap on an image toggles that entity in a result list
 * supplied by the caller. That list is changed in place, so the caller sees additions and removals
 * directly. An entity is added only after passing a size limit, a count limit and a check that its
 * thumbnail loaded without error. The load outcome is recorded on the entity by the Glide target.
 * Each accepted change is reported to the SelectListener with the row position.
 */
package com.jalrovik.base.uikit.photo.selectmedia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaEntity;
import com.jalrovik.base.uikit.photo.selectmedia.view.SquareImageView;
import com.jalrovik.base.uikit.view.XYRoundCheckBox;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaSelectListAdapter extends RecyclerView.Adapter<MediaSelectListAdapter.ViewHolder> {

    private List<MediaEntity> mEntities;
    private final Context mContext;
    /**
     * Caller-owned selection list, mutated in place and checked with contains and remove, which
     * rely on MediaEntity equality.
     */
    private final List<MediaEntity> mResultEntities;
    private final int maxCount;
    /**
     * Compared directly with getSize() and shown to the user in megabytes, so it is in the same
     * unit as the entity size, bytes in that message's terms.
     */
    private final long maxSize;

    public void setSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
    }

    private SelectListener mSelectListener;

    public MediaSelectListAdapter(Context context, List<MediaEntity> mEntities, List<MediaEntity> result,
                                  int maxCount, long maxSize) {
        this.mContext = context;
        this.mEntities = mEntities;
        mResultEntities = result;
        this.maxCount = maxCount;
        this.maxSize = maxSize;
    }

    private void handleImageView(final ViewHolder holder, final MediaEntity mediaEntity, final int position) {

        // A custom target records each load outcome on the entity through setPhotoBad, which the
        // tap handler later reads. onResourceCleared puts the placeholder back when Glide clears
        // the request, for example when the view is reused.
        Glide.with(mContext)
                .load(mediaEntity.getPath())
                .placeholder(R.drawable.xy_ic_default_photo)
                .error(R.drawable.xy_ic_default_photo)
                .into(new CustomViewTarget<ImageView, Drawable>(holder.image) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        mediaEntity.setPhotoBad(true);
                        holder.image.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mediaEntity.setPhotoBad(false);
                        holder.image.setImageDrawable(resource);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        holder.image.setImageDrawable(placeholder);
                    }
                });

        // the toggle to add or remove
        if (mResultEntities == null) {
            // Checked on every bind, so a null selection list fails as soon as the first row is
            // shown rather than on the first tap.
            throw new IllegalArgumentException("resultList is null");
        }
        boolean isAlreadyInList = mResultEntities.contains(mediaEntity);

        updateSelectStatus(holder, isAlreadyInList);
        // Membership is checked again at tap time instead of reusing the bind-time value, because
        // other taps may have changed the list since this row was bound.
        holder.image.setOnClickListener(v -> {
            if (!mResultEntities.contains(mediaEntity)) {
                //没有超过最大尺寸
                if (mediaEntity.getSize() > maxSize) {
                    // The limit is divided by 1024 twice and rounded to a whole number, so a
                    // maxSize of 10485760 shows as "10M".
                    Toast.makeText(mContext, mContext.getString(R.string.xy_str_picture_size_limit_exceeded,
                            String.format(Locale.getDefault(),"%.0f%s", maxSize * 1.0 / 1024 / 1024, "M")),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                //没有超过最大图片选择数
                if (mResultEntities.size() >= maxCount) {
                    Toast.makeText(mContext, mContext.getString(R.string.xy_str_select_over_photos, maxCount),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reflects the last load result recorded on this entity, so an image whose
                // thumbnail failed to load cannot be added.
                if (mediaEntity.isPhotoBad()) {
                    Toast.makeText(mContext, R.string.xy_str_damaged_picture, Toast.LENGTH_SHORT).show();
                    return;
                }

                updateSelectStatus(holder, true);
                mResultEntities.add(mediaEntity);
            } else {
                updateSelectStatus(holder, false);
                mResultEntities.remove(mediaEntity);
            }

            // Skipped for refused taps because each refusal returns early; the position passed is
            // the one captured when the row was bound.
            if (mSelectListener != null) {
                mSelectListener.selectChange(position);
            }
        });
    }

    /**
     * The checkbox and the overlay mask are always switched together, so a selected item shows
     * both and an unselected one shows neither.
     */
    private void updateSelectStatus(ViewHolder holder, boolean isAlreadyInList) {
        holder.mediaSelectedIndicator.setChecked(isAlreadyInList);
        holder.mask.setVisibility(isAlreadyInList ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xy_item_media_chooser, viewGroup,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Forces the image and the indicator visible on every bind, whatever state a reused holder
        // arrived in.
        holder.image.setVisibility(View.VISIBLE);
        holder.mediaSelectedIndicator.setVisibility(View.VISIBLE);

        final MediaEntity mediaEntity = mEntities.get(position);

        handleImageView(holder, mediaEntity, position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public SquareImageView image;
        public View mask;
        public XYRoundCheckBox mediaSelectedIndicator;


        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            mask = view.findViewById(R.id.mask);
            mediaSelectedIndicator = view.findViewById(R.id.media_selected_indicator);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mEntities == null ? 0 : mEntities.size();
    }

    public void updateData(ArrayList<MediaEntity> entities) {
        // Only the displayed list is replaced; the selection list is kept, so items chosen earlier
        // stay checked if equal entities appear in the new list.
        mEntities = entities;
        notifyDataSetChanged();
    }

    public interface SelectListener {
        void selectChange(int position);
    }
}
