/*
 * Opens the system image picker with ACTION_PICK. When TakeMedia relays a successful result, it
 * turns the returned content URI into a file path and reports it through the callback.
 */
package com.jalrovik.base.uikit.photo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.jalrovik.base.uikit.utils.ToolKitFileProvider;

public class SystemPhotoOperator extends AbsTakeOperator {

    private static final String TAG = "PickPictureOperator";
    private static final int REQUEST_CHOOSE_PHOTO = 0x1100;


    protected SystemPhotoOperator(TakeMedia takePhoto) {
        super(takePhoto);
    }

    @Override
    protected void handleTake(Context context) {
        openSystemPhotoGallery();
    }


    @Override
    public void onTakeResult(int requestCode, Intent data) {
        // Only OK results for the picker's own requestCode are handled here; a result with no
        // intent ends without any callback.
        if (requestCode != REQUEST_CHOOSE_PHOTO || data == null) {
            return;
        }
        Uri uri = data.getData();
        String path = ToolKitFileProvider.getPathFromUri(mTakeMedia.getContext(), uri);
        Log.d(TAG, "onTakePhotoResult uri: " + uri + ",  path: " + path);
        mTakeMedia.onResult(path, null);
    }

    @Override
    protected String getFlag() {
        return TakeConstant.FlagTakeOperator.FLAG_CAMERA_OPERATOR;
    }

    @Override
    protected void reset() {

    }

    private void openSystemPhotoGallery() {
        if (mTakeMedia.isOwnerInActive()) {
            return;
        }
        // If no installed app handles ACTION_PICK for images, the ActivityNotFoundException is
        // reported as a TakeException instead of being thrown.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            mTakeMedia.startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
        } catch (ActivityNotFoundException e) {
            mTakeMedia.onResult(null, new TakeException(e.getMessage()));
        }
    }
}
