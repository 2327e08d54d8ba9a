/*
 * Drives one image loader through the owner's LoaderManager and groups the returned cursor rows
 * into folders. initLoader must run first: it stores the listener and builds the loader that
 * onCreateLoader hands back. onLoadFinished parses each row through that loader, buckets entities
 * by folder name, puts an all-media folder in front and passes the list to the listener.
 */
package com.jalrovik.base.uikit.photo.selectmedia.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.jalrovik.base.uikit.photo.selectmedia.model.MediaEntity;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaFolder;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaLoaderManager implements LoaderManager.LoaderCallbacks<Cursor> {

    private AbsMediaLoader mLoader;

    private final Context mContext;

    private AbsMediaLoader.LoaderListener mLoaderListener;


    public static MediaLoaderManager create(Context context) {
        return new MediaLoaderManager(context);
    }

    public <T extends LifecycleOwner & ViewModelStoreOwner> void initLoader(T fragment, AbsMediaLoader.LoaderListener loaderListener) {
        mLoaderListener = loaderListener;
        mLoader = new ImageLoader(mContext, mLoaderListener);
        // LoaderManager calls onCreateLoader only when no loader with this id exists yet for the
        // owner; otherwise it keeps the existing one and may redeliver its last cursor.
        LoaderManager.getInstance(fragment).initLoader(mLoader.getLoaderId(), null, this);
    }

    private MediaLoaderManager(Context context) {
        mContext = context;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return mLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.isClosed()) {
            return;
        }
        // Each entity goes into both its own folder and the all-media folder, so two rows in A and
        // one in B yield All(3), A(2), B(1).
        Map<String, MediaFolder> folderMap = new HashMap<>();
        String allMediaFolderName = mContext.getString(R.string.xy_str_all_media_folder);
        MediaFolder allMediaFolder = new MediaFolder(allMediaFolderName);
        if (data != null && !data.isClosed() && data.getCount() > 0) {
            try {
                while (data.moveToNext()) {
                    MediaEntity mediaEntity = mLoader.parserCursor(data);
                    String folderName = mediaEntity.getFolderName();
                    MediaFolder folder = folderMap.get(folderName);

                    if (folder == null) {
                        folder = new MediaFolder(folderName);
                        folderMap.put(folderName, folder);
                    }
                    folder.getMediaList().add(mediaEntity);
                    allMediaFolder.getMediaList().add(mediaEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                data.moveToPosition(-1);
            }
        }
        Collection<MediaFolder> values = folderMap.values();
        List<MediaFolder> mediaFolderList = new ArrayList<>(values);
        // HashMap gives the folders no fixed order; only the all-media folder's place at index 0
        // is certain.
        mediaFolderList.add(0,allMediaFolder);

        if (mLoaderListener != null) {
            mLoaderListener.loadFinish(mediaFolderList);
            mLoaderListener.onStopLoading();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
