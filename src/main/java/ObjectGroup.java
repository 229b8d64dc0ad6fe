/*
 * Parses an object group definition in the same order as a notification: name, Location, status,
 * an optional variable list, a required sDescr, an optional sRefer, a required OID and ';'.
 */
import java.io.IOException;
import java.util.Vector;

public class ObjectGroup extends Item{
  private MibStatus status = null;
  private Vector varList = new Vector();
  private String description = null;
  private String reference = null;


  private ObjectGroup(){
  }

  public ObjectGroup(SMICngTokenStream tokenStream) throws IOException{
    type = ItemType.OBJECT_GROUP;

    name = tokenStream.readWord();

    location = new Location(tokenStream);

    status = new MibStatus(tokenStream);

    String nextToken = tokenStream.readWord();
    
    // Either cVarL or cVar opens the list, and both are handed to the same Variable.readList call.
    if( (nextToken.compareTo("cVarL") == 0) ||
        (nextToken.compareTo("cVar") == 0) ){
      varList = Variable.readList(tokenStream);

      nextToken = tokenStream.readWord();
    }

    if( nextToken.compareTo("sDescr") == 0 ){
      description = tokenStream.readLengthString();

      nextToken = tokenStream.readWord();
      // The word after the description is pushed back when it is not sRefer, so that
      // readPossibleOidValue can read it.
      if( nextToken.compareTo("sRefer") == 0 )
        reference = tokenStream.readLengthString();
      else
        tokenStream.pushBack();

      oidValue = Oid.readPossibleOidValue(tokenStream);
      if( oidValue == null )
        throw new IOException("OID value missing from OBJECT-GROUP definition.");
      
      tokenStream.skipToken(";");
    }
    else
      throw new IOException("Expected to read sDescr, but read " + nextToken + ".");
  }
}
