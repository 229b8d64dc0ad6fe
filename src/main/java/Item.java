/** Stores all common stuff about any type of Item */
public class Item {

    /**
     * Shared by every Item; stays null until setLog is called.
     */
    protected static DebugLog log = null;

    protected Oid oidValue = null;
    protected Location location = null;
    /**
     * Stays UNKNOWN until a subclass constructor assigns its own code.
     */
    protected int type = ItemType.UNKNOWN;
    protected String name = null;

    protected Item() {

    }//constructor

    public String getName() {
        return name;
    }

    public Oid getOid() {
        return oidValue;
    }

    public static void setLog(DebugLog nlog) {
        log = nlog;
    }
}
