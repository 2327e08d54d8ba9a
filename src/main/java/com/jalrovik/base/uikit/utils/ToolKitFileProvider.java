/*
 * A FileProvider subclass that shares app files through content URIs and resolves incoming URIs
 * back to file system paths. fromFileUri and the Intent helpers all use one lazily built authority
 * cached in sAuthority, so isGrantedAuthority and URI creation always agree. getPathFromUri sorts
 * document URIs by provider authority and by the "type:id" form of the document id. Media and
 * download cases, and plain content URIs, are delegated to getMediaPathFromUri, which first
 * guesses a path under external storage and falls back to querying the _data column.
 */
package com.jalrovik.base.uikit.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class ToolKitFileProvider extends FileProvider {
    private static final String EXTERNAL_STORAGE_PRIMARY_EMULATED_ROOT_ID = "primary";

    private static final String EXTERNAL_STORAGE_PROVIDER_AUTHORITY = "com.android.externalstorage.documents";
    private static final String MEDIA_DOCUMENT_PROVIDER_AUTHORITY = "com.android.providers.media.documents";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_AUDIO = "audio";

    private static final String DOWNLOAD_PROVIDER_AUTHORITY = "com.android.providers.downloads.documents";
    private static final String DOWNLOAD_CONTENT_URI = "content://downloads/public_downloads";
    private static final String DOWNLOAD_PRIMARY_ID = "raw";

    /**
     * Cached authority string. It is volatile so that other threads see the value once it is set.
     */
    private static volatile String sAuthority = "";

    public static Uri fromFileUri(Context context, File file) {
        return getUriForFile(context, getAuthority(context), file);
    }

    public static String getAuthority(Context context) {
        if (TextUtils.isEmpty(sAuthority)) {
            // FileProvider.getUriForFile only accepts an authority that is declared for a provider
            // in the manifest. Any concurrent first calls write the same package-derived string.
            sAuthority = context.getPackageName() + ".xy.file.provider";
        }
        return sAuthority;
    }

    public static boolean isGrantedAuthority(Context context, String authority) {
        return getAuthority(context).equals(authority);
    }

    public static void setIntentDataAndType(Context context, Intent intent, File file, String type, boolean grantWritePermission) {
        setIntentDataAndType(intent, fromFileUri(context, file), type, grantWritePermission);
    }

    public static void setIntentDataAndType(Intent intent, Uri uri, String type, boolean grantWritePermission) {
        if (TextUtils.isEmpty(type)) {
            // When no type is given, only the data is set. Read access is always granted, and
            // write access only on request.
            intent.setData(uri);
        } else {
            intent.setDataAndType(uri, type);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (grantWritePermission) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static String getPathFromUri(final Context context, final Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:id". Any other shape leaves type and id null, which
            // makes the authority checks below fall through.
            final String[] split = docId.split(":");
            String type = null;
            String id = null;
            if (split.length == 2) {
                type = split[0];
                id = split[1];
            }

            switch (uri.getAuthority()) {
                case EXTERNAL_STORAGE_PROVIDER_AUTHORITY:
                    if (EXTERNAL_STORAGE_PRIMARY_EMULATED_ROOT_ID.equals(type)) {
                        return Environment.getExternalStorageDirectory() + File.separator + id;
                    }
                    break;
                case DOWNLOAD_PROVIDER_AUTHORITY:
                    // A "raw" download id already holds a path. Other ids are parsed as a numeric
                    // download id, and a non-numeric id throws NumberFormatException.
                    if (DOWNLOAD_PRIMARY_ID.equals(type)) {
                        return id;
                    }
                    return getMediaPathFromUri(context, ContentUris.withAppendedId(Uri.parse(DOWNLOAD_CONTENT_URI),
                            Long.parseLong(docId)), null, null);
                case MEDIA_DOCUMENT_PROVIDER_AUTHORITY:
                    Uri contentUri = null;
                    // The type prefix chooses the MediaStore collection, and the id is matched
                    // against _id. Any other type falls through to null.
                    if (TYPE_IMAGE.equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if (TYPE_VIDEO.equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if (TYPE_AUDIO.equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    if (contentUri != null) {
                        final String selection = "_id=?";
                        final String[] selectionArgs = new String[]{
                                id
                        };
                        return getMediaPathFromUri(context, contentUri, selection, selectionArgs);
                    }
                    break;
                default:
                    break;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getMediaPathFromUri(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * 用于MediaStore等获取文件路径
     *
     * @param uri          document文档类型
     * @param selection    可为空
     * @param selectionArg 可为空
     */
    private static String getMediaPathFromUri(Context context, Uri uri, String selection, String[] selectionArg) {

        String path = uri.getPath();
        String absolutePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // If the URI path is not under the external storage root, its first segment is replaced by
        // that root. For example "/external_files/Download/a.pdf" becomes root +
        // "/Download/a.pdf". A path with no second separator yields null.
        if (!path.startsWith(absolutePath)) {
            int index = path.indexOf(File.separator, 1);
            if (index == -1) {
                path = null;
            } else {
                path = absolutePath + path.substring(index);
            }
        }
        if (path != null && new File(path).exists()) {
            return path;
        }

        try {
            ContentResolver cr = context.getContentResolver();
            final String column = "_data";
            final String[] projection = {
                    column
            };

            // The guessed path was not an existing file, so the provider is asked for its _data
            // column. If the cursor is empty, null is returned.
            path = null;
            Cursor cursor = cr.query(uri, projection, selection, selectionArg, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                    // absent. That exception is caught below and turned into null, while other
                    // exceptions propagate.
                    final int columnIndex = cursor.getColumnIndexOrThrow(column);
                    int savedIndex = columnIndex;
                    if (savedIndex != -1) { // savedIndex could be 0
                        path = cursor.getString(savedIndex);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return path;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
