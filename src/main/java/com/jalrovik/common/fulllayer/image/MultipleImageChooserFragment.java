/*
 * Shows the device's MediaStore images in a grid for multiple selection and hands the chosen
 * images to a host-supplied callback. onViewCreated builds the ImageAdapter, starts its loader,
 * applies the optional max-selection and preview-visibility arguments, and wires the back, preview
 * and send buttons. The adapter reports each change in the selection count through
 * onSelectCountChanged, which enables or greys out both buttons and drives the badge on send. On
 * preview or send, the selected ids are turned into image metadata by querying MediaStore, with
 * missing sizes read from EXIF or the image header, and the list goes to onImagePreview or,
 * unwrapped to ImageParams, to onImageSelect.
 */
package com.jalrovik.common.fulllayer.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.view.BadgeView;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.imagecache.DatabaseImageLoader;
import com.jalrovik.common.fulllayer.image.adapter.ImageAdapter;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.meetingkit.distribution.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MultipleImageChooserFragment extends Fragment implements ImageAdapter.SelectCountChangeListener {

    public static final String TAG = "MultipleImageChooserFragment";


    /**
     * Argument key for an int passed to the adapter's setMaxSelection; when the key is absent,
     * setMaxSelection is never called.
     */
    public static final String MULTIPLE_IMAGE_MAX_SELECT = "multiple_max_image";

    /**
     * Argument key for a boolean; false hides the preview button, while true leaves it visible,
     * and an absent key keeps the layout's own visibility.
     */
    public static final String MULTIPLE_IMAGE_ENABLE_PREVIEW = "multiple_preview_image";

    private final Logger logger = Logger.getLogger(TAG);

    private AppCompatActivity activity;

    private DatabaseImageLoader imageLoader;


    private ImageAdapter adapter;

    private TextView btnSend;

    private TextView previewBtn;

    private BadgeView badgeView;

    private GridView gridview;


    /**
     * Host callback for back, preview and send; every call site checks for null, and onDestroy
     * clears it so no further calls reach the host.
     */
    private MultipleImageChooseCallback chooseCallback;

    public void setMultipleImageChooseCallback(MultipleImageChooseCallback callback) {
        this.chooseCallback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads cast the host, so this fragment must live in an
        // AppCompatActivity or attaching throws ClassCastException.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_content_mul_img_chooser, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.tv_centet_title)).setText(R.string.xy_local_gallery);


        ImageView backImage = (ImageView) view.findViewById(R.id.image_back_close);
        backImage.setOnClickListener(close -> {
            if (chooseCallback != null) {
                chooseCallback.onBackPressed();
            }
        });


        previewBtn = (TextView) view.findViewById(R.id.preview);
        btnSend = (TextView) view.findViewById(R.id.send);


        // A loader is created for each new view and closed in onDestroyView, so a recreated view
        // never reuses a closed loader.
        imageLoader = new DatabaseImageLoader(activity);
        adapter = new ImageAdapter(activity, imageLoader, this);
        // The adapter itself is the loader callback; with the fixed id LOAD_IMAGE scoped to this
        // fragment, LoaderManager reuses an existing loader rather than starting a second one.
        LoaderManager.getInstance(this).initLoader(ImageAdapter.LOAD_IMAGE, null, adapter);


        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(MULTIPLE_IMAGE_MAX_SELECT)) {
                int maxSelectedCount = bundle.getInt(MULTIPLE_IMAGE_MAX_SELECT);
                adapter.setMaxSelection(maxSelectedCount);
            }

            if (bundle.containsKey(MULTIPLE_IMAGE_ENABLE_PREVIEW)) {
                boolean isEnablePreview = bundle.getBoolean(MULTIPLE_IMAGE_ENABLE_PREVIEW, true);

                previewBtn.setVisibility(isEnablePreview ? View.VISIBLE : View.GONE);
            }
        }


        gridview = (GridView) view.findViewById(R.id.gridview);
        // The column count is set before the adapter is attached and set again on every
        // configuration change.
        setImageColumnByOrientation();
        gridview.setAdapter(adapter);


        // The badge is anchored to the send button and stays hidden until onSelectCountChanged
        // reports a positive count.
        badgeView = new BadgeView(activity, btnSend, true);
        badgeView.setBadgePosition(8);
        badgeView.hide();

        previewBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Set<Integer> selectedImageIds = adapter.getSelected();
                if (!selectedImageIds.isEmpty()) {
                    // The set is copied into an int array in the set's iteration order, but the
                    // images returned below follow the cursor's row order, not this order.
                    int[] previewImageIds = new int[selectedImageIds.size()];
                    int index = 0;
                    for (Integer imageId : selectedImageIds) {
                        previewImageIds[index] = imageId;
                        ++index;
                    }

                    logger.info(String.format("selected preview images: %s", Arrays.toString(previewImageIds)));


                    ArrayList<ContentImageParams> selectedImages = getImagesFromMediaStore(previewImageIds);

                    if (chooseCallback != null) {
                        chooseCallback.onImagePreview(selectedImages);
                    }
                }
            }
        });

        btnSend.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Set<Integer> selectedImageIds = adapter.getSelected();
                if (!selectedImageIds.isEmpty()) {
                    int[] previewImageIds = new int[selectedImageIds.size()];
                    int index = 0;
                    for (Integer imageId : selectedImageIds) {
                        previewImageIds[index] = imageId;
                        ++index;
                    }

                    logger.info(String.format("selected send images: %s", Arrays.toString(previewImageIds)));

                    ArrayList<ContentImageParams> selectedImages = getImagesFromMediaStore(previewImageIds);
                    // onImageSelect takes bare ImageParams, so each ContentImageParams wrapper is
                    // stripped here, while preview keeps the wrappers.
                    ArrayList<ImageParams> selectedParams = new ArrayList<>();
                    for(ContentImageParams imageParams : selectedImages) {
                        selectedParams.add(imageParams.getImageParams());
                    }

                    if (chooseCallback != null) {
                        chooseCallback.onImageSelect(selectedParams);
                    }
                }
            }
        });
    }


    /**
     * Portrait gives 3 columns and landscape 6; any other orientation value leaves the current
     * count. gridview is null until onViewCreated, so an earlier configuration change does
     * nothing.
     */
    private void setImageColumnByOrientation() {
        if (gridview != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridview.setNumColumns(3);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridview.setNumColumns(6);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setImageColumnByOrientation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader belongs to the view, so it is released when the view goes, even though the
        // fragment may create a new view later.
        imageLoader.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chooseCallback != null) {
            chooseCallback = null;
        }
        activity = null;
        imageLoader = null;
    }


    /**
     * Builds one ContentImageParams per MediaStore row whose id is in the array, so ids with no
     * matching row produce no entry and the list can be shorter than the input. Example: ids [12,
     * 7] query rows 12 and 7 and return at most two images.
     */
    private ArrayList<ContentImageParams> getImagesFromMediaStore(int[] selectedImageIds) {
        ContentResolver contentResolver = activity.getContentResolver();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] imageColumns = new String[]{
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
        };
        // The ids are ints, so the clause holds only digits and commas; [12, 7, 30] gives "_id in
        // (12,7,30)". Both callers pass only non-empty sets, so the list is never empty.
        String selection = String.format("%s in (%s)", MediaStore.Images.Media._ID, joinArray(selectedImageIds, ','));
        Cursor cursor = MediaStore.Images.Media.query(contentResolver, imageUri, imageColumns, selection, null);

        // Column indexes are looked up once, before the loop, and reused for every row.
        int pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int widthColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
        int heightColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
        int orientationColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
        int mimeTypeIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);

        ArrayList<ContentImageParams> selectedImages = new ArrayList<>(cursor.getCount());
        try {
            // The finally block closes the cursor even if reading a row or probing a file throws.
            while (cursor.moveToNext()) {
                String fullImagePath = cursor.getString(pathColumnIndex);
                int imageWidth = cursor.getInt(widthColumnIndex);
                int imageHeight = cursor.getInt(heightColumnIndex);
                int imageOrientation = cursor.getInt(orientationColumnIndex);
                String mimeType = cursor.getString(mimeTypeIndex);

                // MediaStore can hold 0 for width or height, so the size is taken from EXIF first
                // and from the decoded header only if EXIF also gives 0.
                if (imageWidth == 0 || imageHeight == 0) {
                    try {
                        ExifInterface exifInterface = new ExifInterface(fullImagePath);
                        imageWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                        imageHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                    } catch (IOException e) {
                        // On an IOException both sizes stay 0, which sends this row into the
                        // header decode below.
                        logger.log(Level.WARNING, "read file exif failed");
                    }

                    // 获取不到  exif 信息时，解析image header
                    if (imageWidth == 0 || imageHeight == 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds reads only the header and allocates no pixels; if
                        // decoding fails, outWidth and outHeight are -1 and those values are kept.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(fullImagePath, options);

                        imageWidth = options.outWidth;
                        imageHeight = options.outHeight;
                        // The MIME type is replaced only in this branch, taken from the header,
                        // and is null when the file cannot be decoded.
                        mimeType = options.outMimeType;
                    }
                }

                ImageParams imageParams = new ImageParams(
                        imageWidth,
                        imageHeight,
                        fullImagePath,
                        imageOrientation,
                        mimeType);
                ContentImageParams contentImageParams = new ContentImageParams(imageParams, true);
                selectedImages.add(contentImageParams);
            }
        } finally {
            cursor.close();
        }

        return selectedImages;
    }

    /**
     * Joins the ints with the separator and adds none after the last; [12, 7] with ',' gives
     * "12,7", and an empty array gives an empty string.
     */
    private static String joinArray(int[] val, char separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < val.length; ++i) {
            builder.append(val[i]);
            if (i != val.length - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }


    /**
     * A count of zero or less greys out and disables preview and send and hides the badge; a
     * positive count enables both in colour B1 and shows the count on the badge.
     */
    @Override
    public void onSelectCountChanged(int count) {
        badgeView.setBadgeCount(count);
        if (count <= 0) {
            btnSend.setTextColor(getResources().getColor(R.color.xy_nemo_gray_actionbar_pressed));
            previewBtn.setTextColor(getResources().getColor(R.color.xy_nemo_gray_actionbar_pressed));
            btnSend.setEnabled(false);
            previewBtn.setEnabled(false);
            badgeView.hide(true);
        } else {
            btnSend.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
            previewBtn.setTextColor(XYColorManager.getInstance().getColorById(getContext(), COLOR_ST_KEYS.B1));
            btnSend.setEnabled(true);
            previewBtn.setEnabled(true);
            badgeView.show(true);
        }
    }

    /**
     * An abstract class with empty defaults, so a host overrides only the events it needs.
     */
    public abstract static class MultipleImageChooseCallback {
        public void onBackPressed() {
        }

        public void onImagePreview(ArrayList<ContentImageParams> previewImages) {
        }

        public void onImageSelect(ArrayList<ImageParams> selectedImages) {
        }
    }
}
