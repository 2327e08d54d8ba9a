/*
 * One colour token: its colour as "#rrggbb" and its alpha (0 to 1), for the light and the dark
 * theme.
 */
package com.jalrovik.base.uikit.sink;

import java.io.Serializable;

public class ColorConfig implements Serializable {
    public String lightHex;
    public float lightAlpha;
    public String darkHex;
    public float darkAlpha;
}
