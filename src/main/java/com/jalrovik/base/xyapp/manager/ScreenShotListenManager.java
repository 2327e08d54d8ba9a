/*
 * Detects screenshots from two sources and publishes each image path through one LiveData.
 * FileObservers on the Pictures/Screenshots and DCIM/Screenshots folders report files created or
 * moved in. ContentObservers on the internal and external image URIs trigger a query for the
 * newest MediaStore row, which must pass time, size and path-keyword checks. Both routes go
 * through checkCallback, so a path is published once, and then call postValue. init has to run
 * before watching starts. Watching starts when the LiveData gains its first active observer and
 * stops when it loses the last one. Each subscribed lifecycle resets the time window on start and
 * stop.
 */
package com.jalrovik.base.xyapp.manager;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.log.L;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 截图监听管理
 */
public class ScreenShotListenManager {
    private static final String TAG = "ScreenShotListenManager";
    private static final String[] MEDIA_PROJECTIONS = new String[] {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };
    private static final String[] MEDIA_PROJECTIONS_API_16 = new String[] {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
    };
    private static final String[] KEYWORDS = new String[] {
            "screenshot",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap"
    };
    /**
     * Both entries end with a separator, so MediaFileObserver can append the bare file name it
     * receives to build a full path.
     */
    private static final String[] paths = {
            android.os.Environment.getExternalStorageDirectory()
                    + File.separator
                    + Environment.DIRECTORY_PICTURES
                    + File.separator + "Screenshots"
                    + File.separator,
            android.os.Environment.getExternalStorageDirectory()
                    + File.separator
                    + Environment.DIRECTORY_DCIM
                    + File.separator + "Screenshots"
                    + File.separator,
    };
    /**
     * Real display size including system bar areas, read on the first init only and shared by all
     * later calls.
     */
    private static Point sScreenRealSize;
    @SuppressLint("StaticFieldLeak")
    private static volatile ScreenShotListenManager sInstance;
    /**
     * Paths already published, oldest first; checkCallback keeps the list at no more than 20
     * entries.
     */
    private final List<String> sHasCallbackPaths = new ArrayList<>();
    private final List<MediaFileObserver> mMediaFileObservers = new ArrayList<>();
    private final ScreenShotLiveData pathLiveData = new ScreenShotLiveData();
    /**
     * Epoch milliseconds of the last ON_START, or 0 after ON_STOP; images taken before this are
     * not treated as screenshots.
     */
    private long mStartListenTime;
    private ContentResolver mContentResolver;

    // 内部存储器内容观察者
    private MediaContentObserver mInternalObserver;
    // 外部存储器内容观察者
    private MediaContentObserver mExternalObserver;

    private ScreenShotListenManager() {
    }

    public void init(Context mContext) {
        if (sScreenRealSize == null) {
            sScreenRealSize = getRealScreenSize(mContext);
            if (sScreenRealSize != null) {
                Log.d(TAG, "Screen Real Size: " + sScreenRealSize.x + " * " + sScreenRealSize.y);
            } else {
                Log.w(TAG, "Get screen real size failed.");
            }
        }
        mContentResolver = mContext.getContentResolver();
        // Both observers use the main looper, so handleMediaContentChange and its query run on the
        // main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);

    }

    @NonNull
    public static ScreenShotListenManager get() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (ScreenShotListenManager.class) {
            if (sInstance == null) {
                sInstance = new ScreenShotListenManager();
            }
        }
        return sInstance;
    }

    /**
     * Each call adds a new lifecycle observer. The listener only gets non-empty values, so the
     * null that clear sets on every reset is never delivered. Once the owner is started, observing
     * makes ScreenShotLiveData active, and that starts the watchers.
     */
    public void subscribe(LifecycleOwner owner, OnScreenShotListener onScreenShotListener) {
        owner.getLifecycle().addObserver(new ShotLifecycleObserver());
        pathLiveData.observe(owner, s -> {
            if (onScreenShotListener != null && !TextUtils.isEmpty(s)) {
                L.i(TAG,"subscribe onChanged: " + s);
                onScreenShotListener.onShot(s);
            }
        });
    }

    @MainThread
    private void startWatching() {
        Log.d(TAG,"startScreenListener.... ");
        // Fresh FileObservers are made on every start; stopWatching stops and forgets them, and
        // the LiveData's active and inactive callbacks pair the two calls.
        for (String path : paths) {
            if (path.length() > 0) {
                MediaFileObserver observer = new MediaFileObserver(path);
                observer.startWatching();
                mMediaFileObservers.add(observer);
            }
        }
        // Without init the folder watchers still run, but the MediaStore observers are skipped.
        if (mContentResolver == null) {
            Log.d(TAG,"startWatching mContentResolver is null ");
            return ;
        }
        // notifyForDescendants is true, so changes to individual image rows under these URIs are
        // reported as well.
        mContentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
    }

    private void stopWatching() {
        Log.d(TAG,"stopScreenListener... ");
        if (mInternalObserver != null && mContentResolver != null) {
            try {
                mContentResolver.unregisterContentObserver(mInternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mExternalObserver != null && mContentResolver != null) {
            try {
                mContentResolver.unregisterContentObserver(mExternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!mMediaFileObservers.isEmpty()) {
            for (MediaFileObserver observer : mMediaFileObservers) {
                observer.stopWatching();
            }
            mMediaFileObservers.clear();
        }
    }

    /**
     * After this, startWatching registers only the folder watchers and stopWatching skips the
     * MediaStore part, until init runs again.
     */
    public static void destroy() {
        if (get().mContentResolver != null) {
            if (get().mInternalObserver != null) {
                get().mContentResolver.unregisterContentObserver(get().mInternalObserver);
            }
            if (get().mExternalObserver != null) {
                get().mContentResolver.unregisterContentObserver(get().mExternalObserver);
            }
        }
        get().mContentResolver = null;
        get().mInternalObserver = null;
        get().mExternalObserver = null;
    }

    private static void reset(boolean start) {
        get().clear(start);
    }

    /**
     * true opens a new time window at the current time. false sets it to 0, so the time check then
     * only rejects rows older than 10 seconds. The published-path list is emptied so earlier
     * images can be reported again. setValue needs the main thread, and lifecycle callbacks run
     * there.
     */
    private void clear(boolean start) {
        if (start) {
            mStartListenTime = System.currentTimeMillis();
        } else {
            mStartListenTime = 0;
        }
        synchronized (this) {
            sHasCallbackPaths.clear();
        }
        pathLiveData.setValue(null);
    }

    // 执行查询动作的方法
    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        if (mContentResolver == null) {
            Log.d(TAG,"handleMediaContentChange mContentResolver is null.");
            return;
        }
        try {
            // Query data
            cursor = mContentResolver.query(contentUri, MEDIA_PROJECTIONS_API_16, null,
                    null, "date_modified desc limit 1");
            if (cursor == null) {
                Log.e(TAG,"Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                Log.d(TAG,"Cursor no data.");
                return;
            }

            int pathIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);

            String path = cursor.getString(pathIndex);
            long date = cursor.getLong(dateIndex);
            int width = 0;
            int height = 0;
            // getColumnIndex returns -1 for a missing column; in that case the size is read from
            // the file header instead.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                Point size = getImageSize(path);
                width = size.x;
                height = size.y;
            }
            handleMediaRowData(path,date,width,height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile only reads the header and fills outWidth and outHeight; no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    private void handleMediaRowData(String path, long date, int width, int height) {
        if (checkScreenShot(path, date, width, height)) {
            // 判断图片是否过滤
            Log.d(TAG,"ScreenShot: path = " + path + "; size = " + width + " * "
                    + height + "; date = " + date);
            // Stops here for a path already published by either observer, so a screenshot seen by
            // both the folder watcher and the MediaStore query is delivered once.
            if (checkCallback(path)) {
                return;
            }
            // postValue hands the value to observers later on the main thread; if several values
            // are posted before that happens, observers get only the last one.
            pathLiveData.postValue(path);
        } else {
            // 如果在观察区间媒体数据库有数据改变，又不符合截屏规则，则输出到log待分析
            Log.w(TAG,"Media content changed, but not screenshot: path = " + path
                    + "; size = " + width + " * " + height + "; date = " + date);
        }
    }

    /**
     * 判断指定的数据行是否符合截屏条件
     */
    private boolean checkScreenShot(String path, long date, int width, int height) {
        /*
         * 判断依据一: 时间判断
         */
        // 如果加入数据库的时间在开始监听之前, 或者与当前时间相差大于10秒, 则认为当前没有截屏
        if (date < mStartListenTime || (System.currentTimeMillis() - date) > 10000) {
            // Example: listening starts at T and the row was taken at T+3000 ms. Checked at
            // T+5000, the gap is 2000 ms, within 10000, so the check passes. Checked at T+14000,
            // the gap is 11000 ms, so the row is rejected. A row taken at T-1 is always rejected.
            return false;
        }
        /*
         * 判断依据二: 尺寸判断
         */
        if (sScreenRealSize != null) {
            // Either orientation may fit. On a 1080 x 2340 screen, a 2340 x 1080 image passes
            // through the swapped comparison, while 1440 x 2340 fails both comparisons.
            if (!((width <= sScreenRealSize.x && height <= sScreenRealSize.y) || (height <= sScreenRealSize.x && width <= sScreenRealSize.y))) {
                return false;
            }
        }

        /*
         * 判断依据三: 路径判断
         */
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lowerPath = path.toLowerCase();
        // Matching is by substring on the lower-cased full path, so a folder whose name contains a
        // keyword qualifies every file inside it.
        for (String keyWork : KEYWORDS) {
            if (lowerPath.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否已回调过
     */
    private synchronized boolean checkCallback(String imagePath) {
        if (sHasCallbackPaths.contains(imagePath)) {
            return true;
        }
        // 大概缓存15~20条记录便可
        if (sHasCallbackPaths.size() >= 20) {
            // A path not seen before is recorded and false is returned. At 20 entries the five
            // oldest are dropped first, so the list shrinks to 15 and holds 16 after the add.
            for (int i = 0; i < 5; i++) {
                sHasCallbackPaths.remove(0);
            }
        }
        sHasCallbackPaths.add(imagePath);
        return false;
    }

    private Point getRealScreenSize(Context context) {
        Point screenSize = null;
        try {
            screenSize = new Point();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getRealSize includes the status and navigation bar areas, unlike the app's usable
            // display size.
            windowManager.getDefaultDisplay().getRealSize(screenSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

    private static void assertInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            if (elements != null && elements.length >= 4) {
                methodMsg = elements[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    static class ShotLifecycleObserver implements LifecycleEventObserver {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            // The observer resets the shared singleton, so any subscribed owner reaching ON_STOP
            // sets the time window to 0 for every subscriber.
            if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_STOP) {
                reset(event == Lifecycle.Event.ON_START);
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
            }
        }
    }

    /**
     * onActive and onInactive fire when the count of active observers goes from 0 to 1 and from 1
     * to 0, so watching runs only while at least one subscribed owner is started.
     */
    private class ScreenShotLiveData extends MutableLiveData<String> {

        @Override
        protected void onInactive() {
            super.onInactive();
            stopWatching();
        }

        @Override
        protected void onActive() {
            super.onActive();
            startWatching();
        }
    }

    private class MediaFileObserver extends FileObserver {

        private final String mPath;

        public MediaFileObserver(String path) {
            super(path);
            mPath = path;
        }

        @Override
        public void onEvent(int event, String path) {
            // path is the file name relative to the watched folder; it is joined to mPath, which
            // already ends with a separator.
            if (event == FileObserver.CREATE && !TextUtils.isEmpty(path)) {
                String imagePath = mPath + path;
                if (!checkCallback(imagePath)) {
                    pathLiveData.postValue(imagePath);
                }
            } else if (event == FileObserver.MOVED_TO) {
                //传回来的path不为空
                if (!TextUtils.isEmpty(path)) {
                    //执行callback
                    String imagePath = mPath + path;
                    // A path already recorded is not posted again unless it was trimmed from the
                    // list or cleared by a reset.
                    if (!checkCallback(imagePath)) {
                        pathLiveData.postValue(imagePath);
                    }
                }
            }
        }

    }

    private class MediaContentObserver extends ContentObserver {
        private final Uri mContentUri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Every change under either URI causes a fresh query for the newest row, whatever the
            // change was.
            handleMediaContentChange(mContentUri);
        }
    }
}
