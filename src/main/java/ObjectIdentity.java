/*
 * Parses an object identity definition: name, Location, status, then sDescr, which must come next,
 * with its string, an optional sRefer, a required OID value and ';'.
 */
import java.io.IOException;

public class ObjectIdentity extends Item{
  private MibStatus status = null;
  private String description = null;
  private String reference = null;


  private ObjectIdentity(){
  }

  public ObjectIdentity(SMICngTokenStream tokenStream) throws IOException{
    type = ItemType.OBJECT_IDENTITY;
         
    name = tokenStream.readWord();
    location = new Location(tokenStream);
    status = new MibStatus(tokenStream);

    // Unlike notifications and groups, no optional list comes first, so sDescr is required at this
    // point.
    tokenStream.skipToken("sDescr");
    description = tokenStream.readLengthString();

    String nextToken = tokenStream.readWord();
    if( nextToken.compareTo("sRefer") == 0 ){
      reference = tokenStream.readLengthString();
    }
    else
      tokenStream.pushBack();

    oidValue = Oid.readPossibleOidValue(tokenStream);
    if( oidValue == null )
      throw new IOException("OID value missing from OBJECT-IDENTITY definition.");
    tokenStream.skipToken(";");
  }
}
