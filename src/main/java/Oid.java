/*
 * Holds an OID read in one of several token forms: a dotted number (dOIDval), a braced list of
 * sub-id entries (cOIDval), a default value, or an AUGMENTS reference. It can also be built from
 * an int array. The fields dottedNumber, idArray, subIdNumber, parentName and name are filled by
 * whichever forms were read, and toString picks the most specific one present.
 * readPossibleOidValue can read a list and then a dotted number into the same object, and
 * readDottedNumber checks that the dotted number's last element matches any sub-id already read.
 * getIntArray supplies the numbers used for subtree finding and for ordering items.
 */
import java.io.IOException;

public class Oid{
  private String dottedNumber = null;
  private int[] idArray = null;
  /**
   * A value of -1 means no sub-id has been read yet; readDottedNumber relies on this to decide
   * whether to adopt or check the last element.
   */
  private int subIdNumber = -1;
  private String parentName = null;
  private String name = null;


  private void readName(SMICngTokenStream tokenStream) throws IOException{
    name = tokenStream.readWord();
  }


  private void readnSUBid(SMICngTokenStream tokenStream) throws IOException{
    subIdNumber = (int)tokenStream.readNumber();
  }


  private void readwnSUBid(SMICngTokenStream tokenStream) throws IOException{
    parentName = tokenStream.readWord();
    subIdNumber = (int)tokenStream.readNumber();
  }


  private void readwSUBid(SMICngTokenStream tokenStream) throws IOException{
    parentName = tokenStream.readWord();
  }


  /**
   * Splits at the first dot, so "a.b" gives parentName "a" and name "b". The word must contain a
   * dot; with none, substring(0, -1) throws StringIndexOutOfBoundsException.
   */
  private void readmSUBid(SMICngTokenStream tokenStream) throws IOException{
    String fullName = tokenStream.readWord();

    int dotIndex = fullName.indexOf('.');
    parentName = fullName.substring(0, dotIndex);
    name = fullName.substring(dotIndex+1);
  }


  private void readDottedNumber(SMICngTokenStream tokenStream) throws IOException{
    dottedNumber = tokenStream.readWord();

    String workString = new String(dottedNumber);
    int size = 1;

    // First go through the string to count the number of ids involved
    for(int i = 0; i < workString.length(); i++)
      if(workString.charAt(i) == '.')
        size++;
    idArray = new int[size];

    // Now parse the ids
    int i = 0;
    int dotIndex;

    for(i = 0; i < size-1; i++){
      dotIndex = workString.indexOf('.');
      idArray[i] = Integer.parseInt(workString.substring(0, dotIndex));
      workString = workString.substring(dotIndex + 1);
    }
    idArray[size-1] = Integer.parseInt(workString);
    
    if( subIdNumber == -1 ){
      // this Oid was named without any kind of indicator of which
      // sub id it is, so the last value in the dottedNumber is this
      // Oid's sub id number
      subIdNumber = idArray[size-1];
    }
    else if( subIdNumber != idArray[size-1] )
      throw new IOException("Sub ID in dotted OID value " +
                            dottedNumber +
                            " does not match previously read sub ID " +
                            subIdNumber + ".");
  }


  /**
   * Needs at least one entry, because an immediate "}" is rejected as an unexpected token. Each
   * entry's helper overwrites only the fields it sets, so after the loop each field holds the
   * value from the last entry that set it.
   */
  public void readOIDList(SMICngTokenStream tokenStream) throws IOException{
    tokenStream.skipToken("{");
    
    String nextToken = tokenStream.readWord();
    while( true ){
      if( nextToken.compareTo("SUBidbad") == 0 ){
        throw new IOException("Encountered SUBidbad token inside of OID list");
      }
      else if( nextToken.compareTo("nSUBid") == 0 ){
        readnSUBid(tokenStream);
      }
      else if( nextToken.compareTo("wnSUBid") == 0 ){
        readwnSUBid(tokenStream);
      }
      else if( nextToken.compareTo("wSUBid") == 0 ){
        readwSUBid(tokenStream);
      }
      else if( nextToken.compareTo("mSUBid") == 0 ){
        readmSUBid(tokenStream);
      }
      else
        throw new IOException("Unexpected token " + nextToken + " in OID list.");

      // A Location is read after every entry, and its value is not kept.
      new Location(tokenStream);

      nextToken = tokenStream.readWord();
      if( nextToken.compareTo("}") == 0 )
        break;
    }
  }


  public void readOIDValue(SMICngTokenStream tokenStream, String firstToken) throws IOException{
    if( firstToken.compareTo("dOIDval") == 0 ){
      readDottedNumber(tokenStream);
    }
    else if( firstToken.compareTo("cOIDval") == 0 ){
      readOIDList(tokenStream);
    }
    else
      throw new IOException("readOIDValue() was passed token " + firstToken + ".");
  }


  public Oid(SMICngTokenStream tokenStream, String firstToken) throws IOException{
    readOIDValue(tokenStream, firstToken);
  }


  private Oid(){
  }


  /**
   * ids must have at least one element, because ids[0] is read first. For example {1,3,6} gives
   * dottedNumber "1.3.6" and subIdNumber 6.
   */
  public Oid(int[] ids){
    idArray = new int[ids.length];
    dottedNumber = String.valueOf(ids[0]);
    idArray[0] = ids[0];
    for(int i = 1; i < ids.length; i++){
      idArray[i] = ids[i];
      dottedNumber = dottedNumber.concat("." + ids[i]);
    }
    subIdNumber = ids[ids.length-1];
  }


  /**
   * The first token selects a name, a parent.name or a braced list. A dDVoid dotted number must
   * then follow, and its last element becomes the sub-id or must match the one already read.
   */
  public static Oid readDefaultOidValue(String firstToken, SMICngTokenStream tokenStream) throws IOException{
    Oid newOid = new Oid();
    
    if( firstToken.compareTo("wDVoid") == 0 ){
      newOid.readName(tokenStream);
    }
    else if( firstToken.compareTo("mDVoid") == 0 ){
      newOid.readmSUBid(tokenStream);
    }
    else if( firstToken.compareTo("cDVoid") == 0 ){
      newOid.readOIDList(tokenStream);
    }
    else
      throw new IOException("Expecting beginning of OID default value declaration, but read " + firstToken + ".");
      
    tokenStream.skipToken("dDVoid");
    newOid.readDottedNumber(tokenStream);

    return newOid;
  }
  
  
  /**
   * Returns null, leaving the stream where it was, when the next token is null or is not cOIDval;
   * a value that starts with dOIDval alone is pushed back and not read. After a list, a following
   * dOIDval is read into the same Oid.
   */
  public static Oid readPossibleOidValue(SMICngTokenStream tokenStream) throws IOException{
    String nextToken;
    Oid nextOid = null;
    
    nextToken = tokenStream.nextToken();
    if( nextToken != null ){
      if( nextToken.compareTo("cOIDval") == 0 ){
        nextOid = new Oid(tokenStream, nextToken);
        nextToken = tokenStream.nextToken();
        if( nextToken != null ){
          if(nextToken.compareTo("dOIDval") == 0)
            nextOid.readOIDValue(tokenStream, nextToken);
          else
            tokenStream.pushBack();
        }
      }
      else
        tokenStream.pushBack();
    }

    return nextOid;
  }


  /**
   * Returns null for any token other than wAugRow or mAugRow, and in that case it reads nothing
   * from the stream.
   */
  public static Oid readAugments(String firstToken, SMICngTokenStream tokenStream) throws IOException{
    Oid newOid = null;

    if( firstToken.compareTo("wAugRow") == 0 ){
      newOid = new Oid();
      newOid.readName(tokenStream);
      new Location(tokenStream);
    }
    else if( firstToken.compareTo("mAugRow") == 0 ){
      newOid = new Oid();
      newOid.readmSUBid(tokenStream);
      new Location(tokenStream);
    }

    return newOid;
  }
  
  
  /**
   * For example, parentName "system" with no name and subIdNumber 3 gives "system.3". A list-only
   * Oid with neither name nor parent gives the bare sub-id number.
   */
  public String toString(){
    // First try to return the dotted number. This will be there if it was originally a dottedNumber value
    String returnVal = dottedNumber;
    // If it isn't then we need to build the parentName.subIdNumber string
    if( returnVal == null ){
      if( parentName != null ){
        returnVal = parentName.concat(".");
        if( name != null )
          returnVal = returnVal.concat(name);
        else
          returnVal = returnVal.concat(String.valueOf(subIdNumber));
      }
      else{
        if( name != null )
          returnVal = name;
        else
          returnVal = String.valueOf(subIdNumber);
      }
    }
    
    return returnVal;
  }
  

  /**
   * Returns a copy, so callers cannot change idArray. Forms that set no numbers, such as a
   * name-only list, throw NullPointerException here.
   */
  public int[] getIntArray() throws NullPointerException{
    if( idArray == null )
      throw new NullPointerException("No OID values available for " + this + ".");
    
    int[] retVal = new int[idArray.length];
    for(int i = 0; i < retVal.length; i++)
      retVal[i] = idArray[i];

    return retVal;
  }
  
  
  /**
   * Counts matching leading sub-ids up to the shorter length. For {1,3,6,1} and {1,3,7} the count
   * is 2, so a new Oid {1,3} is returned. When oid1 is a prefix of oid2, including when they are
   * equal, oid1 itself is returned. A count of zero throws NullPointerException.
   */
  public static Oid findCommonSubtree(Oid oid1, Oid oid2) throws NullPointerException{
    int[] oid1IntArray = null;
    int[] oid2IntArray = null;


    oid1IntArray = oid1.getIntArray();
    oid2IntArray = oid2.getIntArray();
    

    Oid currentOid = oid1;
    int commonSubTreeNumbers = 0;
    int length = oid1IntArray.length;
    if( length > oid2IntArray.length ){
      length = oid2IntArray.length;
      currentOid = oid2;
    }
    
    
    // Go through the possible number of bytes in common and see how many match
    for(int i = 0; i < length; i++)
      if( oid1IntArray[i] == oid2IntArray[i] )
        commonSubTreeNumbers++;
      else
        break;

    if( commonSubTreeNumbers == 0 )
      throw new NullPointerException("Oids don't have a common subtree");

    if( commonSubTreeNumbers != oid1IntArray.length ){
      int[] subtreeArray = new int[commonSubTreeNumbers];
      for(int i = 0; i < commonSubTreeNumbers; i++){
        subtreeArray[i] = oid1IntArray[i];
      }
      
      currentOid = new Oid(subtreeArray);
    }

    return currentOid;
  }


  /**
   * Compares toString forms, so a dotted Oid and a named Oid never compare equal even when they
   * denote the same node.
   */
  public boolean equals(Oid otherOid){
    return toString().equals(otherOid.toString());
  }


  /**
   * Matches only the name field and returns false when name is null, whatever the argument.
   */
  public boolean equals(String name){
    boolean retVal = false;

    if(this.name != null)
      retVal = this.name.equals(name);
    
    return retVal;
  }


  public String getName(){
    return name;
  }


  public String getParentName(){
    return parentName;
  }
  
};
