/*
 * Lets shadow code read a host view's radius and compat-padding setting, and push background and
 * padding back.
 */
package com.pelvenor.luck.by.spim.shadow;

import android.graphics.drawable.Drawable;

public interface ShadowViewDelegate {
    float getRadius();

    boolean isCompatPaddingEnabled();

    void setBackgroundDrawable(Drawable drawable);

    void setShadowPadding(int left, int top, int right, int bottom);
}
