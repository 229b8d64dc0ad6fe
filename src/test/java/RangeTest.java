/*
 * Tests Range: reading a braced list of range tokens for a given data type, the agent form of a
 * range, folding enumeration values into runs, and finding the largest bound.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class RangeTest {

    @Test
    public void eachRangeWordGivesItsSignsAndBounds() throws Exception {
        // Each range token is followed by its nnLoc location pair. The word decides the signs: for
        // example, nnSRnp 3 4 gives -3..4, and nnSRpn 1 2 gives 1..-2, kept as written even though
        // the low bound is above the high one.
        Vector ranges = Range.readList(Tokens.of(
            "{ nSRneg 5 nnLoc 1 1 nSRpos 6 nnLoc 1 2 nnSRpp 1 2 nnLoc 1 3 nnSRnp 3 4 nnLoc 1 4"
            + " nnSRnn 9 7 nnLoc 1 5 nnSRpn 1 2 nnLoc 1 6 SRmin nnLoc 1 7 SRmax nnLoc 1 8"
            + " nSRminn 8 nnLoc 1 9 nSRminp 8 nnLoc 1 10 nSRnmax 8 nnLoc 1 11 nSRpmax 8 nnLoc 1 12"
            + " SRmm nnLoc 1 13 }"), Range.INT32);
        assertEquals("[-5, 6, 1..2, -3..4, -9..-7, 1..-2, -2147483648, 2147483647, -2147483648..-8,"
                     + " -2147483648..8, -8..2147483647, 8..2147483647, -2147483648..2147483647]",
                     ranges.toString());
        // As these two checks show, the single value -5 comes out as {1, -5, 0} and the interval
        // -3..4 as {0, -3, 4}.
        assertEquals("{1, -5, 0}", ((Range) ranges.get(0)).getAgentRangeString());
        assertEquals("{0, -3, 4}", ((Range) ranges.get(3)).getAgentRangeString());
        // The bounds that SRmin and SRmax stand for come from the data type.
        assertEquals("[0..9223372036854775807]", Range.readList(Tokens.of("{ SRmm nnLoc 1 1 }"), Range.WORD64).toString());
        // With INT32, SRmm gave the full int span; with WORD32 it gives 0..4294967295.
        assertEquals("[0..4294967295]", Range.readList(Tokens.of("{ SRmm nnLoc 1 1 }"), Range.WORD32).toString());
        try {
            // A word that is not a range token ends the read with an IOException that names it.
            Range.readList(Tokens.of("{ nSRbad 1 nnLoc 1 1 }"), Range.INT32);
            fail();
        } catch (IOException e) {
            assertEquals("Expected range token, but read nSRbad.", e.getMessage());
        }
    }

    @Test
    public void enumerationValuesMergeIntoRuns() {
        Vector values = new Vector(Arrays.asList(1, 3, 5, 6, 7, 8, 9, 20, 21, 22));
        // Consecutive values 5 to 9 and 20 to 22 become intervals, while 1 and 3 have no
        // neighbours and stay single.
        assertEquals("[1, 3, 5..9, 20..22]", Range.convertEnumsToRanges(values).toString());
        assertEquals("[4]", Range.convertEnumsToRanges(new Vector(Arrays.asList(4))).toString());
    }

    @Test
    public void maximumOfSingleValuesAndIntervals() throws Exception {
        Vector ranges = Range.readList(Tokens.of("{ nnSRpp 1 40 nnLoc 1 1 nSRpos 64 nnLoc 1 2 }"), Range.INT32);
        // The interval counts with its high bound, 40, which loses to the single value 64.
        assertEquals(64, Range.findMax(ranges));
        // With a default given, a null list returns the default instead of throwing as the
        // one-argument form does.
        assertEquals(9, Range.findMax(null, 9));
        try {
            Range.findMax(null);
            fail();
        } catch (ArithmeticException e) {
            assertEquals("This item has no range.", e.getMessage());
        }
    }
}
