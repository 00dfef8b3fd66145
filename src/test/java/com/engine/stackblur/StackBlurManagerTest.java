/*
 * Blurs a 9 by 9 black bitmap with one white pixel at its centre, using radius 2. It checks that
 * the light spreads to a neighbour and dims at the centre, that it doesn't reach a pixel four
 * steps away on each axis, that alpha stays full, and that the source bitmap is left unchanged.
 */
package com.engine.stackblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StackBlurManagerTest {
    @Test
    public void blurSpreadsABrightPixelOverItsNeighbours() {
        Bitmap source = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(4, 4, Color.WHITE);

        Bitmap blurred = new StackBlurManager(source).blur(2);

        int centre = Color.red(blurred.getPixel(4, 4));
        int near = Color.red(blurred.getPixel(5, 4));
        // (8, 8) is 4 pixels from the centre on both axes, beyond radius 2, so it stays at 0.
        int far = Color.red(blurred.getPixel(8, 8));
        assertTrue(centre < 255 && centre > near);
        assertTrue(near > 0);
        assertEquals(0, far);
        assertEquals(255, Color.alpha(blurred.getPixel(0, 0)));
        // The source keeps its white centre, so blur returned its result in a different bitmap.
        assertEquals(Color.WHITE, source.getPixel(4, 4));
    }
}
