/*
 * Resolves theme color keys to ARGB ints through one shared instance: the enum overload turns a
 * key into its name string, the Context overload takes its Resources, and the Resources overload
 * maps the string to a resource id and reads it, returning the caller's default on any failure.
 * The hex and alpha helpers build on the enum overload, so a missing key yields its default -1
 * there too, which as a color is opaque white.
 */
package com.jalrovik.base.uikit.sink;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.jalrovik.meetingkit.distribution.R;

public class XYColorManager {
  /**
   * Created eagerly when the class loads, so getInstance needs no locking and always returns the
   * same object; the instance holds no state.
   */
  private static final XYColorManager colorManager = new XYColorManager();

  private XYColorManager() {

  }

  public static XYColorManager getInstance() {
    return colorManager;
  }

  /**
   * Passes -1 as the default; as an ARGB int that is 0xFFFFFFFF, so an unresolved key reads as
   * opaque white rather than throwing. A null key throws here, before any try.
   */
  public int getColorById(Context context, COLOR_ST_KEYS name) {
    return getColorById(context, name.name(), -1);
  }

  /**
   * A null or unknown name is not an error at this level; it reaches the try below and comes back
   * as defValue.
   */
  public int getColorById(Context context, String name, int defValue) {
    return getColorById(context.getResources(), name, defValue);
  }

  public int getColorById(Resources resources, String name, int defValue) {
    try {
      int id = transformColorIdToResId(name);
      // An unknown name maps to id 0, which getColor rejects with Resources.NotFoundException; the
      // catch turns that, and a NullPointerException from switching on a null name, into defValue.
      return resources.getColor(id);
    } catch (Exception e) {
      return defValue;
    }
  }

  /**
   * Each case adds the XY_ prefix to pick the generated resource id; the cases must mirror
   * COLOR_ST_KEYS exactly, since the match is on case-sensitive strings, e.g. "b1" falls to
   * default.
   */
  private int transformColorIdToResId(String colorId) {
    switch (colorId) {
      case "B1":
        return R.color.XY_B1;
      case "B2_a":
        return R.color.XY_B2_a;
      case "B2_b":
        return R.color.XY_B2_b;
      case "B3_a":
        return R.color.XY_B3_a;
      case "B3_b":
        return R.color.XY_B3_b;
      case "B4":
        return R.color.XY_B4;
      case "B4_a":
        return R.color.XY_B4_a;
      case "B4_b":
        return R.color.XY_B4_b;
      case "B5":
        return R.color.XY_B5;
      case "B6":
        return R.color.XY_B6;
      case "G1":
        return R.color.XY_G1;
      case "G1_a":
        return R.color.XY_G1_a;
      case "G1_b":
        return R.color.XY_G1_b;
      case "G2":
        return R.color.XY_G2;
      case "R1_a":
        return R.color.XY_R1_a;
      case "R1_b":
        return R.color.XY_R1_b;
      case "R3":
        return R.color.XY_R3;
      case "R2_a":
        return R.color.XY_R2_a;
      case "R2_b":
        return R.color.XY_R2_b;
      case "R4":
        return R.color.XY_R4;
      case "R4_a":
        return R.color.XY_R4_a;
      case "R4_b":
        return R.color.XY_R4_b;
      case "Line1":
        return R.color.XY_Line1;
      case "Bg1":
        return R.color.XY_Bg1;
      case "Bg2":
        return R.color.XY_Bg2;
      case "Ef1":
        return R.color.XY_Ef1;
      case "Mask1":
        return R.color.XY_Mask1;
      case "Toast1":
        return R.color.XY_Toast1;
      case "Bg3":
        return R.color.XY_Bg3;
      case "T1":
        return R.color.XY_T1;
      case "T2":
        return R.color.XY_T2;
      case "T3":
        return R.color.XY_T3;
      case "T4":
        return R.color.XY_T4;
      case "T5":
        return R.color.XY_T5;
      case "Tag1_bg":
        return R.color.XY_Tag1_bg;
      case "Tag1_text":
        return R.color.XY_Tag1_text;
      case "Tag2_bg":
        return R.color.XY_Tag2_bg;
      case "Tag2_text":
        return R.color.XY_Tag2_text;
      case "Tag3_bg":
        return R.color.XY_Tag3_bg;
      case "Tag3_text":
        return R.color.XY_Tag3_text;
      case "Tag4_bg":
        return R.color.XY_Tag4_bg;
      case "Tag4_text":
        return R.color.XY_Tag4_text;
      case "Tag5_bg":
        return R.color.XY_Tag5_bg;
      case "Tag5_text":
        return R.color.XY_Tag5_text;
      case "Tag6_bg":
        return R.color.XY_Tag6_bg;
      case "Tag6_text":
        return R.color.XY_Tag6_text;
      case "Icon1_a":
        return R.color.XY_Icon1_a;
      case "Icon1_b":
        return R.color.XY_Icon1_b;
      case "Icon2":
        return R.color.XY_Icon2;
      case "Icon3_a":
        return R.color.XY_Icon3_a;
      case "Icon3_b":
        return R.color.XY_Icon3_b;
      case "Icon3_c":
        return R.color.XY_Icon3_c;
      case "Icon4_a":
        return R.color.XY_Icon4_a;
      case "Icon4_b":
        return R.color.XY_Icon4_b;
      case "Icon4_c":
        return R.color.XY_Icon4_c;
      case "Icon5":
        return R.color.XY_Icon5;
      case "Icon6":
        return R.color.XY_Icon6;
      case "Icon7":
        return R.color.XY_Icon7;
      case "Icon8_a":
        return R.color.XY_Icon8_a;
      case "Icon8_b":
        return R.color.XY_Icon8_b;
      case "Icon9_a":
        return R.color.XY_Icon9_a;
      case "Icon9_b":
        return R.color.XY_Icon9_b;
      case "Icon10":
        return R.color.XY_Icon10;
      case "Icon11":
        return R.color.XY_Icon11;
      case "Icon12_a":
        return R.color.XY_Icon12_a;
      case "Icon12_b":
        return R.color.XY_Icon12_b;
      case "Icon13_a":
        return R.color.XY_Icon13_a;
      case "Icon13_b":
        return R.color.XY_Icon13_b;
      case "Icon14_a":
        return R.color.XY_Icon14_a;
      case "Icon14_b":
        return R.color.XY_Icon14_b;
      case "Icon15":
        return R.color.XY_Icon15;
      case "Icon16_a":
        return R.color.XY_Icon16_a;
      case "Icon16_b":
        return R.color.XY_Icon16_b;
      case "Icon16_c":
        return R.color.XY_Icon16_c;
      case "Icon17_a":
        return R.color.XY_Icon17_a;
      case "Icon17_b":
        return R.color.XY_Icon17_b;
      case "Icon18":
        return R.color.XY_Icon18;
      case "Icon18_a":
        return R.color.XY_Icon18_a;
      case "Icon18_b":
        return R.color.XY_Icon18_b;
      case "Icon19":
        return R.color.XY_Icon19;
      case "Icon20":
        return R.color.XY_Icon20;
      case "Icon21_a":
        return R.color.XY_Icon21_a;
      case "Icon21_b":
        return R.color.XY_Icon21_b;
      case "Icon22_a":
        return R.color.XY_Icon22_a;
      case "Icon22_b":
        return R.color.XY_Icon22_b;
      // 0 is never a valid resource id, so returning it defers the failure to getColor and its
      // caught exception.
      default:
        return 0;
    }
  }

  /**
   * get the hex color in html format for the given color id
   *
   * @return the hex color like #91e2ba
   */
  public String getHexColorById(Context context, COLOR_ST_KEYS name) {
    int colorInt = getColorById(context, name);
    // Masking drops the alpha byte, e.g. 0x8091E2BA becomes 0x0091E2BA; without it a color with
    // alpha set is a negative int and would format as eight hex digits.
    colorInt = 0x00FFFFFF & colorInt;
    // %06x zero-pads to six lowercase digits, so 0x00000A0B gives "#000a0b", and the -1 fallback
    // gives "#ffffff".
    return String.format("#%06x", colorInt);
  }

  /**
   * get the color int value with alpha value for the given color id
   */
  public int getColorWithAlphaById(Context context, COLOR_ST_KEYS name, int alphaValue) {
    int colorValue = getColorById(context, name);
    // Keeps the resolved red, green and blue and replaces only the alpha; alphaValue should lie in
    // 0 to 255, e.g. 128 applied to 0xFF91E2BA gives 0x8091E2BA.
    return Color.argb(alphaValue, Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue));
  }

}
