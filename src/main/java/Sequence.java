import java.io.IOException;
import java.util.Vector;

/**
 * The Sequence item in an SMICng Abstract Data File.
 *
 */
public class Sequence extends Item {
	
    /** The list of names in the Sequence item. */
    private Vector nameList = new Vector();
    /** The list of syntax items in the Sequence item. */
    private Vector syntaxList = new Vector();
    /** A list of the fields in a sequence corresponding to the parent row 
     * of the sequence.  This list is empty until findFields is called.
     */
    private Vector fields = new Vector(); 
    /** A reference to the row object associated with this sequence. */
    private OtItem rowItem = null;
    
	/** Creates a new Sequence object with default values. */
	private Sequence() {
	}

	/** Creates a new Sequence object reading the definition from the 
	 * intermediate file indicated be In.
     * @param in The input intermediate file to read the sequence from.
	 * @exception IOException.
	 */
	public Sequence(SMICngTokenStream in)  
	throws IOException {
		type = ItemType.SEQUENCE;
        // Expected layout: name, location, cSEQIL { entries } ;. Each entry is wcSeqI, a field
        // name, a braced syntax and a location.
        name = in.readWord();
        location = new Location(in);
        in.skipToken("cSEQIL");
        in.skipToken("{");
        String w = in.readWord();
        while (w.compareTo("wcSeqI") == 0) {
        	nameList.add(in.readWord());
        	syntaxList.add(Syntax.readSyntaxInBraces(in));
        	new Location(in);  // Read the module location.
        	w = in.readWord();
        }
        // Any word other than wcSeqI ends the loop, so that word must be the closing brace.
        if (w.compareTo("}") != 0) {
        	throw new IOException(
        			new StringBuffer().append("Expected } to end sequence list, ").append(
        					"but read ").append(w).append(".").toString());
        }
        in.skipToken(";");
	}
	/** Returns the name of the sequence item.
	 * @return The name of the sequence item.
	 */
	public String toString() {
		return name;
	}
	/**
	 * Logs the contents of a the sequence list.
	 */
	public void logInfo() {
		log.println(
				new StringBuffer().append(toString()).append(" consists of ").append(
						nameList.size()).append(" items.").toString());
		for (int i = 0; i < nameList.size(); i++) {
			log.print(new StringBuffer().append("    ").append(nameList.get(i)).toString());
			// Names are padded to 30 columns. A longer name gets no padding because k is then
			// negative.
			int k = 30 - nameList.get(i).toString().length();
			for (int j = 0; j < k; j++) {
				log.print(" ");
			}
			log.println(syntaxList.get(i));
		}
	}
	/**
	 * Finds the variable objects in a list of objects corresponding to 
         * the fields in the row referenced in a sequence object.
	 * @param mibs A list of OtItem objects to search for the list of fields.
	 * @return A vector of all the fields in the row corresponding to the 
	 * sequence.
         * @exception NullPointerException if a field could not be located.
	 */
    public Vector findFields(Vector mibs) {
    	OtItem item = null;
    	Oid rowOid = null;
        // The row name is the sequence name with its first letter lowercased. Example: IfEntry
        // gives ifEntry. Every element of mibs must be an OtItem, or the cast throws
        // ClassCastException.
        char[] tableName = name.toCharArray();
        tableName[0] = Character.toLowerCase(tableName[0]);
    	String rowName = new String(tableName);
    	// First find the row object corresponding to the sequence.
    	for (int i = 0; i < mibs.size(); i++) {
    		item = (OtItem) mibs.get(i);
    		// The first item with the row name is taken as the row.
    		if (rowName.compareTo(item.getName()) == 0) {
    			rowOid = item.getOid();
    			this.rowItem = item;
    			break;
    		}
    	}
    	if (rowOid == null) {
    		throw new NullPointerException(
    				new StringBuffer().append("No row object found for Sequence ").append(
    						this).append(".").toString());
    	}
    	// Cross-reference the sequence list to these items to get 
    	// context about each item if there is any.
    	int i = 0;
    	while (i < nameList.size()) {
    		String elementName = (String) nameList.get(i);
    		// Now find a leaf corresponding to this variable in sequence.
    		for (int j = 0; j < mibs.size(); j++) {
    			item = (OtItem) mibs.get(j);
    			if (item.getObjectType().getType() == ObjectType.LEAF) {
    				Leaf leaf = (Leaf) item;
    				if (leaf.isFieldOf(rowOid) &&
    						(elementName.compareTo(leaf.getName()) == 0)) {
    					// Matches are appended in the order of mibs, not of nameList, and every
    					// matching leaf is added.
    					fields.add(leaf);
    				}
    			}
    		}
    		i++;
    	}
    	// All sequence items must be found.
    	if (fields.size() != nameList.size()) {
    		// Only the counts are compared. This assumes one leaf per name and a single call,
    		// since fields is not cleared between calls.
    		throw new NullPointerException(
    				new StringBuffer().append("Could not find all fields in sequence ").append(
    						this).append(".").toString());
    	}    		
    	return fields;
    }
	/**
	 * Return the number of fields in a sequence item.
	 * @return The number of fields found for the sequence.
	 */
	public int getFieldCount() {
		// Zero until findFields has run.
		return fields.size();
	}
	/**
	 * Return the field name of an element of a sequence.
	 * @param index The index of teh field to return.
         * @return The name corresponding to that field.
	 * @throws ArrayIndexOutOfBoundsException if the index does not exist.
	 */
	public String getFieldName(int index) {
		// Indexes nameList, which is filled while reading and follows file order.
		return (String) nameList.get(index);
	}
	/**
	 * Return the field of a sequence item indicated by the index.
	 * @param index The index of the sequence item to return.
	 * @return The Leaf corresponding to the index.
	 * @throws ArrayIndexOutOfBoundsException if no field exists at that index.
	 */
	public Leaf getField(int index) {
		return (Leaf) fields.get(index);
	}
	/**
	 * Return the field of a sequence item indicated by the name.
	 * @param name The name of the item to return.
	 * @return The Leaf corresponding to the name, or null if the item
         * does not exist.
	 */
	public Leaf getField(String name) {
		Leaf result = null;
		for (int i = 0; i < fields.size(); i++) {
			Leaf field = (Leaf) fields.get(i);
			if (name.compareTo(field.getName()) == 0) {
				result = field;
				break;
			}
		}
		return result;
	}
    /**
      * Return the fields in a sequence item.
      * @return The list of fields defined in a sequence item.
      */
    public Vector getFields() {
    	return fields;
    }
}
