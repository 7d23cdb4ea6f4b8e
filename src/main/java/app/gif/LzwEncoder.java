package app.gif;

import java.io.IOException;
import java.io.OutputStream;

/**
 * GIF LZW encoder. Codes start at initCodeSize+1 bits, grow up to 12 bits, and are packed
 * LSB-first into data sub-blocks of at most 255 bytes.
 */
class LzwEncoder {

    private static final int EOF = -1;
    private int imgW, imgH;
    private byte[] pixAry;
    private int initCodeSize;
    private int remaining;
    private int curPixel;

    static final int BITS = 12;

    /**
     * A prime table size gives wide spread for the double-hash probe; 5003 leaves enough empty
     * slots for 4096 codes.
     */
    static final int HSIZE = 5003;

    int n_bits;
    int maxbits = BITS;
    int maxcode;
    int maxmaxcode = 1 << BITS;

    int[] htab = new int[HSIZE];
    int[] codetab = new int[HSIZE];

    int hsize = HSIZE;

    int free_ent = 0;

    boolean clear_flg = false;

    int g_init_bits;

    int ClearCode;
    int EOFCode;

    int cur_accum = 0;
    int cur_bits = 0;

    /**
     * masks[n] keeps the low n bits, covering n from 0 to 16.
     */
    int masks[] = {0x0000, 0x0001, 0x0003, 0x0007, 0x000F,
            0x001F, 0x003F, 0x007F, 0x00FF,
            0x01FF, 0x03FF, 0x07FF, 0x0FFF,
            0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};
    int a_count;
    byte[] accum = new byte[256];

    LzwEncoder(int width, int height,
               byte[] pixels, int color_depth) {
        imgW = width;
        imgH = height;
        pixAry = pixels;
        // GIF requires a minimum code size of at least 2, even for 1-bit images.
        initCodeSize = Math.max(2, color_depth);
    }

    // Add a character to the end of the current packet, and if it is 254
    // characters, flush the packet to the stream.
    void char_out(byte c, OutputStream outs) throws IOException {
        // 254 bytes per packet keeps each sub-block length within the one-byte limit of 255.
        accum[a_count++] = c;
        if (a_count >= 254)
            flush_char(outs);
    }

    // Clear out the hash table
    // table clear for block compress
    void cl_block(OutputStream outs) throws IOException {
        cl_hash(hsize);
        // After a clear, the next free code sits just past the Clear and EOF codes.
        free_ent = ClearCode + 2;
        clear_flg = true;
        // Emitted at the current width, before output resets n_bits because clear_flg is set.
        output(ClearCode, outs);
    }

    // reset code table
    void cl_hash(int hsize) {
        for (int i = 0; i < hsize; ++i)
            htab[i] = -1;
    }

    void compress(int init_bits, OutputStream outs) throws IOException {
        int fcode;
        int i;
        int index;
        int ent;
        int disp;
        int hsize_reg;
        int hshift;

        // Set up the globals: g_init_bits - initial number of bits
        g_init_bits = init_bits;

        // Set up the necessary values
        clear_flg = false;
        n_bits = g_init_bits;
        maxcode = MAXCODE(n_bits);

        // For 8-bit pixels, init_bits is 9: ClearCode is 256, EOFCode is 257, and the first new
        // code is 258.
        ClearCode = 1 << (init_bits - 1);
        EOFCode = ClearCode + 1;
        free_ent = ClearCode + 2;

        a_count = 0;

        ent = nextPixel();

        hshift = 0;
        // For hsize 5003, the loop runs 4 times (5003 up to 80048), giving hshift = 4.
        for (fcode = hsize; fcode < 65536; fcode *= 2)
            ++hshift;
        hshift = 8 - hshift;

        // The initial code is assumed to be "cleared"
        hsize_reg = hsize;
        cl_hash(hsize_reg);
        output(ClearCode, outs);

        outer_loop:
        while ((i = nextPixel()) != EOF) {
            // Packs the (prefix, next pixel) pair into a single key; i is below 256, so it fits.
            fcode = (i << maxbits) + ent;
            // Index stays below hsize: i << 4 is at most 4080, and XOR with ent (below 4096) stays
            // below 4096.
            index = (i << hshift) ^ ent; // xor hashing

            if (htab[index] == fcode) {
                ent = codetab[index];
                continue;
            } else if (htab[index] >= 0) { // non-empty slot
                // Probes backwards by a fixed step, wrapping around, until it hits a match or an
                // empty slot (-1).
                disp = hsize_reg - index; // secondary hash
                if (index == 0)
                    disp = 1;
                do {
                    if ((index -= disp) < 0)
                        index += hsize_reg;

                    if (htab[index] == fcode) {
                        ent = codetab[index];
                        continue outer_loop;
                    }
                } while (htab[index] >= 0);
            }
            output(ent, outs);
            ent = i;
            // When the 4096-code space is used up, the table is reset instead of growing past 12
            // bits.
            if (free_ent < maxmaxcode) {
                codetab[index] = free_ent++; // code -> hashtable
                htab[index] = fcode;
            } else
                cl_block(outs);
        }
        // Put out the final code.
        output(ent, outs);
        output(EOFCode, outs);
    }

    void encode(OutputStream os) throws IOException {
        os.write(initCodeSize); // write "initial code size" byte

        // Assumes pixAry holds at least width*height bytes.
        remaining = imgW * imgH; // reset navigation variables
        curPixel = 0;

        compress(initCodeSize + 1, os); // compress and write the pixel data

        // A zero-length sub-block ends the image data.
        os.write(0); // write block terminator
    }

    // Flush the packet to the stream, and reset the accumulator
    void flush_char(OutputStream outs) throws IOException {
        if (a_count > 0) {
            outs.write(a_count);
            outs.write(accum, 0, a_count);
            a_count = 0;
        }
    }

    int MAXCODE(int n_bits) {
        return (1 << n_bits) - 1;
    }

    // Return the next pixel from the image
    private int nextPixel() {
        if (remaining == 0)
            return EOF;

        --remaining;

        // Masking turns the signed byte into an index from 0 to 255.
        byte pix = pixAry[curPixel++];

        return pix & 0xff;
    }

    void output(int code, OutputStream outs) throws IOException {
        // Keeps only the bits still waiting to be written, discarding bits above them.
        cur_accum &= masks[cur_bits];

        if (cur_bits > 0)
            cur_accum |= (code << cur_bits);
        else
            cur_accum = code;

        cur_bits += n_bits;

        while (cur_bits >= 8) {
            char_out((byte) (cur_accum & 0xff), outs);
            cur_accum >>= 8;
            cur_bits -= 8;
        }

        // If the next entry is going to be too big for the code size,
        // then increase it, if possible.
        if (free_ent > maxcode || clear_flg) {
            if (clear_flg) {
                maxcode = MAXCODE(n_bits = g_init_bits);
                clear_flg = false;
            } else {
                ++n_bits;
                // At 12 bits, maxcode is set to 4096, so width never grows past 12.
                if (n_bits == maxbits)
                    maxcode = maxmaxcode;
                else
                    maxcode = MAXCODE(n_bits);
            }
        }

        // Pushes out the last partial byte; cur_bits may go negative here, which is harmless
        // because the stream ends.
        if (code == EOFCode) {
            // At EOF, write the rest of the buffer.
            while (cur_bits > 0) {
                char_out((byte) (cur_accum & 0xff), outs);
                cur_accum >>= 8;
                cur_bits -= 8;
            }

            flush_char(outs);
        }
    }
}
