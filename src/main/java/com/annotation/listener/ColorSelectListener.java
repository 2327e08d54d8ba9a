/*
 * Callback that receives the color string the user picks in a color selector.
 */
package com.annotation.listener;

public interface ColorSelectListener {
    void cololorSelect(String colorType);
}
