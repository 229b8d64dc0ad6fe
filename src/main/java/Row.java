import java.io.IOException;
import java.util.Vector;

/**
 * The table row object type in an SMIcng Abstract Data File.
 *
 */
public class Row extends OtItem {
	
    /** A vector of Index objects for this object type. */
    private Vector indexList = null;
    /** The Oid of the row object augmented by this element. */
    private Oid augments = null;
    /** The Table object associated with this row. */
    private Table table = null;
	
	/** Creates a new Row object with default values. */
	private Row()  {
	}

	/**
	 * Reads the text portion of an object type definition.
	 * @param name The object identifier name for this object type.
	 * @param objectType The type of object this object type is.
	 * @param status The status of this object type.
	 * @param in The SMICng intermediate file.
	 * @exception IOException if an invalid intermediate file is determined.
	 */
	public Row(String name, ObjectType objectType, MibStatus status, 
			SMICngTokenStream in) throws IOException {
		type = ItemType.OT_ITEM;
        this.name = name;
        this.objectType = objectType;
        this.status = status;
        // Read cSyntax tag.
        in.skipToken("cSyntax");
        syntax = Syntax.readSyntaxInBraces(in);
        // Read cRsyntax tag.
        in.skipToken("cRsyntax");
        resolvedSyntax = Syntax.readSyntaxInBraces(in);
        access = new Access(in);
        // Read optional words here.
        String w = in.readWord();
        // Optional tags must come in this order: sDescr, then sRefer, then either cIndex or an
        // augments tag. Each branch reads the next word so the following test sees it.
        if (w.compareTo("sDescr") == 0) {
            description = in.readLengthString();
            w = in.readWord();
        }
        // Read sRefer tag if it is here.
        if (w.compareTo("sRefer") == 0) {
            reference = in.readLengthString();
            w = in.readWord();
        }
        // Read cIndex tag if it is here.
        if (w.compareTo("cIndex") == 0) {
            indexList = Index.readList(in);
            w = in.readWord();   // Read the word that is pushed back below.
        } else if ((w.compareTo("wAugRow") == 0) ||
        		   (w.compareTo("mAugRow") == 0)){
        	// Read the augmented row if it is here.
        	augments = Oid.readAugments(w, in);
        	w = in.readWord();   // Read the word that is pushed back below.
        }   
        // The last word read belongs to the OID value, so it is returned to the stream before
        // readPossibleOidValue runs.
        in.pushBack();
        oidValue = Oid.readPossibleOidValue(in);
        if (oidValue == null) {
        	throw new IOException(
        			new StringBuffer().append("Missing OID value in ").append(
        					"Object Type definition for object ").append(
        							name).append(".").toString());
        }
        // The definition ends with ;. The checks below run only after the whole definition has
        // been consumed.
        in.skipToken(";");
        // Some sanity checks of the object itself.
        if ((indexList == null) && (augments == null)) {
        	// A row is rejected unless it has an index list or names a row it augments.
        	throw new IOException(
        			new StringBuffer().append("Row object ").append(
        					name).append(" must have indices or auguments.").toString());
        }
        if (this.access.getAccess() != Access.NOT_ACCESSIBLE) {
        	throw new IOException(
        			new StringBuffer().append("Row object ").append(
        					name).append(" must have access set to not-accessible.").toString());
        }
        if (this.syntax.getSyntaxType() != Syntax.SEQUENCE) {
        	throw new IOException(
        			new StringBuffer().append("Row object ").append(
        					name).append(" must have SEQUENCE syntax.").toString());
        }
	}
	/**
	 * The augments variable if this row object augments another object.
	 * @return The augments variable of a table's row.
	 */
	public Oid getAugments() {
		return augments;
	}
	/**
	 * Sets the value of the augments variable.
	 * @param augments The augments variable of a table's row.
	 */
	public void setAugments(Oid augments) {
		this.augments = augments;
	}

	/**
	 * Return the indexing list of variables associated with a table row.
	 * @return The indexing list of variables associated with a table row.
	 */
	public Vector getIndices() {
		return indexList;
	}
	/**
	 * Returns the table object associated with this row.
	 * @return The table object corresponding to this table row.
	 */
	public Table getTable() {
		return table;
	}
	/**
	 * Sets the table for this table row object.
	 * @param table The table corresponding to this row object.
	 */
	public void setTable(Table table) {
		this.table = table;
	}
}
