/*
 * Sends pixels through GifEncoder, reads them back with the JDK's GIF reader and compares them
 * exactly. Both tests use only four colours, well under the 256 palette entries of a frame, so
 * exact equality is expected. A mismatch points at the palette, the indices or the LZW output.
 */
package app.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** GIFs written by GifEncoder, read back with javax.imageio's GIF reader. */
public class GifEncoderTest {

    /**
     * All four colours are opaque, so the reader's ARGB values compare directly with the input.
     */
    private static final int[] FLAT = {0xff000000, 0xffffffff, 0xffd6006b, 0xff0096bd};

    @Test
    public void flatColoursComeBackExactlyInEveryFrame() throws Exception {
        int[] first = new int[60 * 30];
        int[] second = new int[60 * 30];
        for (int i = 0; i < first.length; i++) {
            // The first frame is four vertical stripes, each 15 pixels wide. For example, column
            // 47 gives 47 / 15 = 3, the last colour.
            first[i] = FLAT[(i % 60) / 15];
            // The second frame is four horizontal bands, each 8 rows tall, in reverse order. For
            // example, row 29 gives 3 - 29 / 8 = 0, the first colour.
            second[i] = FLAT[3 - (i / 60) / 8];
        }
        BufferedImage[] frames = encodeAndRead(60, 30, first, second);
        assertEquals(2, frames.length);
        assertArrayEquals(first, frames[0].getRGB(0, 0, 60, 30, null, 0, 60));
        assertArrayEquals(second, frames[1].getRGB(0, 0, 60, 30, null, 0, 60));
    }

    @Test
    public void pixelsPastTheLzwTableResetStillDecode() throws Exception {
        // Random pixels give LZW few repeats, so 200 x 200 of them use far more than 4096 codes.
        int[] noise = new int[200 * 200];
        // A fixed seed gives the same noise, and so the same code stream, on every run.
        Random random = new Random(7);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = FLAT[random.nextInt(FLAT.length)];
        }
        BufferedImage[] frames = encodeAndRead(200, 200, noise);
        assertArrayEquals(noise, frames[0].getRGB(0, 0, 200, 200, null, 0, 200));
    }

    private static BufferedImage[] encodeAndRead(int width, int height, int[]... frames) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder(out, 20);
        for (int[] frame : frames) {
            encoder.addFrame(frame, width, height);
        }
        encoder.finish();
        // Takes the first installed GIF reader; next() throws if there is none.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            reader.setInput(in);
            // getNumImages(true) scans the whole stream, so it counts every frame that was
            // written.
            BufferedImage[] read = new BufferedImage[reader.getNumImages(true)];
            for (int i = 0; i < read.length; i++) {
                read[i] = reader.read(i);
            }
            return read;
        }
    }
}
