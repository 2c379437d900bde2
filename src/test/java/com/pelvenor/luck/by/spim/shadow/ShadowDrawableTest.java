package com.pelvenor.luck.by.spim.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowDrawableTest {
    private static ShadowDrawable wrap(ColorDrawable content) {
        return new ShadowDrawable(RuntimeEnvironment.getApplication(), content, 10, 8, 8);
    }

    @Test
    public void paintsTheShadowAroundTheWrappedDrawable() {
        ColorDrawable content = new ColorDrawable(Color.WHITE);
        ShadowDrawable shadow = wrap(content);
        shadow.setBounds(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        shadow.draw(new Canvas(bitmap));

        // content inset by max size 8 at the sides and 1.5 x 8 at top and bottom
        assertEquals(new Rect(8, 12, 92, 88), content.getBounds());
        assertEquals(Color.WHITE, bitmap.getPixel(50, 50));
        // Each probe lies in the inset band outside the content (top y < 12, bottom y > 88, left x
        // < 8, right x > 92). Each must be partly opaque and without red, so it is shadow and not
        // the white content.
        for (int[] p : new int[][]{{50, 10}, {50, 95}, {5, 50}, {95, 50}}) {
            int c = bitmap.getPixel(p[0], p[1]);
            assertTrue("shadow at " + p[0] + "," + p[1], Color.alpha(c) > 0 && Color.red(c) == 0);
        }
        assertEquals("the square corner stays clear", 0, bitmap.getPixel(0, 0));
    }

    @Test
    public void paddingAndMinimumSizeFollowTheShadowSize() {
        ShadowDrawable shadow = wrap(new ColorDrawable(Color.WHITE));
        shadow.setAddPaddingForCorners(false);
        Rect padding = new Rect();
        shadow.getPadding(padding);
        assertEquals(new Rect(8, 12, 8, 12), padding);
        assertEquals(2 * (10 + 4) + 16, shadow.getMinWidth(), 0f);
        assertEquals(2 * (10 + 6) + 24, shadow.getMinHeight(), 0f);

        shadow.setShadowAndMaxShadowSize(4, 4);
        shadow.getPadding(padding);
        // After the sizes become 4, the expected values scale the same way: 4 at the sides, 6 =
        // 1.5 × 4 at top and bottom, and a minimum width of 2 × (10 + 2) + 8 = 32.
        assertEquals(new Rect(4, 6, 4, 6), padding);
        assertEquals(2 * (10 + 2) + 8, shadow.getMinWidth(), 0f);
        assertEquals(2 * (10 + 3) + 12, shadow.getMinHeight(), 0f);
    }
}
