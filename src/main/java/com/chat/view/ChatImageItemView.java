/*
 * Displays a chat image with a loading ring and a retry indicator. setImageUrl first shows a
 * placeholder at the placeholder's own size, sizes the container to the display size from
 * FileInfo, and starts a Glide load into an ImageTarget. The target resizes both views to that
 * display size and shows the image, or shows the error drawable if the load fails. The loaded URL
 * is kept as the image view's tag, so a repeated call for an image already shown does nothing.
 */
package com.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chat.enity.FileInfo;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Objects;

public class ChatImageItemView extends ConstraintLayout {

    private ImageView mIVContent;
    private View mIVContentContainer;
    private CircleLoadingView mCircleLoadingView;
    private ImageView mIvErrorIndicator;
    private Drawable mErrorDrawable;
    private Drawable mPlaceholderDrawable;

    public ChatImageItemView(Context context) {
        this(context, null);
    }

    public ChatImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.xy_view_item_image, this);
        initView();
        initAttributes(context, attrs);
    }

    /**
     * Reads xy_show_indicator and xy_show_loading, both hidden by default; this must run after
     * initView because the setters use the looked-up views, and the TypedArray is recycled
     * afterwards.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XYChatImageItemView);
        boolean indicatorVisible = typedArray.getBoolean(R.styleable.XYChatImageItemView_xy_show_indicator, false);
        setIndicatorVisible(indicatorVisible);
        boolean loadingVisible = typedArray.getBoolean(R.styleable.XYChatImageItemView_xy_show_loading, false);
        setLoadingVisible(loadingVisible);
        typedArray.recycle();
    }

    private void initView() {
        mIvErrorIndicator = findViewById(R.id.iv_error_indicator);
        mIVContent = findViewById(R.id.iv_content);
        mIVContentContainer = findViewById(R.id.view_image_container);
        mCircleLoadingView = findViewById(R.id.clv_loading);
    }


    public void setLoadingVisible(boolean visibility) {
        mCircleLoadingView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setIndicatorVisible(boolean visibility) {
        mIvErrorIndicator.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * A value of exactly 1 hides the ring, so a finished load needs no separate call.
     */
    public void setLoadingPercent(float percent) {
        mCircleLoadingView.setPercent(percent);
        if (percent == 1) {
            setLoadingVisible(false);
        }
    }

    public void setImageUrl(FileInfo fileInfo) {
        Object tag = mIVContent.getTag();
        String imageUrl = fileInfo.getImageUrl();
        L.i("ChatImageItemView", "imageUrl: " + imageUrl);
        // The tag is set only in onResourceReady, so a URL whose load failed or is still running
        // is loaded again.
        if (tag != null && Objects.equals(tag, imageUrl)) {
            return;
        }
        mIVContent.setTag(null);
        // Loaded once and reused; the content view takes the placeholder's intrinsic size until
        // the real image arrives.
        if (mPlaceholderDrawable == null) {
            mPlaceholderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.xy_ic_chat_photo_placeholder);
        }
        //占位图占用的大小
        if (mPlaceholderDrawable != null) {
            int intrinsicWidth = mPlaceholderDrawable.getIntrinsicWidth();
            int intrinsicHeight = mPlaceholderDrawable.getIntrinsicHeight();
            setViewSize(mIVContent, intrinsicWidth, intrinsicHeight);
            mIVContent.setImageDrawable(mPlaceholderDrawable);
        }
        int width = fileInfo.displayWidth;
        int height = fileInfo.displayHeight;
        // A scale below 1 decodes at exactly width by height and center-crops to fill that area;
        // otherwise the image is decoded at its original size and only rounded, and the target
        // then sizes the view to the display size.
        if (fileInfo.scale < 1) {
            setViewSize(mIVContentContainer, width, height);
            Glide.with(getContext()).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new CenterCrop(), new RoundedCorners(SizeConvert.dp2px(11)))
                    .override(width, height)
                    .into(new ImageTarget<Drawable>(imageUrl, width, height));
        } else {
            setViewSize(mIVContentContainer, width, height);
            Glide.with(getContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new RoundedCorners(SizeConvert.dp2px(11)))
                    .override(Target.SIZE_ORIGINAL)
                    .into(new ImageTarget<Drawable>(imageUrl,width, height));
        }
    }

    /**
     * Glide target bound to mIVContent that remembers the URL and display size of one request, so
     * its callbacks resize and tag for that request.
     */
    public class  ImageTarget<T extends Drawable> extends CustomViewTarget<ImageView, T> {
        private final String mImageUrl;
        private final int displayWith;
        private final int displayHeight;
        public ImageTarget(String imageUrl, int displayWith, int displayHeight) {
            super(mIVContent);
            this.mImageUrl = imageUrl;
            this.displayWith = displayWith;
            this.displayHeight = displayHeight;
        }

        @Override
        public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
            setViewSize(mIVContentContainer, displayWith, displayHeight);
            setViewSize(mIVContent, displayWith, displayHeight);
            mIVContent.setImageDrawable(resource);
            // Glide returns GIFs as a GifDrawable, which must be started before it animates.
            if (resource instanceof GifDrawable) {
                ((GifDrawable) resource).start();
            }
            // Tagging only after success is what lets setImageUrl skip reloading an image already
            // shown.
            mIVContent.setTag(mImageUrl);
        }

        /**
         * Left empty, so whatever drawable is showing stays in place when Glide clears this
         * target.
         */
        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {

        }
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // The error drawable is loaded once and cached; the views take the display size rather
            // than the drawable's own size, and if the drawable cannot be loaded the content is
            // set to null.
            if (mErrorDrawable == null) {
                mErrorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.xy_ic_chat_error_photo);
            }
            if (mErrorDrawable != null) {
                int intrinsicWidth = mErrorDrawable.getIntrinsicWidth();
                int intrinsicHeight = mErrorDrawable.getIntrinsicHeight();
                setViewSize(mIVContentContainer, displayWith, displayHeight);
                setViewSize(mIVContent, displayWith, displayHeight);
            }
            mIVContent.setImageDrawable(mErrorDrawable);
        }
    }


    /**
     * Writes into the view's existing layout params, so the view must already have them, as the
     * inflated children do.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * The error indicator also works as the retry button; the caller decides what a retry does.
     */
    public void setRetryClickListener(OnClickListener listener) {
        mIvErrorIndicator.setOnClickListener(listener);
    }

    public ImageView getImageContent() {
        return mIVContent;
    }
}
