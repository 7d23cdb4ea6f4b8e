/*
 * Checks that ExportTask turns the frames saved through ImageExporter into one GIF, in the numeric
 * order of their names, and empties the frames directory afterwards. Each of 12 frames is a flat
 * colour that differs from every other frame, so reading one pixel per GIF frame shows where each
 * frame ended up.
 */
package com.garrebex.textanimationmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import util.ImageExporter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTaskTest {

    /**
     * Set by the ExportTask callback to the path of the finished GIF; null until then.
     */
    private String done;

    @Test
    public void framesGoIntoTheGifInNumericOrderAndAreCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int[] colors = new int[12];
        for (int i = 0; i < colors.length; i++) {
            // Red rises by 20 and blue falls by 20 per frame, so every colour is distinct: i = 0
            // gives 0xff0000f0, and i = 11 gives red 220, blue 20.
            colors[i] = 0xff000000 | (i * 20) << 16 | (240 - i * 20);
            Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colors[i]);
            // Names run "0" to "11". Sorted as text, "10" would come before "2", so the order
            // check below catches a sort by text.
            ImageExporter.getInstance().exportImage(context, frame, String.valueOf(i), true, file -> { });
        }
        new ExportTask(context, path -> done = path).execute();
        // Sleeps in real time for the background work, and idles the main looper so the callback
        // posted there can run and set done.
        while (done == null) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(done))) {
            reader.setInput(in);
            // Passing true makes the reader scan the whole file for its true frame count.
            assertEquals(colors.length, reader.getNumImages(true));
            for (int i = 0; i < colors.length; i++) {
                // Pixel (8, 8) of frame i must be colour i.
                assertEquals(colors[i], reader.read(i).getRGB(8, 8));
            }
        }
        assertEquals(0, ImageExporter.framesDir(context).listFiles().length);
    }
}
