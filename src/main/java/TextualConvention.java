/*
 * Parses a textual-convention definition from an SMICng token stream into its status, description,
 * reference, macro flag, display hint, syntax and resolved syntax. Each optional part is
 * recognised by its leading token and must appear in this fixed order. cSyntax is required,
 * cRsyntax may only follow it, and the definition must end with ';', or an IOException names the
 * unexpected token.
 */
import java.io.IOException;

public class TextualConvention extends Item {
    private MibStatus status = null;
    private String description = null;
    private String reference = null;
    private boolean TCmacro = false;
    private String dspHint = null;
    private Syntax syntax = null;
    private Syntax resolvedSyntax = null;


    private TextualConvention() {}

    public TextualConvention(final SMICngTokenStream s)
    throws IOException {
        String nextWord = null;
        type = ItemType.TC;

        name = s.readWord();

        location = new Location(s);

        nextWord = s.readWord();
        if (nextWord.compareTo("wStatus") == 0) {
            // Returns the wStatus token to the stream so MibStatus is given the stream starting at
            // that token.
            s.pushBack();
            status = new MibStatus(s);
            nextWord = s.readWord();
        }

        if (nextWord.compareTo("sDescr") == 0) {
            description = s.readLengthString();
            nextWord = s.readWord();
        }

        if (nextWord.compareTo("sRefer") == 0) {
            reference = s.readLengthString();
            nextWord = s.readWord();
        }

        // TCmacro is a bare flag token that carries no value.
        if (nextWord.compareTo("TCmacro") == 0) {
            TCmacro = true;
            nextWord = s.readWord();
        }

        if (nextWord.compareTo("sDspHint") == 0) {
            dspHint = s.readLengthString();
            nextWord = s.readWord();
        }

        if (nextWord.compareTo("cSyntax") == 0) {
            syntax = Syntax.readSyntaxInBraces(s);
            nextWord = s.readWord();

            if (nextWord.compareTo("cRsyntax") == 0) {
                resolvedSyntax = Syntax.readSyntaxInBraces(s);
                nextWord = s.readWord();
            }
        } else {
            throw new IOException("Expected cSyntax token, but read " +
                                  nextWord + ".");
        }

        // This is the end of the TC.
        if (nextWord.compareTo(";") != 0) {
            throw new IOException("Unexpected token " +
                                  nextWord + " in TC definition.");
        }
    }
}
