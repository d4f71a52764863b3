/*
 * Checks that splitParameterSets takes an H.264 Annex B frame and returns its SPS and PPS units,
 * each with a four-byte start code, as a pair. It gives null when the frame lacks either one.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import kotlin.Pair;

import org.junit.Test;

/** The decoder is configured from the SPS and PPS of the first keyframe (StreamActivity.decodePendingFrame). */
public class ParameterSetsTest {
    /**
     * Narrows each int to a byte. Values above 0x7f would wrap to negative bytes but keep their
     * bit pattern.
     */
    static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void keyframeGivesSpsAndPpsWithStartCodes() {
        // The SPS runs up to the next start code. The PPS ends at the three-byte start code before
        // the 0x65 unit, and that unit is not part of either result.
        byte[] frame = bytes(0, 0, 0, 1, 0x67, 1, 2, 3, 0, 0, 0, 1, 0x68, 4, 5, 0, 0, 1, 0x65, 9, 9);
        Pair<byte[], byte[]> sets = ParameterSetsKt.splitParameterSets(frame);
        assertArrayEquals(bytes(0, 0, 0, 1, 0x67, 1, 2, 3), sets.getFirst());
        assertArrayEquals(bytes(0, 0, 0, 1, 0x68, 4, 5), sets.getSecond());
    }

    @Test
    public void threeByteStartCodesAndAnAccessUnitDelimiter() {
        byte[] frame = bytes(0, 0, 1, 0x09, 0x10, 0, 0, 1, 0x67, 7, 0, 0, 1, 0x68, 8, 0, 0, 1, 0x65, 1);
        Pair<byte[], byte[]> sets = ParameterSetsKt.splitParameterSets(frame);
        // Three-byte start codes in the input still come back as four-byte ones. The leading 0x09
        // unit ahead of the SPS is skipped.
        assertArrayEquals(bytes(0, 0, 0, 1, 0x67, 7), sets.getFirst());
        assertArrayEquals(bytes(0, 0, 0, 1, 0x68, 8), sets.getSecond());
    }

    @Test
    public void frameWithoutParameterSetsGivesNull() {
        assertNull(ParameterSetsKt.splitParameterSets(bytes(0, 0, 0, 1, 0x41, 1, 2)));
        // An SPS with no PPS after it also gives null, so both sets are needed for a result.
        assertNull(ParameterSetsKt.splitParameterSets(bytes(0, 0, 0, 1, 0x67, 1)));
    }
}
