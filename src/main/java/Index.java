import java.io.IOException;
import java.util.Vector;

public class Index extends Item {
   
   // Our syntax if we were declared with an inline type
   private Syntax syntax = null;
   
   
   private boolean isImplicit = false;
   

   // List of various things that will resolve our index
   
   private static final String stringList[] =
      {"wIndexIimp",
       "wIndexI",
       "mIndexIimp",
       "mIndexI",
       "cIndexIimp",
       "cIndexI"};
   
   // Tells whether the keyword given above is followed by a name
   // (otherwise it is followed by a syntax in braces).
   private static final boolean isName[] = {true, true, true, true, false, false};
   
   // Tells whether the index string given above is implied
   private static final boolean isImplied[] =
      {true, false, true, false, true, false};

   
   
   // After mapping is finished, we will know the specific MIB variable that
   // is responsible for indexing.  Save our MIB and the index'ing object.
   private Mib ourMib = null;
   private Leaf objectInfo = null;
   
   
   private Index() {
      
      // Does nothing -- hide default constructor
   }
   
   
   private Index(String keyword, SMICngTokenStream stream)
   throws IOException {
      // Keyword determines if we are declaring type, referencing type, etc.
      int index = -1;

      // stringList, isName and isImplied are parallel: the index found here selects an entry in
      // all three, so they must keep the same length and order.
      for (int i=0; i<stringList.length; ++i) {
         if (keyword.compareTo(stringList[i]) == 0) {
            index = i;
            break;
         }
      }

      if (index == -1) {
         throw new IOException("Expected INDEX declaration, but read " +
               keyword + ".");
      }
      
      // Exactly one of name and syntax is set, and toString relies on that.
      if (isName[index])
         name = stream.readWord();
      else
         syntax = Syntax.readSyntaxInBraces(stream);
      isImplicit = isImplied[index];
   }
   
   
   /**
    * Returns the name of this index associated with this object
    */
   public String toString() {
      String name;

      // Return our name if we have one.  Otherwise, use the string
      // representation of our syntax.
      name = this.name;
      if (name == null)
         name = syntax.toString();

      return name;
   }
   
   
   /**
    * Reads the Index associated with some MIB variable (enclosed in curly braces)
    * @param stream Input stream
    */
   public static Vector readList(SMICngTokenStream stream)
   throws IOException {
      Vector list = new Vector();
      String word = null;
      
      stream.skipToken("{");
      // At least one index is always read, so "{ }" passes "}" to the constructor, which throws an
      // IOException.
      word = stream.readWord();
      do {
         list.add(new Index(word, stream));
         new Location(stream);
         word = stream.readWord();
      } while (word.compareTo("}") != 0);
      
      return list;
   }

   public String getName() { return name; }
   
   public OtItem findVar(Vector variables, Mib ourMib) {
      OtItem returnValue = null;  // Assume it's not found.
      OtItem var;
      String name = this.name;
      String mibName = "Don't Care";
      String varName = name;
      
      // We arrive with either
      //     <mibName>.<name>
      // or  <name>
      // Where <mibName> is the name of the MIB file that contains our name
      // (if present) and <name> is the name of the criterion we need to find.
      
      // Get the names of the MIB and the variable within in (if any).
      int dot = name.indexOf('.');
      // When there is no dot, mibName keeps its placeholder, but the condition below never reads
      // it in that case.
      if (dot != -1) {
         mibName = name.substring(0, dot);
         varName = name.substring(dot + 1);
      }

      // If there is no "." on the value, we could be referencing a simple
      // type.  If there is a ".", the MIB name must match the name of the
      // MIB file that we are processing to still return the value.  If
      // either case is satisfied, return the first value we find or none.
      if ((dot == -1) || (mibName.compareTo(ourMib.getName()) == 0)) {
         // A dotted name whose MIB differs from ourMib returns null without searching. Otherwise
         // the first variable whose name matches is returned.
         for (int i=0; i<variables.size(); ++i) {
            var = (OtItem)(variables.get(i));
            if (varName.compareTo(var.getName()) == 0) {
               returnValue = var;
               break;
            }
         }
      }
      
      return returnValue;
   }
   
   /**
    * This must be called to save the value of our index so that we can
    * intelligently call its name later.
    * 
    * @param objectInfo object contains our index
    * @param ourMib our MIB file
    */
   public void saveInfo(Leaf objectInfo, Mib ourMib) {
      // getIdentifier always needs this call first, and getInstanceEncoding needs it when there is
      // no inline syntax.
      this.objectInfo = objectInfo;
      this.ourMib = ourMib;
   }
   
   
   /**
    * Returns the global identifer name for the object containing our index.
    * 
    * @return object identifier name
    */
   public String getIdentifier() {
      return ourMib.getConfig().getIdentifier(objectInfo.getOid().toString());
   }
   
   
   public Leaf getObject() { return objectInfo; }


   public Syntax getSyntax() {
   
      return syntax;
   }


   /**
    * Returns the implied instance encoding for the index.
    * 
    * @return implied instance encoding
    */
   public InstanceEncoding getInstanceEncoding() {
      // An inline syntax takes precedence. Otherwise the first encoding of the indexing object is
      // used, so that list must not be empty.
      if (syntax != null)
         return syntax.getInstanceEncoding();
      
      return (InstanceEncoding)(objectInfo.getInstanceEncoding().get(0));
   }
}
