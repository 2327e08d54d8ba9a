/*
 * Shows one CMR whose name and number arrive as intent extras, joins it when the number row is
 * tapped, and shows or changes whether it is a favourite. Opening the page asks contactApiManager
 * for the follow state and sets the switch from it. A user toggle sends an add or cancel request,
 * and the result handler reacts to code 4100 (favourites full) and to -1 (request failed) by
 * moving the switch back. isUserSwitch tells the result handler whether the change came from a
 * tap.
 */
package com.jalrovik.common.contact.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.view.XYSwitch;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.utils.RequestBodyUtil;
import com.jalrovik.base.xyapp.view.DetailItemView;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AvailableCMRDetailActivity extends ContactBaseActivity {

    private boolean isAudioMute, isVideoMute;
    /**
     * Extra keys filled in by AvailableCMRActivity when it opens this page.
     */
    public static final String CMR_NUMBER = "CMR_NUMBER";
    public static final String CMR_NAME = "CMR_NAME";
    private XYSwitch switchFavourite;
    private TextView cmrNameTv;
    //是否用户点击switch操作
    private boolean isUserSwitch = false;

    /**
     * Expects a reply shaped like {"data":{"isFollow":...}}; if data is missing the null access is
     * caught and the switch stays as it was. Setting the switch here does not send a request,
     * because the change listener only acts while the switch is pressed.
     */
    ApiCallback getFavouriteContactState = new ApiCallback() {
        @Override
        public void onSuccess(Object data) {
            String response = (String) data;
            try {
                JSONObject contactDataJson = new JSONObject(response);
                JSONObject contactJson = contactDataJson.optJSONObject("data");
                boolean state = contactJson.optBoolean("isFollow");
                switchFavourite.setChecked(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(Object error) {
        }
    };

    ApiCallback addOrCancelFavouriteCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object data) {
            // Stays 0 when the reply cannot be parsed or has no code; 0 matches no case below, so
            // nothing changes.
            int respCode = 0;
            try {
                JSONObject resultJSON = new JSONObject((String) data);
                respCode = resultJSON.optInt("code");
            } catch (Exception e) {
            }
            handleAddOrCancelFavouriteResult(respCode);
        }

        @Override
        public void onFail(Object error) {
            // Maps any transport failure to -1 so it shares the revert-and-toast path.
            handleAddOrCancelFavouriteResult(-1);
        }
    };

    /**
     * Runs after a favourite request ends. For 4100 the switch is unchecked and a toast shown only
     * for a tap-started change, and the flag is cleared. For -1 the switch is flipped back, since
     * it already shows the value that failed. Other codes leave the UI alone.
     */
    private void handleAddOrCancelFavouriteResult(int code) {
        switch (code) {
            // 收藏已满
            case 4100:
                if (isUserSwitch) {
                    switchFavourite.setChecked(false);
                    XYToast.showToast(getApplicationContext(), R.string.xy_limit_favourites);
                }
                isUserSwitch = false;
                break;
            case -1:
                switchFavourite.setChecked(!switchFavourite.isChecked());
                //异常网路
                XYToast.showToast(getApplicationContext(), R.string.xy_http_connect_failure_exception);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.xy_activity_cmr_detail;
    }

    @Override
    protected void bindLayoutView(@Nullable Bundle savedInstanceState){
        super.bindLayoutView(savedInstanceState);
        // Every callback above dereferences switchFavourite, so it has to be bound before any
        // reply arrives.
        switchFavourite = findViewById(R.id.switch_favourite);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // Must come before the super call, because a window feature cannot be requested once
        // content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setTitle("");
        }
        toolbar.setNavigationOnClickListener((v) -> finish());
        String cmrName = getIntent().getStringExtra(CMR_NAME);
        String cmrNumber = getIntent().getStringExtra(CMR_NUMBER);
        cmrNameTv = findViewById(R.id.cmr_name_tv);
        cmrNameTv.setText(cmrName);
        DetailItemView enterCmrDiv = findViewById(R.id.enter_cmr_div);
        enterCmrDiv.setContentVisible(true);
        enterCmrDiv.setContent(cmrNumber);
        // Mute preferences are read once here; later changes apply only when the activity is
        // created again.
        isAudioMute = meetingPreference.enableMuteMic();
        isVideoMute = meetingPreference.enableCloseCamera();
        enterCmrDiv.setOnItemClickListener(v -> {
            // Joining is skipped when the number extra is absent.
            if (cmrNumber != null) {
                contactCallback.callWithSettings(this, cmrNumber, isAudioMute, isVideoMute, false, null);
            }
        });

        // Uses the same member type value 2 as the favourite request body below.
        contactApiManager.getFavouriteContactState(cmrNumber, 2, getFavouriteContactState);

        switchFavourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //只处理用户点击引起的变化
                if (switchFavourite.isPressed()) {
                    // 由用户改变，回调中code=4100时提示收藏已满
                    isUserSwitch = true;
                    // Builds {"followType":1 or 0,"body":[{"memberId":number,"memberType":2}]}:
                    // checked sends 1 to follow, unchecked sends 0 to cancel.
                    Map<String, Object> favouriteInfoMap = new HashMap<>();
                    favouriteInfoMap.put("memberId", cmrNumber);
                    favouriteInfoMap.put("memberType", 2);
                    List<Map<String, Object>> body = new ArrayList<>();
                    body.add(favouriteInfoMap);
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("followType", isChecked ? 1 : 0);
                    paramsMap.put("body", body);
                    contactApiManager.addOrCancelFavourite(RequestBodyUtil.getJSONBody(paramsMap), addOrCancelFavouriteCallback);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
