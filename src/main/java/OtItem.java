/*
 * Base for object-type items, which are tables, rows and leaves. readObjectTypeDefinition reads
 * the common name, Location, status and ObjectType, then passes them to the Table, Row or Leaf
 * constructor, which reads the rest of the stream. The shared fields, the read and write action
 * names and manArrayIndex are exposed through getters and setters. compareTo and compare both
 * order items by their OID sub-ids.
 */
import java.io.IOException;
import java.util.Comparator;

public class OtItem extends Item implements Comparator {
  /** This is a leaf or a row or a table. */

  // These are things that both leaves and tables and rows have.
  protected Syntax syntax = null;
  protected Syntax resolvedSyntax = null;
  protected MibStatus status = null;
  protected ObjectType objectType = null;
  protected Access access = null;
  protected String description = null;
  protected String reference = null;

  private String readActionName = null;
  private String writeActionName = null;
  /**
   * Stays -1 until setManArrayIndex is called.
   */
  private int	 manArrayIndex = -1;


  protected OtItem(){

  }


  public static OtItem readObjectTypeDefinition(SMICngTokenStream tokenStream) throws IOException{
    // The definition starts with the name, the location, the status
    // and the object type, in this order.
    String name = tokenStream.readWord();
    Location location = new Location(tokenStream);
    MibStatus status = new MibStatus(tokenStream);
    ObjectType objectType = new ObjectType(tokenStream);

    OtItem retItem = null;

    // ObjectType only yields 0, 1 or 2, so one case always matches and retItem is non-null when
    // location is assigned.
    switch( objectType.getType() ){
    case ObjectType.TABLE:
      retItem = new Table(name,
                          objectType,
                          status,
                          tokenStream);
      break;
    case ObjectType.ROW:
      retItem = new Row(name,
                        objectType,
                        status,
                        tokenStream);
      break;
    case ObjectType.LEAF:
      retItem = new Leaf(name,
                         objectType,
                         status,
                         tokenStream);
      break;
    }
    // The subclass constructors do not receive the Location, so it is set after construction.
    retItem.location = location;
    return retItem;
  }
  

  public String toString(){
    return new String(name + "(" + oidValue + ")");
  }


  public void logInfo(){
    log.print(name);

    // Pads the name to 30 columns; a name of 30 or more characters gets no padding because the
    // loop does not run.
    int spaceDiff = 30 - name.length();
    for(int i = 0; i < spaceDiff; i++)
      log.print(" ");

    log.println(oidValue);

    log.println("    Object type = " + objectType);
    log.println("    Status = " + status);
    log.println("    Syntax = " + syntax);
    log.println("    Resolved Syntax = " + resolvedSyntax);
    log.println("    Access = " + access);    
  }

  
  public ObjectType getObjectType(){
    return objectType;
  }


  public boolean isTable(){
    return objectType.getType() == ObjectType.TABLE;
  }


  public String getDescription(){
    return description;
  }


  public String getReference(){
    return reference;
  }


  public Access getAccess(){
    return access;
  }


  /**
   * The identifier is Oid.toString, so its form depends on which OID tokens were read, for example
   * dotted numbers or parent.name.
   */
  public String getUniqueIdentifier(){
    return getOid().toString();
  }


  public Syntax getResolvedSyntax(){
    return resolvedSyntax;
  }


  /**
   * Compares sub-ids in order and stops at the first difference; when one array is a prefix of the
   * other, the shorter sorts first. For example {1,4} against {1,3,9} gives 1, and {1,3,6} against
   * {1,3,6,1} gives -1. Throws NullPointerException through getIntArray when either OID has no
   * numbers.
   */
  public int compareTo(OtItem otherItem){
    Oid otherOid = otherItem.getOid();

    int[] thisIntArray = oidValue.getIntArray();
    int[] otherIntArray = otherOid.getIntArray();

    int retval = 0;
    
    for(int i = 0; (retval == 0) && (i < thisIntArray.length) &&
          (i < otherIntArray.length); i++){
      retval = thisIntArray[i] - otherIntArray[i];
    }

    if( retval == 0 ){
      retval = thisIntArray.length - otherIntArray.length;
    }
    
    return retval;
  }


  public void setReadActionName(String s){
    readActionName = s;
  }

  public String getReadActionName(){
    return readActionName;
  }

  public void setWriteActionName(String s){
    writeActionName = s;
  }

public String getWriteActionName(){
    return writeActionName;
  }

  public void setManArrayIndex(int i){
    manArrayIndex = i;
  }

  public int getManArrayIndex(){
    return manArrayIndex;
  }

  
  public boolean isRequired(){
    return status.requiredInAgent();
  }
    


  /**
   * Gives the same ordering as compareTo on raw Objects, so it can be passed as a Comparator.
   * Arguments that are not OtItem instances throw ClassCastException.
   */
  public int compare(Object a, Object b){


    int[] thisIntArray = ((OtItem)a).getOid().getIntArray();
    int[] otherIntArray = ((OtItem)b).getOid().getIntArray();

    int retval = 0;
    int arraySize = Math.min(thisIntArray.length, otherIntArray.length);
    
    for(int i = 0; (i < arraySize) && (retval==0); i++){
      retval = thisIntArray[i] - otherIntArray[i];
    }

    if( retval == 0 ){
      retval = thisIntArray.length - otherIntArray.length;
    }

    return retval;
  }

}
