/*
 * A Button whose three constructors each let the superclass build the view and then call
 * applyFont. Whether the button comes from a layout or from code, it always ends up with the same
 * bold asset font.
 */
package com.pelvenor.luck.by.spim.luckbyspincustomview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class PelveNorCustomButton extends Button
{
    public PelveNorCustomButton(Context context)
    {
        super(context);
        applyFont();
    }

    public PelveNorCustomButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyFont();
    }

    public PelveNorCustomButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyFont();
    }

    private void applyFont()
    {
        // The font is loaded from assets again for every new button. If the asset file is missing,
        // createFromAsset throws, so the button cannot be created.
        Typeface productSans = Typeface.createFromAsset(this.getContext().getAssets(), "ProductSans-Medium.ttf");
        setTypeface(productSans, Typeface.BOLD);
    }
}
