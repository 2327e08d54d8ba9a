/*
 * Media picker screen that loads the device's media into folders, shows the current folder as a
 * four-column grid and hands the chosen items to a callback. MediaLoaderManager drives the
 * loading, and its listener callbacks show and hide a loading layer and pass the folders to the
 * activity-scoped SelectMediaViewModel. The fragment observes them back, opens the first folder
 * and swaps folders when the popup picks one. Every selection change refreshes the buttons and
 * mirrors the selection into the view model's result list, which the preview fragment reads.
 * Confirming or going back reports to the callback, then either presses back on the activity or
 * removes this fragment.
 */
package com.jalrovik.base.uikit.photo.selectmedia.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.photo.AbsTakeOperator;
import com.jalrovik.base.uikit.photo.selectmedia.adapter.MediaSelectListAdapter;
import com.jalrovik.base.uikit.photo.selectmedia.dialog.FolderListPopupWindow;
import com.jalrovik.base.uikit.photo.selectmedia.loader.AbsMediaLoader;
import com.jalrovik.base.uikit.photo.selectmedia.loader.MediaLoaderManager;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaEntity;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaFolder;
import com.jalrovik.base.uikit.photo.selectmedia.viewmodel.SelectMediaViewModel;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.StatusNavColorStateManager;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMediaFragment extends Fragment implements View.OnClickListener,
        AbsMediaLoader.LoaderListener, MediaSelectListAdapter.SelectListener, View.OnTouchListener {

    public static final String EXTRA_SELECT_RESULT_LIST = "extra_select_result_list";
    public static final String EXTRA_SELECT_MAX_COUNT = "extra_select_max_count";
    /**
     * Same key as EXTRA_SELECT_RESULT_LIST; newInstance stores the back-from-host-page boolean
     * under it.
     */
    public static final String EXTRA_IS_CLOSE_HOST_PAGE = EXTRA_SELECT_RESULT_LIST;
    public static final String EXTRA_SELECT_MAX_SIZE = "extra_select_max_size";
    private RelativeLayout dialogContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once loading stops and never reset in this class, so after any stop a later
     * onStartLoading shows nothing.
     */
    private volatile boolean isStop = false;
    private RecyclerView mRecyclerView;
    private MediaSelectListAdapter mSelectListAdapter;
    private SelectMediaViewModel mViewModel;
    private TextView tvFolderName;
    private Button btnPreview, btnSureSelected, btnSure;
    private ImageView iconBack;
    private int mMaxSelectCount;
    private long mMaxSize;
    private LinearLayout folderNameContainer, titleContainer;
    private ImageView iconFolderArrow;
    private FolderListPopupWindow mPopupWindow;

    private AbsTakeOperator.Callback mCallback;
    private boolean isBackFormHostPage;

    /**
     * The callback is set on the instance, not in the arguments. A fragment rebuilt by the system
     * from its arguments therefore has no callback, and ensureResult skips reporting.
     */
    public static SelectMediaFragment newInstance(long maxSize,int maxCount, boolean isBackFromHostpage, AbsTakeOperator.Callback callback) {
        SelectMediaFragment fragment = new SelectMediaFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SELECT_MAX_COUNT, maxCount);
        args.putLong(EXTRA_SELECT_MAX_SIZE, maxSize);
        args.putBoolean(EXTRA_SELECT_RESULT_LIST, isBackFromHostpage);
        fragment.setCallback(callback);
        fragment.setArguments(args);
        return fragment;
    }

    private void setCallback(AbsTakeOperator.Callback callback) {
        mCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_select_media, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusNavColorStateManager.getInstance().saveAndSetStatusNavColor(getClass(), requireActivity(), R.color.xy_blue_grey_900, 0);
        view.setOnTouchListener(this);
        // Fetched before initData and initView because initView registers observers on it; the
        // loader starts last, after those observers exist.
        mViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(SelectMediaViewModel.class);
        initData();
        initView(view);
        MediaLoaderManager.create(requireContext()).initLoader(this, this);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments == null)
            return;
        // A missing key keeps the field's current value, which is 0 on a fresh instance; the
        // back-from-host-page flag defaults to true.
        mMaxSize = arguments.getLong(EXTRA_SELECT_MAX_SIZE, mMaxSize);
        mMaxSelectCount = arguments.getInt(EXTRA_SELECT_MAX_COUNT, mMaxSelectCount);
        isBackFormHostPage = arguments.getBoolean(EXTRA_SELECT_RESULT_LIST, true);
    }

    private void initView(View view) {
        btnSureSelected = view.findViewById(R.id.btn_sure_selected);
        btnPreview = view.findViewById(R.id.btn_preview);
        iconBack = view.findViewById(R.id.icon_back);
        folderNameContainer = view.findViewById(R.id.folder_name_container);
        titleContainer = view.findViewById(R.id.title_container);
        iconFolderArrow = view.findViewById(R.id.icon_folder_arrow);
        dialogContainer = view.findViewById(R.id.dialog_layout);
        tvFolderName = view.findViewById(R.id.tv_folder_name);
        btnSure = view.findViewById(R.id.btn_sure);

        btnSureSelected.setBackground(XYDrawable.getBlueRoundDrawable(getContext(), SizeConvert.dp2px(5.0F)));

        iconBack.setOnClickListener(this);
        folderNameContainer.setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        btnPreview.setOnClickListener(this);
        btnSureSelected.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(layoutManager);

        // Every folder list delivered opens its first folder, and later picks from the popup
        // arrive through getCurrentMediaFolder.
        mViewModel.getFolderListLiveData().observe(getViewLifecycleOwner(), this::showMediaList);
        mViewModel.getCurrentMediaFolder().observe(getViewLifecycleOwner(), this::updateMediaList);
        // Set when the preview fragment confirms, and handled here as if this screen's confirm
        // button had been pressed.
        mViewModel.getFinishPreviewFragmentLiveData().observe(getViewLifecycleOwner(), finishPreview -> {
            if (finishPreview) {
                //预览选择器点击确定
                ensureResult(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_preview) {
            startPreviewSelect();
        } else if (v.getId() == R.id.btn_sure_selected) {
            ensureResult(false);
        } else if (v.getId() == R.id.icon_back) {
            ensureResult(true);
        } else if (v.getId() == R.id.folder_name_container) {
            // The popup is created once and reused, and its dismiss listener turns the arrow back
            // down however the popup closes.
            if (mPopupWindow == null) {
                mPopupWindow = new FolderListPopupWindow(this);
                mPopupWindow.setViewModel(mViewModel);
                mPopupWindow.setOnDismissListener(() -> iconFolderArrow.setImageResource(R.drawable.xy_ic_folder_down_arrow));
            }
            iconFolderArrow.setImageResource(R.drawable.xy_ic_folder_up_arror);
            mPopupWindow.show(titleContainer);
        }
    }

    /**
     * Adds the preview into this fragment's own container id, so it stacks on top of the grid
     * without replacing it. No back-stack entry is added; the preview removes itself.
     */
    private void startPreviewSelect() {
        FragmentManager fm = getFragmentManager();
        if (fm == null)
            return;
        PreviewSelectFragment selectFragment = new PreviewSelectFragment();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        beginTransaction.add(getId(), selectFragment);
        beginTransaction.show(selectFragment).commitAllowingStateLoss();
    }

    @Override
    public void onStartLoading() {
        // Shows the loading layer only if loading is still running 100 ms later, so fast loads
        // never flash it.
        mHandler.postDelayed(() -> {
            if (isStop) {
                return;
            }
            dialogContainer.setVisibility(View.VISIBLE);
        }, 100);
    }

    @Override
    public void onStopLoading() {
        // removeCallbacksAndMessages(null) cancels every pending post on this handler, including a
        // queued show, before the layer is hidden 500 ms later.
        isStop = true;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> dialogContainer.setVisibility(View.GONE), 500);
    }

    @Override
    public void loadFinish(List<MediaFolder> folderList) {
        mViewModel.loadMediaFinish(folderList);
    }

    /**
     * A null or empty list is ignored and leaves the grid as it is.
     */
    private void showMediaList(List<MediaFolder> mediaFolders) {
        //更新初始选中的文件夹
        if (mediaFolders == null || mediaFolders.isEmpty()) {
            return;
        }
        MediaFolder firstMediaFolder = mediaFolders.get(0);
        updateMediaList(firstMediaFolder);
    }


    /**
     * The first call builds the adapter with the view model's selected list and the count and size
     * limits from the arguments. Later calls only swap in the new folder's media, so the selection
     * carries across folders.
     */
    private void updateMediaList(MediaFolder mediaFolder) {
        if (mSelectListAdapter == null) {
            mSelectListAdapter = new MediaSelectListAdapter(getContext(), mediaFolder.getMediaList(),
                    mViewModel.getSelectMediatList(), mMaxSelectCount, mMaxSize);
            mSelectListAdapter.setSelectListener(this);
            mRecyclerView.setAdapter(mSelectListAdapter);
        } else {
            mSelectListAdapter.updateData(mediaFolder.getMediaList());
        }
        folderNameContainer.setVisibility(View.VISIBLE);
        tvFolderName.setText(mediaFolder.getName());
        exchangeView();
    }


    @Override
    public void selectChange(int currentSelectCount) {
        exchangeView();
    }

    /**
     * Returns early once the fragment is detached, since adapter callbacks can still arrive and
     * requireContext and getString need an attached fragment. With 3 of at most 9 items chosen,
     * preview shows xy_btn_preview_num with 3 and the confirm button shows xy_select_status_num
     * with 3 and 9. With none chosen, preview is disabled and grey and the plain btnSure replaces
     * btnSureSelected.
     */
    private void exchangeView() {
        if (!isAdded())
            return;
        List<MediaEntity> selectMediatList = mViewModel.getSelectMediatList();
        boolean isEmpty = selectMediatList.isEmpty();
        btnPreview.setEnabled(!isEmpty);
        btnPreview.setText(isEmpty ? requireContext().getString(R.string.xy_btn_preview) :
                getString(R.string.xy_btn_preview_num, selectMediatList.size()));

        int previewColor = isEmpty ? ContextCompat.getColor(requireContext(), R.color.xy_grey_500) :
                ContextCompat.getColor(requireContext(), android.R.color.white);
        btnPreview.setTextColor(previewColor);

        //确定按钮
        if (isEmpty) {
            btnSure.setVisibility(View.VISIBLE);
            btnSureSelected.setVisibility(View.GONE);
        } else {
            btnSure.setVisibility(View.GONE);
            btnSureSelected.setVisibility(View.VISIBLE);
            btnSureSelected.setText(getString(R.string.xy_select_status_num, selectMediatList.size(), mMaxSelectCount));
        }

        btnSureSelected.setEnabled(!isEmpty);
        // Mirrors the selection into the result list, which PreviewSelectFragment observes.
        mViewModel.setResultList(selectMediatList);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果folder列表正在显示时，横竖屏切换则刷新它
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            //更新显示
            mPopupWindow.dismiss();
            mPopupWindow.show(titleContainer);
        }
    }

    /**
     * A back press reports an empty list and a confirm reports the view model's selected list, in
     * both cases only when a callback exists. The second argument is always null.
     */
    private void ensureResult(boolean isBackPress) {
        if (mCallback != null) {
            if (!isBackPress) {
                mCallback.onResult(mViewModel.getSelectMediatList(), null);
            } else {
                mCallback.onResult(new ArrayList<>(), null);
            }
        }
        // The view model is scoped to the activity and outlives this fragment, so the
        // preview-confirm signal is cleared here before leaving.
        mViewModel.clearFinishPreviewFragment();
        // When the flag is set, the activity handles a back press after the result list is
        // emptied. Otherwise the list is emptied and only this fragment is removed from the
        // activity's fragment manager.
        if (isBackFormHostPage) {
            finish();
            return;
        }
        mViewModel.setResultList(new ArrayList<>());
        requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private void finish() {
        mViewModel.setResultList(new ArrayList<>());
        requireActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the colours saved in onViewCreated; the preview fragment does the same in
        // onDetach instead.
        StatusNavColorStateManager.getInstance().popAndRestoreStatusNavColor(getClass(), requireActivity());
    }

    /**
     * Consumes touches that no child handles, so they do not reach views behind this screen.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
