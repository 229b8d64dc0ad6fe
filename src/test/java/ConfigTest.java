/*
 * Writes a one-off TEST_MIB.config into a new temporary directory, points Config at that directory
 * and builds a Config for module TEST-MIB, then checks the parsed lines through Config's getters.
 * The static log and config directory are set before the constructor runs, so the constructor
 * finds the file. One test reads a file of good lines. The other expects each bad line to make
 * config(...) throw IOException with an exact message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * How the lines of a MIB's .config file are split into keyword, arg1 and arg2.
 */
public class ConfigTest {

    /**
     * Each call makes its own temporary directory, so no test sees a file written by another. Only
     * the module name and file contents vary between calls.
     */
    private static Config config(String lines) throws Exception {
        Item.setLog(new DebugLog());
        File dir = Files.createTempDirectory("config").toFile();
        Files.write(new File(dir, "TEST_MIB.config").toPath(), lines.getBytes(StandardCharsets.UTF_8));
        Config.setConfigDirectory(dir.getPath());
        return new Config("TEST_MIB", new Vector(), "TEST-MIB");
    }

    @Test
    public void linesSplitIntoKeywordAndArguments() throws Exception {
        // Covers blank lines, a comment line starting with a semicolon, tabs and spaces as
        // separators, a keyword in upper case, a repeated key, and a keyword with no arguments.
        Config config = config("; a comment line\n"
                               + "\n"
                               + "author = Jane Q. Public ; after the semicolon\n"
                               + "SetSemaphore\t1.3.6.1 =\tsemA\n"
                               + "SETSEMAPHORE 1.3.6.1 = semB\n"
                               + "Include agent.h\n"
                               + "AgentVariablePrefix ag_\n"
                               + "ModuleName Test module\n"
                               + "Description  keeps ; and\ttabs\n"
                               + "Edit E1 = first\n"
                               + "Edit E1 = second\n"
                               + "DontWriteHFile\n");
        // The author value is cut at the semicolon and trimmed.
        assertEquals("Jane Q. Public", config.getAuthor());
        // SetSemaphore and SETSEMAPHORE add to one list for the same OID, so keywords are matched
        // without regard to case.
        assertEquals(Arrays.asList("semA", "semB"), config.getSemaphoreList("1.3.6.1"));
        assertEquals(Arrays.asList("agent.h"), config.getIncludes());
        // The prefix is put in front of the name it is given: "ag_" + "xRead" gives "ag_xRead".
        assertEquals("ag_xRead", config.getAgentName("xRead"));
        assertEquals("Test module", config.getModuleName());
        // Unlike the author line, Description keeps the semicolon and the tab. Only the single
        // space after the keyword is taken off, so two spaces leave one.
        assertEquals(Arrays.asList(" keeps ; and\ttabs"), config.getDescription());
        assertEquals(1, config.getEditCount());
        // The two Edit lines with key E1 form one edit whose lines keep file order.
        assertEquals(Arrays.asList("first", "second"), config.getEdit(0));
        assertFalse(config.wantToWriteHFile());
    }

    /**
     * Adds the line end itself. fail(line) is reached only if no exception is thrown, and the
     * message must match exactly.
     */
    private static void assertBadLine(String line, String message) throws Exception {
        try {
            config(line + "\n");
            fail(line);
        } catch (IOException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void badLinesStopWithTheirMessage() throws Exception {
        assertBadLine("SetSemaphore 1.3.6.1 =", "Missing semaphore name from line in config file: \"SetSemaphore 1.3.6.1 =\"");
        assertBadLine("SetVariableIdentifier = x", "Missing OID value from line in config file: \"SetVariableIdentifier = x\"");
        assertBadLine("IdentifierPrefix = P_", "Missing identifier prefix from line in config file: \"IdentifierPrefix = P_\"");
        // The second accessor for the same OID is rejected. The message starts with the new
        // function name "g" run straight into "is" and shows the earlier one in brackets.
        assertBadLine("SetAccessorFunction 1.3 = f\nSetAccessorFunction 1.3 = g",
                      "gis 2nd accessor function for MIB item 1.3 that already has accessor function [f].");
        assertBadLine("SuppressMibVariable noSuchObject",
                      "Unknown variable name \"noSuchObject\"in config file:  \"SuppressMibVariable noSuchObject\"");
        assertBadLine("SetIndexFunction 1.3 = f",
                      "Index function specified for unknown object from config file, line: \"SetIndexFunction 1.3 = f\"");
    }
}
