/*
 * Queries external-storage images that are JPEG, PNG or GIF and larger than zero bytes, newest
 * first, and maps each row to a MediaEntity holding its file path and size.
 */
package com.jalrovik.base.uikit.photo.selectmedia.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jalrovik.base.uikit.photo.selectmedia.model.MediaEntity;

public class ImageLoader extends AbsMediaLoader {

    private static final String TAG = ImageLoader.class.getSimpleName();

    public static final int LOADER_ID = 1;

    /**
     * SELECTION, the sort order and parserCursor pick columns by their index in this array, so
     * reordering it changes the query.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns._ID
    };

    /**
     * The three placeholders take the MIME types passed by the constructor, and the size test
     * leaves out empty files.
     */
    private static final String SELECTION = PROJECTION[2] + "> 0 and " +
            PROJECTION[3] + " in(?,?,?) ";

    public ImageLoader(Context context, LoaderListener loaderListener) {
        super(context, loaderListener,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                SELECTION,
                new String[]{"image/jpeg", "image/png", "image/gif"},
                PROJECTION[1] + " desc");
    }

    @Override
    public MediaEntity parserCursor(Cursor cursor) {
        // Only path and size are copied into the entity; the date, MIME type and id columns serve
        // the query alone.
        String path = cursor.getString(cursor.getColumnIndex(PROJECTION[0]));
        long size = cursor.getLong(cursor.getColumnIndex(PROJECTION[2]));

        MediaEntity mediaEntity = new MediaEntity();
        mediaEntity.setPath(path);
        mediaEntity.setSize(size);
        return mediaEntity;
    }

    @Override
    public int getLoaderId() {
        return LOADER_ID;
    }
}
