import java.io.IOException;
import java.util.Vector;

public class Variable extends Item {

  private OtItem objectInfo = null;

  private Mib ourMib = null;

  private boolean isLocal = true;
  
  public Variable(SMICngTokenStream stream) throws IOException { 	
    String token = stream.readWord();
    // Either tag, "wVarI" or "mVarI", starts a variable item; any other word is rejected before
    // the name is read.
    if ( token.compareTo("wVarI") != 0)
      if ( token.compareTo("mVarI") != 0)
        throw new IOException("Expecting variable item definition, but read " + token + ".");
    name = stream.readWord();
    location = new Location(stream);
  }
  
  public static Vector readList(SMICngTokenStream stream) throws IOException { 
    Vector result = new Vector();
    String token;
    
    stream.skipToken("{");
    // read variables until the closing bracket
    do {
      // The body runs before the test, so an empty "{ }" throws IOException, because "}" reaches
      // the constructor as a tag.
      result.add(new Variable(stream));
      token = stream.readWord();
      // The peeked word is pushed back so the next constructor reads its own tag, or so "}" is
      // left for the final read.
      stream.pushBack();
    } while (token.compareTo("}") != 0 );
    // close bracket
    stream.readWord();     
    return result;
  }
  
	// Method returns string representation of the object
  public String toString() { 
  	return name; 
  }
  
  public String getName() {
	return name;  	
  }
  
  // -----------------------------------------------------------------------
  // -----------------------------------------------------------------------
  // Methods for MibVariable definition error checking
  // -----------------------------------------------------------------------
  // -----------------------------------------------------------------------
  
  /**
   * Method tries to find object represented by instance of current 
   * class in given vector of MibVariables. It searches by Object name.
   * If there isn't such MibVariable a NullPointerException with an
   * appropriate error message is thrown.  
   * @param list - a list with MibVariables in which to search;  
   */
  public OtItem findSelf(Vector list) throws NullPointerException { 
  	OtItem result = null;
  	OtItem var;
  	int i;
    // search list of all variables to find match
    for( i=0; i < list.size(); i++) {
      var = (OtItem)list.get(i);
      if ( name.compareTo(var.getName()) == 0 ) {
        result = var;
        break;
      }
    }
    if (result == null )
      throw new NullPointerException("Unable to find " + this + 
      								 " in list of all variables.");
    return result;  	    
  }
  
  public void findMibObject(Vector objectTypes, 
      						Vector importLists,
  						  	Trap parentTrap, Mib ourMib) {
  	// seach list of all defined objects in this MIB file
	for( int i=0; i < objectTypes.size(); i++) {
      OtItem current = (OtItem) objectTypes.get(i);
      if ( name.compareTo(current.getName()) == 0 ) {
        objectInfo = current;
        this.ourMib = ourMib;
        isLocal = true;
        break;
      }
    };
    // if we didn't find it among local objects, try import lists
    if (objectInfo == null) {
      // search all imports until we find the variable
      for( int i=0; i < importLists.size() && objectInfo == null; i++) {
        ImportList current = (ImportList)importLists.get(i);
        objectInfo = current.find(name);
        this.ourMib = current.getMib();
        isLocal = false;
      }
    }
    if (objectInfo == null )
      throw new NullPointerException(
      				"Unable to find definition for variable " + 
      				name + " in trap " + parentTrap.getName() + ".");
  }  
  
  /**
   * This is valid only after findMibObject has returned without throwing; before that objectInfo
   * and ourMib are null.
   */
  public String getIdentifier() {
  	return ourMib.getConfig().getIdentifier(objectInfo.getOid().toString()); 
  }    
  
  public OtItem getObjectInfo() {
  	return objectInfo;
  }
  
  public Oid getOid() {
  	return objectInfo.getOid();
  }
  
  public boolean isLocal() {
  	return isLocal;
  }
  
  public Config getConfig() {
    return ourMib.getConfig();
  } 
}
