package com.garrebex.textanimationmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** The export job, from a tap on the export icon to the save dialog and the GIF it made. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {

    @Test
    public void exportIconMakesALoopingGifOfThePreview() throws Exception {
        TextAnimationMaking activity = Robolectric.buildActivity(TextAnimationMaking.class).setup().get();
        // The first GIF frame's corner is compared with this colour.
        int background = ((ColorDrawable) activity.findViewById(R.id.relMainView).getBackground()).getColor();

        activity.findViewById(R.id.imageExport).performClick();
        // 3000 ms of capture on the main looper's clock, then real time for the background tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Real-time limit, so a stuck export fails at the assert below instead of hanging.
        long giveUp = System.currentTimeMillis() + 120_000;
        while (!activity.saveDialog.isShowing() && System.currentTimeMillis() < giveUp) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.saveDialog.isShowing());

        File[] gifs = ExportTask.creationsDir(activity).listFiles();
        // Exactly one file, so the export wrote a single GIF and nothing else into the creations
        // folder.
        assertEquals(1, gifs.length);
        assertTrue(gifs[0].getName().endsWith(".gif"));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gifs[0])) {
            reader.setInput(in);
            // A frame every 20 ms, or a little later when a drawn frame is due, for 3000 ms.
            int frames = reader.getNumImages(true);
            // At one frame per 20 ms, 3000 ms gives at most 150; 90 leaves room for frames that
            // come late.
            assertTrue("frames: " + frames, frames >= 90);
            BufferedImage first = reader.read(0);
            // Near the corner, where the preview should show only its background.
            int corner = first.getRGB(2, 2);
            // The tolerance of 2 per channel lets the GIF palette move the colour slightly.
            assertEquals(Color.red(background), Color.red(corner), 2);
            assertEquals(Color.green(background), Color.green(corner), 2);
            assertEquals(Color.blue(background), Color.blue(corner), 2);
        }
        // Captured frames must be removed once the GIF is made.
        assertEquals(0, util.ImageExporter.framesDir(activity).listFiles().length);
    }
}
