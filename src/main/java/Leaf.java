import java.io.IOException;
import java.util.Vector;

/** An object type read from the compiled MIB token stream.
 * The switch statements below select on the syntax type of the
 * resolved syntax.
 * @see Oid */
public class Leaf extends OtItem {

    private Vector instanceEncoding = null;
    private String units            = null;
    private DefaultValue defaultValue = null;
    private Vector dimensions       = null;

    // Indicates whether this field is part of a table
    private boolean isFieldInTable = false;

    // Set when this field is part of a table
    private Table table = null;

    private Leaf() {
        super();
    }

    /**
     * Reads one object type in a fixed order: optional cInst, cSyntax, cRsyntax, optional sUnits,
     * access, optional sDescr then sRefer, optional cDefVal, the OID and a closing ";". A missing
     * OID raises IOException naming the object.
     */
    public Leaf(String name, ObjectType objectType, MibStatus status, SMICngTokenStream infile)
      throws IOException {
        type = ItemType.OT_ITEM;
        this.name       = name;
        this.objectType = objectType;
        this.status     = status;

        // Only a peek: the word is pushed back either way, so the instance list or the cSyntax
        // check starts on it.
        String  nextToken = infile.readWord();
        infile.pushBack();

        if(nextToken.compareTo("cInst") == 0) {
            instanceEncoding = InstanceEncoding.readList(infile);
        }
        infile.skipToken("cSyntax");

        syntax = Syntax.readSyntaxInBraces(infile);

        infile.skipToken("cRsyntax");
        resolvedSyntax = Syntax.readSyntaxInBraces(infile);

        nextToken = infile.readWord();
        if(nextToken.compareTo("sUnits") == 0) {
            units = infile.readLengthString();
        } else {
            // Put the token back
            infile.pushBack();
        }

        access = new Access(infile);

        // Descriptor and reference are optional but recognised only in this order; after each step
        // nextToken holds the next word already read.
        nextToken = infile.readWord();
        if (nextToken.compareTo("sDescr") == 0) {
            description = infile.readLengthString();
            nextToken = infile.readWord();
        }

        if (nextToken.compareTo("sRefer") == 0) {
            reference = infile.readLengthString();
            nextToken = infile.readWord();
        }

        // If no default value follows, the word already read is returned to the stream for the OID
        // reader.
        if (nextToken.compareTo("cDefVal") == 0) {
            defaultValue = new DefaultValue(infile);
        } else {
            infile.pushBack();
        }

        oidValue = Oid.readPossibleOidValue(infile);
        if (oidValue == null)
          throw new IOException("Missing OID value in Object Type definition for object " + name + ".");

        infile.skipToken(";");
    }//constructor

    /** Return self's DefaultValue object */
    public DefaultValue getDefaultValue() {
        return defaultValue;
    }

    /** Return the type name used for self's resolved syntax.
     */
    public String  getTypeString() {
        String  typeStr = null; // level 1 type
        // Unlisted syntaxes return a marker string instead of throwing.
        switch(resolvedSyntax.getSyntax()) {
            case Syntax.INTEGER:
            case Syntax.ENUM:
            case Syntax.INTEGER32:
                typeStr = "INT32";
                break;
            case Syntax.OCTET_STRING:
            case Syntax.OPAQUE:
            case Syntax.TEXTUAL_CONVENTION:
            case Syntax.BIT_STRING:
                typeStr = "MAN_OCTET_STRING_TYPE";
                break;
            case Syntax.OID:
            case Syntax.NULL:
                typeStr = "WORD32";
                break;
            case Syntax.NETWORK_ADDRESS:
            case Syntax.IP_ADDRESS:
            case Syntax.NSAP:
                typeStr = "WORD8";
                break;
            case Syntax.COUNTER:
            case Syntax.GAUGE:
            case Syntax.TICKS:
            case Syntax.COUNTER32:
            case Syntax.GAUGE32:
            case Syntax.UINT32:
                typeStr = "WORD32";
                break;
            case Syntax.COUNTER64:
                typeStr = "WORD64";
                break;
            default:
                typeStr = "***bad typedef *** ";
        }
        return(typeStr);
    }


    /** Return true if self's OID starts with the given OID.
     * @return  true if self lies below the given OID
     */
    public boolean isFieldOf(Oid oidValue) {
        // Compares the text forms up to a dot, so an equal OID also counts as a parent, but 1.2
        // is no parent of 1.20.
        String parentKey = (oidValue.toString() + ".");
        return((this.oidValue.toString() + ".").startsWith(parentKey));
    }


    /** Return size of field string. */
    public String getSize() {
        String size = "**bad type**";

        switch(resolvedSyntax.getSyntax()) {
            case Syntax.INTEGER:
            case Syntax.ENUM:
            case Syntax.INTEGER32:
                size = "sizeof(INT32)";
                break;
            case Syntax.OCTET_STRING:
            case Syntax.OPAQUE:
            case Syntax.TEXTUAL_CONVENTION:
            case Syntax.BIT_STRING:
                size = "sizeof(MAN_OCTET_STRING_TYPE)";
                break;
            case Syntax.OID:
                // Max number of elements * size of WORD32 element
                Vector ranges = resolvedSyntax.getRange();
                long max;

                try {
                    // If findMax throws ArithmeticException, the size falls back to MAX_OID_LENGTH
                    // + 1 words.
                    max = Range.findMax(ranges);

                    // Allocates max + 1 elements, so a range whose largest bound is 127 gives
                    // "(128 * sizeof(WORD32))".
                    size = "(" + Long.toString((max + 1)) + " * sizeof(WORD32))";
                } catch (ArithmeticException e) {
                    // Fall back to the maximum possible OID length
                    size = "((MAX_OID_LENGTH + 1) * sizeof(WORD32))";
                }
                break;
            case Syntax.NULL:
            case Syntax.COUNTER:
            case Syntax.GAUGE:
            case Syntax.TICKS:
            case Syntax.COUNTER32:
            case Syntax.GAUGE32:
            case Syntax.UINT32:
                size = "sizeof(WORD32)";
                break;
            case Syntax.NETWORK_ADDRESS:
            case Syntax.IP_ADDRESS:
                // These fixed counts match the dimensions getDimensions reports for these syntaxes
                // and NSAP.
                size = "(4 * sizeof(WORD8))";
                break;
            case Syntax.NSAP:
                size = "(21 * sizeof(WORD8))";
                break;
            case Syntax.COUNTER64:
                size = "sizeof(WORD64)";
                break;
            // Unlisted syntaxes throw NullPointerException rather than returning the marker string
            // set above.
            default:
                throw new NullPointerException("Item " + this + 
                        " has BAD syntax.");
        }
        return(size);
    }//getSize


    /** Return the MAN API type for the type of this item (syntax in level 1).
     * @see Syntax
     */
    public String getManApiType() {
        String manType = "Bad type";
        switch(resolvedSyntax.getSyntax()) {
            case Syntax.INTEGER:
            case Syntax.ENUM:
            case Syntax.INTEGER32:
                manType = "MAN_INT32";
                break;
            case Syntax.OCTET_STRING:
            case Syntax.OPAQUE:
            case Syntax.TEXTUAL_CONVENTION:
            case Syntax.BIT_STRING:
                manType = "MAN_OCTET_STRING";
                break;
            // No break, so an OID falls through and is typed as MAN_WORD32.
            case Syntax.OID:
                // Assume OID is an array of Word32's
            case Syntax.NULL:
            case Syntax.COUNTER:
            case Syntax.GAUGE:
            case Syntax.TICKS:
            case Syntax.COUNTER32:
            case Syntax.GAUGE32:
            case Syntax.UINT32:
                manType = "MAN_WORD32";
                break;
            case Syntax.NETWORK_ADDRESS:
            case Syntax.IP_ADDRESS:
            case Syntax.NSAP:
                manType = "MAN_WORD8";
                break;
            case Syntax.COUNTER64:
                manType = "MAN_WORD64";
                break;
            default:
                throw new NullPointerException("Item " + this + 
                        " has BAD syntax.");
        }
        return(manType);
    }//getManApiType


    /** Return the MAN API access type for the access of this item.
     * @see Access
     */
    public String getManApiAccess() {
        String accessStr = null;
        int access = this.access.getAccess();
        // Accessible-for-notify and read-only both map to read-only, not-accessible yields the
        // literal "0", and any other level throws.
        switch(access) {
            case Access.NOT_ACCESSIBLE:
                accessStr = "0";
                break;
            case Access.NOTIFY_ONLY:
            case Access.READ_ONLY:
                accessStr = "MAN_READ";
                break;
            case Access.WRITE_ONLY:
                accessStr = "MAN_WRITE";
                break;
            case Access.READ_WRITE:
                accessStr = "MAN_READ | MAN_WRITE";
                break;
            default:
                throw new NullPointerException("Item " + this + 
                        " has an unexpected access level " + access + ".");
        }

        return(accessStr);
    }//getManApiAccess


    /** Indicate whether self is an array.
     * @return  true if self is an array; otherwise false
     */
    public boolean isArray() {
        boolean arrayFound = false;

        // These are exactly the syntaxes for which getDimensions adds a dimension.
        switch(resolvedSyntax.getSyntax()) {
            case Syntax.OID:
            case Syntax.NETWORK_ADDRESS:
            case Syntax.IP_ADDRESS:
            case Syntax.NSAP:
                arrayFound = true;
                break;

            default:
                arrayFound = false;
        }
        return(arrayFound);
    }//isArray


    /** Return the dimensions.
     * @param   cfg configuration (not used)
     * @return  Vector of Strings containing array dimensions
     * @see     isArray
     */
    public Vector getDimensions(Config cfg) {

        // Built once and cached, so later calls return the same Vector and changes made by a
        // caller persist. Non-array items get an empty Vector.
        if(dimensions == null) {
            dimensions = new Vector();
            if(isArray()) {
                switch(resolvedSyntax.getSyntax()) {
                    case Syntax.OID:
                        Vector ranges = resolvedSyntax.getRange();
                        long max;

                        try {
                            max = Range.findMax(ranges);

                            // One more than the maximum, as getSize allocates: a range topping
                            // out at 127 yields "128".
                            dimensions.add(String.valueOf(max + 1));
                        } catch (ArithmeticException e) {
                            // Fall back to the maximum possible OID length
                            dimensions.add("(MAX_OID_LENGTH + 1)");
                        }
                        break;
                    case Syntax.NETWORK_ADDRESS:
                    case Syntax.IP_ADDRESS:
                        dimensions.add("4");
                        break;

                    case Syntax.NSAP:
                        dimensions.add("21");
                        break;
                    default:
                        break;
                }
            }
        }
        return(dimensions);
    }//getDimensions


    /** Return the number of dimensions.
     * @param   cfg configuration (not used)
     * @return  the number of dimensions to allocate
     */
    public int getNumberDimensions(Config cfg) {
        int numberDimensions;
        Vector dims = getDimensions(cfg);
        // Zero for non-array items, since their dimension Vector is empty.
        numberDimensions = dims.size();
        return(numberDimensions);
    }//getNumberDimensions


    /** Indicate whether self has a range that would be used to test for
     * validity.
     * @return  true if self is is assigned a range within which a scalar
     * value can be measured; otherwise false
     */
    public boolean hasScalarRange() {
        boolean scalar = false;
        // Without a resolved syntax the answer is false.
        if(resolvedSyntax != null) {
            switch(resolvedSyntax.getSyntax()) {
                case Syntax.INTEGER:
                case Syntax.OCTET_STRING:
                case Syntax.COUNTER:
                case Syntax.GAUGE:
                case Syntax.TICKS:
                case Syntax.OPAQUE:
                case Syntax.INTEGER32:
                case Syntax.COUNTER32:
                case Syntax.GAUGE32:
                case Syntax.COUNTER64:
                case Syntax.UINT32:
                    // Whether or not there is a range decides whether this is treated
                    // as a scalar value.
                    Vector ranges = resolvedSyntax.getRange();
                    // For these syntaxes only the presence of a range counts, not its contents.
                    if(ranges != null) {
                        scalar = true;
                    }
                    break;
                case Syntax.ENUM:
                    // An enumeration is always treated as ranged.
                    scalar = true;
                    break;

                case Syntax.TEXTUAL_CONVENTION:
                    // Ranged when getScalarRanges has enumeration values to build ranges from.
                    scalar = resolvedSyntax.getEnumCount() > 0;
                    break;
                default:
                    break;
            }
        }

        return(scalar);
    }//hasScalarRange


    /** Return the number array of scalar range values.
     * @return  number array of scalar range values
     */
    public Vector getScalarRanges() {
        // Stays null when there is no resolved syntax or the syntax is not listed.
        Vector ranges = null;
        if(resolvedSyntax != null) {
            switch(resolvedSyntax.getSyntax()) {
                case Syntax.INTEGER:
                case Syntax.OCTET_STRING:
                case Syntax.COUNTER:
                case Syntax.GAUGE:
                case Syntax.TICKS:
                case Syntax.OPAQUE:
                case Syntax.INTEGER32:
                case Syntax.COUNTER32:
                case Syntax.GAUGE32:
                case Syntax.COUNTER64:
                case Syntax.UINT32:
                    ranges = resolvedSyntax.getRange();
                    break;
                case Syntax.ENUM:
                    // Enumeration values become ranges so callers can test them like numeric
                    // bounds.
                    ranges = Range.convertEnumsToRanges(resolvedSyntax.getAllEnumValues());
                    break;

                case Syntax.TEXTUAL_CONVENTION:
                    // The function converts the list of enumbers into a set of
                    // ranges that span the entire space corresponding to a legal
                    // value
                    ranges = Range.convertEnumsToRanges(resolvedSyntax.getAllEnumValues());
                    break;
                default:
                    break;
            }
        }
        return(ranges);
    }//getScalarRanges


    /** Return the range name.
     * @return  the range name
     */
    public String getRangeName() {
        // A name "ifIndex" gives "ifIndex_Range"; calling concat on a null name throws
        // NullPointerException.
        return(getName().concat("_Range"));
    }//getRangeName


    public Vector getInstanceEncoding() {
        return(instanceEncoding);
    }//getInstanceEncoding


    public void setTable(Table table) {
        this.table = table;
        // The flag is set even when the given table is null.
        isFieldInTable = true;
    }


    public boolean isFieldInTable() {
        return(isFieldInTable);
    }//isFieldInTable


    public Table getTable() {
        return(table);
    }//getTable
}
