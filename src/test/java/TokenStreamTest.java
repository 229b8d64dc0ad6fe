/*
 * Tests reading tokens from an intermediate file. Whitespace separates tokens and braces stand
 * alone. Quoted text is one token. The tests also cover push-back, the end of the file, and the
 * errors that skipToken raises.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

/**
 * Token reading through SMICngTokenStream, as the item readers use it.
 */
public class TokenStreamTest {

    @Test
    public void wordsAndQuotedTextAreOneTokenEach() throws Exception {
        // Tab and newline separate tokens, while dots, hyphens and underscores stay inside a word.
        SMICngTokenStream s = Tokens.of("dOIDval 1.3.6.1\tBASE-MIB.my_name{x}\n"
                                        + "sDescr 22 \"The count\nof \\things.\" ;");
        assertEquals("dOIDval", s.readWord());
        assertEquals("1.3.6.1", s.readWord());
        assertEquals("BASE-MIB.my_name", s.readWord());
        // The brace is split off from the word it touches, without whitespace between them.
        assertEquals("{", s.readWord());
        assertEquals("x", s.readWord());
        assertEquals("}", s.readWord());
        assertEquals("sDescr", s.readWord());
        // Both the number 22 and the quoted text are read, and only the text is returned. The
        // quotes are stripped, while the newline and the backslash inside are kept as they are.
        assertEquals("The count\nof \\things.", s.readLengthString());
        assertEquals(";", s.readWord());
    }

    @Test
    public void pushBackGivesTheSameTokenAgain() throws Exception {
        SMICngTokenStream s = Tokens.of("first \"quoted text\" last");
        assertEquals("first", s.readWord());
        // readWord also returns quoted text as one token without its quotes.
        assertEquals("quoted text", s.readWord());
        // Push-back works on a quoted token too, returning it whole on the next read.
        s.pushBack();
        assertEquals("quoted text", s.readWord());
        assertEquals("last", s.readWord());
    }

    @Test
    public void endOfFileGivesNull() throws Exception {
        SMICngTokenStream s = Tokens.of("End\n");
        // nextToken returns null at the end instead of throwing. eof() only turns true once a read
        // has hit the end, not when the last token has been read.
        assertEquals("End", s.nextToken());
        assertFalse(s.eof());
        assertNull(s.nextToken());
        assertTrue(s.eof());
        try {
            // readWord, unlike nextToken, treats the end of the file as an error.
            s.readWord();
            fail();
        } catch (IOException e) {
            assertEquals("Hit end of intermediate file when expecting to read WORD.", e.getMessage());
        }
    }

    @Test
    public void skipTokenNamesWhatItExpected() throws Exception {
        SMICngTokenStream s = Tokens.of("sDate sDescr");
        s.skipToken("sDate");
        try {
            s.skipToken("sCompilerId");
            fail();
        } catch (IOException e) {
            assertEquals("Expecting to read sCompilerId, but read sDescr instead.", e.getMessage());
        }
        try {
            // The failed skip above still consumed sDescr, which is why this skip hits the end of
            // the file.
            s.skipToken(";");
            fail();
        } catch (IOException e) {
            assertEquals("Expecting to read ;, but hit end of file instead.", e.getMessage());
        }
    }
}
