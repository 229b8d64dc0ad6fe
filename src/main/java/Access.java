import java.io.IOException;

/**
 * This class stores one of the possible values for the access level
 * of a columnar object or leaf.
 */
public class Access  {
  public static final int NOT_ACCESSIBLE  = 0;
  public static final int NOTIFY_ONLY     = 1;
  public static final int READ_ONLY       = 2;
  public static final int WRITE_ONLY      = 3;
  public static final int READ_WRITE      = 4;
  public static final int READ_CREATE     = 5;

  /**
   * -1 means no level has been matched yet; the constructor throws rather than leave it there.
   */
  private int access = -1;
  private String accessString = null;

  private static final String stringList[] =
                {
                 "not-accessible",
                 "accessible-for-notify",
                 "read-only",
                 "write-only",
                 "read-write",
                 "read-create" };

  /**
   * Maps each position in stringList to its level constant, so both arrays must keep the same
   * length and order.
   */
  private static final int accessLookUpTable[] =
                    { NOT_ACCESSIBLE, NOTIFY_ONLY, READ_ONLY,
                      WRITE_ONLY, READ_WRITE, READ_CREATE};

  private Access() {}

  /**
   * Reads an access declaration and its access level from the stream.
   *
   * @param stream the token stream to read from
   * @throws java.io.IOException if the stream does not hold a valid access declaration
   */
  public Access(SMICngTokenStream stream)
      throws java.io.IOException {
    String tmp = stream.readWord();
    // Both the access and max-access keywords are accepted; any other word stops parsing before a
    // level is read.
    if ((tmp.compareTo("wAccess") != 0) && (tmp.compareTo("wMaxAccess") != 0)) {
        throw new java.io.IOException("Expected an access declaration, but read " +
                            tmp + ".");
    }

    accessString = stream.readWord();

    // Match up the access attribute.
    for (int i = 0; i < stringList.length; i++){
      // Matching is exact and case-sensitive, so an unknown spelling leaves access at -1.
      if(accessString.compareTo(stringList[i]) == 0){
        access = accessLookUpTable[i];
        break;
      }
    }

    if (access == -1) {
      throw new java.io.IOException("Expected access level, but read " + accessString + ".");
    }
  }

  public int getAccess() {
    return(access);
  }

  /**
   *  Returns access in the string form it appeared in, eg
   *  "not-accessible".
   */
  public String toString() {
    return(accessString);
  }

  /**
   * Tells whether this access level allows the object to be
   * written.
   */
  public boolean isWritable() {
    // Only levels that permit a set count as writable; every other level returns false.
    if (access == WRITE_ONLY || access == READ_WRITE || access == READ_CREATE) {
      return true;
    } else {
      return false;
    }
  }
}
