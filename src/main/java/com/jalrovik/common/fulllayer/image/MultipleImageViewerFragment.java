/*
 * Shows the images passed in as a parcelable list in a swipeable pager and lets the user toggle
 * each image's checked state before sharing the checked ones through a callback. The shares list
 * holds all state: onPageSelected records currentPosition and syncs the toolbar select icon from
 * it, onOptionsItemSelected flips the current image's flag, and updateSelectedBadgeView recounts
 * checked images to set the share button colour and badge. Tapping an image posts a task that
 * alternately hides and shows the action bar and the bottom bar.
 */
package com.jalrovik.common.fulllayer.image;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalrovik.base.uikit.photoview.OnViewTapListener;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.view.BadgeView;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.common.fulllayer.image.adapter.ContentImageViewerAdapter;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;

public class MultipleImageViewerFragment extends Fragment {

    public static final String TAG = "MultipleImageViewerFragment";

    /**
     * Argument key for the parcelable ArrayList of ContentImageParams to show.
     */
    public final static String DATA = "ImageViewerActivity.DATA";

    /**
     * Argument key for the page index the pager opens on.
     */
    public final static String INDEX = "ImageViewerActivity.INDEX";

    private AppCompatActivity activity;

    private ArrayList<ContentImageParams> shares;

    private TextView shareBtn;

    private View bottomBar;

    /**
     * Index of the shown page; only onPageSelected updates it, and it starts at 0.
     */
    private int currentPosition;

    /**
     * Null until onCreateOptionsMenu runs, which is why onPageSelected checks it.
     */
    private MenuItem selectMenuItem;

    private BadgeView badgeView;

    private MultipleImageViewerCallback viewerCallback;

    public void setMultipleImageViewerCallback(MultipleImageViewerCallback callback) {
        this.viewerCallback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called and the
        // select toggle never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_content_image_viewer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The toolbar becomes the activity's action bar, which is the bar that hideTask hides and
        // shows.
        activity.setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
        toolbar.setTitle(R.string.xy_button_share_image);
        toolbar.setNavigationOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (viewerCallback != null) {
                    viewerCallback.onBackPressed();
                }
            }
        });

        ViewPager imagePager = (ViewPager) view.findViewById(R.id.image_viewer);

        shareBtn = (TextView) view.findViewById(R.id.share);
        bottomBar = view.findViewById(R.id.buttonBar);

        shareBtn.setOnClickListener(v -> {
            // With nothing checked the tap does nothing; otherwise only checked images are passed
            // on, in list order.
            int selectedCount = countSelected();
            if (selectedCount != 0) {
                ArrayList<ImageParams> selectedImages = new ArrayList<>();
                for (ContentImageParams image : shares) {
                    if (image.isChecked()) {
                        selectedImages.add(image.getImageParams());
                    }
                }
                if (viewerCallback != null) {
                    viewerCallback.onImageSelect(selectedImages);
                }
            }
        });


        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Stays true if the position matches no index in shares.
                boolean checked = true;
                for (int i = 0; i < shares.size(); ++i) {
                    if (currentPosition == i) {
                         checked = shares.get(i).isChecked();
                    }
                }
                if (selectMenuItem != null) {
                    selectMenuItem.setIcon(checked ? R.drawable.xy_icon_nemo_circle_select_mem_check : R.drawable.xy_icon_nemo_circle_select_mem_uncheck);
                    selectMenuItem.setChecked(checked);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        ContentImageViewerAdapter imageAdapter = new ContentImageViewerAdapter(activity, hideClickListener);
        imagePager.setAdapter(imageAdapter);

        Bundle args = getArguments();
        int startPosition = 0;
        // With no arguments shares stays this empty list; with arguments it is replaced by the
        // DATA list.
        shares = new ArrayList<>();
        if (args != null) {
            shares = args.getParcelableArrayList(DATA);
            startPosition = args.getInt(INDEX);
        }
        imageAdapter.setData(shares);
        imageAdapter.notifyDataSetChanged();

        imagePager.setCurrentItem(startPosition);


        badgeView = new BadgeView(activity, shareBtn, true);
        badgeView.setBadgePosition(8);
        // The badge first shows the total image count, and updateSelectedBadgeView then replaces
        // it with the checked count or hides it.
        badgeView.setText(String.valueOf(shares.size()));
        badgeView.show(true);

        updateSelectedBadgeView();
    }

    /**
     * Created when the fragment is constructed, on that thread's looper; hide posts to it, so each
     * toggle runs after the current tap is handled.
     */
    private final Handler handler = new Handler();

    private void hide() {
        handler.post(hideTask);
    }

    // Toggles the action bar and bottom bar on each run
    private final Runnable hideTask = new Runnable() {
        // Starts true because both bars are visible when the view opens, so the first tap hides
        // them.
        private boolean visible = true;

        @Override
        public void run() {
            if (visible) {
                visible = false;
                if(activity.getSupportActionBar() != null){
                    activity.getSupportActionBar().hide();
                }
                bottomBar.setVisibility(View.GONE);
            } else {
                visible = true;
                if(activity.getSupportActionBar() != null){
                    activity.getSupportActionBar().show();
                }
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    };

    OnViewTapListener hideClickListener = (view, x, y) -> hide();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.xy_select, menu);
        selectMenuItem = menu.findItem(R.id.action_select);
        boolean checked = currentPosition >= shares.size() || shares.get(currentPosition).isChecked();
        selectMenuItem.setIcon(checked ? R.drawable.xy_icon_nemo_circle_select_mem_check : R.drawable.xy_icon_nemo_circle_select_mem_uncheck);
        selectMenuItem.setChecked(checked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select) {
            // Reads the current image's flag, then writes the opposite to the icon, the menu item
            // and the image. Example: a checked image gets the uncheck icon, becomes unchecked,
            // and the badge drops by one.
            boolean checked = true;

            for (int i = 0; i < shares.size(); ++i) {
                if (currentPosition == i) {
                    checked = shares.get(i).isChecked();
                }
            }
            item.setIcon(checked ? R.drawable.xy_icon_nemo_circle_select_mem_uncheck : R.drawable.xy_icon_nemo_circle_select_mem_check);
            item.setChecked(!checked);


            shares.get(currentPosition).setChecked(!checked);

            updateSelectedBadgeView();
        }
        return false;
    }

    private int countSelected() {
        int selectedCount = 0;
        for (ContentImageParams image : shares) {
            if (image.isChecked()) {
                ++selectedCount;
            }
        }
        return selectedCount;
    }

    /**
     * Three of five checked shows "3" on the badge with the share button in the normal text
     * colour; zero greys the button and hides the badge. The button stays enabled, and its click
     * checks countSelected.
     */
    private void updateSelectedBadgeView() {
        int selectedCount = countSelected();

        if(selectedCount > 0){
            shareBtn.setTextColor(getResources().getColor(R.color.xy_exp_nemo_text));
            badgeView.setText(String.valueOf(selectedCount));
            badgeView.show(true);
        }else {
            shareBtn.setTextColor(getResources().getColor(R.color.xy_nemo_gray_actionbar_pressed));
            badgeView.hide(true);
        }
    }

    /**
     * Host callback for leaving the viewer and for sharing the checked images; both methods must
     * be implemented.
     */
    public interface MultipleImageViewerCallback {
        void onBackPressed();

        void onImageSelect(ArrayList<ImageParams> imageParams);
    }

}
