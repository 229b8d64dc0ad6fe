/*
 * Parses a module's export list: "cIEitems", "{", then a run of "wItem" name entries each followed
 * by a location, "}" and ";". Names are collected in items in the order read. Any other token
 * inside the braces throws an IOException.
 */
import java.io.IOException;
import java.util.Vector;

public class ExportList
    extends Item
{
    public Vector items = null;

    private ExportList () {}

    public ExportList(SMICngTokenStream pToks)
        throws IOException
    {
        type = ItemType.EXPORT_LIST;

        String wToken = null;

        log.println("Reading Export List.");

        pToks.skipToken("cIEitems");

        pToks.skipToken("{");

        items = new Vector();
        // Loops until "}" is read. The empty branch accepts the closing brace so that the loop
        // condition can end the loop.
        do {
            wToken = pToks.readWord();
            if (wToken.compareTo("wItem") == 0) {
                items.add(pToks.readWord());
                new Location(pToks);
            }
            else if (wToken.compareTo("}") == 0) {
            }
            else
                throw new IOException("Hit unexpected token "
                                      + wToken
                                      + " in cIEitems list.");
        } while (wToken.compareTo("}") != 0);

        pToks.skipToken(";");
    } // public ExportList(SMICngTokenStream pToks)
} // public class ExportList
