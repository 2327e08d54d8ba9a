/*
 * Edits and saves the SOCKS5 proxy settings stored through SharedPreferenceUtils. initData fills
 * the fields from the stored SocketFiveModel and keeps the OK button enabled only while the form
 * is complete. The selection row opens SocketSelectActivity, and its result sets selectType, the
 * label and whether the fields are visible. OK validates the form and starts an engine proxy
 * check; the outcome arrives in onSocksProxyValidateCompleted and is shown as a dialog. The save
 * button writes changed settings and then calls settingsCallback.logout, or simply finishes when
 * nothing changed.
 */
package com.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.base.BaseSettingActivity;
import com.info.SocketFiveModel;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.velverex.SharedPreferenceUtils;
import com.velverex.SocketViewModel;
import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.dialog.SingleButtonDialog;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.uikit.view.StatusBarUtils;
import com.jalrovik.meetingkit.distribution.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

public class SocketSettingActivity extends BaseSettingActivity<SocketViewModel>
    implements View.OnClickListener {

  /**
   * onActivityResult matches this request code to recognise the result from SocketSelectActivity.
   */
  private static final int REQUEST_CODE_SELECT_AGENT = 0x65;

  private TextView tvCentetTitle;
  private TextView tvTitleRight;
  private ImageView imageBackClose;
  private LinearLayout agentSetLl;
  private LinearLayout autoObserver;
  private TextView autoObserverText;
  private BlueButton btnSocketOk;
  private EditText agentIpEt;
  private EditText agentPortEt;
  private EditText agentNameEt;
  private EditText agentPasswordEt;
  /**
   * This extra key is shared with SocketSelectActivity, which reads and writes the literal
   * "selectedSocket".
   */
  public static final String SELECTED_SOCKET = "selectedSocket";
  /**
   * Holds a SocketSelectActivity constant for the current choice; it is sent to the selection
   * screen and replaced by that screen's result.
   */
  private int selectType;
  private final Handler mHandler = new Handler();

  @Override
  protected void bindLayoutView(Bundle savedInstanceState) {
    super.bindLayoutView(savedInstanceState);
    StatusBarUtils.fitWhite(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.xy_activity_warpped_agent_setting;
  }

  @Override
  protected void initData() {
    super.initData();
    tvCentetTitle = findViewById(R.id.tv_centet_title);
    tvTitleRight = findViewById(R.id.tv_title_right);
    imageBackClose = findViewById(R.id.image_back_close);
    agentSetLl = findViewById(R.id.agent_set_ll);
    autoObserver = findViewById(R.id.auto_observer);
    autoObserverText = findViewById(R.id.auto_observer_text);
    btnSocketOk = findViewById(R.id.btn_socket_ok);
    agentIpEt = findViewById(R.id.agent_ip_et);
    agentPortEt = findViewById(R.id.agent_port_et);
    agentNameEt = findViewById(R.id.agent_name_et);
    agentPasswordEt = findViewById(R.id.agent_password_et);

    tvCentetTitle.setText(getString(R.string.xy_set_agent));
    tvTitleRight.setTextColor(XYColorManager.getInstance().getColorById(this, COLOR_ST_KEYS.B1));
    tvTitleRight.setVisibility(View.VISIBLE);
    tvTitleRight.setText(getString(R.string.xy_save));
    // The cast holds only while the title view's parent is a RelativeLayout, otherwise it throws
    // ClassCastException; the sizes are converted from dp to pixels.
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) tvTitleRight.getLayoutParams();
    layoutParams.width = SizeConvert.dp2px(68);
    layoutParams.height = SizeConvert.dp2px(30);
    layoutParams.topMargin = SizeConvert.dp2px(18);
    tvTitleRight.setLayoutParams(layoutParams);

    tvTitleRight.setBackground(
        XYDrawable.getBlueStrokeDrawable(this, SizeConvert.dp2px(15.0F)));
    tvTitleRight.setOnClickListener(this);
    // setTextCursorDrawable exists only from API 29, so older devices keep the default cursor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      agentIpEt.setTextCursorDrawable(XYDrawable.getTextCursorDrawable(this));
      agentPortEt.setTextCursorDrawable(XYDrawable.getTextCursorDrawable(this));
      agentNameEt.setTextCursorDrawable(XYDrawable.getTextCursorDrawable(this));
      agentPasswordEt.setTextCursorDrawable(XYDrawable.getTextCursorDrawable(this));
    }
    // combineLatest emits only once all three sources have emitted. RxBinding's textChanges emits
    // the current text on subscribe, so the button state is computed at once and again after every
    // later edit, including the setText calls below.
    Observable.combineLatest(
            RxTextView.textChanges(agentIpEt),
            RxTextView.textChanges(agentPortEt),
            RxTextView.textChanges(autoObserverText),
            (agentIp, agentPort, agentLabel) -> {
              boolean valid = false;
              // This check uses untrimmed text, so a port of "  " enables the button; onClick
              // repeats the checks on trimmed text. The label must also differ from the no-proxy
              // string: IP "a", port "1080" and the no-proxy label together give false.
              if (StringUtils.isNotEmpty(agentIp.toString())
                  && StringUtils.isNotEmpty(agentPort.toString())
                  && StringUtils.isNotEmpty(agentLabel.toString())
                  && !getString(R.string.xy_socket_agent_no).equals(agentLabel.toString())) {
                valid = true;
              }
              return valid;
            })
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(
            isValid -> {
              btnSocketOk.setEnabled(isValid);
            });
    // 代理信息不为空
    SocketFiveModel fiveModel = SharedPreferenceUtils.getInstance(getApplicationContext()).getSocketFiveModel();
    if (fiveModel != null) {
      agentIpEt.setText(fiveModel.getAgentIp());
      agentPortEt.setText(fiveModel.getAgentPort());
      agentNameEt.setText(fiveModel.getUserName());
      agentPasswordEt.setText(fiveModel.getPassword());
      // The label text doubles as the selection state: the combineLatest check and both click
      // paths compare it against the two proxy strings.
      if (fiveModel.isHasSetAgent()) {
        selectType = SocketSelectActivity.SOCKET_TYPE_SOCKET_5;
        agentSetLl.setVisibility(View.VISIBLE);
        autoObserverText.setText(getString(R.string.xy_socket_agent));

      } else {
        selectType = SocketSelectActivity.SOCKET_TYPE_NONE;
        agentSetLl.setVisibility(View.GONE);
        autoObserverText.setText(getString(R.string.xy_socket_agent_no));
      }

    } else {
      selectType = SocketSelectActivity.SOCKET_TYPE_NONE;
      agentSetLl.setVisibility(View.GONE);
      // With nothing stored, a no-proxy model is saved so that the save button later has a value
      // to compare against.
      SharedPreferenceUtils.getInstance()
          .setSocketFiveModel(new SocketFiveModel(getString(R.string.xy_socket_agent_no)));
    }

    findViewById(R.id.btn_socket_ok).setOnClickListener(this);
    findViewById(R.id.auto_observer).setOnClickListener(this);
    imageBackClose.setOnClickListener(this);
  }

  /**
   * Passes the form values to the engine's SOCKS proxy check; the progress dialog opened just
   * before this call is closed in onSocksProxyValidateCompleted.
   */
  private void updateSocketConfig(String ip, int port, String username, String password) {
    XYRTCEngineEx.getInstance().validateSocksProxy(ip, port, username, password);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onClick(View view) {
    if (imageBackClose.equals(view)) {
      finish();
    } else if (btnSocketOk.equals(view)) { // 点击按钮
      // The button is disabled unless SOCKS5 is chosen, but the label is still rechecked here
      // before any engine call.
      if (!autoObserverText
          .getText()
          .toString()
          .equals(getString(R.string.xy_socket_agent))) { // 提示选择策略
        XYToast.showToast(getApplicationContext(), getString(R.string.xy_set_socket_agent), 0);
        return;
      }
      if (TextUtils.isEmpty(agentIpEt.getText().toString().trim())) {
        XYToast.showToast(getApplicationContext(), getString(R.string.xy_tip_ip_notnull), 0); // ip不为空
        return;
      }

      if (TextUtils.isEmpty(agentPortEt.getText().toString().trim())) {
        XYToast.showToast(getApplicationContext(), getString(R.string.xy_tip_port_notnull), 0); // 端口不为空
        return;
      }

      try {

        String ip = agentIpEt.getText().toString().trim();

        // The port is parsed before the progress dialog opens, so a non-numeric port such as "10a"
        // jumps straight to the catch and leaves no dialog showing.
        int port =
            Integer.parseInt(
                agentPortEt.getText().toString().trim()); // 验证端口

        String username = agentNameEt.getText().toString().trim();
        String password = agentPasswordEt.getText().toString().trim();

        showProgressDialog(getString(R.string.xy_testing), false);
        updateSocketConfig(ip, port, username, password);
      } catch (NumberFormatException numberFormatException) {
        XYToast.showToast(this, "代理信息不正确, 请输入正确的格式.");
      }
    } else if (autoObserver.equals(view)) {
      // Sends the current choice so the selection screen marks it; the answer comes back in
      // onActivityResult under REQUEST_CODE_SELECT_AGENT.
      Intent selectSocketIntent = new Intent(this, SocketSelectActivity.class);
      selectSocketIntent.putExtra(SELECTED_SOCKET, selectType);
      startActivityForResult(selectSocketIntent, REQUEST_CODE_SELECT_AGENT);
    } else if (tvTitleRight.equals(view)) { // 保存

      SocketFiveModel saveSocket = SharedPreferenceUtils.getInstance().getSocketFiveModel();
      // 和原来的值是否一样
      // 如果不一样  代理重新设置  登出
      if (saveSocket != null) { // 判断数据是否相同
        // All five values are compared untrimmed against the stored model. A port changed from
        // "1080" to "1081", or an added trailing space, counts as a change and leads to saving and
        // logout.
        if (!saveSocket.getAgentName().equals(autoObserverText.getText().toString())
            || !saveSocket.getAgentIp().equals(agentIpEt.getText().toString())
            || !saveSocket.getAgentPort().equals(agentPortEt.getText().toString())
            || !saveSocket.getUserName().equals(agentNameEt.getText().toString())
            || !saveSocket.getPassword().equals(agentPasswordEt.getText().toString())) {
          // 代理不同 （1）重置代理（2）登出
          if (getString(R.string.xy_socket_agent_no).equals(autoObserverText.getText().toString())) {
            // 设置为无代理
            agentIpEt.setText("");
            agentPortEt.setText("");
            agentNameEt.setText("");
            agentPasswordEt.setText("");
            // Replaces the stored model with a fresh no-proxy one so the old address and
            // credentials are not kept; the fields were cleared just above.
            SocketFiveModel socketFiveModel =
                new SocketFiveModel(getString(R.string.xy_socket_agent_no));
            SharedPreferenceUtils.getInstance().setSocketFiveModel(socketFiveModel);
          } else if (autoObserverText
              .getText()
              .toString()
              .equals(getString(R.string.xy_socket_agent))) { // 选择socket 设置
            // These are the same trimmed checks as on the OK path; returning here stores nothing
            // and skips logout.
            if (TextUtils.isEmpty(agentIpEt.getText().toString().trim())) {
              XYToast.showToast(
                      getApplicationContext(), getString(R.string.xy_tip_ip_notnull), 0); // ip不为空
              return;
            }

            if (TextUtils.isEmpty(agentPortEt.getText().toString().trim())) {
              XYToast.showToast(
                      getApplicationContext(), getString(R.string.xy_tip_port_notnull), 0); // 端口不为空
              return;
            }
            SocketFiveModel socketFiveModel = SharedPreferenceUtils.getInstance()
                .getSocketFiveModel();
            if (socketFiveModel == null){
              socketFiveModel = new SocketFiveModel(getString(R.string.xy_socket_agent_no));
            }
            socketFiveModel.setAgentIp(agentIpEt.getText().toString());
            socketFiveModel.setAgentPort(agentPortEt.getText().toString());
            socketFiveModel.setUserName(agentNameEt.getText().toString());
            socketFiveModel.setPassword(agentPasswordEt.getText().toString());
            socketFiveModel.setAgentName(autoObserverText.getText().toString());
            // Setting hasSetAgent to true is what makes initData restore SOCKS5 as the choice on
            // the next visit.
            socketFiveModel.setHasSetAgent(true);

            SharedPreferenceUtils.getInstance().setSocketFiveModel(socketFiveModel);

          } else { // 提示选择策略
            XYToast.showToast(getApplicationContext(), getString(R.string.xy_set_socket_agent), 0);
            return;
          }
          // This is reached only after one of the two branches stored a new model; the other paths
          // returned earlier or finished.
          settingsCallback.logout(this);
        } else { // 数据相同 关闭
          finish();
        }
      } else {
        finish();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_SELECT_AGENT && resultCode == RESULT_OK) {
      // data is read only for RESULT_OK, which SocketSelectActivity sets only together with its
      // result intent; a missing extra keeps the current choice.
      selectType = data.getIntExtra(SELECTED_SOCKET, selectType);
      if (selectType == SocketSelectActivity.SOCKET_TYPE_NONE) {
        // Changing the label feeds the combineLatest stream, so picking no proxy disables the OK
        // button at once.
        autoObserverText.setText(R.string.xy_socket_agent_no);
        agentSetLl.setVisibility(View.GONE);
      } else {
        autoObserverText.setText(R.string.xy_socket_agent);
        agentSetLl.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Shows an alert with a fixed title and button text around the given message, passing this class
   * name and the screenshot policy through.
   */
  private void showHint(int stringResId) {
    SingleButtonDialog.showDialog(
        getSupportFragmentManager(),
        getString(R.string.xy_dialog_alert_title),
        getString(stringResId),
        getString(R.string.xy_bind_nemo_succeed_dialog),
        null,
        this.getClass().getName(),
        forbidScreenShot());
  }

  @Override
  protected void onSocksProxyValidateCompleted(FragmentActivity context, String errorReason) {
    super.onSocksProxyValidateCompleted(context, errorReason);
    hideProgressDialog();
    // A null or empty reason shows the generic failure text, and "OK" gets its own message. A
    // reason not listed below shows nothing beyond closing the dialog.
    if (TextUtils.isEmpty(errorReason)) {
      showHint(R.string.xy_tips_setagent_failure);
    } else {
      switch (errorReason) {
        case "OK":
          showHint(R.string.xy_socks_error_ok);
          break;
        case "SOCK_ERROR_SERVER_REFUSED":
          showHint(R.string.xy_sock_error_server_refused);
          break;

        case "SOCK_ERROR_AUTH_METHOD":
          showHint(R.string.xy_sock_error_auth_method);
          break;
        case "SOCK_ERROR_USER_PASSWORD":
          showHint(R.string.xy_sock_error_user_password);
          break;
        case "SOCK_ERROR_NETWORK":
          showHint(R.string.xy_sock_error_network);
          break;
        case "SOCK_ERROR_TIMEOUT":
          showHint(R.string.xy_sock_error_timeout);
          break;
        case "SOCK_ERROR_UNKNOWN":
          showHint(R.string.xy_sock_error_unknown);

          break;
      }
    }
  }
}
