/*
 * Parses either a trap or a notification definition from an SMICng token stream, depending on
 * which constructor is called, and stores the name, OID, variable list, description and reference.
 * The one-argument constructor expects an OID first and a required nTrapVal number at the end. The
 * two-argument one expects a required status and description and marks the object as a
 * notification. findMibObjects later resolves each listed variable, and getTrapNumber returns the
 * stored number or, for a notification, the last OID component.
 */
import java.io.IOException;
import java.util.Vector;

public class Trap extends Item {
    /**
     * Starts empty, so logInfo and findMibObjects still work when no variable list is given.
     */
    private Vector varList = new Vector();
    private String description = null;
    private String reference = null;
    private int trapNumber = -1;
    private boolean isNotification = false;
    private MibStatus status = null;

    private Trap() {}

    public Trap(final SMICngTokenStream s)
    throws IOException {
        String nextWord = null;
        type = ItemType.TRAP;

        name = s.readWord();

        location = new Location(s);

        oidValue = Oid.readPossibleOidValue(s);
        // The following word is read before the null check, so the error names that word.
        nextWord = s.readWord();
        if (oidValue == null) {
            throw new IOException("Expected Oid definition, but read " +
                                  nextWord + ".");
        }

        if (nextWord.compareTo("cVar") == 0) {
            varList = Variable.readList(s);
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

        if (nextWord.compareTo("nTrapVal") == 0) {
            // The trap number is required; the stream's long value is narrowed to int.
            trapNumber = (int) s.readNumber();

            s.skipToken(";");
        } else {
            throw new IOException("Expected nTrapVal, but read " +
                                  nextWord + ".");
        }
    }


    /**
     * Reads a notification: status comes first, the variable list may begin with cVarL or cVar,
     * and sDescr is required.
     */
    public Trap(final SMICngTokenStream s, final boolean isNotificationParam)
    throws IOException {
        String nextWord = null;
        type = ItemType.NOTIFICATION;

        isNotification = true;

        name = s.readWord();

        location = new Location(s);

        status = new MibStatus(s);

        nextWord = s.readWord();

        if ((nextWord.compareTo("cVarL") == 0) ||
            (nextWord.compareTo("cVar") == 0)) {
            varList = Variable.readList(s);
            nextWord = s.readWord();
        }

        if (nextWord.compareTo("sDescr") != 0) {
            throw new IOException("Expected to read sDescr, but read " +
                                  nextWord + ".");
        }

        description = s.readLengthString();

        nextWord = s.readWord();
        if (nextWord.compareTo("sRefer") == 0) {
            reference = s.readLengthString();
        } else {
            // With no reference, the word is returned to the stream so the OID reader sees it.
            s.pushBack();
        }

        oidValue = Oid.readPossibleOidValue(s);
        if (oidValue == null) {
            throw new IOException("OID value missing from NOTIFICATION-TYPE " +
                                  "definition.");
        }

        s.skipToken(";");
    }


    public String toString() {
        String returnValue = name;
        if (oidValue != null) {
            returnValue = returnValue.concat("(" + oidValue.toString() + ")");
        }
        return returnValue;
    }

    public void logInfo() {
        if (isNotification) {
            log.println("Event " + this + ".");
        } else {
            log.println("Trap " + this + ": " + trapNumber);
        }

        for (int i = 0; i < varList.size(); i++) {
            Variable v = (Variable) varList.get(i);
            log.println("    " + v);
        }
    }

    public boolean isNotification() {
        return isNotification;
    }
    
    public Vector getVariableList() {
      return varList;
    }

    /**
     * Hands each variable this trap together with the local objects, imports and MIB, so the
     * variable can resolve its own object.
     */
    public void findMibObjects( final Vector otItems,
                                final Vector imports,
                                final Mib mib) {
        for (int i = 0; i < varList.size(); i++) {
            Variable var = (Variable) varList.get(i);
            var.findMibObject(otItems, imports, this, mib);
        }
    }

    /**
     * For a notification the number comes from the OID, e.g. an OID ending in 0.3 gives 3; for a
     * trap it is the nTrapVal value.
     */
    public int getTrapNumber()
    {
      int returnValue = trapNumber;
      if ( isNotification )
      {
        // Set the trap number to the last value of the Oid.
        int[] intArray = oidValue.getIntArray();
        returnValue = intArray[intArray.length - 1];
      }
      return returnValue;
    }
    
    public String getDescription() {
      return description;
    }
    
    public String getName() {
      return name;
    }
    
    public Oid getOid() {
      return oidValue;
    }
}
