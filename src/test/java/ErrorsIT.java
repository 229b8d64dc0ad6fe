/*
 * Starts the packaged program through MibManRun with bad arguments or altered input files. Each
 * test checks that the run exits with status 1 and prints the expected message. replace and write
 * change files under stubs/ before run or example starts the program.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 10: each way a run fails, with its message and exit status 1.
 */
public class ErrorsIT {

    /**
     * The whole output is the assertion message, so a failure shows what was printed. contains is
     * used because the message is one line among others.
     */
    private static void assertFails(MibManRun run, String message) {
        assertEquals(run.output, 1, run.status);
        assertTrue(run.output, run.output.contains(message));
    }

    @Test
    public void noArgumentsPrintsTheUsage() throws Exception {
        assertFails(new MibManRun().run(), "Usage:  java -jar mibman.jar <filename>");
    }

    @Test
    public void unreadableListFile() throws Exception {
        assertFails(new MibManRun().run("stubs/none.lst"), "Error opening input file stubs/none.lst.");
    }

    @Test
    public void unsupportedFileVersion() throws Exception {
        // Version 2 is read elsewhere in these tests, so only the changed number makes this run
        // fail.
        MibManRun run = new MibManRun().replace("stubs/BASE-MIB.int", "nlFileVer 2", "nlFileVer 3");
        assertFails(run.example(), "Mib file stubs/BASE-MIB.int is version 3, which is not supported.");
    }

    @Test
    public void mibDefinedTwice() throws Exception {
        // Listing the same file twice defines BASE-MIB twice, so the message names the same .mib
        // file on both sides.
        MibManRun run = new MibManRun().write("stubs/twice.lst", "stubs/BASE-MIB.int\nstubs/BASE-MIB.int\n");
        assertFails(run.run("stubs/twice.lst"), "Error:  Mib BASE-MIB is defined in both BASE-MIB.mib and BASE-MIB.mib.");
    }

    @Test
    public void mibImportedBeforeItWasRead() throws Exception {
        // The list order is the reading order, so an importer listed before the MIB it imports
        // from stops the run.
        MibManRun run = new MibManRun().write("stubs/reversed.lst", "stubs/EXAMPLE-MIB.int\nstubs/BASE-MIB.int\n");
        assertFails(run.run("stubs/reversed.lst"),
                    "BASE-MIB must be processed before EXAMPLE-MIB because EXAMPLE-MIB uses items defined in BASE-MIB.");
    }

    @Test
    public void unexpectedToken() throws Exception {
        // Changing one opening brace to a bracket shows the message the reader gives for a token
        // other than the one it expects.
        MibManRun run = new MibManRun().replace("stubs/BASE-MIB.int", "cSEQIL {", "cSEQIL [");
        assertFails(run.example(), "Expecting to read {, but read [ instead.");
    }
}
