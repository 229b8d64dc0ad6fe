/*
 * Builds Syntax and DefaultValue objects from token text shaped like the intermediate file, and
 * checks the C initializer text and byte count that each default value gets for each syntax. Both
 * helpers wrap the text in braces with a trailing nnLoc location and pass it to Tokens.of. The
 * same DefaultValue can then be asked about several syntaxes. getInitializer gives the C text and
 * getLength the number of bytes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The C initializers and lengths that MibMan.c gets for each kind of default value and syntax.
 */
public class DefaultValueTest {

    private static Syntax syntax(String text) throws Exception {
        return Syntax.readSyntaxInBraces(Tokens.of("{ " + text + " nnLoc 1 1 }"));
    }

    private static DefaultValue value(String text) throws Exception {
        return new DefaultValue(Tokens.of("{ " + text + " nnLoc 1 1 }"));
    }

    @Test
    public void numericSyntaxes() throws Exception {
        // The sign comes from the token kind, so nDVneg 5 gives "-5".
        assertEquals("-5", value("nDVneg 5").getInitializer(syntax("SYNint")));
        assertEquals("7", value("nDVpos 7").getInitializer(syntax("SYNcntr64")));
        // A hex string on a numeric syntax stays a hex literal: "64" becomes 0x64.
        assertEquals("0x64", value("sDVhstr 2 \"64\"").getInitializer(syntax("SYNgauge32")));
        // The binary digits 101 are worked out to 4 + 0 + 1 = 5 and written as 0x5.
        assertEquals("0x5", value("sDVbstr 3 \"101\"").getInitializer(syntax("SYNuns32")));
        // A text string on an integer syntax gives this fixed text, not an exception.
        assertEquals("Bad default value", value("sDVstr 1 \"a\"").getInitializer(syntax("SYNint")));
    }

    @Test
    public void octetStrings() throws Exception {
        Syntax octets = syntax("SYNoctstr");
        DefaultValue text = value("sDVstr 4 \"a\r\nb\"");
        // The CR and LF inside the quoted string are written as C escapes. The length counts the
        // raw characters a, CR, LF and b, which is 4.
        assertEquals("\"a\\r\\nb\"", text.getInitializer(octets));
        assertEquals(4, text.getLength(octets));
        DefaultValue hex = value("sDVhstr 5 \"00abc\"");
        // For "00abc", the leading zeros go, "abc" is padded to "0abc", and that gives two bytes,
        // 0x0a and 0xbc, each with two hex digits.
        assertEquals("{0x0a, 0xbc}", hex.getInitializer(octets));
        assertEquals(2, hex.getLength(octets));
        DefaultValue binary = value("sDVbstr 13 \"0000101100001\"");
        // The 13 bits lose their leading zeros to "101100001", which is 0x161 and splits into 0x1
        // and 0x61. Binary bytes are not padded to two digits.
        assertEquals("{0x1, 0x61}", binary.getInitializer(octets));
        assertEquals(2, binary.getLength(octets));
        // A numeric default on an octet string counts as zero bytes.
        assertEquals(0, value("nDVpos 1").getLength(octets));
        // An all-zero value keeps one byte, and each length counts the bytes the initializer gives.
        DefaultValue zeroHex = value("sDVhstr 2 \"00\"");
        assertEquals("{0x00}", zeroHex.getInitializer(octets));
        assertEquals(1, zeroHex.getLength(octets));
        DefaultValue zeroBinary = value("sDVbstr 4 \"0000\"");
        assertEquals("{0x0}", zeroBinary.getInitializer(octets));
        assertEquals(1, zeroBinary.getLength(octets));
        // "0000ab" drops its two zero bytes and leaves one.
        assertEquals(1, value("sDVhstr 6 \"0000ab\"").getLength(octets));
        DefaultValue empty = value("sDVhstr 0 \"\"");
        assertEquals("{0x00}", empty.getInitializer(octets));
        assertEquals(0, empty.getLength(octets));
        // OPAQUE is sized like an octet string: "abc" pads to 0abc, which is two bytes.
        assertEquals(2, value("sDVhstr 3 \"abc\"").getLength(syntax("SYNopaque")));
    }

    @Test
    public void enumerationsBitsAddressesAndOids() throws Exception {
        // An enumeration default is written as the number of the named value, so "down" gives 2.
        assertEquals("2", value("wDVenum down").getInitializer(
            syntax("cSYNenum { wnENUMpos up 1 nnLoc 1 1 wnENUMpos down 2 nnLoc 1 2 }")));
        // Nine named bits, b0 to b8, need two bytes.
        Syntax bits = syntax("cSYNbits { wnENUMpos b0 0 nnLoc 1 1 wnENUMpos b1 1 nnLoc 1 2 wnENUMpos b2 2 nnLoc 1 3"
                             + " wnENUMpos b3 3 nnLoc 1 4 wnENUMpos b4 4 nnLoc 1 5 wnENUMpos b5 5 nnLoc 1 6"
                             + " wnENUMpos b6 6 nnLoc 1 7 wnENUMpos b7 7 nnLoc 1 8 wnENUMpos b8 8 nnLoc 1 9 }");
        DefaultValue set = value("cDVbit { wBITna b0 nnLoc 1 1 COMMA wBITna b2 nnLoc 1 2 COMMA wBITna b8 nnLoc 1 3 }");
        // b0 is the top bit of the first byte (0x80) and b2 is 0x20, so together they make 0xa0.
        // b8 is the top bit of the second byte (0x80).
        assertEquals("{0xa0, 0x80}", set.getInitializer(bits));
        assertEquals(2, set.getLength(bits));
        // A dotted address is written as decimal bytes, a hex string as hex bytes, and a number as
        // four zero bytes.
        assertEquals("{127,0,0,1}", value("dDVip 127.0.0.1").getInitializer(syntax("SYNipAddr")));
        assertEquals("{0x7f, 0x00, 0x00, 0x01}", value("sDVhstr 8 \"7f000001\"").getInitializer(syntax("SYNipAddr")));
        assertEquals("{0,0,0,0}", value("nDVpos 0").getInitializer(syntax("SYNipAddr")));
        // An OBJECT IDENTIFIER fills MAX_OID_LENGTH ids, then gives its own length.
        String oid = value("wDVoid myCompany dDVoid 1.3.6").getInitializer(syntax("SYNoid"));
        assertTrue(oid, oid.startsWith("{1,3,6,0,0,") && oid.endsWith(",0,3}"));
        assertEquals(DefaultValue.MAX_OID_LENGTH + 1, oid.split(",").length);
    }
}
