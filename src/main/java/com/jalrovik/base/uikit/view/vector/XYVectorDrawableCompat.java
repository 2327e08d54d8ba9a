/*
 * A vector drawable loaded through androidx VectorDrawableCompat, so the same icon resources work
 * on every API level; it draws exactly what the loaded drawable draws.
 */
package com.jalrovik.base.uikit.view.vector;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class XYVectorDrawableCompat extends DrawableWrapper {

    private XYVectorDrawableCompat(Drawable drawable) {
        super(drawable);
    }

    /** The drawable of resId, or null when it cannot be loaded. */
    @Nullable
    public static XYVectorDrawableCompat create(Resources res, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        Drawable drawable = VectorDrawableCompat.create(res, resId, theme);
        return drawable == null ? null : new XYVectorDrawableCompat(drawable);
    }
}
