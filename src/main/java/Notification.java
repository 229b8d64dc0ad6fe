/*
 * Parses a notification definition: name, Location, status, an optional cVarL variable list, a
 * required sDescr string, an optional sRefer, a required OID value and ';'. Any other order throws
 * an IOException.
 */
import java.io.IOException;
import java.util.Vector;

public class Notification extends Item{
  private MibStatus status = null;
  private Vector varList = new Vector();
  private String description = null;
  private String reference = null;
  

  private Notification(){
  }

  public Notification(SMICngTokenStream tokenStream) throws IOException{
    type = ItemType.NOTIFICATION;
    
    name = tokenStream.readWord();

    location = new Location(tokenStream);

    status = new MibStatus(tokenStream);

    String nextToken = tokenStream.readWord();

    // Without cVarL, varList stays the empty Vector from its initializer and the word already read
    // is tested as sDescr.
    if( nextToken.compareTo("cVarL") == 0 ){
      varList = Variable.readList(tokenStream);
      
      nextToken = tokenStream.readWord();
    }

    if( nextToken.compareTo("sDescr") == 0 ){
      description = tokenStream.readLengthString();

      nextToken = tokenStream.readWord();
      // A missing sRefer is pushed back so that the OID reader sees that token.
      if( nextToken.compareTo("sRefer") == 0 ){
        reference = tokenStream.readLengthString();
      }
      else
        tokenStream.pushBack();

      oidValue = Oid.readPossibleOidValue(tokenStream);
      if( oidValue == null )
        throw new IOException("OID value missing from NOTIFICATION-TYPE definition.");
      
      tokenStream.skipToken(";");
    }
    else
      throw new IOException("Expected to read sDescr, but read " + nextToken + ".");
  }
}
