/*
 * The annotation pen in use: OPAQUE is the brush, TRANSLUCENT the highlighter, ERASER the eraser.
 */
package com.annotation.model;

public enum PenType {
    OPAQUE,
    TRANSLUCENT,
    ERASER
}
