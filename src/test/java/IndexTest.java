/*
 * Reads a list of six index entries and checks that each entry typed by a syntax gets its plain
 * instance encoding, with min and max both -1. The cIndexIimp entry is treated like the others.
 * SYNnull maps to IE_UNKNOWN.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class IndexTest {

    @Test
    public void indexGivenByATypeTakesThePlainEncoding() throws Exception {
        Vector indices = Index.readList(Tokens.of("{ cIndexI { SYNint nnLoc 1 1 } nnLoc 1 1"
            + " cIndexIimp { SYNoctstr nnLoc 1 2 } nnLoc 1 2 cIndexI { SYNoid nnLoc 1 3 } nnLoc 1 3"
            + " cIndexI { SYNipAddr nnLoc 1 4 } nnLoc 1 4 cIndexI { SYNnaddr nnLoc 1 5 } nnLoc 1 5"
            + " cIndexI { SYNnull nnLoc 1 6 } nnLoc 1 6 }"));
        // All six entries are joined into one string, so a single assertion shows every mismatch
        // at once.
        String written = "";
        for (int i = 0; i < indices.size(); i++) {
            InstanceEncoding encoding = ((Index) indices.get(i)).getInstanceEncoding();
            written += " {" + encoding + ", " + encoding.getMin() + ", " + encoding.getMax() + "}";
        }
        assertEquals(" {IE_INTEGER, -1, -1} {IE_VSTRING, -1, -1} {IE_OID, -1, -1} {IE_IP, -1, -1}"
                     + " {IE_NADDR, -1, -1} {IE_UNKNOWN, -1, -1}", written);
    }
}
