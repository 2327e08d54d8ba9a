/*
 * Shows shared images as swipeable pages and, while sharing, keeps asking a listener to send the
 * current image. addImage stores the image parameters, decodes each into a bitmap (rotated when
 * needed) and inflates one page per image, then starts a runnable that reposts itself and calls
 * onSendShareImage about every 100 ms on the UI thread. Touches go through a GestureDetector, and
 * a long enough horizontal fling flips pages with slide animations. The in-animation listeners
 * move currentPosition with wraparound and report it to the indicator. release stops the loop and
 * recycles the bitmaps, and an orientation change rebuilds the pages at the displayed index.
 */
package com.jalrovik.common.content.image;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.utils.BitmapUtil;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 图片分享
 */
public class ShareImageView extends ViewFlipper implements GestureDetector.OnGestureListener {
    private static final String TAG = "ShareImageView";
    private Runnable shareRunnable;
    private Animation animationLeftin;
    private Animation animationLeftout;
    private Animation animationRightin;
    private Animation animationRightout;
    private GestureDetector gestureDetector;
    private LayoutInflater layoutInflater;
    /**
     * Minimum horizontal distance in pixels between the start and end of a fling for it to switch
     * pages; only distance is checked, not speed.
     */
    private static final int FLING_MOVE_THRESHOLD = 120;
    private List<ImageParams> shareImages;
    private boolean isSharing;
    /**
     * Index reported to the indicator; changes only when an in-animation ends and is kept within
     * 0..shareImageSize-1 by wrapping.
     */
    private int currentPosition;
    private ShareImageEventListener shareImageEventListener;
    /**
     * Number of decoded bitmaps, used as the wrap bound for currentPosition; reset to 0 by
     * release.
     */
    private int shareImageSize;
    private View.OnClickListener onClickListener;
    private Context mContext;
    /**
     * When false, onFling ignores swipes so the page stays fixed, while taps still reach the click
     * listener.
     */
    private boolean enableSwitch = true;
    private Disposable callbackDis;

    /**
     * Decoded bitmaps in page order, so index i backs child i; the send checks compare its size
     * with getDisplayedChild().
     */
    private List<Bitmap> shareBitmaps;

    private CircleIndicatorListener indicatorListener;

    public ShareImageView(Context context) {
        this(context, null);
    }

    public ShareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), this);
        layoutInflater = LayoutInflater.from(getContext());
        //动画
        animationLeftin = AnimationUtils.loadAnimation(getContext(), R.anim.xy_push_left_in);
        animationLeftout = AnimationUtils.loadAnimation(getContext(), R.anim.xy_push_left_out);
        animationRightin = AnimationUtils.loadAnimation(getContext(), R.anim.xy_push_right_in);
        animationRightout = AnimationUtils.loadAnimation(getContext(), R.anim.xy_push_right_out);
        // Forward swipe: the send runnable is posted as the new page starts sliding in and again
        // at the end, after currentPosition has advanced.
        animationLeftin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                requestLayout();
                post(shareRunnable);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                currentPosition++;
                // With 3 images, position 2 plus one gives 3 > 2, so it wraps to 0, the same wrap
                // that showNext makes.
                if (currentPosition > shareImageSize - 1) {
                    currentPosition = 0;
                }
                if(indicatorListener!=null){
                    indicatorListener.updatePositon(currentPosition);
                }
                post(shareRunnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationRightin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                requestLayout();
                post(shareRunnable);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                currentPosition--;
                // With 3 images, position 0 minus one gives -1, so it wraps to 2, the same wrap
                // that showPrevious makes.
                if (currentPosition < 0) {
                    currentPosition = shareImageSize - 1;
                }

                if(indicatorListener!=null){
                    indicatorListener.updatePositon(currentPosition);
                }
                post(shareRunnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Clearing pending copies before reposting turns several posts (from addImage and both
        // animations) into a single 100 ms chain.
        shareRunnable = () -> {
            removeCallbacks(shareRunnable);
            // Sends only when a bitmap exists for the displayed child, so an empty or half-built
            // flipper triggers no send.
            if (isSharing && shareBitmaps != null && shareBitmaps.size() > getDisplayedChild()) {
                if (shareImageEventListener != null) {
                    shareImageEventListener.onSendShareImage();
                }
            }
            postDelayed(shareRunnable, 100L);
        };

    }

    public void enableSwitch() {
        this.enableSwitch = true;
    }

    public void disableSwitch() {
        this.enableSwitch = false;
    }

    private void startShareCallback() {
        callbackDis = Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (isSharing && shareBitmaps != null && shareBitmaps.size() > getDisplayedChild()) {
                        if (shareImageEventListener != null) {
                            shareImageEventListener.onSendShareImage();
                        }
                    }
                });
    }

    private void stopShareCallback() {
        if (callbackDis != null && !callbackDis.isDisposed()) {
            callbackDis.dispose();
        }
    }

    /**
     * The list is kept as given, not copied, so release later clears this same list object.
     * Position resets to the first page and the send loop starts.
     */
    public void addImage(List<ImageParams> imageParams) {
        shareImages = imageParams;
        currentPosition = 0;
        isSharing = true;
        if(shareBitmaps==null){
            shareBitmaps = new ArrayList<>();
        }

        setUpdateShareImage(0);
        post(shareRunnable);

    }

    /**
     * Rebuilds every page from shareImages and shows the page at position. A null or empty list
     * leaves the flipper empty and leaves shareBitmaps and shareImageSize unchanged.
     */
    private void setUpdateShareImage(int position) {
        removeAllViews();
        if (shareImages != null && shareImages.size() > 0) {
            // 重新加载时丢弃上一次的图片,避免重复计数
            shareBitmaps.clear();
            for (ImageParams params : shareImages) {
                Log.d(TAG, params.toString());
                // Decodes the file using the width and height carried in the params.
                Bitmap bitmap = BitmapUtil.convertFile2Bitmap(params.path,params.w,params.h);
                View view = layoutInflater.inflate(R.layout.xy_item_call_shareimg, this, false);
                ImageView imageView = view.findViewById(R.id.img_view_share);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Portrait fills the width and wraps the height; landscape fills the height and
                // wraps the width.
                layoutParams.width = isPort() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = isPort() ?  ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.setLayoutParams(layoutParams);
                // A non-zero orientation in degrees draws a filtered, rotated copy, keeps only the
                // copy and recycles the original. For example, 90 turns a 400x300 bitmap into
                // 300x400.
                if(params.orientation!=0){
                    Matrix matrix = new Matrix();
                    matrix.setRotate(params.orientation);
                    Bitmap desBitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
                    shareBitmaps.add(desBitmap);
                    imageView.setImageBitmap(desBitmap);
                    bitmap.recycle();
                }else{
                    shareBitmaps.add(bitmap);
                    imageView.setImageBitmap(bitmap);
                }
                addView(view);
            }
            // After the rebuild the first child is already shown, so a jump is needed only for
            // other positions.
            if (position != 0) {
                setDisplayedChild(position);
            }
            // Set after the loop so the wrap bound equals the number of pages just added.
            shareImageSize = shareBitmaps.size();
        }
    }

    public void setShareImageEventListener(ShareImageEventListener callback) {
        this.shareImageEventListener = callback;
    }

    /**
     * Kept so that onSingleTapUp can call the listener directly while the gesture detector is
     * taking the touches.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.onClickListener = l;
        super.setOnClickListener(l);
    }

    public void setCircleIndicatorListener(CircleIndicatorListener indicatorListener) {
        this.indicatorListener = indicatorListener;
    }

    /**
     * Receives currentPosition each time a swipe animation finishes.
     */
    public interface CircleIndicatorListener {
        void updatePositon(int position);
    }

    /**
     * Removes the pages, stops the send loop, resets the counters and recycles the bitmaps; the
     * isSharing flag stays set.
     */
    public void release() {
        removeAllViews();
        removeCallbacks(shareRunnable);
        shareImageSize = 0;
        currentPosition = 0;
        isSharing = true;

        if(shareBitmaps!=null&&shareBitmaps.size()>0){
            for (Bitmap bitmap:shareBitmaps){
                // Skips null or already recycled entries, so calling release twice does not
                // recycle the same bitmap again.
                if(bitmap!=null&&!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            shareBitmaps.clear();
        }
        if(shareImages!=null){
            shareImages.clear();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With two or more pages the detector takes every touch so swipes and taps work; a single
        // page falls back to normal view touch handling.
        if (getChildCount() > 1) {
            return this.gestureDetector.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event keeps the rest of the gesture coming, which the detector needs
        // to report flings and taps.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!enableSwitch) {
            return false;
        }

        // The start X minus the end X is positive when the finger moved left. Going from 500 to
        // 300 gives 200 > 120, so the next page is shown; going from 300 to 500 gives -200 < -120,
        // so the previous page is shown.
        if (e1.getX() - e2.getX() > FLING_MOVE_THRESHOLD) {
            setInAnimation(animationLeftin);
            setOutAnimation(animationLeftout);
            showNext();
            return true;
        } else if (e1.getX() - e2.getX() < -FLING_MOVE_THRESHOLD) {
            setInAnimation(animationRightin);
            setOutAnimation(animationRightout);
            showPrevious();
            return true;
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilds at the displayed child so the pages get layout params for the new orientation;
        // every image is decoded again.
        setUpdateShareImage(getDisplayedChild());
    }

    private boolean isPort(){
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Called from the send loop while a bitmap exists for the displayed page.
     */
    public interface ShareImageEventListener {

        void onSendShareImage();

    }
}
