/*
 * Checks BitmapBlurUtils.blur on a bitmap that is black on its left half and white on its right.
 * It checks the spread of the edge, that the source is left unchanged, and that the output size
 * follows the scale factor.
 */
package util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBlurUtilsTest {

    @Test
    public void blurSpreadsASharpEdgeOverTheRadiusAndLeavesTheSource() {
        Bitmap edge = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.WHITE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                edge.setPixel(x, y, Color.BLACK);
            }
        }
        Bitmap blurred = BitmapBlurUtils.blur(edge, 1f, 5);
        // Around the edge, each pixel averages 11 across: at x = 19, 5 of them are white.
        assertEquals(255 * 5 / 11, Color.red(blurred.getPixel(19, 5)), 1);
        // At x = 20 the 11-pixel window runs from 15 to 25, which includes six white pixels.
        assertEquals(255 * 6 / 11, Color.red(blurred.getPixel(20, 5)), 1);
        // The window 9 to 19 holds only black pixels, so the result is exactly black.
        assertEquals(Color.BLACK, blurred.getPixel(14, 5));
        assertEquals(Color.WHITE, blurred.getPixel(25, 5));
        assertEquals(Color.BLACK, edge.getPixel(19, 5));

        // A factor of 0.5 halves the 40x10 bitmap to 20x5.
        Bitmap half = BitmapBlurUtils.blur(edge, 0.5f, 2);
        assertEquals(20, half.getWidth());
        assertEquals(5, half.getHeight());
    }
}
