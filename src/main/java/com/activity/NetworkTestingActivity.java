/*
 * Shows the network test screen. After the base class binds the layout, the status bar is styled
 * white. initData then calls settingsCallback.showNetTest with this activity, the R.id.content
 * container id and the base class's screenshot policy. The stop and resume callbacks log through a
 * java.util.logging logger, and the other lifecycle overrides only defer to the base class.
 */
package com.activity;

import android.os.Bundle;

import com.base.BaseSettingActivity;
import com.velverex.NetWorkTestingViewModel;
import com.jalrovik.base.uikit.view.StatusBarUtils;
import com.jalrovik.meetingkit.distribution.R;

import java.util.logging.Logger;

public class NetworkTestingActivity extends BaseSettingActivity<NetWorkTestingViewModel> {

    private static final String LOGGER_NAME = "NetworkTestingActivity";

    private final Logger logger = Logger.getLogger(NetworkTestingActivity.LOGGER_NAME);

    @Override
    protected void bindLayoutView(Bundle savedInstanceState) {
        super.bindLayoutView(savedInstanceState);
        StatusBarUtils.fitWhite(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_activity_network_testing_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData(), so anything the base class sets up there is ready before
        // the test content is requested.
        settingsCallback.showNetTest(this, R.id.content, forbidScreenShot());
    }

    @Override
    protected void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    protected void onActivityStop() {
        super.onActivityStop();
        logger.info("onStop");
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        logger.info("onResume");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityDestroy() {
        super.onActivityDestroy();
    }
}
