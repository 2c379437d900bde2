package com.pelvenor.luck.by.spim.luckbyspinutils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text in the given typeface (e.g. one loaded from assets).
 */
public class PelveNorMenuFont extends TypefaceSpan {

    private final Typeface typeface;

    public PelveNorMenuFont(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The typeface is applied both when drawing and when measuring, so the measured widths
        // match the drawn text.
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface typeface) {
        Typeface old = paint.getTypeface();
        // These are the style bits the previous typeface had but this one lacks. For example, an
        // old BOLD_ITALIC and a new NORMAL leave both bits set, so both are faked.
        int missing = (old == null ? 0 : old.getStyle()) & ~typeface.getStyle();
        if ((missing & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((missing & Typeface.ITALIC) != 0) {
            // A negative skew slants glyphs to the right, imitating italic.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
