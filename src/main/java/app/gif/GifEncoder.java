package app.gif;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a looping GIF89a animation, one frame at a time. Each frame gets its own 256-colour
 * palette from ColorQuantizer and its pixels are packed by LzwEncoder. The canvas takes the size of
 * the first frame.
 */
public class GifEncoder {

    /** How many pixels ColorQuantizer skips between samples; 1 samples every pixel. */
    private static final int SAMPLING_FACTOR = 10;

    private final OutputStream out;
    private final int delayMs;
    /**
     * The header is written only on the first frame, so later frames are not checked against the
     * canvas size.
     */
    private boolean started;

    /**
     * @param out     where the GIF goes; finish() writes its end but leaves it open
     * @param delayMs how long each frame shows, in milliseconds (GIF keeps hundredths)
     */
    public GifEncoder(OutputStream out, int delayMs) {
        this.out = out;
        this.delayMs = delayMs;
    }

    /**
     * Adds a frame of width x height ARGB pixels, row by row; alpha is ignored.
     */
    public void addFrame(int[] argb, int width, int height) throws IOException {
        if (!started) {
            writeHeader(width, height);
            started = true;
        }
        // ColorQuantizer keeps the byte order of its input, so feeding R, G, B gives an RGB
        // palette, as GIF wants, and findClosestIndex takes the bytes in that same order.
        byte[] rgb = new byte[argb.length * 3];
        for (int i = 0; i < argb.length; i++) {
            rgb[i * 3] = (byte) (argb[i] >> 16);
            rgb[i * 3 + 1] = (byte) (argb[i] >> 8);
            rgb[i * 3 + 2] = (byte) argb[i];
        }
        // One quantizer per frame, so each frame's palette fits its own colours only.
        ColorQuantizer quantizer = new ColorQuantizer(rgb, rgb.length, SAMPLING_FACTOR);
        byte[] palette = quantizer.quantize();
        byte[] indexed = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            // Indices run 0 to 255 and are stored in a byte, read back unsigned.
            indexed[i] = (byte) quantizer.findClosestIndex(rgb[i * 3] & 0xff, rgb[i * 3 + 1] & 0xff, rgb[i * 3 + 2] & 0xff);
        }

        // Graphic control extension: no disposal, no transparency, the delay in 1/100 s.
        out.write(new byte[]{0x21, (byte) 0xf9, 4, 0});
        // The delay is rounded to hundredths: 20 ms gives 2, and 4 ms gives 0.
        writeShort(Math.round(delayMs / 10f));
        // No transparent index, then the block terminator.
        out.write(new byte[]{0, 0});
        // Image descriptor at (0, 0), with a local colour table of 2^(7 + 1) = 256 entries.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // The palette written next must be exactly 768 bytes (256 RGB triples), or the pixel data
        // is read from the wrong offset.
        out.write(0x80 | 7);
        out.write(palette);
        // The minimum code size is 8 bits, matching the 256-entry table.
        new LzwEncoder(width, height, indexed, 8).encode(out);
    }

    /**
     * Ends the GIF.
     */
    public void finish() throws IOException {
        // Called with no frames, this writes only the trailer, without a header.
        out.write(0x3b);
        out.flush();
    }

    private void writeHeader(int width, int height) throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        // Logical screen: the frame size, no global colour table.
        writeShort(width);
        writeShort(height);
        // Packed fields 0 (no global table), background index 0, aspect ratio 0.
        out.write(new byte[]{0, 0, 0});
        // NETSCAPE2.0 application extension: repeat forever (count 0).
        out.write(new byte[]{0x21, (byte) 0xff, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // Sub-block of 3 bytes: id 1, loop count 0 as a little-endian short, then the terminator.
        out.write(new byte[]{3, 1, 0, 0, 0});
    }

    /**
     * Little-endian, low byte first: 300 is written as 0x2c, 0x01. Bits above 16 are dropped.
     */
    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
