/*
 * Builds one child view inside this frame from a UiComponent description. The description picks a
 * text style (single line, multi-line, clickable, or link text with an icon) and an alignment. The
 * text is chosen by the device language. Taps are turned into ConfigUiEventCallback calls:
 * clickable text maps clickAction to a system or meeting call with clickNumber, and link text maps
 * linkPage to an external or internal web link. A null or NONE_TYPE component adds nothing and
 * leaves the stored callback unchanged.
 */
package com.jalrovik.base.uikit.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrovik.base.uikit.utils.OnSingleClickListener;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

import java.util.Locale;

public class UiConfigComponent extends FrameLayout {

  //组件对象
  public static class UiComponent {

    //text类型
    @IntDef({ComponentType.NONE_TYPE, ComponentType.SINGLE_TEXT, ComponentType.MULTI_TEXT,
        ComponentType.CLICK_TEXT, ComponentType.HYPER_TEXT})
    public @interface ComponentType {

      //无类型(默认)
      int NONE_TYPE = 0;

      //单行文本
      int SINGLE_TEXT = 1;

      //多行文本
      int MULTI_TEXT = 2;

      //可点击文本
      int CLICK_TEXT = 3;

      //超级链接文本(带跳转)
      int HYPER_TEXT = 4;
    }

    //文本对齐方式
    @IntDef({ComponentGravity.GRAVITY_LEFT, ComponentGravity.GRAVITY_MIDDLE,
        ComponentGravity.GRAVITY_RIGHT})
    public @interface ComponentGravity {

      //左对齐
      int GRAVITY_LEFT = 1;

      //中对齐
      int GRAVITY_MIDDLE = 2;

      //右对齐
      int GRAVITY_RIGHT = 3;
    }

    //点击事件
    @IntDef({ComponentClickAction.CLICK_SYSTEM_CALL, ComponentClickAction.CLICK_MEETING_CALL})
    public @interface ComponentClickAction {

      //系统呼叫
      int CLICK_SYSTEM_CALL = 1;

      //会议呼叫
      int CLICK_MEETING_CALL = 2;
    }

    //超链文本跳转方式
    @IntDef({ComponentLinkPage.PAGE_BROWSER, ComponentLinkPage.PAGE_INNER})
    public @interface ComponentLinkPage {

      //外部浏览器
      int PAGE_BROWSER = 2;

      //会议内部打开
      int PAGE_INNER = 1;
    }

    /**
     * Fields below are public and meant to be filled in directly; textSize defaults to 12 sp, and
     * every int field starts at 0.
     */
    public UiComponent() {
    }

    //控件类型
    public @UiComponent.ComponentType
    int type;
    //默认文本
    public String text;
    //英文文本内容
    public String textEn;
    //文本颜色
    public String color;
    //默认12sp
    public int textSize = 12;
    //水平对齐方式(1居左，2居中，3居右)
    public @UiComponent.ComponentGravity
    int gravity;
    //点击时呼叫的号码
    public String clickNumber;
    //点击行为
    public @UiComponent.ComponentClickAction
    int clickAction;
    //点击后跳转的链接
    public String link;
    //链接跳转的页面
    public @UiComponent.ComponentLinkPage
    int linkPage;

    /**
     * textSize is left out of this string.
     */
    @Override
    public String toString() {
      return "UiComponent{"
          + "type=" + type
          + ", text='" + text + '\''
          + ", textEn='" + textEn + '\''
          + ", color='" + color + '\''
          + ", gravity=" + gravity
          + ", clickNumber='" + clickNumber + '\''
          + ", clickAction=" + clickAction
          + ", link='" + link + '\''
          + ", linkPage=" + linkPage
          + '}';
    }
  }

  /**
   * All callbacks are empty by default, so a subclass overrides only the events it handles.
   */
  public static abstract class ConfigUiEventCallback {

    public void onClickSystemCall(String clickNumber) {
    }

    public void onClickMeetingCall(String clickNumber) {
    }

    public void onExternalWebLink(String link) {
    }

    public void onInternalWebLink(String link) {
    }
  }

  /**
   * Replaced on every setUiComponent call that adds a view; while it is null, taps on built views
   * do nothing.
   */
  private ConfigUiEventCallback eventCallback;

  public UiConfigComponent(@NonNull Context context) {
    this(context, null);
  }

  public UiConfigComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    // Keeps the frame at least 34 dp tall even when its text is shorter.
    setMinimumHeight(SizeConvert.dp2px(34));
  }

  public void setUiComponent(UiComponent component) {
    setUiComponent(component, null);
  }

  /**
   * The type decides which builder runs; the callback is stored before building, so click
   * listeners read whichever callback is current when the tap happens.
   */
  public void setUiComponent(UiComponent component, ConfigUiEventCallback cEventCallback) {
    if (component == null || component.type == UiComponent.ComponentType.NONE_TYPE) {
      return;
    }
    this.eventCallback = cEventCallback;
    switch (component.type) {
      case UiComponent.ComponentType.SINGLE_TEXT:
        buildSingleText(component);
        break;
      case UiComponent.ComponentType.MULTI_TEXT:
        buildMultiText(component);
        break;
      case UiComponent.ComponentType.CLICK_TEXT:
        buildClickText(component);
        break;
      case UiComponent.ComponentType.HYPER_TEXT:
        buildHyperText(component);
        break;
      default:
          break;
    }
  }

  /**
   * Ellipsizes at the end on one line. Gravity 1, 2 and 3 place the text at start, center or end
   * and center it vertically; any other value keeps the layout params' default gravity. The text
   * color comes from a fixed resource.
   */
  private void buildSingleText(UiComponent component) {
    TextView singleText = new TextView(getContext());
    //默认居左
    singleText.setSingleLine(true);
    singleText.setEllipsize(TextUtils.TruncateAt.END);
    singleText.setTextColor(getContext().getResources()
        .getColor(R.color.xy_color_component_grey));
    // setTextSize without a unit is in sp.
    singleText.setTextSize(component.textSize);
    setTextBySystemLanguage(singleText, component.textEn, component.text);

    LayoutParams textParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    switch (component.gravity) {
      case UiComponent.ComponentGravity.GRAVITY_LEFT:
        textParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        break;
      case UiComponent.ComponentGravity.GRAVITY_MIDDLE:
        textParams.gravity = Gravity.CENTER;
        break;
      case UiComponent.ComponentGravity.GRAVITY_RIGHT:
        textParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        break;
      default:
          break;
    }
    addView(singleText, textParams);
  }

  /**
   * Unlike single text, this wraps freely, and the same gravity also aligns each wrapped line
   * inside the TextView.
   */
  private void buildMultiText(UiComponent component) {
    TextView multiText = new TextView(getContext());
    //默认居左
    multiText.setTextColor(
        getContext().getResources().getColor(R.color.xy_color_component_grey));
    multiText.setTextSize(component.textSize);
    setTextBySystemLanguage(multiText, component.textEn, component.text);

    LayoutParams textParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    switch (component.gravity) {
      case UiComponent.ComponentGravity.GRAVITY_LEFT:
        textParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        break;
      case UiComponent.ComponentGravity.GRAVITY_MIDDLE:
        textParams.gravity = Gravity.CENTER;
        break;
      case UiComponent.ComponentGravity.GRAVITY_RIGHT:
        textParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        break;
      default:
          break;
    }
    multiText.setGravity(textParams.gravity);
    addView(multiText, textParams);
  }

  /**
   * Single-line text in the darker color that dispatches a call on tap; OnSingleClickListener's
   * onSingleClick is the hook used here.
   */
  private void buildClickText(UiComponent component) {
    TextView clickText = new TextView(getContext());
    clickText.setSingleLine(true);
    clickText.setEllipsize(TextUtils.TruncateAt.END);
    clickText.setTextColor(getContext().getResources()
        .getColor(R.color.xy_color_component_dark));
    clickText.setTextSize(component.textSize);
    setTextBySystemLanguage(clickText, component.textEn, component.text);

    LayoutParams textParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    switch (component.gravity) {
      case UiComponent.ComponentGravity.GRAVITY_LEFT:
        textParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        break;
      case UiComponent.ComponentGravity.GRAVITY_MIDDLE:
        textParams.gravity = Gravity.CENTER;
        break;
      case UiComponent.ComponentGravity.GRAVITY_RIGHT:
        textParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        break;
      default:
          break;
    }
    clickText.setGravity(textParams.gravity);
    addView(clickText, textParams);

    clickText.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        // Component fields are read at tap time, so later changes to the same UiComponent object
        // change what a tap does. clickAction 1 maps to a system call and 2 to a meeting call; any
        // other value ignores the tap.
        String clickNumber = component.clickNumber;
        if (UiComponent.ComponentClickAction.CLICK_SYSTEM_CALL == component.clickAction) {
          if (eventCallback != null) {
            eventCallback.onClickSystemCall(clickNumber);
          }

        } else if (UiComponent.ComponentClickAction.CLICK_MEETING_CALL == component.clickAction) {
          if (eventCallback != null) {
            eventCallback.onClickMeetingCall(clickNumber);
          }
        }
      }
    });
  }

  /**
   * Lays out the text and a small link icon side by side in a horizontal LinearLayout. The whole
   * row is the tap target and is placed in the frame by the same gravity mapping.
   */
  private void buildHyperText(UiComponent component) {
    LinearLayout hyperLayout = new LinearLayout(getContext());
    hyperLayout.setOrientation(LinearLayout.HORIZONTAL);
    hyperLayout.setGravity(Gravity.CENTER);

    //hyper text
    TextView hyperText = new TextView(getContext());
    hyperText.setSingleLine(true);
    hyperText.setEllipsize(TextUtils.TruncateAt.END);
    hyperText.setTextColor(getContext().getResources()
        .getColor(R.color.xy_color_component_dark));
    hyperText.setTextSize(component.textSize);
    setTextBySystemLanguage(hyperText, component.textEn, component.text);

    // Width 0 with weight 1 lets the text take the row's leftover width, so a long label
    // ellipsizes while the icon stays visible.
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
        0, LinearLayout.LayoutParams.WRAP_CONTENT);

    switch (component.gravity) {
      case UiComponent.ComponentGravity.GRAVITY_LEFT:
        textParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        break;
      case UiComponent.ComponentGravity.GRAVITY_MIDDLE:
        textParams.gravity = Gravity.CENTER;
        break;
      case UiComponent.ComponentGravity.GRAVITY_RIGHT:
        textParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        break;
      default:
          break;
    }
    textParams.weight = 1;
    hyperLayout.addView(hyperText, textParams);

    //hyper icon
    ImageView hyperIcon = new ImageView(getContext());
    hyperIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
    hyperIcon.setImageResource(R.drawable.xy_ic_config_hyper);

    // Icon is 11.5 dp square with a 3 dp gap after the text.
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
        SizeConvert.dp2px(11.5f), SizeConvert.dp2px(11.5f));
    iconParams.gravity = Gravity.CENTER;
    iconParams.leftMargin = SizeConvert.dp2px(3);
    hyperLayout.addView(hyperIcon, iconParams);

    //hyper content
    FrameLayout.LayoutParams hyperParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    switch (component.gravity) {
      case UiComponent.ComponentGravity.GRAVITY_LEFT:
        hyperParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        break;
      case UiComponent.ComponentGravity.GRAVITY_MIDDLE:
        hyperParams.gravity = Gravity.CENTER;
        break;
      case UiComponent.ComponentGravity.GRAVITY_RIGHT:
        hyperParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        break;
      default:
          break;
    }
    addView(hyperLayout, hyperParams);

    hyperLayout.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        String link = component.link;
        int linkPage = component.linkPage;

        if (eventCallback != null) {
          // linkPage 2 (PAGE_BROWSER) opens externally and 1 (PAGE_INNER) internally; 0 or any
          // other value does nothing.
          if (UiComponent.ComponentLinkPage.PAGE_BROWSER == linkPage) {
            eventCallback.onExternalWebLink(link);
          } else if (UiComponent.ComponentLinkPage.PAGE_INNER == linkPage) {
            eventCallback.onInternalWebLink(link);
          }
        }
      }
    });
  }

  /**
   * English text is used only when the default locale language is not "zh" and textEn is
   * non-empty. For example, an "en" locale with an empty textEn falls back to text, and a "zh"
   * locale always shows text.
   */
  private void setTextBySystemLanguage(TextView textView, String textEn, String text) {
    String language = Locale.getDefault().getLanguage();
    if (!"zh".equals(language) && !TextUtils.isEmpty(textEn)) {
      textView.setText(textEn);
    } else {
      textView.setText(text);
    }
  }

}
