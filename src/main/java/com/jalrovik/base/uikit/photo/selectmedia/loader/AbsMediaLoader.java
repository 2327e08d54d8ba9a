/*
 * Base for the media cursor loaders: each subclass fixes a content query, turns one cursor row
 * into a MediaEntity and names its loader id. The listener hears when loading starts;
 * MediaLoaderManager reports finish and stop through the same listener.
 */
package com.jalrovik.base.uikit.photo.selectmedia.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.jalrovik.base.uikit.photo.selectmedia.model.MediaEntity;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaFolder;

import java.util.List;

public abstract class AbsMediaLoader extends CursorLoader {

    private final LoaderListener mLoaderListener;

    public AbsMediaLoader(Context context, LoaderListener loaderListener, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        mLoaderListener = loaderListener;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Runs after the base class has delivered any cached cursor or forced a new query.
        mLoaderListener.onStartLoading();
    }

    abstract int getLoaderId();

    abstract MediaEntity parserCursor(Cursor cursor);

    public interface LoaderListener {
        void onStartLoading();

        void onStopLoading();

        void loadFinish(List<MediaFolder> mediaList);
    }
}
