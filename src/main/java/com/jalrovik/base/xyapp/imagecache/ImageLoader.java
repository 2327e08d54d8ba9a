/*
 * A single shared image loader that wraps Glide: init stores the application context and picks a
 * local cache folder, and every later call uses that stored context unless a Context is passed in.
 * Most overloads build RequestOptions for placeholder, error drawable, circle crop or blur, and
 * then load a URL, resource id or Bitmap into an ImageView. A few load a Bitmap without a view,
 * either blocking or through an RxJava Observable. The nested queue class hands out tasks newest
 * first.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 图片加载工具，采用 Glide 来实现
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * Null until init runs, so init must be called before any overload that takes no Context, or
     * Glide.with gets null.
     */
    private Context context;
    /**
     * Created when the class loads, so getInstance never returns null, but the instance is
     * unusable until init.
     */
    private static ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Set only by init; getFilePathByUri resolves names against it.
     */
    private File cacheDir;

    private ImageLoader() {
    }

    public void init(Context context) {

        // The application context is kept so the singleton never holds on to an Activity that is
        // passed in.
        this.context = context.getApplicationContext();

        /**
         * 本地缓存路径
         */
        File cacheDir;
        // Uses the app's external cache when shared storage is mounted, otherwise the internal
        // cache, with an "imagecache" subfolder in both cases.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            cacheDir = new File(context.getExternalCacheDir(), "imagecache");
        } else {
            cacheDir = new File(context.getCacheDir(), "imagecache");
        }
        this.cacheDir = cacheDir;

        // mkdir creates only the last folder level, and its result is ignored, so a failed create
        // goes unnoticed here.
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

    }

    /**
     * 得到本地cache 文件绝对路径 ＝〉 加载 以后 缓存到 本地cacheDir 下的 文件
     */
    public String getFilePathByUri(String path) {
        // The file name is the decimal hashCode of the path, for example "a" gives "97". Hashes
        // can be negative, and two paths with the same hash map to the same file. It returns null
        // when no such file exists.
        File temp = new File(cacheDir, String.valueOf(path.hashCode()));
        if (temp.exists()) {
            return temp.getAbsolutePath();
        }
        return null;
    }

    public void clear(ImageView view) {
        Glide.with(context).clear(view);
    }

    public void clear(Context context, ImageView view) {
        Glide.with(context).clear(view);
    }

    public void load(Context context, ImageView view, String uri, RequestOptions options) {
        // Any request still bound to the view is cleared before the new one is started.
        Glide.with(context).clear(view);

        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(view);
    }

    public void load(ImageView view, @DrawableRes int resId) {

        Glide.with(context).load(resId).into(view);
    }

    /** 设置为圆形 默认图片 */
    public void loadAsCircle(ImageView view, @DrawableRes int resId) {
        // The same resource serves as the image, the placeholder and the error drawable, and all
        // of them are cropped to a circle.
        RequestOptions options = new RequestOptions().transform(new CircleCrop()).placeholder(resId).error(resId);
        Glide.with(context).load(resId).apply(options).into(view);
    }

    public void load(ImageView view, Bitmap resId) {

        Glide.with(context).load(resId).into(view);
    }

    public void load(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    public void load(ImageView view, int resId, RequestOptions options) {
        // With null options the load runs with Glide's defaults instead of passing null to apply.
        if (options == null) {
            Glide.with(context).load(resId).into(view);
        } else {

            Glide.with(context).load(resId).apply(options).into(view);
        }
    }

    public void load(String resId, RequestListener<Bitmap> listener) {
        // submit() has no target, so the decoded Bitmap, or the failure, reaches the caller only
        // through the listener.
        Glide.with(context).asBitmap().load(resId).listener(listener).submit();
    }

    public Observable<Bitmap> getBitmapAsync(@NonNull String path) {
        return Observable
                .create((ObservableEmitter<Bitmap> emitter) -> {

                    // get() blocks, which is acceptable only because subscribeOn moves this work
                    // to the io scheduler. An exception from get ends the stream with onError
                    // instead of onNext.
                    Bitmap bitmap = Glide.with(context)
                            .asBitmap()
                            .load(path)
                            .submit()
                            .get();

                    // One value is emitted and then the stream completes, and it is observed on
                    // the Android main thread.
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    
    /**
     * Blocks the calling thread until Glide finishes decoding.
     */
    public Bitmap getBitmap(@NonNull String path) {
        try {
            //FIXME 不推荐做法
            return Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .submit()
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Reached only after an interruption or a failed load, so callers must handle null.
        return null;
    }

    public void load(String resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public void load(String resId, ImageView view, RequestListener<Bitmap> listener) {
        // asBitmap makes the listener receive a Bitmap. The overloads without asBitmap take a
        // Drawable listener instead.
        Glide.with(context).asBitmap().load(resId).listener(listener).into(view);
    }

    public void load(int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public BlurTransformation getDefaultBlur() {
        // A new transformation with the library's default radius and sampling is built on each
        // call.
        return new BlurTransformation();
    }

    public void load(String path, ImageView view, boolean isBurr) {
        RequestOptions options = new RequestOptions();

        // Without blur, an empty RequestOptions leaves Glide's defaults unchanged.
        if (isBurr)
            options = options.transform(getDefaultBlur());

        Glide.with(context).load(path).apply(options).into(view);
    }

    public void load(String path, ImageView view, int res, int err) {

        // res is shown while loading and err on failure. The next overload uses one drawable for
        // both.
        RequestOptions options = new RequestOptions().error(err).placeholder(res);

        Glide.with(context).load(path).apply(options).into(view);
    }


    public void load(String path, ImageView view, int res) {
        RequestOptions options = new RequestOptions().error(res).placeholder(res);
        Glide.with(context).load(path).apply(options).into(view);
    }

    public void load(String path, ImageView view, int res, RequestListener<Bitmap> listener) {

        RequestOptions options = new RequestOptions().error(res).placeholder(res);
        Glide.with(context).asBitmap().load(path).listener(listener).apply(options).into(view);
    }


    public void load(String path, ImageView view, RequestOptions options) {

        // Decodes as a Bitmap, so options such as transforms are applied to a Bitmap resource.
        Glide.with(context).asBitmap().load(path).apply(options).into(view);
    }

    public void load(String path, ImageView view, RequestOptions options, RequestListener<Bitmap> listener) {

        Glide.with(context).asBitmap().load(path).listener(listener).apply(options).into(view);
    }

    public void load(String path, ImageView view, int res, boolean isBurr) {
        RequestOptions options = new RequestOptions()
                .placeholder(res).error(res);

        if (isBurr) {
            options = options.transform(getDefaultBlur());
        }
        Glide.with(context).load(path).apply(options).into(view);
    }

    public void load(String path, ImageView view, int res, int err, boolean isBurr) {
        RequestOptions options = new RequestOptions()
                .placeholder(res).error(err);

        if (isBurr) {
            // Builds the blur directly, which is the same default transformation that
            // getDefaultBlur returns.
            options = options.transform(new BlurTransformation());
        }

        Glide.with(context).load(path).apply(options).into(view);
    }

    public void load(Context context, String avatar, ImageView imageView) {
        Glide.with(context).load(avatar).into(imageView);
    }

    public void load(Context context, String path, ImageView view, int res) {
        RequestOptions options = new RequestOptions().error(res).placeholder(res);
        Glide.with(context).load(path).apply(options).into(view);
    }

    public void load(Context context, String path, ImageView view, int res, int err) {
        RequestOptions options = new RequestOptions().error(err).placeholder(res);
        Glide.with(context).load(path).apply(options).into(view);
    }

    /**
     * The caller's context sets the Glide request lifecycle, so the load is cancelled with that
     * Activity or Fragment instead of the application.
     */
    public void load(Context context, String avatar, ImageView imageView, RequestOptions options, RequestListener<Drawable> requestListener) {
        Glide.with(context).load(avatar).apply(options).listener(requestListener).into(imageView);
    }

    public void load(Context context, String avatar, ImageView imageView, RequestListener<Drawable> requestListener) {
        Glide.with(context).load(avatar).listener(requestListener).into(imageView);
    }

    public void load(Context context, String avatar, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(avatar).apply(options).into(imageView);
    }

    /**
     * 栈
     */
    public static final class BlockingStack extends LinkedBlockingDeque<Runnable> {

        /**
         * When a ThreadPoolExecutor uses this queue, new work goes in through offer at the tail,
         * and both overrides below remove from the tail, so tasks run last in first out.
         */
        private static final long serialVersionUID = 3077829709719998005L;

        public BlockingStack() {
            super();
        }

        public BlockingStack(int capacity) {
            super(capacity);
        }


        @Override
        public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
            // Waits up to the timeout for the newest element and returns null if none arrives.
            return super.pollLast(timeout, unit);
        }

        @Override
        public Runnable take() throws InterruptedException {
            // Blocks until an element exists and then returns the most recently added one.
            return super.takeLast();
        }
    }
}
