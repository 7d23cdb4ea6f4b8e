package app.gif;

/**
 * This class handles the Neural-Net quantization algorithm.
 */
class ColorQuantizer {

    /**
     * Set by learn(): alpha shrinks by alpha / alphadec once per learning cycle, so a larger value
     * means slower decay.
     */
    protected int alphadec;
    /**
     * For each green value 0..255, the network position where findClosestIndex starts its search;
     * filled by buildIndex().
     */
    protected int[] netIndex = new int[256];
    /**
     * bias and freq are per-neuron fixed-point values scaled by 1 << intbiasshift (65536).
     */
    protected int[] bias = new int[256];
    /**
     * Starts at 256 = 65536 / 256, an equal share for every neuron.
     */
    protected int[] freq = new int[256];
    /**
     * 32 entries cover the largest radius, which starts at 32 and only shrinks.
     */
    protected int[] radPower = new int[initrad];

    protected byte[] pixels;
    protected int pixelCount;
    protected int samplingFactor;
    // four int array elements: b, g, r, and position
    protected int[][] network;

    /**
     * Neural Network algo for producing quality 256 color map.
     *
     * @param pixels         array of pixels in RGB format
     * @param pixelCount     number of bytes of pixel data
     * @param samplingFactor sampling factor; a value of 1 represents best quality
     */
    public ColorQuantizer(byte[] pixels, int pixelCount, int samplingFactor) {
        this.pixels = pixels;
        this.pixelCount = pixelCount;
        this.samplingFactor = samplingFactor;

        network = new int[256][];
        int value;
        // initialize network in gray scale
        for (int i = 0; i < 256; i++) {
            network[i] = new int[4];
            // Equals i << networkbiasshift, a gray ramp in the biased color scale, e.g. i = 255
            // gives 4080.
            value = (i << 12) / 256;
            network[i][0] = network[i][1] = network[i][2] = value;
            freq[i] = 256;
            bias[i] = 0;
        }
    }

    /**
     * Moves the neurons around i within radius rad towards biased (b,g,r) by precomputed factors
     *
     * @param rad radius
     * @param i   pos
     * @param b   blue
     * @param g   green
     * @param r   red
     */
    protected void alterNeighbours(int rad, int i, int b, int g, int r) {
        int j, k, lo, hi, a, m;

        // Bounds are clamped to -1 and 256 because the loop compares strictly, so neurons 0 and
        // 255 can still be reached.
        lo = i - rad;
        if (lo < -1) {
            lo = -1;
        }
        hi = i + rad;
        if (hi > 256) {
            hi = 256;
        }
        j = i + 1;
        k = i - 1;
        m = 1;
        while ((j < hi) || (k > lo)) {
            // m is the distance from neuron i; radPower[m] weakens as m grows and is zero-based
            // below rad.
            a = radPower[m++];
            if (j < hi) {
                int[] p = network[j++];
                try {
                    // 262144 = 1024 * 256 removes both the alpha and the radbias scaling. With rad
                    // 32, alpha 1024 and m 1, radPower is 261120, so the neuron moves about 0.996
                    // of the way.
                    p[0] -= a * (p[0] - b) / 262144;
                    p[1] -= a * (p[1] - g) / 262144;
                    p[2] -= a * (p[2] - r) / 262144;
                } catch (Exception ignored) {
                }
            }

            if (k > lo) {
                int[] p = network[k--];
                try {
                    p[0] -= a * (p[0] - b) / 262144;
                    p[1] -= a * (p[1] - g) / 262144;
                    p[2] -= a * (p[2] - r) / 262144;
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Move neuron i towards biased (b, g, r) by factor a.
     *
     * @param a alpha
     * @param i pos
     * @param b blue
     * @param g green
     * @param r red
     */
    protected void alterSingle(int a, int i, int b, int g, int r) {
        int[] n = network[i];
        // Alpha is scaled by 1024: alpha 1024 moves the neuron fully onto the sample, and the
        // integer division truncates toward zero.
        n[0] -= a * (n[0] - b) / initalpha;
        n[1] -= a * (n[1] - g) / initalpha;
        n[2] -= a * (n[2] - r) / initalpha;
    }

    /**
     * Generates the colormap based on the neural network
     *
     * @return the palette in RGB format
     */

    public byte[] buildColormap() {
        byte[] map = new byte[3 * 256];
        int[] index = new int[256];
        for (int i = 0; i < 256; i++) {
            // Inverts the color number stored in element 3, so the map is written in color-number
            // order even after buildIndex has sorted the network.
            index[network[i][3]] = i;
        }
        int k = 0;
        for (int i = 0; i < 256; i++) {
            int j = index[i];
            // Element 0 came from the first byte of each input pixel, so the palette keeps the
            // input's byte order.
            map[k++] = (byte) (network[j][0]);
            map[k++] = (byte) (network[j][1]);
            map[k++] = (byte) (network[j][2]);
        }
        return map;
    }


    /**
     * Finds the closest neuron (min sum of absolute differences) and updates freq
     * Finds the best neuron (min sum of absolute differences) and frees neuron (for use in learn method)
     * updates freq and bias arrays: minimum freq <-- losing bias; maximum freq <-- winning bias s
     *
     * @param b blue
     * @param g green
     * @param r red
     * @return index of winning neuron
     */
    protected int findBiasedWinner(int b, int g, int r) {
        // Neurons that win often build up negative bias, which lets rarely used neurons win biased
        // searches.
        int i, dist, a, biasDist, winBiasDistBase, winBiasPos, winDistBase, winPos;

        winBiasDistBase = winDistBase = Integer.MAX_VALUE;
        winBiasPos = winPos = -1;
        int[] p;
        for (i = 0; i < 256; i++) {
            p = network[i];
            dist = p[0] - b;
            if (dist < 0) {
                dist = -dist;
            }
            a = p[1] - g;
            if (a < 0) {
                a = -a;
            }
            dist += a;
            a = p[2] - r;
            if (a < 0) {
                a = -a;
            }
            dist += a;
            if (dist < winDistBase) {
                winDistBase = dist;
                winPos = i;
            }
            // Shifting by 12 converts bias from the 16-bit fraction scale to the 4-bit color
            // scale.
            biasDist = dist - (bias[i] >> (intbiasshift - networkbiasshift));
            if (biasDist < winBiasDistBase) {
                winBiasDistBase = biasDist;
                winBiasPos = i;
            }
            // Every neuron's freq decays by 1/1024 and feeds its bias; only the unbiased nearest
            // neuron is then boosted and penalized.
            int betaFreq = freq[i] >> betashift;
            freq[i] -= betaFreq;
            bias[i] += betaFreq << gammashift;
        }
        // winPos is always set, because every dist is below Integer.MAX_VALUE.
        freq[winPos] += beta;
        bias[winPos] -= betagamma;
        return winBiasPos;
    }

    /**
     * Sorts the network by green value and builds netIndex, used by findClosestIndex
     */
    public void buildIndex() {
        // This needs unbiased values: netIndex has 256 slots, so green values must lie in 0..255.
        int i, j, smallPos, smallBase, temp;
        int greenBase, previousCol, startPos;

        previousCol = 0;
        startPos = 0;
        for (i = 0; i < 256; i++) {
            int[] p = network[i];
            smallPos = i;
            smallBase = p[1];
            for (j = i + 1; j < 256; j++) {
                int[] q = network[j];
                if (q[1] < smallBase) {
                    smallPos = j;
                    smallBase = q[1];
                }
            }
            int[] q = network[smallPos];
            // All four elements are swapped, so element 3 keeps following its color.
            if (i != smallPos) {
                j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }
            if (smallBase != previousCol) {
                // A green value maps to the middle of its run of neurons; values with no neurons
                // in between map to the start of the next run.
                netIndex[previousCol] = (startPos + i) >> 1;
                for (j = previousCol + 1; j < smallBase; j++) {
                    netIndex[j] = i;
                }
                previousCol = smallBase;
                startPos = i;
            }
        }
        netIndex[previousCol] = (startPos + 255) >> 1;
        for (j = previousCol + 1; j < 256; j++) {
            netIndex[j] = 255;
        }
    }

    /**
     * Main Learning Loop
     */
    public void learn() {

        int i, j, b, g, r;
        int radius, rad, alpha, step, delta, samplePixels;
        byte[] p;
        int pix, lim;

        // Small inputs are learned from every pixel.
        if (pixelCount < minpicturebytes) {
            samplingFactor = 1;
        }
        // For example, samplingFactor 10 gives 30 + 3 = 33.
        alphadec = 30 + ((samplingFactor - 1) / 3);
        p = pixels;
        pix = 0;
        lim = pixelCount;
        // One sample is taken per pixel of 3 bytes, divided by the sampling factor. The sampling
        // factor must be at least 1.
        samplePixels = pixelCount / (3 * samplingFactor);
        delta = samplePixels / ncycles;
        alpha = initalpha;
        radius = initradius;

        // The radius is stored scaled by 64; 2048 >> 6 = 32.
        rad = radius >> radiusbiasshift;
        for (i = 0; i < rad; i++)
            radPower[i] = alpha * (((rad * rad - i * i) * radbias) / (rad * rad));

        if (pixelCount < minpicturebytes) {
            step = 3;
        } else if ((pixelCount % prime1) != 0) {
            step = 3 * prime1;
        } else {
            if ((pixelCount % prime2) != 0) {
                step = 3 * prime2;
            } else {
                if ((pixelCount % prime3) != 0) {
                    step = 3 * prime3;
                } else {
                    step = 3 * prime4;
                }
            }
        }

        i = 0;
        while (i < samplePixels) {
            b = (p[pix + 0] & 0xff) << networkbiasshift;
            g = (p[pix + 1] & 0xff) << networkbiasshift;
            r = (p[pix + 2] & 0xff) << networkbiasshift;
            j = findBiasedWinner(b, g, r);

            alterSingle(alpha, j, b, g, r);
            if (rad != 0) alterNeighbours(rad, j, b, g, r);   // alter neighbours

            pix += step;
            // pixelCount must be a multiple of 3, or the wrap shifts which channel each byte is
            // read as.
            if (pix >= lim) pix -= pixelCount;

            i++;
            // Inputs with fewer than 100 samples still decay once per sample.
            if (delta == 0) delta = 1;
            if (i % delta == 0) {
                alpha -= alpha / alphadec;
                radius -= radius / radiusdec;
                rad = radius >> radiusbiasshift;
                // A radius of 1 or less stops neighbour updates entirely.
                if (rad <= 1) rad = 0;
                for (j = 0; j < rad; j++)
                    radPower[j] = alpha * (((rad * rad - j * j) * radbias) / (rad * rad));
            }
        }

    }

    /**
     * Search for BGR values 0..255 and return colour index
     *
     * @param b blue
     * @param g green
     * @param r red
     * @return index
     */
    public int findClosestIndex(int b, int g, int r) {
        int i, j, dist, a, bestPos;

        bestPos = -1;
        // 1000 exceeds the largest possible distance of 3 * 255, so the first neuron examined
        // always becomes the best.
        int bestDist = 1000;
        // This needs buildIndex() to have run, and b, g and r must be in 0..255.
        i = netIndex[g];          // index on g
        j = i - 1;                 // start at netindex[g] and work outwards
        while ((i < 256) || (j >= 0)) {
            if (i < 256) {
                int[] p = network[i];
                dist = p[1] - g;      // inx key
                // The network is sorted by green, so once the green gap alone reaches bestDist, no
                // farther neuron in this direction can win.
                if (dist >= bestDist) i = 256;
                else {
                    i++;
                    if (dist < 0) dist = -dist;
                    a = p[0] - b;
                    if (a < 0) a = -a;
                    dist += a;
                    if (dist < bestDist) {
                        a = p[2] - r;
                        if (a < 0) a = -a;
                        dist += a;
                        if (dist < bestDist) {
                            bestDist = dist;
                            bestPos = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                int[] p = network[j];
                dist = g - p[1];
                if (dist >= bestDist) j = -1;
                else {
                    j--;
                    if (dist < 0) dist = -dist;
                    a = p[0] - b;
                    if (a < 0) a = -a;
                    dist += a;
                    if (dist < bestDist) {
                        a = p[2] - r;
                        if (a < 0) a = -a;
                        dist += a;
                        if (dist < bestDist) {
                            bestDist = dist;
                            bestPos = p[3];
                        }
                    }
                }
            }
        }
        return bestPos;
    }

    /**
     * The order matters: unbiasing rescales to 0..255 and numbers the colors, sorting needs those
     * values, and the colormap reads the numbers.
     */
    public byte[] quantize() {
        learn();

        unbiasNetwork();
        buildIndex();
        return buildColormap();
    }

    public void unbiasNetwork() {

        for (int i = 0; i < 256; i++) {
            // Rounded, not cut down, so that a colour the network learned comes back as it was
            // (a cut turned 0xd6 into 0xd5). Neurons stay within 0..255 << 4, so no clamp is needed.
            network[i][0] = (network[i][0] + (1 << (networkbiasshift - 1))) >> networkbiasshift;
            network[i][1] = (network[i][1] + (1 << (networkbiasshift - 1))) >> networkbiasshift;
            network[i][2] = (network[i][2] + (1 << (networkbiasshift - 1))) >> networkbiasshift;
            // The color number is recorded before sorting, so it names the palette slot.
            network[i][3] = i;            // record color number
        }
    }


    protected static final int networkbiasshift = 4;
    private static final int ncycles = 100;            /* no. of learning cycles */

    /* defs for freq and bias */
    private static final int intbiasshift = 16;            /* bias for fractions */
    private static final int intbias = (1 << intbiasshift);

    private static final int gammashift = 10;            /* gamma = 1024 */
    private static final int betashift = 10;
    private static final int beta = (intbias >> betashift); /* beta = 1/1024 */
    private static final int betagamma = (intbias << (gammashift - betashift));

    private static final int initrad = (256 >> 3);         /* for 256 cols, radius starts */
    private static final int radiusbiasshift = 6;          /* at 32.0 biased by 6 bits */
    private static final int radiusbias = (1 << radiusbiasshift);
    private static final int initradius = (initrad * radiusbias); //and decreases by a
    private static final int radiusdec = 30;               /* factor of 1/30 each cycle */

    private static final int alphabiasshift = 10;           /* alpha starts at 1.0 */
    private static final int initalpha = (1 << alphabiasshift);

    /* radbias used for radpower calculation */
    private static final int radbiasshift = 8;
    private static final int radbias = (1 << radbiasshift);

    private static final int prime1 = 499;
    private static final int prime2 = 491;
    private static final int prime3 = 487;
    private static final int prime4 = 503;
    /**
     * 1509 bytes is 503 pixels.
     */
    private static final int minpicturebytes = (3 * prime4);       /* minimum size for input image */

}
