/*
 * Full-screen preview of the media chosen so far, stacked over the selection grid in the same
 * container. It shares the activity-scoped SelectMediaViewModel with that grid, and each result
 * list it observes rebuilds a ViewPager of pages and a horizontal thumbnail strip. Tapping a
 * thumbnail turns the pager, and turning the pager highlights and scrolls to the matching
 * thumbnail; both paths update the position title. Confirming removes this fragment and then
 * signals the view model, which the grid turns into its final result, while going back only
 * removes it.
 */
package com.jalrovik.base.uikit.photo.selectmedia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalrovik.base.uikit.photo.selectmedia.adapter.PreviewPagerAdapter;
import com.jalrovik.base.uikit.photo.selectmedia.adapter.PreviewSelectAdapter;
import com.jalrovik.base.uikit.photo.selectmedia.model.MediaEntity;
import com.jalrovik.base.uikit.photo.selectmedia.viewmodel.SelectMediaViewModel;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.StatusNavColorStateManager;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class PreviewSelectFragment extends Fragment implements View.OnTouchListener {

    private ViewPager mPagerView;
    private RecyclerView mRecyclerView;
    private PreviewSelectAdapter mAdapter;
    private SelectMediaViewModel mViewModel;
    private TextView tvPosition;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_preview_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with popAndRestoreStatusNavColor in onDetach, both keyed by this class.
        StatusNavColorStateManager.getInstance().saveAndSetStatusNavColor(getClass(), requireActivity(), R.color.xy_blue_grey_900, 0);

        // Scoped to the activity, so this is the same instance the selection fragment writes its
        // result list into.
        mViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(SelectMediaViewModel.class);
        view.setOnTouchListener(this);
        // initView must run first, because the observer registered in initData can fire at once
        // and uses mAdapter and mPagerView.
        initView(view);
        initData();
    }


    protected void initData() {
        // Each delivery replaces the pager adapter and resets the title to the first item, even if
        // the user had moved to a later page.
        mViewModel.getResultLiveData().observe(getViewLifecycleOwner(), mediaEntities -> {
            mAdapter.updateData(mediaEntities);
            PreviewPagerAdapter pagerAdapter = new PreviewPagerAdapter(getContext(), mediaEntities);
            mPagerView.setAdapter(pagerAdapter);
            updateTitle(0);
        });
    }

    protected void initView(View view) {

        mPagerView = view.findViewById(R.id.pager_view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        tvPosition = view.findViewById(R.id.tv_position);
        Button button = view.findViewById(R.id.btn_sure);
        ImageView iconBack = view.findViewById(R.id.icon_back);

        button.setBackground(XYDrawable.getBlueRoundDrawable(getContext(), SizeConvert.dp2px(5.0F)));
        button.setOnClickListener(v -> finish(true));
        iconBack.setOnClickListener(v -> finish(false));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // Starts with no data; the observer in initData supplies the list through updateData.
        mAdapter = new PreviewSelectAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // setCurrentItem also fires onPageSelected when the page actually changes, which syncs the
        // strip and title a second time.
        mAdapter.setSelectListener(position -> {
            mPagerView.setCurrentItem(position, true);
            updateTitle(position);
        });

        mPagerView.addOnPageChangeListener(mPageChangeListener);
    }

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mAdapter.setSelectItemPosition(position);
            mRecyclerView.scrollToPosition(position);
            updateTitle(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Removes this fragment and runs the removal at once with executePendingTransactions, so the
     * preview is gone before finishPreviewFragment lets the grid deliver its result and close.
     * Without save it only removes itself and leaves the grid as it was.
     */
    private void finish(boolean save) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        //如果确定了 直接回调返回
        if (save) {
            mViewModel.finishPreviewFragment();
        }
    }

    /**
     * Counts against the view model's selected list; e.g. position 2 with 5 items selected passes
     * 3 and 5 to xy_select_position.
     */
    private void updateTitle(int position) {
        List<MediaEntity> selectMediatList = mViewModel.getSelectMediatList();
        tvPosition.setText(getString(R.string.xy_select_position, position + 1, selectMediatList.size()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        StatusNavColorStateManager.getInstance().popAndRestoreStatusNavColor(getClass(), requireActivity());
    }

    /**
     * Returning true on the root view consumes every touch that no child handles, so touches never
     * fall through to the grid underneath.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
