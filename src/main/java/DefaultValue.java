/*
 * Parses one default-value clause from the token stream and renders it as an initializer for
 * generated code. The constructor reads "{", a kind token, the value in the form that kind needs,
 * a location and "}". It keeps the kind in typeCode and the value in stringValue, number, bitField
 * or the inherited oidValue. getInitializer and getLength then pair that kind with a Syntax. A
 * pairing they do not handle gives "Bad default value" or a length of 0.
 */
import java.io.IOException;
import java.util.Vector;

public class DefaultValue
    extends Item
{
    public static final int NAME = 0;
    public static final int STRING = 1;
    public static final int HEX_STRING = 2;
    public static final int BINARY_STRING = 3;
    public static final int NUMBER = 4;
    public static final int BIT_VALUE = 5;
    public static final int IP_ADDRESS = 6;
    public static final int ENUM = 7;
    public static final int OID = 8;
    public static final int MAX_OID_LENGTH = 128;

    private int typeCode = -1;

    /**
     * Kind tokens accepted after the opening brace. Each entry's index selects its kind in
     * typeTable, so the two arrays must keep the same order and length.
     */
    private static final String[] stringList = {
        "wDVname",
        "mDVname",
        "sDVstr",
        "sDVbstr",
        "sDVhstr",
        "nDVpos",
        "nDVneg",
        "cDVbit",
        "dDVip",
        "wDVenum",
        "wDVoid",
        "mDVoid",
        "cDVoid" };

    /**
     * Kind for each token in stringList at the same index. Several tokens share a kind, such as
     * the two number tokens or the three OID tokens.
     */
    private static final int[] typeTable = {
        NAME,       // wDVname
        NAME,       // mDVname
        STRING,     // sDVstr
        BINARY_STRING, // sDVbstr
        HEX_STRING, // sDVhstr
        NUMBER,     // nDVpos
        NUMBER,     // nDVneg
        BIT_VALUE,  // cDVbit
        IP_ADDRESS, // dDVip
        ENUM,       // wDVenum
        OID,        // wDVoid
        OID,        // mDVoid
        OID  };     // cDVoid

    private String stringValue = null;
    private long number = 0;
    private Vector bitField = null;

    private DefaultValue () {}

    /**
     * Reads "{" and then one or more bit names, each preceded by "wBITna" and followed by a
     * location. A token of "COMMA" continues the list, "}" ends it, and any other token throws.
     * The do-while stores a name before testing for more, so the result always has at least one
     * entry.
     */
    private Vector readBitField(SMICngTokenStream pToks)
        throws IOException
    {
        Vector retval = new Vector();
        String wToken = null;

        pToks.skipToken("{");

        do {
            pToks.skipToken("wBITna");
            retval.add(pToks.readWord());
            new Location(pToks);
            wToken = pToks.readWord();
        } while (wToken.equals("COMMA"));

        if (wToken.compareTo("}") != 0)
            throw new IOException("Expected to read COMMA or }, but read " + wToken + " instead.");

        return retval;
    } // private Vector readBitField(SMICngTokenStream pToks) 

    public DefaultValue(SMICngTokenStream pToks)
        throws IOException
    {
        // Read the value as a token.
        String wToken = null;

        pToks.skipToken("{");

        wToken = pToks.readWord();

        // Linear match of the kind token. typeCode stays -1 when nothing matches, and the next
        // check rejects that case.
        for (int ji = 0; ji < stringList.length; ji++) {
            if (wToken.compareTo(stringList[ji]) == 0) {
                typeCode = typeTable[ji];
                break;
            }
        }
        if (typeCode == -1)
            throw new IOException("Expected default value declaration, but read " + wToken + ".");

        switch (typeCode) {
        case NAME:
        case IP_ADDRESS:
        case ENUM:
            stringValue = pToks.readWord();
            break;
        case HEX_STRING:
        case STRING:
        case BINARY_STRING:
            stringValue = pToks.readLengthString();
            break;
        case NUMBER:
            // The sign comes from the token and not from the number. For example, "nDVneg"
            // followed by 5 stores -5.
            if (wToken.compareTo("nDVpos") == 0)
                number = pToks.readNumber();
            else
                number = -1 * pToks.readNumber();
            break;
        case BIT_VALUE:
            bitField = readBitField(pToks);
            break;
        case OID:
            oidValue = Oid.readDefaultOidValue(wToken,pToks);
            break;
        default:
            throw new IOException("Unexpected case in DefaultValue().");
        }

        // The location follows the value and comes before the closing brace, so it is read before
        // skipping "}".
        location = new Location(pToks);

        pToks.skipToken("}");
    }

    public String toString()
    {
        String retval = "Bad default value";

        switch (typeCode) {
        case NAME:
        case STRING:
        case HEX_STRING:
        case BINARY_STRING:
        case IP_ADDRESS:
        case ENUM:
            retval = stringValue;
            break;
        case NUMBER:
            retval = String.valueOf(number);
            break;
        case BIT_VALUE:
            // Names are joined with single spaces. readBitField always stores at least one name,
            // so get(0) exists.
            retval = (bitField.get(0)).toString();
            for (int ji = 1; ji < bitField.size(); ji++)
                retval = retval.concat(" " + bitField.get(ji));
            break;
        case OID:
            retval = oidValue.toString();
            break;
        default:
            break;
        }
        return retval;
    } // public String toString()

    /**
     * Builds a C-style byte array for a BITS value. The array has one bit per enum name of the
     * syntax, rounded up to whole bytes, and bits are numbered from the most significant bit of
     * byte 0. For example, with 10 names and a set name at position 9, the array has 2 bytes and
     * byte 1 gets 1 << 6. The result is "{0x0, 0x40}", because toHexString adds no leading zero.
     */
    private String getBitValueInitializer(Syntax pSyntax)
    {
        int wByteCount = (pSyntax.getEnumCount() + 7) / 8;
        int[] pBytes = new int[wByteCount];
        for (int ji = 0; ji < wByteCount; ji++) {
            pBytes[ji] = 0;
        }
        Vector pEnumValues = pSyntax.getAllEnumNames();
        int wIndex = 0;
        for (int ji = 0; ji < bitField.size(); ji++) {
            wIndex = pEnumValues.indexOf(bitField.get(ji));
            pBytes[wIndex/8] |= 1 << (7-(wIndex & 7));
        }
        String retval = "{0x" + Integer.toHexString(pBytes[0]);
        for (int ji = 1; ji < wByteCount; ji++) {
            retval = retval + ", 0x" + Integer.toHexString(pBytes[ji]);
        }
        retval = retval + "}";
        
        return retval;
    } // private String getBitValueInitializer(Syntax pSyntax)

    /**
     * Leading zeros are stripped, then one zero is prepended if the digit count is odd, and the
     * digits are emitted in pairs. Example: "00abc" becomes "abc", then "0abc", then "{0x0a,
     * 0xbc}". The byte count (3+1)/2 = 2 is the same before and after padding. An all-zero value
     * keeps its last digit, so "00" gives "{0x00}".
     */
    private String getHexStringInitializer()
    {
        String retval = "Bad HEX String";
        String hexString = null;

        // Strip off leading zeroes, keeping the last digit.
        hexString = new String(stringValue);
        while (hexString.length() > 1 && hexString.charAt(0) == '0') {
            hexString = hexString.substring(1);
        }

        // Counted before padding. Padding to an even digit count never changes (n+1)/2, and an
        // empty value gives 0, so the loop below emits only the first pair.
        int wByteCount = (hexString.length() + 1) / 2; 

        // Make sure we have an even number of digits, and at least two: an empty value (''H) is
        // written as {0x00} with a length of 0.
        while ((hexString.length() & 1) != 0 || hexString.length() == 0)
            hexString = "0" + hexString;
        retval = "{0x" + hexString.substring(0,2);
        for (int ji = 1; ji < wByteCount; ji++) {
            retval = retval + ", 0x"
                + hexString.substring(2*ji,2*ji+2);
        }
        retval = retval + "}";

        return retval;
    } // private String getHexStringInitializer()

    /**
     * Strips leading zeros, keeping the last digit, and left-pads to a multiple of 8 digits. Each
     * 8-digit group is then printed as a hex byte. For example, "0111111111" becomes "111111111"
     * (9 digits, so 2 bytes), then "0000000111111111", then "{0x1, 0xff}".
     */
    private String getBinaryStringInitializer()
    {
        String retval = null;
        String binaryString = null;

        // Strip off leading zeroes, keeping the last digit.
        binaryString = new String(stringValue);
        while (binaryString.length() > 1 && binaryString.charAt(0) == '0') {
            binaryString = binaryString.substring(1);
        }

        int wByteCount = (binaryString.length() + 7) / 8; 

        // Make sure we have exactly a multiple of 8 digits.
        while ((binaryString.length() & 7) != 0)
            binaryString = "0" + binaryString;
        
        retval = ("{0x"
                  + Integer.toHexString(
                      Integer.parseInt(
                          binaryString.substring(0,8),2)));
        for (int ji = 1; ji < wByteCount; ji++) {
            retval = (retval
                      + ", 0x"
                      + Integer.toHexString(
                          Integer.parseInt(
                              binaryString.substring(8*ji,8*ji+8),2)));
        }
        retval = retval + "}";

        return retval;
    } // private String getBinaryStringInitializer()

    /**
     * Byte length of the value for OCTET STRING, textual convention, OPAQUE and BIT STRING
     * syntaxes. Any other syntax or kind gives 0.
     */
    public int getLength(Syntax pSyntax)
    {
        int wLength = 0;

        switch (pSyntax.getSyntax()) {
        case Syntax.OCTET_STRING:
        case Syntax.TEXTUAL_CONVENTION:
            // For a quoted string the length is its character count, before the escaping that
            // getInitializer applies.
            if (typeCode == STRING) {
                wLength = stringValue.length();
            }
            else if (typeCode == HEX_STRING) {
                // Uses the same stripping and rounding as getHexStringInitializer, so the length
                // matches its byte count.
                String hexString = stringValue;
                while (hexString.length() > 1 && hexString.charAt(0) == '0')
                    hexString = hexString.substring(1);
                wLength = (hexString.length() + 1) / 2;
            }
            else if (typeCode == BINARY_STRING) {
                String binaryString = null;
                // Strip off leading zeroes, keeping the last digit.
                binaryString = new String(stringValue);
                while (binaryString.length() > 1 && binaryString.charAt(0) == '0') {
                    binaryString = binaryString.substring(1);
                }
                
                // Same stripping and rounding as getBinaryStringInitializer, so the length equals
                // the number of bytes it emits.
                wLength = (binaryString.length() + 7) / 8; 
            }

            break;
        case Syntax.OPAQUE:
            if (typeCode == HEX_STRING) {
                String hexString = stringValue;
                while (hexString.length() > 1 && hexString.charAt(0) == '0')
                    hexString = hexString.substring(1);
                wLength = (hexString.length() + 1) / 2;
            }
            break;
        case Syntax.BIT_STRING:
            if (typeCode == BIT_VALUE) {
                // The length comes from the syntax's enum count, not from how many bits are set,
                // and so matches the array size built by getBitValueInitializer.
                int wByteCount = (pSyntax.getEnumCount() + 7) / 8;
                wLength = wByteCount;
            }
            break;
        default:
            break;
        }
        return wLength;
    }

    /**
     * Chooses the output form first by the target syntax and then by the kind of value that was
     * parsed. Integer-like syntaxes take numbers, binary strings or hex strings as plain C
     * literals. String-like syntaxes take quoted text or byte arrays. Addresses, OIDs and enums
     * each get their own form.
     */
    public String getInitializer(Syntax pSyntax)
    {
        String retval = "Bad default value";
        String wString = null;

        switch (pSyntax.getSyntax()) {
        case Syntax.INTEGER:
        case Syntax.COUNTER:
        case Syntax.GAUGE:
        case Syntax.TICKS:
        case Syntax.INTEGER32:
        case Syntax.COUNTER32:
        case Syntax.GAUGE32:
        case Syntax.COUNTER64:
        case Syntax.UINT32:
            if (typeCode == BINARY_STRING) {
                // Long.parseLong throws NumberFormatException when there are more than 63
                // significant binary digits.
                retval = "0x" + Long.toHexString(Long.parseLong(stringValue,2));
            }
            else if (typeCode == HEX_STRING) {
                // Hex digits are used unchanged after "0x", with no stripping or validation.
                retval = "0x" + stringValue;
            }
            else if (typeCode == NUMBER) {
                retval = Long.toString(number);
            }
            break;
        case Syntax.BIT_STRING:
            if (typeCode == BIT_VALUE) {
                retval = getBitValueInitializer(pSyntax);
            }
            break;
        case Syntax.OCTET_STRING:
        case Syntax.TEXTUAL_CONVENTION:
            if (typeCode == STRING) {
                int wNdx = -1;
                // Backslashes are escaped before quotes, so the backslashes added for quotes are
                // not doubled. For example, a"b\ becomes "a\"b\\".
                retval = "\"" + stringValue.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
                // Deal with any string having a \r
                wNdx = retval.indexOf('\r');
                // Each pass replaces the first raw CR with the two characters backslash and r,
                // then searches again from the start. The inserted text has no CR, so the loop
                // ends once every CR is replaced.
                while (wNdx != -1) {
                    wString = retval.substring(0, wNdx) + "\\r";
                    if (retval.length() > wNdx + 1)
                        wString = wString + retval.substring(wNdx+1);
                    retval = wString;
                    wNdx = retval.indexOf('\r');
                }                    
                // Deal with any string having a \n
                wNdx = retval.indexOf('\n');
                while (wNdx != -1) {
                    wString = retval.substring(0, wNdx) + "\\n";
                    if (retval.length() > wNdx + 1)
                        wString = wString + retval.substring(wNdx+1);
                    retval = wString;
                    wNdx = retval.indexOf('\n');
                }                    
            }
            else if (typeCode == BINARY_STRING) {
                retval = getBinaryStringInitializer();
            }
            else if (typeCode == HEX_STRING) {
                retval = getHexStringInitializer();
            }
            break;
        case Syntax.NETWORK_ADDRESS:
        case Syntax.IP_ADDRESS:
            if (typeCode == IP_ADDRESS) {
                retval = "{" + stringValue.replace('.',',') + "}";
            }
            else if (typeCode == NUMBER) {
                // A numeric default for an address always gives an all-zero address, whatever the
                // number is.
                retval = "{0,0,0,0}";
            }
            else if (typeCode == HEX_STRING) {
                // Uses the first eight hex digits as four bytes. For example, "0a000001" becomes
                // "{0x0a, 0x00, 0x00, 0x01}".
                retval = "{";
                for (int wNdx = 0; wNdx < 4; wNdx++) {
                    retval = (retval
                              + "0x"
                              + stringValue.substring(2*wNdx,
                                                      2*(wNdx+1)));
                    if (wNdx < 3)
                        retval = retval + ", ";
                }
                retval = retval + "}";
            }
            break;
        case Syntax.OID:
            if (typeCode == OID) {
                // The output lists the components, then zeros up to the maximum length, then the
                // actual component count. The maximum is the range maximum if a range is set, else
                // MAX_OID_LENGTH. For example, 1.3.6 with a maximum of 5 gives "{1,3,6,0,0,3}".
                int[] wOidBytes = oidValue.getIntArray();
                Vector wRange = pSyntax.getRange();
                int wOidMaxLength = MAX_OID_LENGTH;
                if (wRange != null)
                    wOidMaxLength = (int) Range.findMax(wRange);
                retval = "{";
                for (int ji = 0; ji < wOidBytes.length; ji++) {
                    retval = retval + wOidBytes[ji] + ",";
                }
                for (int ji = wOidBytes.length; ji < wOidMaxLength; ji++)
                    retval = retval + "0,";
                retval = retval + wOidBytes.length + "}";
            }
            break;
        case Syntax.OPAQUE:
            if (typeCode == HEX_STRING) {
                retval = getHexStringInitializer();
            }
            break;
        case Syntax.ENUM:
            if (typeCode == ENUM) {
                // An enum default is written as the integer that the syntax maps its name to.
                retval = String.valueOf(pSyntax.translateEnumToInt(stringValue));
            }
            break;
        default :
            break;
        }

        return retval;
    } // public String getInitializer(Syntax pSyntax)
} // public class DefaultValue
