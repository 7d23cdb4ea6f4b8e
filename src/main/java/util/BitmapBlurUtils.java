package util;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps in Java, on their pixels.
 */
public class BitmapBlurUtils {

    /**
     * Returns a blurred copy of source, first scaled by scale, in which every pixel is the average
     * of the pixels up to radius away from it, across and down. The source is left as it is.
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        // At least 1 pixel each way: 100 px at scale 0.004 rounds to 0, so 1 is used.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        int[] across = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows first (pixels 1 apart, rows width apart), then columns (pixels width apart, columns
        // 1 apart). Together the two passes give the square box.
        boxBlur(pixels, across, width, height, radius, 1, width);
        // The column pass writes back into pixels, which holds the result.
        boxBlur(across, pixels, height, width, radius, width, 1);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel of every line with the radius pixels on either side, as a running sum
     * per channel. A line holds length pixels step apart; lines start lineStep apart. Past the
     * ends of a line its end pixels repeat.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        // radius 2 averages 5 pixels; radius 0 copies. in and out must be different arrays, since
        // in is read after out is written.
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sums = new int[4];
            // Primes the sum for pixel 0. Indices below 0 repeat the first pixel.
            for (int i = -radius; i <= radius; i++) {
                addChannels(sums, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                // Division truncates. Each channel sum is at most 255 * window, which fits an int
                // for any sane radius.
                out[start + i * step] = (sums[0] / window) << 24 | (sums[1] / window) << 16
                        | (sums[2] / window) << 8 | (sums[3] / window);
                // Slides the window: adds the pixel entering at i + radius + 1 and drops the one
                // leaving at i - radius.
                addChannels(sums, in[start + clamp(i + radius + 1, length) * step], 1);
                addChannels(sums, in[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static void addChannels(int[] sums, int color, int sign) {
        // Unsigned shift, so an alpha of 0xff gives 255, not the -1 that >> would give.
        sums[0] += sign * (color >>> 24);
        sums[1] += sign * ((color >> 16) & 0xff);
        sums[2] += sign * ((color >> 8) & 0xff);
        sums[3] += sign * (color & 0xff);
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
