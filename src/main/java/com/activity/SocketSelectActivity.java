/*
 * Lets the user choose between no proxy and a SOCKS5 proxy, and returns the choice to the caller.
 * The current choice arrives in the "selectedSocket" int extra and decides which of the two check
 * marks is visible. Tapping an option row moves the check, puts that option's constant under the
 * same key in the result intent and finishes with RESULT_OK. The back button finishes without
 * setting a result.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.base.BaseSettingActivity;
import com.velverex.SocketSelectViewModel;
import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.view.StatusBarUtils;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

// 代理设置的选择界面
public class SocketSelectActivity extends BaseSettingActivity<SocketSelectViewModel> {

    /**
     * These are the values carried by the "selectedSocket" extra in both directions;
     * SocketSettingActivity reads and writes the same constants.
     */
    public static final int SOCKET_TYPE_NONE = 0;
    public static final int SOCKET_TYPE_SOCKET_5 = 1;


    private ImageView agentNoneIv;
    private ImageView agentSocketIv;
    private ImageView imageBackClose;
    private Intent resultIntent;

    @Override
    protected void bindLayoutView(Bundle savedInstanceState) {
        super.bindLayoutView(savedInstanceState);
        StatusBarUtils.fitWhite(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xy_activity_socket_select;
    }

    @Override
    protected void initData() {
        super.initData();
        agentNoneIv = findViewById(R.id.agent_none_iv);
        agentSocketIv = findViewById(R.id.agent_socket_iv);
        imageBackClose = findViewById(R.id.image_back_close);
        XYVectorDrawableCompat xyVectorDrawableCompat =
                XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_check, this.getTheme());

        agentNoneIv.setImageDrawable(xyVectorDrawableCompat);
        agentSocketIv.setImageDrawable(xyVectorDrawableCompat);

        // A missing extra falls back to SOCKET_TYPE_NONE, and any value other than 0 shows the
        // SOCKS5 check, so 1 and 7 behave alike.
        int type = getIntent().getIntExtra("selectedSocket", SOCKET_TYPE_NONE);
        resultIntent = new Intent();

        if (type == SOCKET_TYPE_NONE) {
            agentNoneIv.setVisibility(View.VISIBLE);
            agentSocketIv.setVisibility(View.GONE);
        } else {
            agentNoneIv.setVisibility(View.GONE);
            agentSocketIv.setVisibility(View.VISIBLE);
        }

        // finish() without setResult leaves the result as RESULT_CANCELED, which
        // SocketSettingActivity ignores, so the earlier selection stands.
        imageBackClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                SocketSelectActivity.this.finish();
            }
        });
    }

    public void onClick(View view) {

        if (view.getId() == R.id.agent_socket_ll) {
            agentNoneIv.setVisibility(View.GONE);
            agentSocketIv.setVisibility(View.VISIBLE);
            resultIntent.putExtra("selectedSocket", SOCKET_TYPE_SOCKET_5);
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        if (view.getId() == R.id.agent_none_ll) {
            agentNoneIv.setVisibility(View.VISIBLE);
            agentSocketIv.setVisibility(View.GONE);
            resultIntent.putExtra("selectedSocket", SOCKET_TYPE_NONE);
            setResult(RESULT_OK, resultIntent);
            finish();
        }

    }
}
