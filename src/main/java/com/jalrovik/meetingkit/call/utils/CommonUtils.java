/*
 * Static helpers for the call UI: saving a bitmap to the shared picture collection, drawing one
 * bitmap over another, masking and checking phone numbers, shortening text, and loading the error
 * code table from the app's assets. The methods share no state beyond the fixed file name parts
 * and the picture folder.
 */
package com.jalrovik.meetingkit.call.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.jalrovik.base.xyapp.data.ErrorCode;
import com.jalrovik.base.xyapp.utils.BitmapUtil;

import io.jalrovik.rtc.utils.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    public CommonUtils() {
    }

    public static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果

    private static final String mImageFolderInDcim = "valvirex";
    private static final String mFilePrefix = "valvirex";
    private static final String mFileSuffix = ".jpg";
    /**
     * Resolved once when the class loads; only the pre-API-29 branch writes into it.
     */
    private static final File mImageFolder = Environment.getExternalStoragePublicDirectory(mImageFolderInDcim);

    /**
     * 向相册存图片
     *
     * @param context 上下文
     * @param bitmap  要保存的图片
     * @return 返回新插入的图片的路径，失败返回空字符串
     */
    public static String writeBitmapToGallery(Context context, Bitmap bitmap) {
        // From API 29 the image goes through MediaStore. A row named valvirex plus the current
        // millis plus .jpg is inserted under Pictures, and the JPEG at quality 100 is written to
        // the stream the resolver opens for that row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                String filename = mFilePrefix + System.currentTimeMillis() + mFileSuffix;
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri != null) {
                    OutputStream outputStream = contentResolver.openOutputStream(uri);
                    if (outputStream != null) {
                        // 保存图片
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        // 关闭流
                        outputStream.close();
                        // The returned path is built from the public Pictures directory and the
                        // chosen name; it is not read back from the inserted row.
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + filename;
                        Log.e(TAG, "writeBitmapToGallery: path = " + path);
                        return path;
                    }
                }
            } catch (Exception e) {
            }
            // Reached when insert or openOutputStream gives null, or when any step throws, since
            // the catch swallows the exception.
            return "";
        } else {
            boolean prepared = true;
            // On older versions the valvirex folder must exist as a directory, so a plain file with
            // that name is deleted first and mkdir takes its place.
            if (mImageFolder.exists()) {
                if (!mImageFolder.isDirectory()) {
                    mImageFolder.delete();
                    prepared = mImageFolder.mkdir();
                }
            } else {
                prepared = mImageFolder.mkdir();
            }
            if (prepared) {
                String filename = mFilePrefix + System.currentTimeMillis() + mFileSuffix;
                File imageFile = new File(mImageFolder, filename);
                // BitmapUtil does the actual write, and this method returns the file path as soon
                // as the folder is ready.
                BitmapUtil.writeBitmapToGallery(context, bitmap, imageFile);
                return imageFile.getPath();
            }
            return "";
        }
    }

    /**
     * @param dst      原图对象，尺寸大的
     * @param src      需要添加的水印图片尺寸小
     * @param isCenter 是否添加中间,false 添加到左下角
     * @return 合成后的新图片，任一参数为空时返回 null
     */
    public static Bitmap toConformBitmap(Bitmap dst, Bitmap src, boolean isCenter) {
        if (dst == null || src == null) {
            return null;
        }
        int tarWidth = dst.getWidth();
        int tarHeight = dst.getHeight();
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // The result has the size of dst, so any part of src past its edges is clipped.
        Bitmap newb = Bitmap.createBitmap(tarWidth, tarHeight,
                Bitmap.Config.ARGB_8888); // 创建一个新的和dst长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(dst, 0, 0, null);// 在 0，0坐标开始画入dst
        if (isCenter) {
            // Centering uses integer halves: a 100x80 dst and a 30x20 src put the corner of src at
            // (50-15, 40-10) = (35, 30).
            cv.drawBitmap(src, tarWidth / 2 - srcWidth / 2, tarHeight / 2 - srcHeight / 2, null);
        } else {
            // The overlay sits on the left edge, bottom aligned, so y is the height of dst minus
            // the height of src.
            cv.drawBitmap(src, 0, tarHeight - srcHeight, null);// 把水印画到左下角
        }
        cv.save();
        cv.restore();
        return newb;
    }


    /**
     * 模糊 手机号码
     *
     * @param phone
     */
    public static String blurPhone(String phone) {
        String name = "";
        String zone = "";
        String number = "";
        try {
            // Only the text after the first dash is kept, and without a dash the result is empty.
            // For "86-13812345678", number is "13812345678" and the result is "138*****678"; parts
            // shorter than 7 characters come back unmasked.
            if (phone.contains("-")) {
                number = phone.substring(phone.indexOf("-") + 1);
                if (number.length() >= 7) {
                    zone = number.substring(0, 3);
                    name = zone + "*****" + number.substring(number.length() - 3);
                } else {
                    name = number;
                }
            } else {
                name = "";
            }
        } catch (Exception e) {
            name = "";
            e.printStackTrace();
        }
        return name;
    }

    public static boolean isPhone(String phoneNumber) {
        // Only 11-character strings reach the pattern, which then checks a leading prefix followed
        // by exactly eight more digits.
        if (phoneNumber.length() != 11) {
            return false;
        }
        String regExp = "^((19[0-9])|(13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";

        Pattern pattern = Pattern.compile(regExp);
        return pattern.matcher(phoneNumber).matches();

    }

    public static String ellipsisEnd(String s, int maxLength) {
        // The lookbehind anchors at position maxLength minus 3, and everything after it is
        // replaced by "...". With maxLength 10, "abcdefghijkl" becomes "abcdefg...". Strings
        // no longer than maxLength are left as they are.
        String regex = String.format(Locale.ENGLISH, "(?<=^.{%s}).*$", maxLength - "...".length());
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        if (s.length() <= maxLength) {
            return s;
        }
        return s.replaceAll(regex, "...");
    }

    public static ErrorCode loadErrorCode(Context context) {
        AssetManager am = context.getAssets();
        try (InputStream is = am.open("errorcode.json")) {
            byte[] charBuffer = new byte[1024];

            // 先收集全部字节再解码，避免多字节字符被缓冲区边界截断
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int size = 0;
            while ((size = is.read(charBuffer)) != -1) {
                bytes.write(charBuffer, 0, size);
            }
            // Decodes with the platform default charset, which on Android is UTF-8.
            String content = new String(bytes.toByteArray());
            if (TextUtils.isEmpty(content)) {
                // An empty asset, a missing file or a parse failure all give null, so callers must
                // handle a missing table.
                return null;
            }

            return JsonUtil.toObject(content, ErrorCode.class);
        } catch (Exception e) {
        }
        return null;
    }

}
