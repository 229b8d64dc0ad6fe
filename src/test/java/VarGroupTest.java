/*
 * Builds OtItem objects from a minimal object-type record and checks how putInGroup sorts them
 * into groups and how mergeGroups joins groups whose OIDs share a prefix.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/**
 * How a MIB's scalars and tables are gathered into the groups that get one agent array each.
 */
public class VarGroupTest {

    /**
     * A table item gets a sequence-of syntax and not-accessible access. Any other type gets an
     * integer syntax and read-only access. The OID comes only from the dotted value.
     */
    private static OtItem item(String name, String type, String oid) throws Exception {
        String syntax = type.equals("table") ? "{ wSYNseqof XEntry nnLoc 1 1 }" : "{ SYNint nnLoc 1 1 }";
        String access = type.equals("table") ? "not-accessible" : "read-only";
        return OtItem.readObjectTypeDefinition(Tokens.of(
            name + " nnLoc 1 1 wStatus current wOTtype " + type + " cSyntax " + syntax + " cRsyntax " + syntax
            + " wMaxAccess " + access + " cOIDval { wSUBid x nnLoc 1 1 } dOIDval " + oid + " ;"));
    }

    @Test
    public void groupsMergeUnderTheShorterSharedPrefix() throws Exception {
        Vector groups = new Vector();
        // b is added before a, yet a comes first in the merged group, so the variables end up
        // ordered by OID.
        VarGroup.putInGroup(item("b", "leaf", "1.3.6.1.4.1.9999.2.1.1.2"), groups, "g");
        VarGroup.putInGroup(item("a", "leaf", "1.3.6.1.4.1.9999.2.1.1.1"), groups, "g");
        VarGroup.putInGroup(item("t", "table", "1.3.6.1.4.1.9999.2.1.2"), groups, "g");
        VarGroup.putInGroup(item("o", "leaf", "1.3.6.1.2.1.1.1"), groups, "g");
        // The four items fill three groups.
        assertEquals(3, groups.size());

        // The merged group's OID is the shared prefix of a, b and t. The merge returns a new
        // vector and leaves groups holding its three entries.
        Vector merged = VarGroup.mergeGroups(groups);
        assertEquals(2, merged.size());
        VarGroup mib = (VarGroup) merged.get(0);
        assertArrayEquals(new int[] {1, 3, 6, 1, 4, 1, 9999, 2, 1}, mib.getOidArray());
        assertEquals("[a(1.3.6.1.4.1.9999.2.1.1.1), b(1.3.6.1.4.1.9999.2.1.1.2), t(1.3.6.1.4.1.9999.2.1.2)]",
                     mib.getVariables().toString());
        // The group holding only o has o's OID less its last arc.
        assertArrayEquals(new int[] {1, 3, 6, 1, 2, 1, 1}, ((VarGroup) merged.get(1)).getOidArray());

        // An item above a group's common OID does not belong with it.
        VarGroup.putInGroup(item("s", "leaf", "1.3.6.1.4.1.9999.2"), groups, "g");
        // s's OID is shorter than every group's prefix, so it joins none of them and starts a
        // fourth group.
        assertEquals(4, groups.size());
    }
}
