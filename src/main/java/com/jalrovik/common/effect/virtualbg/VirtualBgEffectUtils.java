/*
 * Keeps a per-id folder of virtual background images in the app's external files directory and
 * hands out VirtualBgEffectItem lists built from it. A single shared instance is set up by init,
 * which fixes the folder and the asset names to bundle. loadDefineResource copies those assets
 * into the folder, and loadUserResource lists folder files by name prefix. The save methods decode
 * a picked image at reduced size, rotate it upright from its EXIF orientation and write it as a
 * JPEG. The clear methods delete files by prefix, and every operation returns empty, null or false
 * while the folder is missing.
 */
package com.jalrovik.common.effect.virtualbg;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrovik.base.uikit.utils.BaseUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

public class VirtualBgEffectUtils {

    /**
     * These prefixes both name the files written by the save methods and pick them out again in
     * loadUserResource and the clear methods.
     */
    public static final String PREFIX_VIRTUAL_BG_IMAGE_USER = "VirtualUserBgImage";
    public static final String PREFIX_VIRTUAL_BG_IMAGE_CONFIG_V2 = "VirtualConfigBgImageV2";
    private static final String PREFIX_VIRTUAL_DEFINE = "VirtualBgImage";
    private static final String TAG = "VirtualBgUtils";
    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * Base folder name; init appends "." and the id, so id "abc" gives the folder
     * "virtual.background.abc".
     */
    static String LOCAL_VIRTUAL_BG_FOLDER = "virtual.background";

    private static VirtualBgEffectUtils instance;
    /**
     * Holds the application context, not the caller's; methods that read it assume an earlier init
     * call with a non-null context.
     */
    private WeakReference<Context> contextWef;
    /**
     * Static and shared by every caller; stays null when getExternalFilesDir returns null, which
     * makes every operation take its early-return path.
     */
    private static File localBgFolder;
    /**
     * Asset names that loadDefineResource copies; clearDefineVirtualBg only removes those that
     * start with "VirtualBgImage", so custom items passed to init may survive it.
     */
    private static String[] definedVirtualBgs = new String[] {"VirtualBgImage2",
            "VirtualBgImage3",
            "VirtualBgImage4",
            "VirtualBgImage5",
            "VirtualBgImage6",
            "VirtualBgImage7",
            "VirtualBgImage8",
            "VirtualBgImage9",
            "VirtualBgImage10",
            "VirtualBgImage11"
    };

    /**
     * Set to the id even when init returns early on a null context or empty id.
     */
    private String identify;

    private static final Object lock = new Object();

    private VirtualBgEffectUtils() {
    }

    /**
     * Lazy creation under the lock, so concurrent first calls still share one instance.
     */
    public static VirtualBgEffectUtils getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new VirtualBgEffectUtils();
            }
            return instance;
        }
    }

    public void init(Context context, String id) {
        init(context, id, null);
    }

    public void init(Context context, String id, String[] items) {
        identify = id;
        // On this early return, the folder, context and asset list from any earlier init stay in
        // effect.
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }

        contextWef = new WeakReference<>(context.getApplicationContext());
        localBgFolder = context.getExternalFilesDir(LOCAL_VIRTUAL_BG_FOLDER + "." + id);
        if (localBgFolder != null && !localBgFolder.exists()) {
            // mkdir creates only the last path level, so the folder stays missing if its parent
            // does not exist.
            if (!localBgFolder.mkdir()) {
                logger.info("create local file folder fail");
            }
        }

        if (items != null) {
            definedVirtualBgs = items;
        }
    }

    /**
     * Builds one item, with type 2, per asset name whose copy in the folder is either already
     * tracked or copied successfully now; names whose copy fails are left out.
     */
    public List<VirtualBgEffectItem> loadDefineResource() {
        List<VirtualBgEffectItem> virtualBgEffectItems = new ArrayList<>();
        if (localBgFolder == null || !localBgFolder.exists()) {
            logger.info("localBgFolder don't exist loadDefineResource fail");
            return virtualBgEffectItems;
        }

        Context context = contextWef.get();
        AssetManager assetManager = context.getAssets();

        for (String asset : definedVirtualBgs) {
            File userFile = new File(localBgFolder, asset);
            // A copy is reused only when it exists and BaseUtils.isSameAssetFile reports a match;
            // otherwise the asset is written over it.
            boolean isTracked = userFile.exists() && BaseUtils.isSameAssetFile(context, userFile, asset);
            if (!isTracked) {
                // check or copy
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;

                try {
                    inputStream = assetManager.open(asset);
                    //writing to file
                    fileOutputStream = new FileOutputStream(userFile);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) > 0) {
                        fileOutputStream.write(buf, 0, len);
                    }
                    // Reached only after the whole asset has been written; an IOException skips
                    // this, so that asset gets no item.
                    isTracked = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("something error in copy file, " + e.getMessage());
                } finally {
                    closeStream(fileOutputStream);
                    closeStream(inputStream);
                }
            }
            if (isTracked) {
                virtualBgEffectItems.add(new VirtualBgEffectItem(userFile.getAbsolutePath(), VirtualBgEffectItem.BgType.DEFINE, false));
            }
        }

        logger.info("loadDefineResource items: " + virtualBgEffectItems.size());
        return virtualBgEffectItems;
    }

    /**
     * Lists every folder file whose name starts with prefix as an item of the given bgType, with
     * no check of its content.
     */
    public List<VirtualBgEffectItem> loadUserResource(String prefix, int bgType) {
        List<VirtualBgEffectItem> userVirtualBgs = new ArrayList<>();

        if (localBgFolder == null || !localBgFolder.exists()) {
            logger.info("localBgFolder don't exist loadUserResource fail");
            return userVirtualBgs;
        }

        String[] list = localBgFolder.list();
        if (list == null || list.length == 0) {
            logger.info("not find any user local resource");
            return userVirtualBgs;
        }

        for (String fileName : list) {
            if (!fileName.startsWith(prefix)) {
                continue;
            }

            File userFile = new File(localBgFolder, fileName);
            userVirtualBgs.add(new VirtualBgEffectItem(userFile.getAbsolutePath(), bgType, false));
        }

        if (!userVirtualBgs.isEmpty()) {
            // Sorting by path puts saved files in save order while their millisecond suffixes have
            // equal digit counts, e.g. "...1700000000000" before "...1700000000500".
            Collections.sort(userVirtualBgs, new Comparator<VirtualBgEffectItem>() {
                @Override
                public int compare(VirtualBgEffectItem o1, VirtualBgEffectItem o2) {
                    return o1.imgPath.compareTo(o2.imgPath);
                }
            });
        }

        logger.info("loadUserResource items, bgType: " + bgType + ", size: " + userVirtualBgs.size());
        return userVirtualBgs;
    }

    /**
     * The current time in milliseconds becomes the file name suffix, so two saves in the same
     * millisecond with the same prefix write to one file.
     */
    public String saveGalleryVirtualBg(Uri selectedImage) {
        String fileName = String.valueOf(System.currentTimeMillis());
        return saveUserVirtualBg(selectedImage, PREFIX_VIRTUAL_BG_IMAGE_USER, fileName);
    }

    public String saveConfigVirtualBg(Uri selectedImage) {
        String fileName = String.valueOf(System.currentTimeMillis());
        return saveUserVirtualBg(selectedImage, PREFIX_VIRTUAL_BG_IMAGE_CONFIG_V2, fileName);
    }

    /**
     * Returns the absolute path of the written JPEG, or null when the folder is missing or any
     * step throws an IOException.
     */
    private String saveUserVirtualBg(Uri selectedImage, String prefix, String fileName) {
        if (localBgFolder == null || !localBgFolder.exists()) {
            logger.info("localBgFolder don't exist saveUserVirtualBg fail");
            return null;
        }
        File userFile = new File(localBgFolder, prefix + fileName);
        Context context = contextWef.get();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Orientation is read through its own stream before decoding, since getPhotoDegrees
            // opens and closes a separate one.
            int degrees = getPhotoDegrees(context, selectedImage);
            inputStream = context.getContentResolver().openInputStream(selectedImage);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            // First pass reads only the image size; the sample size targets 1280 by 720.
            options.inSampleSize = calculateInSampleSize(options, 1280, 720);

            options.inJustDecodeBounds = false;
            // the bounds pass consumed the stream, so open it again for the real decode
            closeStream(inputStream);
            inputStream = context.getContentResolver().openInputStream(selectedImage);
            Bitmap mBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (mBitmap == null) {
                // Turns a failed decode into the same cleanup path as an I/O error.
                throw new IOException();
            }

            // Rotates the pixels so the saved JPEG is upright without relying on EXIF data, which
            // is not written to the output.
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                        mBitmap.getWidth(), mBitmap.getHeight(), m, true);
            }
            int byteCount = mBitmap.getByteCount();
            logger.info("byteCount:" + byteCount);

            fileOutputStream = new FileOutputStream(userFile);
            // Quality 100 keeps as much detail as JPEG allows after the downsampling.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            mBitmap.recycle();
            return userFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a file left half-written by a failure after the output stream was opened.
            if (userFile.exists()) {
                userFile.delete();
            }
        } finally {
            closeStream(fileOutputStream);
            closeStream(inputStream);
        }

        return null;
    }

    public boolean clearGalleryVirtualBg() {
        return clearUserVirtualBg(PREFIX_VIRTUAL_BG_IMAGE_USER);
    }

    public boolean clearDefineVirtualBg() {
        return clearUserVirtualBg(PREFIX_VIRTUAL_DEFINE);
    }

    public boolean clearConfigVirtualBg() {
        return clearUserVirtualBg(PREFIX_VIRTUAL_BG_IMAGE_CONFIG_V2);
    }

    /**
     * Returns true when at least one file with the prefix was found, even if deleting it failed;
     * false when the folder is missing, empty or has no match.
     */
    private boolean clearUserVirtualBg(String prefix) {
        if (localBgFolder == null || !localBgFolder.exists()) {
            logger.info("localBgFolder don't exist clearUserVirtualBg fail");
            return false;
        }

        String[] list = localBgFolder.list();
        if (list == null || list.length == 0) {
            logger.info("not find any user local resource");
            return false;
        }

        boolean delete = false;
        for (String fileName : list) {
            if (!fileName.startsWith(prefix)) {
                continue;
            }
            File userFile = new File(localBgFolder, fileName);
            if (!userFile.delete()) {
                logger.info("delete file " + userFile.getAbsolutePath() + " fail.");
            }
            delete = true;
        }

        return delete;
    }

    /**
     * Returns 1 unless both sides exceed the target; e.g. 4000x3000 against 1280x720 gives
     * min(4000/1280, 3000/720) = min(3, 4) = 3.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int inWidth = options.outWidth;
        int inHeight = options.outHeight;

        int inSampleSize = 1;
        if (inHeight > height && inWidth > width) {
            int widthRatio = inWidth / width;
            int heightRatio = inHeight / height;
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        logger.info("width:" + inWidth + ", height: " + inHeight + ", inSampleSize: " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Maps only the plain 90, 180 and 270 rotation tags; normal, flipped, missing tags or read
     * failures all give 0.
     */
    private int getPhotoDegrees(Context context, Uri uri) {
        int degree = 0;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                int orientationAngle = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                logger.info("read image orientation: " + orientationAngle);
                if (ExifInterface.ORIENTATION_ROTATE_90 == orientationAngle) {
                    degree = 90;
                } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientationAngle) {
                    degree = 180;
                } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientationAngle) {
                    degree = 270;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(inputStream);
        }

        return degree;
    }

    /**
     * Close failures are only printed, so cleanup in a finally block never replaces the method's
     * result with an exception.
     */
    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getIdentify() {
        return identify;
    }
}
