/*
 * Singleton that turns a remote avatar URL into a composite image, in which the avatar is cropped
 * to a rectangle and pasted into a frame drawable, and caches that composite as a PNG per avatar
 * type and URL. init must run first, since it sets cacheDir and imageLoader, which every load
 * uses. Each public loader reads its rectangle from dimension resources and picks a file-name
 * prefix, then calls innerLoadNemoAvatar. That method shows a cached composite if present;
 * otherwise it shows the raw URL image, builds the composite on an I/O thread, writes it to disk
 * and reloads the view from the file on the main thread.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.log.L;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalrovik.base.uikit.utils.StreamUtil;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

public class NemoAvatarLoader {

    private static final String TAG = "NemoAvatarLoader";

    private static final String NEMO_AVATAR_SMALL = "nemo_avatar_small_"; // 好像没有被用到
    private static final String NEMO_AVATAR_BIG = "nemo_avatar_big_";
    private static final String NEMO_AVATAR_MEMBER = "nemo_avatar_member_";
    private static final String NEMO_AVATAR2 = "nemo_avatar2_";

    /**
     * Weak keys let views be garbage-collected without being removed from the map; invalidView
     * removes an entry explicitly.
     */
    private Map<View, String> imageViews = new WeakHashMap<>();

    private File cacheDir;

    private ImageLoader imageLoader;

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but its fields are
     * null until init runs.
     */
    private static NemoAvatarLoader instance = new NemoAvatarLoader();

    private NemoAvatarLoader() {
    }

    /**
     * @return instance
     */
    public static NemoAvatarLoader getInstance() {
        return instance;
    }

    /**
     * init
     *
     * @param context context
     */
    public void init(Context context) {
        // Uses the external cache when external storage is mounted, otherwise the internal cache;
        // composites live in a nemoavatar subfolder of it.
        cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(cacheDir, "nemoavatar");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        imageLoader = ImageLoader.getInstance();
    }

    public void loadNemoMemberAvatar(Context context, String url, ImageView imgView, int backgroundImageRes, int defaultImgRes) {
        Resources resources = context.getResources();
        // The four dimensions become a Rect in the frame drawable's pixel space; mergeImage throws
        // if the rect does not fit inside the decoded background.
        int left = resources.getDimensionPixelSize(R.dimen.xy_nemo_member_avatar_left);
        int top = resources.getDimensionPixelSize(R.dimen.xy_nemo_member_avatar_top);
        int right = resources.getDimensionPixelSize(R.dimen.xy_nemo_member_avatar_right);
        int bottom = resources.getDimensionPixelSize(R.dimen.xy_nemo_member_avatar_bottom);

        innerLoadNemoAvatar(NEMO_AVATAR_MEMBER, context, url, imgView, defaultImgRes, backgroundImageRes,
                new Rect(left, top, right, bottom));
    }


    /**
     * 加载影猫Avartar
     *
     * @param context 上下文
     * @param url     url
     * @param imgView imageview
     */
    public void loadNemoBigAvatar(Context context, String url, ImageView imgView, int backgroundImageRes, int defaultImgRes) {
        Resources resources = context.getResources();
        int left = resources.getDimensionPixelSize(R.dimen.xy_nemo_avatar_left);
        int top = resources.getDimensionPixelSize(R.dimen.xy_nemo_avatar_top);
        int right = resources.getDimensionPixelSize(R.dimen.xy_nemo_avatar_right);
        int bottom = resources.getDimensionPixelSize(R.dimen.xy_nemo_avatar_bottom);

        innerLoadNemoAvatar(NEMO_AVATAR_BIG, context, url, imgView, defaultImgRes, backgroundImageRes,
                new Rect(left, top, right, bottom));
    }

    /**
     * 加载影猫Avartar2
     *
     * @param context 上下文
     * @param url     url
     * @param imgView imageview
     */
    public void loadNemoAvatar2(Context context, String url, ImageView imgView, int backgroundImageRes, int defaultImgRes) {
        Resources resources = context.getResources();
        int left = resources.getDimensionPixelSize(R.dimen.xy_nemo_avatar2_left);
        int top = resources.getDimensionPixelSize(R.dimen.xy_nemo_avatar2_top);
        int right = resources.getDimensionPixelSize(R.dimen.xy_nemo_avatar2_right);
        int bottom = resources.getDimensionPixelSize(R.dimen.xy_nemo_avatar2_bottom);

        innerLoadNemoAvatar(NEMO_AVATAR2, context, url, imgView, defaultImgRes, backgroundImageRes,
                new Rect(left, top, right, bottom));
    }

    private void innerLoadNemoAvatar(final String nemoAvatarType, final Context context, final String url, final ImageView imgView,
                                     final int defaultImgRes, final int backgroundImageRes, final Rect rect) {
        // A null or empty URL shows only the default image, and nothing is cached.
        if (TextUtils.isEmpty(url)) {
            imageViews.remove(imgView);
            imageLoader.load(imgView, defaultImgRes);
            return;
        }

        // The file name is the type prefix plus the URL's hash code, so the same URL gets a
        // separate cache file for each avatar type.
        final String destFilePath = cacheDir.getAbsolutePath() + File.separator + nemoAvatarType + encodeUrl(url);
        imageViews.put(imgView, destFilePath);

        File destFile = new File(destFilePath);
        // Files of 100 bytes or less are treated as misses and rebuilt.
        if (destFile.exists() && destFile.length() > 100) {
            imageLoader.load(destFilePath, imgView);
            return;
        }

        // The raw image is shown first, with the default image while it loads; the composite
        // replaces it later if the merge succeeds.
        imageLoader.load(url, imgView, defaultImgRes, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Called on the main thread, so the heavy crop and merge work is moved to
                        // Schedulers.io().
                        String filePath = imageLoader.getFilePathByUri(url);
                        Observable.just(0)
                                .subscribeOn(Schedulers.io())
                                .map(integer -> {
                                    int width = rect.right - rect.left;
                                    int height = rect.bottom - rect.top;

                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // With inJustDecodeBounds only the image size is read into
                                    // options; no pixel memory is allocated.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(filePath, options);

                                    Bitmap bitmap = null;
                                    try {
                                        // Crops the loaded bitmap to the rect's aspect and scales
                                        // it to exactly the rect's size, so mergeImage copies it
                                        // with zero offset.
                                        Bitmap clipped = Images.clipRatioImage(resource, width, height);
                                        bitmap = Images.mergeImage(context, backgroundImageRes, rect, clipped);
                                        // The bitmap must stay alive because it is passed
                                        // downstream as the emitted value, which is why the
                                        // non-recycling writer is used here.
                                        writePngFileWithoutRecycleBitmap(destFilePath, bitmap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "merge nemo avatar occured exception. e: " + e);
                                    }

                                    // In RxJava a null returned from map becomes an error, so a
                                    // failed merge ends in the error consumer's log line, not in
                                    // the subscriber below.
                                    return bitmap;
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(bitmap -> {
                                    if (null != bitmap && validViewPath(destFilePath, imageViews, imgView)
                                            && new File(destFilePath).exists()) {
                                        // The view is reloaded from the file just written, not
                                        // from the bitmap, so it shows the same data later cache
                                        // hits will.
                                        imageLoader.load(destFilePath, imgView);
                                    }
                                }, throwable -> L.i(TAG, "innerLoadNemoAvatar error: " + throwable.getMessage()));
                        // Returning false lets the image loader deliver the raw bitmap to the view
                        // as usual.
                        return false;
            }
        });
    }

    /**
     * Returns true only when the view is mapped to a path equal to path; a view with no entry
     * gives false.
     */
    static boolean validViewPath(String path, Map<View, String> views, View view) {
        String viewPath = views.get(view);
        if (path.equals(viewPath)) {
            return true;
        }

        return false;
    }

    public <T extends View> void invalidView(T view) {
        imageViews.remove(view);
    }

    private static String encodeUrl(String url) {
        // Hash codes may be negative, giving names like nemo_avatar_big_-123, and two URLs with
        // equal hash codes map to the same cache file.
        return String.valueOf(url.hashCode());
    }

    /**
     * Same as Images.writePngFile, except the bitmap stays alive after writing so the caller can
     * still use it.
     */
    private static void writePngFileWithoutRecycleBitmap(String destPath, Bitmap bitmap) {
        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(destPath);
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "cannot createRoundedRectBitmapFile", e);
        } finally {
            if (fos != null) {
                StreamUtil.closeQuietly(fos);
            }
            if (!written) {
                new File(destPath).delete();
            }
        }
    }

    /**
     * Returns null when the file cannot be opened or decoded; the stream is closed on every path.
     */
    private static Bitmap getLocalBitmap(String destPath) {
        FileInputStream is = null;

        try {
            is = new FileInputStream(destPath);

            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            // unreadable file: fall through and return null
        } finally {
            if (is != null) {
                StreamUtil.closeQuietly(is);
            }
        }

        return null;
    }
}
