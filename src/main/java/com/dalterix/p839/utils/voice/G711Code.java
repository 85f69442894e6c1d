package com.dalterix.p839.utils.voice;

/**
 * G.711 A-law encoder: each 16-bit PCM sample becomes one byte, as the feeder plays voice
 * messages.
 */
public class G711Code {
    /**
     * Upper end of each of the eight A-law segments, for 13-bit magnitudes.
     */
    private static final int[] SEG_AEND = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    private static int linear2alaw(short pcm) {
        int pcmVal = pcm >> 3;
        int mask;
        if (pcmVal >= 0) {
            mask = 0xD5; // sign bit set, even bits inverted
        } else {
            mask = 0x55;
            pcmVal = -pcmVal - 1;
        }
        int seg = 0;
        while (seg < 8 && pcmVal > SEG_AEND[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return 0x7F ^ mask;
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (pcmVal >> 1) & 0x0F : (pcmVal >> seg) & 0x0F;
        return aval ^ mask;
    }

    /**
     * Encodes the first len samples of src into the first len bytes of dst.
     */
    public static void G711aEncoder(short[] src, byte[] dst, int len) {
        for (int i = 0; i < len; i++) {
            dst[i] = (byte) linear2alaw(src[i]);
        }
    }
}
