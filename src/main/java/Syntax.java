/*
 * Parses one syntax clause from an SMICng token stream into a syntax category plus an optional
 * name, range list and enum list, and then answers queries about them. The constructor reads the
 * syntax token and finds its position in stringList. It uses that same position in the parallel
 * tables intList, hasName, hasRange, hasEnum and rangeType to choose the category and decide which
 * optional parts follow, always in the order name, range, enums. readSyntaxInBraces wraps this for
 * clauses enclosed in braces. The enum accessors read two parallel vectors filled by readEnums,
 * and getInstanceEncoding maps the category to an encoding once and caches it.
 */
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class Syntax extends Item {
    /**
     * Raw syntax token exactly as read, kept so toString can print it.
     */
    private String syntaxString = null;
    /**
     * Category codes stored in syntax; several tokens in stringList map to the same code, for
     * example SYNint and cSYNint both give INTEGER.
     */
    public static final int BAD = 0;
    public static final int INTEGER = 1;
    public static final int OCTET_STRING = 2;
    public static final int OID = 3;
    public static final int NULL = 4;
    public static final int NETWORK_ADDRESS = 5;
    public static final int IP_ADDRESS = 6;
    public static final int COUNTER = 7;
    public static final int GAUGE = 8;
    public static final int TICKS = 9;
    public static final int OPAQUE = 10;
    public static final int ENUM = 11;
    public static final int SEQUENCE_OF = 12;
    public static final int SEQUENCE = 13;
    public static final int TEXTUAL_CONVENTION = 14;
    public static final int BIT_STRING = 15;
    public static final int INTEGER32 = 16;
    public static final int COUNTER32 = 17;
    public static final int GAUGE32 = 18;
    public static final int NSAP = 19;
    public static final int COUNTER64 = 20;
    public static final int UINT32 = 21;
    /**
     * Stays -1 only on the private constructor path; the public constructor either sets a code
     * from intList or throws.
     */
    private int syntax = -1;
    /**
     * Filled lazily by the first getInstanceEncoding call and reused afterwards.
     */
    private InstanceEncoding instanceEncoding = null;

    /**
     * Every table from here through rangeType is indexed by the token's position in this list, so
     * all six must keep the same length (38) and order, and adding a token means adding an entry
     * to each. For example, cSYNint sits at position 2, which gives INTEGER, a range read as
     * Range.INT32, and no name or enums.
     */
    private static String[] stringList = 
        {"SYNbad", "SYNint", "cSYNint", "SYNoctstr", "cSYNoctstr", "SYNoid",
         "SYNnull", "SYNnaddr", "SYNipAddr", "SYNcntr", "SYNgauge", "cSYNgauge",
         "SYNticks", "SYNopaque", "cSYNopaque", "cSYNenum", "wSYNseqof",
         "wSYNseq", "wSYNtc", "mSYNtc", "wcSYNtcR", "wcSYNtcS", "mcSYNtcR",
         "mcSYNtcS", "cSYNbitstr", "SYNint32", "cSYNint32", "SYNcntr32",
         "SYNgauge32", "cSYNgauge32", "SYNnsap", "SYNcntr64", "SYNuint32",
         "cSYNuint32", "cSYNbits", "SYNuns32", "cSYNuns32", "SYNbits"};
    private static int[] intList = 
        {BAD, INTEGER, INTEGER, OCTET_STRING, OCTET_STRING, OID, NULL,
         NETWORK_ADDRESS, IP_ADDRESS, COUNTER, GAUGE, GAUGE, TICKS, OPAQUE,
         OPAQUE, ENUM, SEQUENCE_OF, SEQUENCE, TEXTUAL_CONVENTION,
         TEXTUAL_CONVENTION, TEXTUAL_CONVENTION, TEXTUAL_CONVENTION,
         TEXTUAL_CONVENTION, TEXTUAL_CONVENTION, BIT_STRING, INTEGER32,
         INTEGER32, COUNTER32, GAUGE32, GAUGE32, NSAP, COUNTER64, UINT32,
         UINT32, BIT_STRING, UINT32, UINT32, BIT_STRING};
    private static boolean[] hasRange = 
        {false, false, true, false, true, false, false, false, false, false,
         false, true, false, false, true, false, false, false, false, false,
         true, true, true, true, false, false, true, false, false, true, false,
         false, false, true, false, false, true, false};
    /**
     * True only at positions 15, 24 and 34 (cSYNenum, cSYNbitstr, cSYNbits), whose tokens are
     * followed by a braced enum list.
     */
    private static boolean[] hasEnum = 
        {false, false, false, false, false, false, false, false, false, false,
         false, false, false, false, false, true, false, false, false, false,
         false, false, false, false, true, false, false, false, false, false,
         false, false, false, false, true, false, false, false};
    /**
     * True only at positions 16 through 23, the sequence and textual-convention tokens, which are
     * followed by a name word.
     */
    private static boolean[] hasName = 
        {false, false, false, false, false, false, false, false, false, false,
         false, false, false, false, false, false, true, true, true, true, true,
         true, true, true, false, false, false, false, false, false, false,
         false, false, false, false, false, false, false};
    // Range type passed to Range.readList for each syntax identifier.
    private static int[] rangeType = 
        {Range.UNKNOWN, Range.INT32, Range.INT32, Range.UNKNOWN, Range.UNKNOWN, Range.UNKNOWN,
         Range.INT32, Range.UNKNOWN, Range.UNKNOWN, Range.WORD32, Range.WORD32, Range.WORD32,
         Range.WORD32, Range.UNKNOWN, Range.INT32, Range.INT32, Range.UNKNOWN,
         Range.UNKNOWN, Range.UNKNOWN, Range.UNKNOWN, Range.UNKNOWN, Range.UNKNOWN, Range.UNKNOWN,
         Range.UNKNOWN, Range.UNKNOWN, Range.INT32, Range.INT32, Range.WORD32,
         Range.WORD32, Range.WORD32, Range.UNKNOWN, Range.WORD64, Range.WORD32,
         Range.WORD32, Range.UNKNOWN, Range.WORD32, Range.WORD32, Range.UNKNOWN};

    /**
     * Stays null unless the token's hasRange entry is true; filled by Range.readList.
     */
    private Vector range = null;
    /**
     * Parallel vectors: the name at position i belongs to the Integer value at position i. Both
     * stay null when the syntax has no enums.
     */
    private Vector enumNames = null, enumValues = null;


    private Syntax() {}

    /**
     * Reads a braced list of enum entries, each a marker word, a name and a number, up to the
     * closing brace. At least one entry is required, because a closing brace directly after the
     * opening one is not a valid marker and raises an IOException.
     */
    private void readEnums(final SMICngTokenStream s)
    throws IOException {
        String nextWord = null;
        enumNames = new Vector();
        enumValues = new Vector();

        // Read the opening brace.
        s.skipToken("{");
        nextWord = s.readWord();

        for ( ; ; ) {
            // wENUMbad aborts the parse, and the message reports the word that follows it.
            if (nextWord.compareTo("wENUMbad") == 0) {
                throw new IOException("Encountered bad enum " +
                                      s.readWord() + ".");
            }

            if (nextWord.compareTo("wnENUMneg") == 0) {
                // Read a negative enum/index pair.
                enumNames.add(s.readWord());
                // The stream supplies the magnitude, so the value is negated here: wnENUMneg foo 5
                // stores foo with -5. The long result is narrowed to int.
                int enumValue = (int) (-1L * s.readNumber());
                enumValues.add(new Integer(enumValue));
            } else if (nextWord.compareTo("wnENUMpos") == 0) {
                // Read a non-negative enum/index pair.
                enumNames.add(s.readWord());
                int enumValue = (int) s.readNumber();
                enumValues.add(new Integer(enumValue));
            } else {
                throw new IOException("Expected enum definition, but " +
                                      "encountered " + nextWord + ".");
            }

            new Location(s);
            // Either read the next enum or find the end bracket.
            nextWord = s.readWord();
            // Any word other than the closing brace starts another entry, so the loop ends only
            // here or by an exception.
            if (nextWord.compareTo("}") == 0) {
                break;
            }
        }
    }


    // Constructor
    public Syntax(final SMICngTokenStream s)
    throws IOException {
        String nextWord = null;
        int index = -1;

        // The first word selects the row in the parallel tables; the search below is an exact,
        // case-sensitive comparison.
        syntaxString = s.readWord();
        log.println("Read syntax type " + syntaxString + ".");

        // Search the list of syntaxes for the one we just read.
        for (int i = 0; i < stringList.length; i++) {
            if (syntaxString.compareTo(stringList[i]) == 0) {
                syntax = intList[i];
                index = i;
                break;
            }
        }
        
        // A token missing from stringList is rejected rather than mapped to BAD; BAD is reached
        // only through the literal SYNbad token.
        if (index == -1) {
            throw new IOException("Unexpected syntax identifier " +
                                  syntaxString + " encountered.");
        }

        // If the syntax has a name, read it.
        if (hasName[index]) {
            name = s.readWord();
            log.println("Name read as " + name + ".");
        }

        // If the syntax has a range, read it.
        if (hasRange[index]) {
            log.println("Reading range.");
            // rangeType tells Range.readList how to read the bounds, e.g. Range.WORD32 for
            // cSYNgauge and cSYNuint32, and Range.INT32 for cSYNint.
            range = Range.readList(s, rangeType[index]);
        }

        // If the syntax has an enum, read it.
        if (hasEnum[index]) {
            log.println("Reading enums.");
            readEnums(s);
        }

        location = new Location(s);
    }


    /**
     * Reads a syntax clause wrapped in braces, as Table and TextualConvention do after cSyntax and
     * cRsyntax; the closing brace must come directly after whatever the syntax consumed.
     */
    public static Syntax readSyntaxInBraces(final SMICngTokenStream s)
    throws IOException {
        Syntax syntax = null;

        s.skipToken("{");
        syntax = new Syntax(s);
        s.skipToken("}");

        return syntax;
    }


    public int getSyntaxType() {
        return syntax;
    }
    
    /**
     * Returns 0 instead of throwing when no enum list was read, which lets toString test for enums
     * without an exception.
     */
    public int getEnumCount() {
     
      int count = 0;
	if (enumNames != null)
	{
		count = enumNames.size();
	}
	return count;
    }
    
    /**
     * Finds the name's position in enumNames and returns the value at the same position in
     * enumValues; with duplicate names the first one wins. Throws NoSuchElementException when
     * there are no enums or the name is absent.
     */
    public int translateEnumToInt(final String str) {
      
      if ( enumNames == null )
        {
          throw new NoSuchElementException("Syntax has no enums.");
        }
        int index = enumNames.indexOf( str );
        if ( index == -1 )
        {
          throw new NoSuchElementException("No such enum " + str + ".");
        }
        return ( (Integer) enumValues.get( index )).intValue();
    }

    /**
     * index is a position in the order the enums were read, not an enum value; an index outside
     * the list makes Vector.get throw.
     */
    public String getEnumName(final int index) {
      if ( enumNames == null )
        {
          throw new NoSuchElementException("Syntax has no enums.");
        }
        return (String) enumNames.get( index );
    }
    
    public int getEnumValue(final int index)
    {
      if ( enumValues == null )
        {
          throw new NoSuchElementException("Syntax has no enums.");
        }
        return (Integer) enumValues.get( index );
    }
    
    /**
     * Returns the internal vector itself, so a caller's changes to it also change this syntax.
     */
    public Vector getAllEnumValues() {
      if ( enumValues == null )
        {
          throw new NoSuchElementException("Syntax has no enums.");
        }
        return enumValues;
    }
    
    public Vector getAllEnumNames() {
      if ( enumNames == null )
        {
          throw new NoSuchElementException("Syntax has no enums.");
        }
        return enumNames;
    }
    
    /**
     * Appends the name, the range list and the enum list after the raw token. For example, an enum
     * syntax gives cSYNenum  Enum(up=1, down=2), with two spaces before Range or Enum.
     */
    public String toString() {
      String result = syntaxString;
      if ( name != null )
      {
        result = result.concat(" " + name);
      }
      if ( range != null )
      {
        result = result.concat("  Range(" + range.get(0));
        for ( int i = 1; i < range.size(); i++ )
        {
          result = result.concat(", " + range.get(i));
        }
        result = result.concat(")");
      }
      if ( getEnumCount() != 0 )
      {
        result = result.concat("  Enum(" + getEnumName(0) + "=" +
                               getEnumValue(0));
        for ( int i = 1; i < getEnumCount(); i++ )
        {
          result = result.concat(", " + getEnumName(i) + "=" + getEnumValue(i));
        }
        result = result.concat(")");
      }
      return result;
    }  
    
    /**
     * Returns the same value as getSyntaxType.
     */
    public int getSyntax() {
      return syntax;
    }
    
    public Vector getRange() {
      return range;
    }
    
    /**
     * Chooses the encoding from the category on the first call and caches it. Numeric categories
     * map to INTEGER; octet strings, opaque, textual conventions and bit strings map to STRING;
     * NSAP shares IP_ADDRESS. BAD, NULL, SEQUENCE and SEQUENCE_OF fall through to UNKNOWN.
     */
    public InstanceEncoding getInstanceEncoding() {
      if ( instanceEncoding == null )
      {
        switch ( syntax )
        {
          case INTEGER:
          case GAUGE:
          case TICKS:
          case ENUM:
          case INTEGER32:
          case GAUGE32:
          case UINT32:
          case COUNTER64:
	  case COUNTER32:
          case COUNTER:
            instanceEncoding = new InstanceEncoding(InstanceEncoding.INTEGER, -1, -1);
            break;
          case OCTET_STRING:
          case OPAQUE:
          case TEXTUAL_CONVENTION:
          case BIT_STRING:
            instanceEncoding = new InstanceEncoding(InstanceEncoding.STRING, -1, -1);
            break;
          case OID:
            instanceEncoding = new InstanceEncoding(InstanceEncoding.OID, -1, -1);
            break;
          case IP_ADDRESS:
	  case NSAP:
            instanceEncoding = new InstanceEncoding(InstanceEncoding.IP_ADDRESS, -1, -1);
            break;
          case NETWORK_ADDRESS:
            instanceEncoding = new InstanceEncoding(InstanceEncoding.NETWORK_ADDRESS, -1, -1);
            break;
          default:
            instanceEncoding = new InstanceEncoding(InstanceEncoding.UNKNOWN, -1, -1);
            break;
        }
      }
      return instanceEncoding;
    }
}
