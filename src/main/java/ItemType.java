/** All the different types of items whose names and ids have been
 * compiled into one place.
 * @see Item */
public class ItemType {
    /** ITEM type values */
    public final static int MIB = 0;
    public final static int MODULE_END = 1;
    public final static int IMPORT_LIST = 2;
    public final static int EXPORT_LIST = 3;
    public final static int SMI_ITEM = 4;
    public final static int OVA_ITEM = 5;
    public final static int OT_ITEM = 6;
    public final static int SEQUENCE = 7;
    public final static int TRAP = 8;
    public final static int TC = 9;
    public final static int MODULE_IDENTITY = 10;
    public final static int OBJECT_IDENTITY = 11;
    public final static int NOTIFICATION = 12;
    public final static int OBJECT_GROUP = 13;
    public final static int MC_DEF = 14;
    public final static int AC_DEF = 15;
    public final static int FILE_INFO = 16;
    /**
     * Set apart at 100, outside the consecutive codes 0 to 16, and is the starting type of every
     * Item.
     */
    public final static int UNKNOWN = 100;
}
