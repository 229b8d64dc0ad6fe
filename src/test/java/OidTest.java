/*
 * Tests Oid on two paths: reading an OID value from an intermediate-file token stream, and finding
 * the longest shared prefix of two OIDs. When reading, the dotted value must end in the sub ID
 * read before it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class OidTest {

    @Test
    public void dottedValueGivesTheIdsAndMustMatchTheSubId() throws Exception {
        SMICngTokenStream s = Tokens.of(
            "cOIDval { wSUBid baseMIB nnLoc 1 1 nSUBid 2 nnLoc 1 9 } dOIDval 1.3.6.1.4.1.9999.1.2 ;");
        // The read consumes every token up to and including the dotted value, so the ";" after it
        // is the next token in the stream.
        Oid oid = Oid.readPossibleOidValue(s);
        assertEquals("1.3.6.1.4.1.9999.1.2", oid.toString());
        assertArrayEquals(new int[] {1, 3, 6, 1, 4, 1, 9999, 1, 2}, oid.getIntArray());
        // No OID here: nothing is read.
        assertNull(Oid.readPossibleOidValue(s));
        // The ";" is still readable after the null result, so a failed look for an OID gives back
        // the token it looked at.
        assertEquals(";", s.readWord());
        try {
            // Here the sub ID is 3 but the dotted value ends in 2, so the read throws.
            Oid.readPossibleOidValue(Tokens.of(
                "cOIDval { wSUBid baseMIB nnLoc 1 1 nSUBid 3 nnLoc 1 9 } dOIDval 1.3.6.1.4.1.9999.1.2"));
            fail();
        } catch (IOException e) {
            assertEquals("Sub ID in dotted OID value 1.3.6.1.4.1.9999.1.2 does not match previously read sub ID 3.",
                         e.getMessage());
        }
    }

    @Test
    public void commonSubtree() {
        Oid scalar = new Oid(new int[] {1, 3, 6, 1, 4, 1, 9999, 2, 1, 1, 1});
        Oid table = new Oid(new int[] {1, 3, 6, 1, 4, 1, 9999, 2, 1, 2});
        Oid mib = new Oid(new int[] {1, 3, 6, 1, 4, 1, 9999, 2});
        assertEquals("1.3.6.1.4.1.9999.2.1", Oid.findCommonSubtree(scalar, table).toString());
        // The first OID is a prefix of the second, so that same object comes back. In the reverse
        // order below, only the value is checked.
        assertSame(mib, Oid.findCommonSubtree(mib, table));
        assertEquals("1.3.6.1.4.1.9999.2", Oid.findCommonSubtree(table, mib).toString());
        try {
            // The first arcs already differ (1 against 2), so there is no shared prefix and a
            // NullPointerException with a message is thrown.
            Oid.findCommonSubtree(scalar, new Oid(new int[] {2, 5}));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Oids don't have a common subtree", e.getMessage());
        }
    }
}
