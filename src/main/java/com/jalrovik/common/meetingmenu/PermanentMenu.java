/*
 * Shows a floating annotation entry button that opens the annotation tool through the menu
 * callback. Four MenuBarViewModel streams trigger the same refresh, and the refresh reads the
 * current state rather than the value that was delivered. The button's bottom margin then follows
 * the menu bar, so it stays above the bar when it shows.
 */
package com.jalrovik.common.meetingmenu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.common.meetingmenu.api.MeetingMenuCallback;
import com.jalrovik.common.meetingmenu.api.MeetingMenuFactory;
import com.jalrovik.meetingkit.distribution.R;

public class PermanentMenu extends ConstraintLayout implements View.OnClickListener {
    private ImageView ivMarkStart;

    private final MeetingMenuCallback menuCallback;

    private final MenuBarViewModel menuBarViewModel;

    /**
     * The context must be both a ViewModelStoreOwner and a LifecycleOwner; it is cast to each type
     * to get the shared MenuBarViewModel and to observe its LiveData.
     */
    public PermanentMenu(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.xy_meeting_permanent_menu, this);
        MeetingMenuFactory meetingMenuFactory = new MeetingMenuFactory();
        menuCallback = meetingMenuFactory.get(context).getMenuBarCallback();

        menuBarViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(MenuBarViewModel.class);

        // Views must be found before the listener and observers are set, since both use
        // ivMarkStart.
        initializeViews();
        initListener();
        initObserver();
    }

    private void initializeViews() {
        ivMarkStart = findViewById(R.id.iv_mark_start);
    }


    private void initListener() {
        ivMarkStart.setOnClickListener(this);
    }

    private void initObserver() {
        // Each observer ignores its value and recomputes the whole layout, so the order in which
        // the four streams fire makes no difference.
        menuBarViewModel.menuBarVisibleLiveData().observe((LifecycleOwner) getContext(), value -> {
            updateShowAnnotationLayout();
        });

        menuBarViewModel.shareExpandAnnotationShowLiveData().observe((LifecycleOwner) getContext(), value -> {
            updateShowAnnotationLayout();
        });

        menuBarViewModel.whiteboardExpandAnnotationShowLiveData().observe((LifecycleOwner) getContext(), value -> {
            updateShowAnnotationLayout();
        });

        menuBarViewModel.markToolbarVisibleLiveData().observe((LifecycleOwner) getContext(), value -> {
            updateShowAnnotationLayout();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mark_start) {
            menuCallback.onShowAnnotation();
        }
    }

    private void updateShowAnnotationLayout() {
        // When the button is hidden, the method returns early and its margin is left as it was.
        ivMarkStart.setVisibility(menuBarViewModel.isExpandAnnotationShow() ? VISIBLE : GONE);
        if (ivMarkStart.getVisibility() != VISIBLE) {
            return;
        }

        // toolbar 显示/隐藏时，调整标注入口距离界面下方的距离
        boolean isMenubarShow = menuBarViewModel.isMenuBarVisible();
        LayoutParams layoutParams = (LayoutParams) ivMarkStart.getLayoutParams();
        // 75 dp keeps the button above a visible menu bar; 27 dp is used when the bar is gone.
        layoutParams.bottomMargin = SizeConvert.dp2px(isMenubarShow ? 75 : 27);
        ivMarkStart.setLayoutParams(layoutParams);
    }

}
