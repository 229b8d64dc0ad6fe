/*
 * Parses a table object-type definition from an SMICng token stream and then links the table to
 * the rest of the parsed MIB. The constructor reads the syntax, resolved syntax, access, optional
 * description and reference, and the OID. It accepts only a SEQUENCE OF syntax with not-accessible
 * access. Later calls do the linking: findSequence and findRow locate the sequence and row named
 * by the resolved syntax and point them back at this table, and findIndexInfo resolves the row's
 * indices or the table it augments. findRow must run before findIndexInfo, getAugments and
 * getIndices, because all three dereference the row.
 */
import java.io.IOException;
import java.util.Vector;

public class Table extends OtItem {
    /**
     * Set by findSequence; while it is null, isOurField returns false.
     */
    private Sequence sequence = null;
    private Row row = null;
    /**
     * Set only when the row augments another table instead of listing its own indices.
     */
    private Table augmentedTable = null;
    private boolean isSubtable = false;
    /**
     * Defaults to true and changes only through setIndicesShouldBeStatic.
     */
    private boolean indicesShouldBeStatic = true;

    private Table() {
    }

    public Table(final String _name, final ObjectType o,
                 final MibStatus _status, final SMICngTokenStream s)
    throws IOException {
        type = ItemType.OT_ITEM;
        name = _name;
        objectType = o;
        status = _status;

        String nextWord = null;

        s.skipToken("cSyntax");
        syntax = Syntax.readSyntaxInBraces(s);
        s.skipToken("cRsyntax");
        resolvedSyntax = Syntax.readSyntaxInBraces(s);
        access = new Access(s);

        nextWord = s.readWord();
        // Description and reference are optional but must appear in this order; the last word read
        // that is neither of them is returned to the stream by the pushBack below.
        if (nextWord.compareTo("sDescr") == 0) {
            description = s.readLengthString();
            nextWord = s.readWord();
        }

        if (nextWord.compareTo("sRefer") == 0) {
            reference = s.readLengthString();
            nextWord = s.readWord();
        }

        // Returns the lookahead word to the stream so Oid.readPossibleOidValue starts at the
        // beginning of the OID value.
        s.pushBack();
        oidValue = Oid.readPossibleOidValue(s);
        if (oidValue == null) {
            throw new IOException("Missing OID value in Object Type " +
                                  "definition for object " + name + ".");
        }

        s.skipToken(";");

        // Both checks run only after the whole definition, including the ';', has been consumed.
        if (syntax.getSyntaxType() != Syntax.SEQUENCE_OF) {
            throw new IOException("Row object " + name + " must have " +
                                  "SEQUENCE OF syntax.");
        }

        // A table must be not-accessible.
        if (access.getAccess() != Access.NOT_ACCESSIBLE) {
            throw new IOException("Table object " + name + " must have " +
                                  "access set to not-accessible.");
        }
    }

    public Oid getAugments() {
        return row.getAugments();
    }

    /**
     * Compares the resolved syntax's name with each sequence's name; there is no break, so if
     * several match, the last one is kept. Throws NullPointerException when none match; otherwise
     * tells every field of the sequence which table owns it.
     */
    public void findSequence(final Vector sequenceList) {
        String rsyntaxName = resolvedSyntax.getName();

        for (int i = 0; i < sequenceList.size(); i++) {
            Sequence seq = (Sequence) sequenceList.get(i);

            if (rsyntaxName.compareTo(seq.getName()) == 0) {
                sequence = seq;
            }
        }

        if (sequence == null) {
            throw new NullPointerException("No sequence found for table item " +
                                           this + ".");
        }

        // Let the sequences know what their table is.
        for (int i = 0; i < sequence.getFieldCount(); i++) {
            sequence.getField(i).setTable(this);
        }
    }


    public Row findRow(final Vector otItemList) {
        // The row is the item named like the resolved syntax but with its first letter in lower
        // case, e.g. IfEntry gives ifEntry.
        char[] cs = resolvedSyntax.getName().toCharArray();
        cs[0] = Character.toLowerCase(cs[0]);

        String testName = new String(cs);

        // Search the object list for the row.
        for (int i = 0; i < otItemList.size(); i++) {
            OtItem otItem = (OtItem) otItemList.get(i);

            // With no break, the last matching item is kept; the cast throws ClassCastException if
            // that item is not a Row.
            if (testName.compareTo(otItem.getName()) == 0) {
                row = (Row) otItem;
            }

        }

        if (row == null) {
            throw new NullPointerException("No row found for table " + this +
                                           ".");
        }

        // Let the row know what table it's for.
        row.setTable(this);

        return row;
    }


    // Find the MIB objects associated with the indices of this table.
    public void findIndexInfo(final Vector otItems, final Vector imports,
                              final Mib mib)
    throws IOException {
        OtItem indexItem = null;
        // Uses the row set by findRow. Its indices are resolved below; if it has none, it must
        // name a table it augments.
        Vector indices = row.getIndices();
        Oid augments = row.getAugments();

        // Make sure one of indices or augments is present.
        if (indices == null) {
            if (augments == null) {
                throw new NullPointerException("Table " + this +
                                               " has no indices and does not " +
                                               "augment another table.");
            }

            // Resolve the augments.
            // First, check the current MIB for the corresponding table.
            Vector mibTables = mib.getTables();
            // Every table in this MIB must already have its row set, because getRow is
            // dereferenced for each one. On a match, the row's augments is replaced by the
            // augmented table's OID.
            for (int i = 0; i < mibTables.size(); i++) {
                Table tempTable = (Table) mibTables.get(i);

                if (augments.equals(tempTable.getRow().getName())) {
                    augmentedTable = tempTable;
                    row.setAugments(augmentedTable.getOid());
                    break;
                }
            }

            // Check the imported mibs for the corresponding table.
            for (int i = 0; i < imports.size() && augmentedTable == null;
                 i++) {
                // Imports are searched only while no table has been found, and the loop stops as
                // soon as augmentedTable is set.
                ImportList impList = (ImportList) imports.get(i);
                Row tempRow = (Row) impList.find(augments.getParentName(),
                                                 augments.getName());

                if (tempRow != null) {
                    augmentedTable = tempRow.getTable();
                }
            }

            if (augmentedTable == null) {
                throw new NullPointerException("Table " + this +
                                               " augments table " +
                                               augments +
                                               " that cannot be found.");
            }

            // An augmenting table has no indices of its own to resolve, so processing ends here.
            return;
        }

        for (int i = 0; i < indices.size(); i++) {
            // Reset for each index so saveInfo receives the MIB where this index's object was
            // actually found.
            Mib searchMib = mib;
            Index index = (Index) indices.get(i);
            // Only indices without their own syntax are looked up as objects; the others are
            // skipped.
            if (index.getSyntax() == null) {
                // Not an IMPLIED index.
                indexItem = index.findVar(otItems, mib);

                // Search in imported lists, if necessary.
                for (int j = 0; j < imports.size() && indexItem == null; j++) {
                    ImportList impList = (ImportList) imports.get(j);
                    searchMib = impList.getMib();
                    // Imports are searched in order until one of them yields the object.
                    indexItem = index.findVar(impList.getOtItems(),
                                              searchMib);
                }

                if (indexItem == null) {
                	throw new IOException("Unable to find object information " +
                                            "for " + index + " " +
                                            "which is an index into " + this.name +
                                            ".");
                }

                // The found item must be a Leaf, or the cast throws ClassCastException.
                index.saveInfo((Leaf) indexItem, searchMib);
            }
        }
    }

    public Table getAugmentedTable() {
        return augmentedTable;
    }

    public boolean isOurField(final String fieldName) {
        boolean returnValue = false;

        if (sequence != null) {
            for (int i = 0; i < sequence.getFieldCount(); i++) {
                if (fieldName.compareTo(sequence.getFieldName(i)) == 0) {
                    returnValue = true;
                    break;
                }
            }
        }

        return returnValue;
    }

    public Vector getIndices() {
        return row.getIndices();
    }

    public Sequence getSequence() {
        return sequence;
    }

    /**
     * E.g. a table named ifTable gives ifTableIndices.
     */
    public String getIndexListName() {
        return name + "Indices";
    }

    public Row getRow() {
        return row;
    }

    public boolean indicesShouldBeStatic() {
        return indicesShouldBeStatic;
    }

    public void setIndicesShouldBeStatic(final boolean b) {
        indicesShouldBeStatic = b;
    }
}
