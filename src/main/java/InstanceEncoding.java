import java.io.IOException;
import java.util.Vector;

/**
 * stringValues, intValues, hasMinimum and hasMaximum are parallel: one index selects the mapping
 * and which bounds follow in the stream.
 */
public class InstanceEncoding extends Item {
   
   public final static int SCALAR = 0;
   public final static int UNKNOWN = 1;

   public final static int INTEGER = 2;
   
   public final static int STRING = 3;
   public final static int OID = 4;
   public final static int NETWORK_ADDRESS = 5;
   public final static int IP_ADDRESS = 6;
   public final static int NSAP = IP_ADDRESS;         //synonym for IP_ADDRESS
   
   private String encodingString = null;              // What we were parsed as
   private int encoding = -1;                         // Integer from above
   /**
    * A value of -1 means the bound was not given.
    */
   private int minimum = -1;
   private int maximum = -1;
   private boolean isVariableLengthString = false;    // true if we are a variable length string
   
   // Raw list of encoding mechanisms we will parse that will give us an encoding
   private static final String[] stringValues =
   {
      "ZERO",
      "UNKNOWN",
      "INTEGER",
      "IVSTRING",
      "VSTRING",
      "nIVSTRING",
      "nVSTRING",
      "nnIVSTRING",
      "nnVSTRING",
      "nFSTRING",
      "IOID",
      "OID",
      "NADDR",
      "IP",
      "NSAP"
   };
   
   // And now, a list of what we map those strings to
   private static final int[] intValues =
   {
      SCALAR,
      UNKNOWN,
      INTEGER,
      STRING,
      STRING,
      STRING,
      STRING, 
      STRING,
      STRING,
      STRING,
      OID,
      OID,
      NETWORK_ADDRESS,
      IP_ADDRESS,
      NSAP
   };
   
   // Index in stringValues of the plain form of each encoding, SCALAR to IP_ADDRESS
   private static final int[] plainForms = {0, 1, 2, 4, 11, 12, 13};

   // If we have a value that has a minimum, set this flag to true...
   private static final boolean[] hasMinimum =
   {
      false,     /* ZERO                             */
      false,     /* UNKNOWN                          */
      false,     /* INTEGER                          */
      false,     /* IVSTRING                         */
      false,     /* VSTRING                          */
      true,      /* nIVSTRING                        */
      true ,     /* nVSTRING                         */
      true,      /* nnIVSTRING                       */
      true ,     /* nnVSTRING                        */
      false,     /* nFSTRING                         */
      false,     /* IOID                             */
      false,     /* OID                              */
      false,     /* NADDR                            */
      false,     /* IP                               */
      false      /* NSAP                             */
   };

   // And set this flag if we have a maximum value
   private static final boolean[] hasMaximum =
   {
      false,     /* ZERO                             */
      false,     /* UNKNOWN                          */
      false,     /* INTEGER                          */
      false,     /* IVSTRING                         */
      false,     /* VSTRING                          */
      false,     /* nIVSTRING                        */
      false,     /* nVSTRING                         */
      true ,     /* nnIVSTRING                       */
      true ,     /* nnVSTRING                        */
      true ,     /* nFSTRING                         */
      false,     /* IOID                             */
      false,     /* OID                              */
      false,     /* NADDR                            */
      false,     /* IP                               */
      false      /* NSAP                             */
   };


   private InstanceEncoding() {
      
      // Does nothing -- hide default constructor
   }
   
   /**
    * Constructor for dynamically creating a VSTRING <minimum> AND <maximum>
    * which is not present in SMICNG file.
    * 
    * @param encoding instance encoding
    * @param minimum minimum number string bytes
    * @param maximum maximum number string bytes
    */
   public InstanceEncoding( int encoding, int minimum, int maximum)
   {
      // encodingString is the name of the encoding's plain form, and the variable-length flag is
      // set no matter which encoding is passed in.
      this.encodingString = stringValues[plainForms[encoding]];
      this.encoding = encoding;
      this.minimum = minimum;
      this.maximum = maximum;
      isVariableLengthString = true;
   }
   
   
   /**
    * Reads an instance encoding from the token stream and
    * preserves the mapped value in this object.
    */
   private InstanceEncoding(String encodingString,
         SMICngTokenStream stream)
   throws IOException {
      int i = 0;
      
      this.encodingString = encodingString;
      
      // See if we can get an encoding from the string value we read
      for (i=0; i<stringValues.length; ++i) {
         if (this.encodingString.compareTo(stringValues[i]) == 0) {
            this.encoding = intValues[i];
            break;
         }
      }
      // This must throw before the bound arrays are read, because after a failed search i equals
      // their length.
      if (this.encoding == -1)
         throw new IOException("Unknown instance encoding " +
               this.encodingString + ".");
      
      // Read in the minimum and maximum values, if needed
      if (hasMinimum[i])
         this.minimum = (int)stream.readNumber();
      // The minimum is read before the maximum. For example, nnVSTRING 1 32 gives min 1 and max
      // 32, nVSTRING 4 gives min 4 and max -1, and nFSTRING 6 gives max 6 and min -1.
      if (hasMaximum[i])
         this.maximum = (int)stream.readNumber();

      // Check for fixed length string.
      if (this.encoding == STRING)
         isVariableLengthString = (this.encodingString.compareTo("nFSTRING") != 0);
   }
   
   
   /**
    * Reads a list of instance encodings for a MIB variable (enclosed in curly braces)
    * @param stream Input stream
    */
   public static Vector readList(SMICngTokenStream stream)
   throws IOException {
      Vector list = null;
      String word;

      stream.skipToken("cInst");
      stream.skipToken("{");
      list = new Vector();
      
      // Read in elements for the list
      word = stream.readWord();
      // At least one encoding is required. An empty "{ }" throws, because "}" is not a known
      // encoding.
      do {
         list.add(new InstanceEncoding(word, stream));
         word = stream.readWord();
      } while (word.compareTo("}") != 0);
      
      return list;
   }
   
   
   /**
    * Returns "IE_" followed by the encoding name we were parsed as.
    */
   public String toString() {
      return "IE_" + encodingString;
   }
   
   public int getEncoding() { return encoding; }
   public int getMin() { return minimum; }
   public int getMax() { return maximum; }
}
