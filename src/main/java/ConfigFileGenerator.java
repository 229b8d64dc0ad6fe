import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the variable config file: one "VariableName <oid> = <name>" line for each leaf,
 * and one for each field of each table.
 */
public class ConfigFileGenerator extends FileGenerator {

    private static void writeIdentifiers()
    {
        // Set after a table block so that a following leaf's line is preceded by a blank line.
        // Each table already prints its own blank line before it.
        boolean pendingLineFeed = false;

        if (variables.size() > 0) {
            for (int ji = 0; ji < variables.size(); ji++) {
                OtItem wItem = (OtItem)variables.get(ji);
                switch (wItem.getObjectType().getType()) {
                case ObjectType.LEAF:
                    if (pendingLineFeed) {
                        out.println();
                        pendingLineFeed = false;
                    }

                    out.println("VariableName "
                                + wItem.getOid().toString()
                                + " = "
                                + config.getMibName(wItem.getOid().toString(),
                                                    wItem.getName()));

                    break;
                // The blank line sets each table's columns apart from what came before.
                case ObjectType.TABLE:
                    out.println();

                    Leaf wLeaf = null;
                    Sequence wSequence = ((Table)wItem).getSequence();
                    for (int jj = 0; jj < wSequence.getFieldCount(); jj++) {
                        wLeaf = wSequence.getField(jj);
                        out.println("VariableName "
                                    + wLeaf.getOid().toString()
                                    + " = "
                                    + config.getMibName(wLeaf.getOid().toString(),
                                                        wLeaf.getName()));
                    }

                    pendingLineFeed = true;

                    break;
                default:
                    break;
                }
            }
        }
    } // private static void writeIdentifiers()

    public static void write(Mib pMib)
        throws IOException
    {
        // Open the config file.
        String wFilename = Config.getVarFilename();
        // No file is created when there is no filename or no variables to list.
        if (wFilename != null) {
            if (variables.size() > 0) {
                try {
                    out = new PrintWriter(
                        new BufferedWriter(
                            new FileWriter(
                                wFilename)));

                    writeIdentifiers();

                    out.close();
                }
                catch (IOException ex) {
                    // A write failure is only reported on the console and is not rethrown, so the
                    // caller carries on.
                    System.out.println("Error writing to file " + wFilename + ".");
                }
            }
        }
    } // public static void write(Mib pMib)
    
} // public class ConfigFileGenerator
