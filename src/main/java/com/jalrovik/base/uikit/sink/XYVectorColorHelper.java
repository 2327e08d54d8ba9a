/*
 * Parses text annotations attached to vector paths and turns them into fill or stroke colors and
 * linear gradients resolved through XYColorManager; it also builds a map of standard color tokens.
 * The public proxy methods take the annotation plus the value the path would otherwise use, call
 * the private parsers, and return that original value whenever the annotation is missing, has
 * another prefix or is malformed. Shader annotations are split on ':' into colors, offsets and
 * coordinates, and each section is split on '#'; plain color annotations are split on '#' only.
 * All members are static and share no state, so calls may come in any order.
 */
package com.jalrovik.base.uikit.sink;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 矢量辅助类
 */

public class XYVectorColorHelper {

    /**
     * Builds a fill gradient from an annotation such as "fill#c1#c2:0#1:0#0#100#0", which parses
     * to colors [c1, c2], offsets [0.0, 1.0] and coordinates [0, 0, 100, 0]. The three parsers
     * each split the same string again. A non-numeric offset or coordinate makes its parser return
     * null, so sourceShader is returned.
     */
    public static Shader createProxyVPathShader(Resources resources, String vPathShaderAnnotation, Shader sourceShader) {
        String[] shaderColors = getXYVPathShaderColor(vPathShaderAnnotation, "fill");
        float[] shaderOffsets = getXYVPathShaderOffset(vPathShaderAnnotation, "fill");
        float[] shaderPositions = getXYVPathShaderPosition(vPathShaderAnnotation, "fill");
        // LinearGradient needs one offset per color, and the constructor takes exactly four
        // coordinates. Any mismatch or null returns sourceShader unchanged, including a null
        // sourceShader.
        if (shaderColors == null || shaderOffsets == null || shaderPositions == null || sourceShader == null || shaderColors.length == 0 || shaderColors.length != shaderOffsets.length || shaderPositions.length != 4) {
            return sourceShader;
        }

        return createGradient(resources, sourceShader, shaderColors, shaderOffsets, shaderPositions);

    }

    /**
     * Same as the fill variant but needs the "stroke" prefix. A "fill..." annotation therefore
     * parses to null here, and the stroke shader is returned unchanged.
     */
    public static Shader createProxyVPathStrokeShader(Resources resources, String vPathShaderAnnotation, Shader sourceShader) {
        String[] shaderColors = getXYVPathShaderColor(vPathShaderAnnotation, "stroke");
        float[] shaderOffsets = getXYVPathShaderOffset(vPathShaderAnnotation, "stroke");
        float[] shaderPositions = getXYVPathShaderPosition(vPathShaderAnnotation, "stroke");
        if (shaderColors == null || shaderOffsets == null || shaderPositions == null || sourceShader == null || shaderColors.length == 0 || shaderColors.length != shaderOffsets.length || shaderPositions.length != 4) {
            return sourceShader;
        }

        return createGradient(resources, sourceShader, shaderColors, shaderOffsets, shaderPositions);

    }


    /**
     * Only a LinearGradient source is replaced; any other shader type is returned as is. The
     * geometry of the source is not reused: the new gradient takes its coordinates from the
     * annotation. Any exception while resolving colors or building the gradient falls back to
     * sourceShader.
     */
    private static Shader createGradient(Resources resources, Shader sourceShader, String[] shaderColors, float[] shaderOffsets, float[] shaderPositions) {
        if (sourceShader instanceof LinearGradient) {
            try {
                int[] colors = new int[shaderColors.length];
                for (int i = 0; i < shaderColors.length; i++) {
                    String colorIdentify = shaderColors[i];
                    // Each color id is resolved on its own and passes Color.WHITE in the
                    // default-value position. createProxyVPathColor passes its caller's
                    // defaultColor in that same position.
                    colors[i] = XYColorManager.getInstance().getColorById(resources, colorIdentify, Color.WHITE);
                }
                // The offsets array goes in as the gradient's stop positions, which is why the
                // caller insists its length equals the color count. CLAMP repeats the first and
                // last colors beyond the segment from (x0, y0) to (x1, y1).
                return new LinearGradient(shaderPositions[0], shaderPositions[1], shaderPositions[2], shaderPositions[3], colors, shaderOffsets, Shader.TileMode.CLAMP);
            } catch (Exception ignore) {
                return sourceShader;
            }
        }
        return sourceShader;
    }


    /**
     * Handles a plain fill annotation "fill#id" and resolves id, passing defaultColor on as the
     * fallback. Shader-style annotations always hold at least three '#' characters, so
     * getXYVPathColor rejects them, and this method returns defaultColor for them.
     */
    public static int createProxyVPathColor(Resources resources, String vPathColorAnnotation, int defaultColor) {
        String color = getXYVPathColor(vPathColorAnnotation, "fill");
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        return XYColorManager.getInstance().getColorById(resources, color, defaultColor);
    }

    /**
     * Stroke counterpart of createProxyVPathColor. The annotation must have the form "stroke#id";
     * anything else returns defaultColor without calling XYColorManager.
     */
    public static int createProxyVPathStrokeColor(Resources resources, String vPathStrokeColorAnnotation, int defaultColor) {
        String strokeColor = getXYVPathColor(vPathStrokeColorAnnotation, "stroke");
        if (TextUtils.isEmpty(strokeColor)) {
            return defaultColor;
        }
        return XYColorManager.getInstance().getColorById(resources, strokeColor, defaultColor);

    }


    // 格式: prefix#color1#color2...:offset1#offset2...:x0#y0#x1#y1
    private static String[] getXYVPathShaderColor(String sourceString, String prefix) {
        // TextUtils.isEmpty is true for both null and "", so a path without an annotation returns
        // null here.
        if (TextUtils.isEmpty(sourceString)) {
            return null;
        }
        // The check is a plain prefix test. A fill annotation is rejected by the stroke parsers,
        // and the reverse also holds.
        if (!sourceString.startsWith(prefix)) {
            //非shader
            return null;
        }
        // Exactly three sections are required. String.split drops trailing empty strings, so
        // "fill#a#b:0#1:" yields only two parts and is rejected.
        String[] values = sourceString.split(":");
        if (values.length != 3) {
            return null;
        }
        String[] colors = values[0].split("#");
        // The first section must hold the prefix plus at least two colors. "fill#c1" splits into
        // two parts and is rejected, while "fill#c1#c2" splits into three.
        if (colors.length <= 2) {
            return null;
        }
        // Drops element 0, the prefix, so the result holds only color ids, e.g. ["fill", "c1",
        // "c2"] becomes ["c1", "c2"].
        String[] properColors = new String[colors.length - 1];
        System.arraycopy(colors, 1, properColors, 0, colors.length - 1);
        return properColors;
    }

    private static float[] getXYVPathShaderOffset(String sourceString, String prefix) {
        if (TextUtils.isEmpty(sourceString)) {
            return null;
        }
        if (!sourceString.startsWith(prefix)) {
            //非shader
            return null;
        }
        String[] values = sourceString.split(":");
        if (values.length != 3) {
            return null;
        }
        String[] offsets = values[1].split("#");
        // At least two offsets are needed. Whether their count equals the color count is checked
        // only by the public callers.
        if (offsets.length < 2) {
            return null;
        }

        float[] properOffsets = new float[offsets.length];

        for (int i = 0; i < offsets.length; i++) {
            // Each offset is parsed with Float.parseFloat. Text that is not a number throws
            // NumberFormatException, and this method then returns null.
            try {
                properOffsets[i] = Float.parseFloat(offsets[i]);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return properOffsets;
    }


    private static float[] getXYVPathShaderPosition(String sourceString, String prefix) {
        if (TextUtils.isEmpty(sourceString)) {
            return null;
        }

        if (!sourceString.startsWith(prefix)) {
            //非shader
            return null;
        }

        String[] values = sourceString.split(":");
        if (values.length != 3) {
            return null;
        }
        // The third section holds x0#y0#x1#y1, the start and end points passed to the
        // LinearGradient constructor.
        String[] positions = values[2].split("#");
        // Exactly four values are accepted here. The public callers' length check on
        // shaderPositions therefore always passes once this returns non-null.
        if (positions.length != 4) {
            return null;
        }

        float[] properPositions = new float[positions.length];
        for (int i = 0; i < positions.length; i++) {
            try {
                properPositions[i] = Float.parseFloat(positions[i]);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return properPositions;
    }

    // 格式: prefix#color
    private static String getXYVPathColor(String sourceString, String prefix) {
        if (TextUtils.isEmpty(sourceString)) {
            return null;
        }
        if (!sourceString.startsWith(prefix)) {
            return null;
        }
        // Exactly two parts are required: "fill#id" gives ["fill", "id"]. "fill#" gives only
        // ["fill"] after split, and "fill#a#b" gives three parts; both are rejected.
        String[] values = sourceString.split("#");
        if (values.length != 2) {
            return null;
        }
        return values[1];
    }


    /**
     * 生成标准色
     *
     * @return 色值令牌集合
     */
    public static Map<String, ColorConfig> generateXyStandardColorConfig(Context context) {
        // Adds one entry per COLOR_ST_KEYS constant listed below; a constant that is not listed
        // gets no entry. Each line resolves the key's color through XYColorManager with the
        // Context and converts it with generateColorConfig. A HashMap is used, so iteration order
        // does not follow the order of these lines.
        Map<String, ColorConfig> colorTokens = new HashMap<>();

        // Keys are the enum constant names, e.g. "B1", so callers look entries up by that exact
        // string. getInstance() is called again on every line rather than held in a local.
        colorTokens.put(COLOR_ST_KEYS.B1.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1)));
        colorTokens.put(COLOR_ST_KEYS.B2_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B2_a)));
        colorTokens.put(COLOR_ST_KEYS.B2_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B2_b)));
        colorTokens.put(COLOR_ST_KEYS.B3_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B3_a)));
        colorTokens.put(COLOR_ST_KEYS.B3_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B3_b)));
        colorTokens.put(COLOR_ST_KEYS.B4.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B4)));
        colorTokens.put(COLOR_ST_KEYS.B4_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B4_a)));
        colorTokens.put(COLOR_ST_KEYS.B4_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B4_b)));
        colorTokens.put(COLOR_ST_KEYS.B5.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B5)));
        colorTokens.put(COLOR_ST_KEYS.B6.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B6)));
        colorTokens.put(COLOR_ST_KEYS.G1.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.G1)));
        colorTokens.put(COLOR_ST_KEYS.G1_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.G1_a)));
        colorTokens.put(COLOR_ST_KEYS.G1_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.G1_b)));
        colorTokens.put(COLOR_ST_KEYS.G2.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.G2)));
        colorTokens.put(COLOR_ST_KEYS.R1_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.R1_a)));
        colorTokens.put(COLOR_ST_KEYS.R1_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.R1_b)));
        colorTokens.put(COLOR_ST_KEYS.R3.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.R3)));
        colorTokens.put(COLOR_ST_KEYS.R2_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.R2_a)));
        colorTokens.put(COLOR_ST_KEYS.R2_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.R2_b)));
        colorTokens.put(COLOR_ST_KEYS.R4_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.R4_a)));
        colorTokens.put(COLOR_ST_KEYS.R4_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.R4_b)));
        colorTokens.put(COLOR_ST_KEYS.Line1.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Line1)));
        colorTokens.put(COLOR_ST_KEYS.Bg1.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Bg1)));
        colorTokens.put(COLOR_ST_KEYS.Bg2.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Bg2)));
        colorTokens.put(COLOR_ST_KEYS.Ef1.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Ef1)));
        colorTokens.put(COLOR_ST_KEYS.Mask1.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Mask1)));
        colorTokens.put(COLOR_ST_KEYS.Toast1.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Toast1)));
        colorTokens.put(COLOR_ST_KEYS.Bg3.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Bg3)));
        colorTokens.put(COLOR_ST_KEYS.T1.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.T1)));
        colorTokens.put(COLOR_ST_KEYS.T2.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.T2)));
        colorTokens.put(COLOR_ST_KEYS.T3.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.T3)));
        colorTokens.put(COLOR_ST_KEYS.T4.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.T4)));
        colorTokens.put(COLOR_ST_KEYS.T5.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.T5)));
        colorTokens.put(COLOR_ST_KEYS.Tag1_bg.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag1_bg)));
        colorTokens.put(COLOR_ST_KEYS.Tag1_text.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag1_text)));
        colorTokens.put(COLOR_ST_KEYS.Tag2_bg.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag2_bg)));
        colorTokens.put(COLOR_ST_KEYS.Tag2_text.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag2_text)));
        colorTokens.put(COLOR_ST_KEYS.Tag3_bg.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag3_bg)));
        colorTokens.put(COLOR_ST_KEYS.Tag3_text.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag3_text)));
        colorTokens.put(COLOR_ST_KEYS.Tag4_bg.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag4_bg)));
        colorTokens.put(COLOR_ST_KEYS.Tag4_text.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag4_text)));
        colorTokens.put(COLOR_ST_KEYS.Tag5_bg.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag5_bg)));
        colorTokens.put(COLOR_ST_KEYS.Tag5_text.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag5_text)));
        colorTokens.put(COLOR_ST_KEYS.Tag6_bg.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag6_bg)));
        colorTokens.put(COLOR_ST_KEYS.Tag6_text.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Tag6_text)));
        colorTokens.put(COLOR_ST_KEYS.Icon1_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon1_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon1_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon1_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon2.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon2)));
        colorTokens.put(COLOR_ST_KEYS.Icon3_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon3_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon3_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon3_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon3_c.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon3_c)));
        colorTokens.put(COLOR_ST_KEYS.Icon4_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon4_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon4_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon4_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon4_c.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon4_c)));
        colorTokens.put(COLOR_ST_KEYS.Icon5.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon5)));
        colorTokens.put(COLOR_ST_KEYS.Icon6.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon6)));
        colorTokens.put(COLOR_ST_KEYS.Icon7.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon7)));
        colorTokens.put(COLOR_ST_KEYS.Icon8_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon8_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon8_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon8_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon9_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon9_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon9_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon9_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon10.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon10)));
        colorTokens.put(COLOR_ST_KEYS.Icon11.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon11)));
        colorTokens.put(COLOR_ST_KEYS.Icon12_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon12_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon12_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon12_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon13_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon13_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon13_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon13_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon14_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon14_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon14_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon14_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon15.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon15)));
        colorTokens.put(COLOR_ST_KEYS.Icon16_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon16_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon16_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon16_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon16_c.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon16_c)));
        colorTokens.put(COLOR_ST_KEYS.Icon17_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon17_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon17_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon17_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon18.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon18)));
        colorTokens.put(COLOR_ST_KEYS.Icon18_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon18_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon18_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon18_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon19.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon19)));
        colorTokens.put(COLOR_ST_KEYS.Icon21_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon21_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon21_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon21_b)));
        colorTokens.put(COLOR_ST_KEYS.Icon22_a.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon22_a)));
        colorTokens.put(COLOR_ST_KEYS.Icon22_b.name(), generateColorConfig(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.Icon22_b)));


        // Each call returns a new, mutable map that the caller owns.
        return colorTokens;
    }

    /**
     * Splits a packed ARGB int into an RGB hex string and a fractional alpha, and fills only the
     * light fields. Example: 0x80FF0000 gives lightHex "#ff0000" and lightAlpha 128 / 255, about
     * 0.502.
     */
    private static ColorConfig generateColorConfig(int colorInt) {
        ColorConfig light = new ColorConfig();
        // Masking with 0xffffff drops the alpha byte. Without it, a color with alpha of 0x80 or
        // more is a negative int, and %x would print all eight digits with alpha included. %06x
        // zero-pads to six lowercase digits, so 0xFF0000FF becomes "#0000ff".
        light.lightHex = String.format("#%06x", colorInt & 0xffffff);
        // Color.alpha returns 0 to 255. Dividing by the float 255f maps this to 0.0 to 1.0;
        // integer division would give only 0 or 1.
        light.lightAlpha = Color.alpha(colorInt) / 255f;
        return light;
    }
}
