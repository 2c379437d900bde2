package com.pelvenor.luck.by.spim.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapComparerTest {
    @Test
    public void comparesBitmapsAndMeasuresTheTransparentShare() {
        Bitmap clear = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap halfWhite = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(halfWhite);
        // The clip limits white to the top half: 50 of 100 pixels, giving ratios of 0.5.
        canvas.clipRect(0, 0, 10, 5);
        canvas.drawColor(Color.WHITE);

        assertEquals(1f, BitmapComparer.zeroPixelRatio(clear), 0f);
        assertEquals(0.5f, BitmapComparer.zeroPixelRatio(halfWhite), 0f);
        assertEquals(1f, BitmapComparer.similarity(halfWhite, halfWhite.copy(Bitmap.Config.ARGB_8888, false)), 0f);
        assertEquals(0.5f, BitmapComparer.similarity(halfWhite, clear), 0f);
        // Bitmaps of different sizes compare as 0.
        assertEquals(0f, BitmapComparer.similarity(clear, Bitmap.createBitmap(10, 4, Bitmap.Config.ARGB_8888)), 0f);
        // A different pixel config compares as 0 even for the same picture.
        assertEquals(0f, BitmapComparer.similarity(halfWhite, halfWhite.copy(Bitmap.Config.RGB_565, false)), 0f);
    }
}
