/*
 * Builds Android drawables in code for rounded buttons, outlines, check marks, a text cursor, a
 * progress bar and level-driven microphone and volume icons, so views need no XML shape files.
 * Every method is static and creates new GradientDrawable, StateListDrawable, ClipDrawable and
 * LayerDrawable objects on each call, so a caller can change level, bounds or state on one result
 * without touching another. Theme colors are looked up from the XYColorManager singleton by
 * COLOR_ST_KEYS key when the method runs and are baked into the drawable, so a later color change
 * only shows in drawables built afterwards. The selector methods assemble state lists from the
 * single-state builders next to them.
 */
package com.jalrovik.base.uikit.sink;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

import org.jetbrains.annotations.NotNull;

public class XYDrawable {

  //Enable-B1 Disable-B4 左右渐变
  public static Drawable getBlueRoundSelectorDrawable(@NotNull Context context, int radius) {
    StateListDrawable stateListDrawable = new StateListDrawable();

    stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, getBlueRoundEnableDrawable(context, radius));
    // A StateListDrawable uses the first entry whose state set matches the view, and an empty set
    // matches every state, so this fallback must be added after the enabled entry; added first, it
    // would hide the enabled look for good.
    stateListDrawable.addState(new int[]{}, getBlueRoundDisableDrawable(context, radius));

    return stateListDrawable;
  }

  public static Drawable getBlueRoundEnableDrawable(@NotNull Context context, int radius) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setCornerRadius(radius);
    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    // Both gradient stops are the same B1 color, so the linear gradient renders as a flat fill;
    // putting a different color in either slot turns it into a real left-to-right gradient with no
    // other change.
    gradientDrawable.setColors(new int[] {
        XYColorManager.getInstance().getColorById(context,
            COLOR_ST_KEYS.B1), XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1)});
    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

    return gradientDrawable;
  }

  public static Drawable getBlueRoundDisableDrawable(@NotNull Context context, int radius) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setCornerRadius(radius);
    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    gradientDrawable.setColors(new int[] {
        XYColorManager.getInstance().getColorById(context,
            COLOR_ST_KEYS.B4), XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B4)});
    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

    return gradientDrawable;
  }

  public static Drawable getBlueRoundDrawable(@NotNull Context context, int radius) {
    // Solid B1 fill with the same corner radius on all four corners; unlike the selector above, it
    // does not react to the enabled state.
    return getRoundDrawable(radius, XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1));
  }

  public static Drawable getRoundDrawable(int radius, @ColorInt int color) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setCornerRadius(radius);
    // A single setColor gives a solid fill rather than a gradient; radius is in pixels, as with
    // the other radius parameters here.
    gradientDrawable.setColor(color);

    return gradientDrawable;
  }

  //获取蓝色（默认0.5dp粗细）的方形圆边描边<br/>radius: px
  public static Drawable getBlueStrokeDrawable(@NotNull Context context, int radius) {
    // Delegates with a default stroke of 0.5dp converted to pixels, so callers that only pass a
    // radius get the thin outline.
    return getBlueStrokeDrawable(context, radius, SizeConvert.dp2px(0.5f));
  }

  //获取蓝色的方形圆边描边
  //radius: px
  //strokeWidth: px
  public static Drawable getBlueStrokeDrawable(@NotNull Context context, int radius, int strokeWidth) {
    return getStrokeDrawable(radius, strokeWidth, XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1));
  }

  public static Drawable getStrokeDrawable(int radius, int strokeWidth, @ColorInt int strokeColor) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setCornerRadius(radius);
    // Transparent fill means only the stroke is painted and whatever lies behind the view shows
    // through inside the outline.
    gradientDrawable.setColor(Color.TRANSPARENT);
    gradientDrawable.setStroke(strokeWidth, strokeColor);

    return gradientDrawable;
  }


  public static Drawable getBlueRoundStrokeSelectorDrawable(@NotNull Context context) {
    //enable=true 的状态下使用B5的描边
    //enable = false 或者默认状态下（即enable=false的状态下使用B4的描边）
    StateListDrawable stateListDrawable = new StateListDrawable();

    //enable = true
    {
      // Both states use the same 15dp radius and 1dp stroke, so switching between enabled and
      // disabled changes only the outline color, never the size or shape.
      Drawable drawable = getStrokeDrawable(SizeConvert.dp2px(15),
          SizeConvert.dp2px(1),
          XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B5));
      stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawable);
    }

    //enable = false 或 默认
    {
      Drawable drawable = getStrokeDrawable(SizeConvert.dp2px(15),
          SizeConvert.dp2px(1),
          XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B4_b));
      stateListDrawable.addState(new int[]{}, drawable);
    }

    return stateListDrawable;
  }


  public static Drawable getRedRoundSelectorDrawable(@NotNull Context context, int radius) {
    StateListDrawable stateListDrawable = new StateListDrawable();
    //enable = true
    stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, getRedRoundEnableDrawable(context, radius));
    //enable = false
    stateListDrawable.addState(new int[]{}, getRedRoundDisableDrawable(context, radius));

    return stateListDrawable;
  }

  /**
   * Same flat-fill pattern as the blue enabled drawable, using R3 at both gradient stops; the
   * disabled variant below uses R4.
   */
  public static Drawable getRedRoundEnableDrawable(@NotNull Context context, int radius) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setCornerRadius(radius);
    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    gradientDrawable.setColors(new int[] {
        XYColorManager.getInstance().getColorById(context,
            COLOR_ST_KEYS.R3), XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.R3)});
    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

    return gradientDrawable;
  }

  public static Drawable getRedRoundDisableDrawable(@NotNull Context context, int radius) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setCornerRadius(radius);
    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    gradientDrawable.setColors(new int[] {
        XYColorManager.getInstance().getColorById(context,
            COLOR_ST_KEYS.R4), XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.R4)});
    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

    return gradientDrawable;
  }

  public static Drawable getTextCursorDrawable(@NotNull Context context) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setColor(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1));
    // Width is fixed at 1.5dp, while -1 leaves the intrinsic height unset, so whoever sizes the
    // cursor decides its height.
    gradientDrawable.setSize(SizeConvert.dp2px(1.5f), -1);
    return gradientDrawable;
  }

  /**
   * 获取一个指定大小的纯色的圆点
   *
   * @param size  px单位
   * @param color 颜色
   */
  public static Drawable getDotDrawable(int size, @ColorInt int color) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.OVAL);
    gradientDrawable.setColor(color);
    gradientDrawable.setSize(size, size);
    // Setting bounds as well as the intrinsic size lets the dot be drawn directly, without the
    // caller calling setBounds; for example, size 12 gives bounds (0, 0, 12, 12) and a 12px
    // circle.
    gradientDrawable.setBounds(0, 0, size, size);
    return gradientDrawable;
  }


  public static Drawable getRoundCheckDrawable(final Context context) {
    StateListDrawable stateListDrawable = new StateListDrawable();

    Drawable unSelectDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.xy_ic_unchecked_round, context.getTheme());

    final XYVectorDrawableCompat selectVector = XYVectorDrawableCompat.create(context.getResources(), R.drawable.xy_ic_checked_round, context.getTheme());
    // The same vector instance is registered for both selected and checked, so either state shows
    // the checked icon; the unchecked drawable is added last as the catch-all.
    stateListDrawable.addState(new int[] {android.R.attr.state_selected}, selectVector);
    stateListDrawable.addState(new int[] {android.R.attr.state_checked}, selectVector);
    stateListDrawable.addState(new int[] {}, unSelectDrawable);

    return stateListDrawable;
  }

  public static Drawable getMicFloatWeakDrawable(Context context) {
    Drawable backgroundDrawable = ResourcesCompat.getDrawable(context.getResources(),
        R.drawable.xy_icon_float_mic_weak, context.getTheme());

    final XYVectorDrawableCompat xyVectorDrawableCompat = XYVectorDrawableCompat.create(context.getResources(),
        R.drawable.xy_icon_float_audio_blue, context.getTheme());

    // 自底向上纵向裁剪，按 level 显示音量
    Drawable drawable = new ClipDrawable(xyVectorDrawableCompat, Gravity.BOTTOM, ClipDrawable.VERTICAL);
    // The background is layer 0, so the clipped overlay is drawn on top of it. Calling setLevel on
    // the returned LayerDrawable passes the level to both layers, and the ClipDrawable then shows
    // a bottom slice in proportion to level out of 10000. For example, level 0 hides the overlay,
    // 2500 reveals its lower quarter and 10000 shows all of it.
    return new LayerDrawable(new Drawable[]{backgroundDrawable, drawable});
  }

  /**
   * Same background-plus-clipped-overlay layering as the weak variant; only the background
   * resource differs, while the overlay is the same audio icon.
   */
  public static Drawable getMicFloatDrawable(Context context) {
    Drawable backgroundDrawable = ResourcesCompat.getDrawable(context.getResources(),
        R.drawable.xy_icon_float_audio_normal, context.getTheme());

    final XYVectorDrawableCompat xyVectorDrawableCompat = XYVectorDrawableCompat.create(context.getResources(),
        R.drawable.xy_icon_float_audio_blue, context.getTheme());
    // 自底向上纵向裁剪，按 level 显示音量
    Drawable drawable = new ClipDrawable(xyVectorDrawableCompat, Gravity.BOTTOM, ClipDrawable.VERTICAL);
    return new LayerDrawable(new Drawable[]{backgroundDrawable, drawable});
  }

  /**
   * Same layering for the toolbar, using a different background and overlay pair; the volume is
   * still driven by setLevel on the result.
   */
  public static Drawable getMicToolbarDrawable(Context context) {
    Drawable backgroundDrawable = ResourcesCompat.getDrawable(context.getResources(),
        R.drawable.xy_meeting_mute, context.getTheme());

    final XYVectorDrawableCompat xyVectorDrawableCompat = XYVectorDrawableCompat.create(context.getResources(),
        R.drawable.xy_meeting_icon_blue_mute, context.getTheme());

    // 自底向上纵向裁剪，按 level 显示音量
    Drawable drawable = new ClipDrawable(xyVectorDrawableCompat, Gravity.BOTTOM, ClipDrawable.VERTICAL);
    return new LayerDrawable(new Drawable[]{backgroundDrawable, drawable});
  }

  /**
   * Same level-driven layering, here pairing the drive-mode unmute background with its level
   * overlay.
   */
  public static Drawable getMicDriveModeDrawable(Context context) {
    Drawable backgroundDrawable = ResourcesCompat.getDrawable(context.getResources(),
        R.drawable.xy_call_icon_drive_unmute, context.getTheme());
    final XYVectorDrawableCompat xyVectorDrawableCompat = XYVectorDrawableCompat.create(context.getResources(),
        R.drawable.xy_icon_drive_level, context.getTheme());
    // 自底向上纵向裁剪，按 level 显示音量
    Drawable drawable = new ClipDrawable(xyVectorDrawableCompat, Gravity.BOTTOM, ClipDrawable.VERTICAL);
    return new LayerDrawable(new Drawable[]{backgroundDrawable, drawable});
  }

  /**
   * Same pattern for the call cell; each call builds its own ClipDrawable, so cells do not share a
   * level.
   */
  public static Drawable getMicNewCellStateDrawable(Context context) {
    Drawable backgroundDrawable = ResourcesCompat.getDrawable(context.getResources(),
        R.drawable.xy_call_icon_unmute, context.getTheme());
    final XYVectorDrawableCompat xyVectorDrawableCompat = XYVectorDrawableCompat.create(context.getResources(),
        R.drawable.xy_call_icon_level, context.getTheme());
    // 自底向上纵向裁剪，按 level 显示音量
    Drawable drawable = new ClipDrawable(xyVectorDrawableCompat, Gravity.BOTTOM, ClipDrawable.VERTICAL);
    return new LayerDrawable(new Drawable[]{backgroundDrawable, drawable});
  }

  /**
   * Audio-mode cell variant of the same clipped-overlay layering.
   */
  public static Drawable getAudioCellStateDrawable(Context context) {
    Drawable backgroundDrawable = ResourcesCompat.getDrawable(context.getResources(),
        R.drawable.xy_call_icon_audio_mode_unmute, context.getTheme());
    final XYVectorDrawableCompat xyVectorDrawableCompat = XYVectorDrawableCompat.create(context.getResources(),
        R.drawable.xy_call_icon_audio_mode_level, context.getTheme());
    // 自底向上纵向裁剪，按 level 显示音量
    Drawable drawable = new ClipDrawable(xyVectorDrawableCompat, Gravity.BOTTOM, ClipDrawable.VERTICAL);
    return new LayerDrawable(new Drawable[]{backgroundDrawable, drawable});
  }

  /**
   * 其实就是从B1到透明的 渐变色
   */
  public static Drawable getThemeLeftDrawable(Context context) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    // With RIGHT_LEFT orientation the first color sits at the right edge, so B1 is on the right
    // and blends into the fixed color toward the left.
    gradientDrawable.setColors(new int[] {XYColorManager.getInstance().getColorById(context,
        COLOR_ST_KEYS.B1), Color.parseColor("#003876FF")});
    gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
    return gradientDrawable;
  }

  public static Drawable getThemeRightDrawable(Context context) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    // The colors are swapped relative to getThemeLeftDrawable while the orientation stays the
    // same, which puts B1 at the left edge instead.
    gradientDrawable.setColors(new int[] {Color.parseColor("#003876FF"),
        XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1)});
    gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
    return gradientDrawable;
  }

  public static Drawable getFolderShareLabelBg(Context context) {
    GradientDrawable normalButton = new GradientDrawable();
    normalButton.setShape(GradientDrawable.RECTANGLE);
    normalButton.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    normalButton.setColors(new int[] {XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B2_a),
        XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B2_b)});
    // BL_TR runs the gradient from B2_a at the bottom-left corner to B2_b at the top-right.
    normalButton.setOrientation(GradientDrawable.Orientation.BL_TR);
    // The radii are x/y pairs in the order top-left, top-right, bottom-right, bottom-left, giving
    // a 3dp top-left corner, square top-right and bottom-left corners, and a 26dp bottom-right
    // curve.
    normalButton.setCornerRadii(new float[] {SizeConvert.dp2px(3f), SizeConvert.dp2px(3f),
        0f, 0f,
        SizeConvert.dp2px(26f), SizeConvert.dp2px(26f),
        0f, 0f});
    // The intrinsic 50×18dp size applies when the hosting view wraps its content; a view with
    // explicit dimensions stretches the shape instead.
    normalButton.setSize(SizeConvert.dp2px(50f), SizeConvert.dp2px(18f));
    return normalButton;
  }

  public static Drawable getWebProgressDrawable(Context context) {
    GradientDrawable bgDrawable = new GradientDrawable();
    bgDrawable.setShape(GradientDrawable.RECTANGLE);
    bgDrawable.setColor(Color.WHITE);

    GradientDrawable progressDrawable = new GradientDrawable();
    progressDrawable.setShape(GradientDrawable.RECTANGLE);
    progressDrawable.setColor(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1));

    // Horizontal clipping anchored at START fills from the start edge. Setting the level on the
    // returned LayerDrawable reaches this clip, so level 4000 paints the first 40% of the width in
    // B1 over the white background.
    ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
    return new LayerDrawable(new Drawable[] {bgDrawable, clipDrawable});
  }

  public static Drawable getRoundStrokeCheckStateDrawable(Context context) {
    StateListDrawable stateListDrawable = new StateListDrawable();

    // Checked comes before the empty catch-all set, because reversing the order would always
    // select the unchecked ring.
    stateListDrawable.addState(new int[] {android.R.attr.state_checked}, getRoundStrokeCheckedDrawable(context));
    stateListDrawable.addState(new int[] {}, getRoundStrokeUnCheckedDrawable(context));

    return stateListDrawable;
  }

  public static Drawable getRoundStrokeUnCheckedDrawable(Context context) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setShape(GradientDrawable.OVAL);
    // The stroke color is a fixed literal rather than a theme key, so the unchecked ring does not
    // follow XYColorManager colors.
    drawable.setStroke(SizeConvert.dp2px(1), Color.parseColor("#FFDBDBDB"));
    drawable.setColor(context.getResources().getColor(android.R.color.transparent));
    drawable.setSize(SizeConvert.dp2px(20), SizeConvert.dp2px(20));
    return drawable;
  }

  public static Drawable getRoundStrokeCheckedDrawable(Context context) {
    GradientDrawable outDrawable = new GradientDrawable();
    outDrawable.setShape(GradientDrawable.OVAL);
    // Both the outer ring and the inner dot use B1, so the checked look follows theme colors,
    // unlike the unchecked ring.
    outDrawable.setStroke(SizeConvert.dp2px(1), XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1));
    outDrawable.setColor(context.getResources().getColor(android.R.color.transparent));
    outDrawable.setSize(SizeConvert.dp2px(20), SizeConvert.dp2px(20));

    GradientDrawable inDrawable = new GradientDrawable();
    inDrawable.setShape(GradientDrawable.OVAL);
    inDrawable.setColor(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1));

    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {outDrawable, inDrawable});
    // Layer 1 is the inner dot; insetting it 5dp on every side of the 20dp ring leaves a 10dp
    // filled circle centered inside the 1dp outline.
    layerDrawable.setLayerInset(1, SizeConvert.dp2px(5), SizeConvert.dp2px(5), SizeConvert.dp2px(5), SizeConvert.dp2px(5));
    return layerDrawable;
  }
}
