/*
 * Shows the media folders as a drop-down panel under an anchor view and lets the user switch the
 * current folder. show() registers an observer on the view model's folder list, with the owning
 * fragment as lifecycle owner. Every list it delivers goes to setMediaFolders, which builds the
 * recycler and adapter on the first call and refreshes them after that. Picking a folder writes it
 * to the view model as the current folder and closes the panel, and dismiss() removes the observer
 * again. setViewModel must be called before show or dismiss, because both use the view model.
 */
package com.jalrovik.base.uikit.photo.selectmedia.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.photo.selectmedia.adapter.FolderAdapter;
import com.jalrovik.base.uikit.photo.selectmedia.fragment.SelectMediaFragment;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaFolder;
import com.jalrovik.base.uikit.photo.selectmedia.viewmodel.SelectMediaViewModel;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class FolderListPopupWindow extends PopupWindow {

    private final Context mContext;
    private SelectMediaViewModel mViewModel;
    private SelectMediaFragment mFragment;
    private final RecyclerView mFolderRecycler;
    private FolderAdapter mFolderAdapter;
    private final FrameLayout mDialogContainer;


    public FolderListPopupWindow(SelectMediaFragment fragment) {
        super(fragment.getContext());
        this.mFragment = fragment;
        this.mContext = fragment.requireContext();
        // The layout is inflated without a parent because the popup window hosts it, and initView
        // needs both child lookups below before it runs.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.xy_dialog_folder_list, null);
        mFolderRecycler = inflate.findViewById(R.id.folder_recycler);
        mDialogContainer = inflate.findViewById(R.id.dialog_container);
        initView();

        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setFocusable(true);
        setOutsideTouchable(false);
        //设置窗口动画
        setAnimationStyle(R.style.xy_pop_window_anim_style);

        inflate.setOnTouchListener((v, event) -> {
            event.getX();
            event.getY();
            return false;
        });

    }

    /**
     * Sizes the list from the screen height read at construction. In portrait the recycler gets
     * two thirds, e.g. 1920 px gives (int)(1920 * 2/3) = 1280 px; in landscape it gets the full
     * height, and the container always takes the full screen height. Both casts assume the views
     * sit in a FrameLayout and throw ClassCastException otherwise. This runs only from the
     * constructor, so later rotations keep these sizes.
     */
    private void initView() {
        //设置窗口高度和dialog根布局高度相同，
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        int expectRecyclerHeight;
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏下 设置2/3的高度
            expectRecyclerHeight = (int) (screenHeight * (2.0f / 3.0f));
        } else {
            expectRecyclerHeight = screenHeight;
        }

        ViewGroup.LayoutParams layoutParams = mFolderRecycler.getLayoutParams();
        //父布局是FrameLayout
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = expectRecyclerHeight;

        mFolderRecycler.setLayoutParams(params);

        ViewGroup.LayoutParams containerLayoutParams = mDialogContainer.getLayoutParams();
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) containerLayoutParams;
        containerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        containerParams.height = screenHeight;
        mDialogContainer.setLayoutParams(containerParams);

    }

    public void setViewModel(SelectMediaViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    /**
     * Subscribing before showing lets LiveData hand over its current folder list while the
     * fragment is active, so the panel is filled when it opens.
     */
    public void show(View target) {
        onSubscribe();
        showAsDropDown(target);
    }

    public void onSubscribe() {
        if (mFragment != null) {
            mViewModel.getFolderListLiveData().observe(mFragment, folderListObserver);
        }
    }

    /**
     * Unsubscribes so a closed panel stops receiving folder list updates; the next show()
     * subscribes again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mViewModel.getFolderListLiveData().removeObserver(folderListObserver);
    }

    private final Observer<List<MediaFolder>> folderListObserver = this::setMediaFolders;

    /**
     * The highlighted folder is read from the view model's current-folder value on every call, so
     * it follows the last pick even when only the list changes.
     */
    private void setMediaFolders(List<MediaFolder> mediaFolders) {
        if (mFolderAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            mFolderRecycler.setLayoutManager(manager);

            mFolderAdapter = new FolderAdapter(mContext, mediaFolders);
            mFolderAdapter.setSelectedFolder(mViewModel.getCurrentMediaFolder().getValue());
            mFolderRecycler.setAdapter(mFolderAdapter);

            // The pick goes back to the view model, whose current-folder observer in
            // SelectMediaFragment reloads the grid; dismiss() then also drops the folder observer.
            mFolderAdapter.setSelectedListener(mediaFolder -> {
                mViewModel.setCurrentMediaFolder(mediaFolder);
                dismiss();
            });

        } else {
            mFolderAdapter.setSelectedFolder(mViewModel.getCurrentMediaFolder().getValue());
            mFolderAdapter.setMediaFolders(mediaFolders);
        }
    }
}
