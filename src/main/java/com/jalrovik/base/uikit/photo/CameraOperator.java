/*
 * Launches the system camera, either for a thumbnail bitmap or for a full photo written to a file
 * it creates first. handleTake picks the path from takeMode. In file modes the path is kept in
 * currentPhotoPath, so that when TakeMedia relays a successful result, onTakeResult can register
 * the file with the media scanner and report that path. In thumbnail mode the Bitmap carried in
 * the result intent is reported instead. takeMode is read again when the result arrives, so it
 * must stay the same between launch and result.
 */
package com.jalrovik.base.uikit.photo;

import static com.jalrovik.base.uikit.photo.TakeConstant.REQUEST_IMAGE_CAPTURE;
import static com.jalrovik.base.uikit.photo.TakeConstant.TakeMode.MODE_GET_THUMBNAIL;
import static com.jalrovik.base.uikit.photo.TakeConstant.TakeMode.MODE_PRIVATE;
import static com.jalrovik.base.uikit.photo.TakeConstant.TakeMode.MODE_PUBLIC;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.jalrovik.base.uikit.utils.ToolKitFileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class CameraOperator extends AbsTakeOperator {

    private static final String TAG = "CameraOperator";

    /**
     * Defaults to thumbnail mode; reset() returns it here each time TakeMedia.takeCamera() reuses
     * this instance.
     */
    private int takeMode = MODE_GET_THUMBNAIL;

    private volatile String currentPhotoPath;

    private SimpleDateFormat mSimpleDateFormat;


    protected CameraOperator(TakeMedia takePhoto) {
        super(takePhoto);
    }


    /**
     * Builder-style setter; any value other than the three TakeMode constants makes handleTake do
     * nothing.
     */
    public CameraOperator takeMode(int mode) {
        this.takeMode = mode;
        return this;
    }


    @Override
    protected void handleTake(Context context) {
        switch (takeMode) {
            case MODE_GET_THUMBNAIL:
                takeMediaInternal(context, null);
                break;
            case MODE_PUBLIC:
            case MODE_PRIVATE:
                takePhotoReturnFile(context);
                break;
        }
    }

    @Override
    protected void onTakeResult(int requestCode, Intent data) {
        if (requestCode == TakeConstant.REQUEST_IMAGE_CAPTURE) {
            // In file modes the camera writes the image to the EXTRA_OUTPUT file, so the intent
            // data is not read; the path saved at launch is reported.
            if (takeMode != MODE_GET_THUMBNAIL) {
                galleryAddPic(mTakeMedia.getContext());
                mTakeMedia.onResult(currentPhotoPath, null);
            } else if (data != null) {
                // Without EXTRA_OUTPUT the camera app returns a small preview Bitmap in the "data"
                // extra.
                Bundle extras = data.getExtras();
                Bitmap bitmap = (Bitmap) extras.get("data");
                mTakeMedia.onResult(bitmap, null);
            }
        }
    }

    @Override
    protected String getFlag() {
        return TakeConstant.FlagTakeOperator.FLAG_CAMERA_OPERATOR;
    }

    @Override
    protected void reset() {
        takeMode = MODE_GET_THUMBNAIL;
    }


    private void takeMediaInternal(Context context, File cacheFile) {
        if (mTakeMedia.isOwnerInActive()) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app that receives the intent read the content URI passed as
        // EXTRA_OUTPUT.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (cacheFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ToolKitFileProvider.fromFileUri(context,
                cacheFile
            ));
        }
        mTakeMedia.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Builds the target file, in DCIM/Camera of shared storage for MODE_PUBLIC or in the app's own
     * DCIM folder otherwise. It creates the file empty and only then launches the camera with its
     * URI. Failures reach the callback instead of being thrown: a file that already exists gives a
     * FileException, and an IOException, such as one from a missing directory, gives a plain
     * TakeException.
     */
    public void takePhotoReturnFile(Context context) {
        String externalStorageDirPath;
        if (takeMode == MODE_PUBLIC) {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            externalStorageDirPath = file.getPath() + File.separator + "Camera";

        } else {
            File dcimDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
            externalStorageDirPath = dcimDir.getPath();
        }
        Log.d(TAG, "takePhotoReturnFile storageDir: " + externalStorageDirPath);

        // The name is IMG_, then a 15-character yyyyMMdd_HHmmss stamp, then a two-digit number; a
        // random part of 15 makes it end in 15.jpg. The number lowers the chance of a clash with a
        // photo taken in the same second.
        String imageFileName = "IMG_" + getSimpleDateFormat().format(new Date())
            + randomInt() + ".jpg";

        try {

            File image = new File(externalStorageDirPath, imageFileName);
            if (!image.createNewFile()) {
                mTakeMedia.onResult(null, new TakeException.FileException("can not create cache "
                    + "file"));
                return;
            }
            currentPhotoPath = image.getAbsolutePath();
            Log.d(TAG, "takePhotoReturnFile currentPhotoPath: " + currentPhotoPath);
            takeMediaInternal(context, image);
        } catch (IOException ex) {
            ex.printStackTrace();
            mTakeMedia.onResult(null, new TakeException(ex.getMessage()));
        }
    }

    /**
     * Broadcasts a media scan for the saved file so that it shows up in gallery apps; it relies on
     * currentPhotoPath having been set by takePhotoReturnFile.
     */
    private void galleryAddPic(Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Created on first use and reused afterwards; the pattern is formatted with the default locale
     * and time zone.
     */
    private SimpleDateFormat getSimpleDateFormat() {
        if (mSimpleDateFormat == null) {
            mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        }
        return mSimpleDateFormat;
    }

    private int randomInt() {
        Random random = new Random();
        // nextInt(99) gives 0 to 98, % 90 maps that to 0 to 89, and + 10 puts the result in 10 to
        // 99; for example 95 % 90 = 5, which gives 15.
        return random.nextInt(99) % 90 + 10;
    }

}
