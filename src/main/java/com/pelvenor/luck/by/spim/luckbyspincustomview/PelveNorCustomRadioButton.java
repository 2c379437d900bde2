/*
 * A RadioButton that applies the bold ProductSans-Medium.ttf asset font from all three
 * constructors. This happens after the superclass setup, so radio labels match the other custom
 * views in font and weight.
 */
package com.pelvenor.luck.by.spim.luckbyspincustomview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

@SuppressLint("AppCompatCustomView")
public class PelveNorCustomRadioButton extends RadioButton
{
    public PelveNorCustomRadioButton(Context context)
    {
        super(context);
        applyFont();
    }

    public PelveNorCustomRadioButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyFont();
    }

    public PelveNorCustomRadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyFont();
    }

    private void applyFont()
    {
        // The font is fetched from assets each time a radio button is built. If the file is
        // absent, createFromAsset throws and construction fails.
        Typeface productSans = Typeface.createFromAsset(this.getContext().getAssets(), "ProductSans-Medium.ttf");
        setTypeface(productSans, Typeface.BOLD);
    }
}
