/*
 * Static helpers for the screen-share dialogs. showSettingPermissionDialog builds a fixed-size
 * dialog listing the permission steps with the app name filled in. It reports the settings button
 * as type 0 and share-now as type 1, and reports the don't-show-again checkbox inverted.
 * OnTvGlobalLayoutListener re-wraps a TextView's text by measured width once it is laid out, and
 * colours a quoted part. closeDialog cancels the shared countdown and dismisses the shared dialog.
 */
package com.norrezo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.log.L;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class ShareDialogUtil {

    private static final String TAG = "DialogUtil";

    /**
     * showSettingPermissionDialog declares a local of the same name, so the dialog it shows is not
     * stored here.
     */
    private static Dialog dialog = null;
    private static ShareCountDownManager countDownManager;

    /**
     * Type 0 comes from the settings button and 1 from share-now; setTipPermissionDialog receives
     * the inverse of the checkbox state.
     */
    public interface ClickCallBack {
        void onClickBack(int type);

        void setTipPermissionDialog(boolean isChecked);
    }

    public interface DialogCallBack {
        void callBack();

        void close();
    }

    public static void showSettingPermissionDialog(final Activity activity, final ClickCallBack clickCallBack) {
        final String appName = DeviceUtis.getAppName(activity);
        Dialog dialog = new Dialog(activity, R.style.XYSharePermissionDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Shown before sizing and content are applied, so the new attributes are set on the live
        // window.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = SizeConvert.dp2px(360.0F);
        params.height = SizeConvert.dp2px(320.0F);
        params.gravity = 8;
        window.setAttributes(params);
        window.setContentView(R.layout.xy_share_dialog_alert_req_permission);
        // 设置
        TextView action_settings = window.findViewById(R.id.action_settings);
        action_settings.setOnClickListener(v -> {
            dialog.dismiss();
            clickCallBack.onClickBack(0);
        });
        // 立即分享
        TextView now_sharing = window.findViewById(R.id.now_sharing);
        //步骤
        TextView contentTip = window.findViewById(R.id.content_tip);
        String tip = activity.getString(R.string.xy_share_screen_tips1);
        // The tip resources are format strings; the first and fourth take the app name, and all
        // four are rendered as HTML.
        String content = String.format(tip, appName);
        contentTip.setText(Html.fromHtml(content));

        TextView contentTip1 = window.findViewById(R.id.content_tip1);
        String tip1 = activity.getString(R.string.xy_share_screen_tips2);
        contentTip1.setText(Html.fromHtml(tip1));

        TextView contentTip2 = window.findViewById(R.id.content_tip2);
        String tip2 = activity.getString(R.string.xy_share_screen_tips3);
        contentTip2.setText(Html.fromHtml(tip2));

        TextView contentTip3 = window.findViewById(R.id.content_tip3);
        String tip3 = activity.getString(R.string.xy_share_screen_tips4);
        String content3 = String.format(tip3, appName);
        contentTip3.setText(Html.fromHtml(content3));

        now_sharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clickCallBack.onClickBack(1);
            }
        });
        //不再提示checkbox
        CheckBox checkBox = window.findViewById(R.id.no_tips_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means "don't show again", so true arrives as false: the value passed on
                // says whether the tip should still appear.
                clickCallBack.setTipPermissionDialog(!isChecked);
            }
        });
        // Consumes the Back key so it cannot close the dialog; touching outside still cancels it.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false; //默认返回 false
            }
        });
        // Cancel from an outside touch simply dismisses, with no callback, so the caller hears
        // nothing in that case.
        dialog.setOnCancelListener(dialogInterface -> {
            dialogInterface.dismiss();
        });

    }

    private static class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private TextView mText;

        public OnTvGlobalLayoutListener(TextView tv) {
            mText = tv;
        }

        @Override
        public void onGlobalLayout() {
            // Removed first so the re-wrap runs once; the setText below triggers another layout
            // that would otherwise repeat it.
            mText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String text = autoSplitText(mText);
            if (!TextUtils.isEmpty(text)) {
                // The first double quote opens a blue font tag and every @ closes the quote and
                // the tag, so say "hi@ becomes say, then "hi" in blue.
                text = text.replaceFirst("\"", "<font color=#44b5ff>\"");
                text = text.replace("@", "\"</font>");
                mText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            }
        }

        private String autoSplitText(final TextView tv) {
            final String rawText = tv.getText().toString(); //原始文本
            final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
            // The width available for text is the view width minus the left and right padding.
            final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

            //将原始文本按行拆分
            String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
            StringBuilder sbNewText = new StringBuilder();
            for (String rawTextLine : rawTextLines) {
                // A line that fits whole is copied as is.
                if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                    //如果整行宽度在控件可用宽度之内，就不处理了
                    sbNewText.append(rawTextLine);
                } else {
                    //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                    float lineWidth = 0;
                    // When adding a character overflows, a newline goes in and i steps back so the
                    // same character starts the next line. For example, with width 30 and every
                    // character 10 wide, abcd becomes abc, newline, d.
                    for (int i = 0; i != rawTextLine.length(); ++i) {
                        char ch = rawTextLine.charAt(i);
                        lineWidth += tvPaint.measureText(String.valueOf(ch));
                        if (lineWidth <= tvWidth) {
                            sbNewText.append(ch);
                        } else {
                            sbNewText.append("\n");
                            lineWidth = 0;
                            --i;
                        }
                    }
                }
                // Each source line gets a newline back, replacing the breaks removed by split.
                sbNewText.append("\n");
            }

            //把结尾多余的\n去掉
            if (!rawText.endsWith("\n")) {
                sbNewText.deleteCharAt(sbNewText.length() - 1);
            }

            return sbNewText.toString();
        }
    }

    public static void closeDialog() {
        // Cancels the countdown even when no dialog is showing.
        if (countDownManager != null) {
            countDownManager.timerCancel();
        }
        if (dialog != null && dialog.isShowing()) {
            // Any exception from dismiss is logged and swallowed, and the method then returns.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                L.i(TAG, "closeDialog : " + e.getMessage());
            }
            return;
        }

    }

}
