/*
 * Parses one module identity definition from the token stream in a fixed order: the name, a
 * Location, the words sLastUpdate, sOrgName, sContactInfo and sDescr each followed by a length
 * string, an optional cRevL block, a required OID value, an optional sRefer and a closing ';'.
 * Each keyword is checked by exact comparison, and a mismatch throws an IOException naming the
 * word actually read. The inherited type, name, location and oidValue fields are filled as the
 * parse goes.
 */
import java.io.IOException;
import java.util.Vector;

public class ModuleIdentity extends Item{
  private String lastUpdate = null;
  private String orgName = null;
  private String contactInfo = null;
  private String description = null;
  /**
   * revNumbers and revDescriptions are filled in step, so index i of each comes from the same sRev
   * entry.
   */
  private Vector revNumbers = new Vector();
  private Vector revDescriptions = new Vector();
  private String reference = null;


  private ModuleIdentity(){
  }

  public ModuleIdentity(SMICngTokenStream tokenStream) throws IOException{
    type = ItemType.MODULE_IDENTITY;
         
    name = tokenStream.readWord();
    location = new Location(tokenStream);
    
    String nextToken = tokenStream.readWord();
    if( nextToken.compareTo("sLastUpdate") == 0 ){
      lastUpdate = tokenStream.readLengthString();
    }
    else
      throw new IOException("Expected to read sLastUpdate, but read " + nextToken + ".");

    nextToken = tokenStream.readWord();
    if( nextToken.compareTo("sOrgName") == 0 ){
      orgName = tokenStream.readLengthString();
    }
    else
      throw new IOException("Expected to read sOrgName, but read " + nextToken + ".");
    
    nextToken = tokenStream.readWord();
    if( nextToken.compareTo("sContactInfo") == 0 ){
      contactInfo = tokenStream.readLengthString();
    }
    else
      throw new IOException("Expected to read sContactInfo, but read " + nextToken + ".");
    
    nextToken = tokenStream.readWord();
    if( nextToken.compareTo("sDescr") == 0 )
      description = tokenStream.readLengthString();
    else
      throw new IOException("Expected to read sDescr, but read " + nextToken + ".");

    nextToken = tokenStream.readWord();

    // The revision list is optional; without it the word is pushed back so that
    // readPossibleOidValue can read it as the start of the OID.
    if( nextToken.compareTo("cRevL") == 0 ){
      tokenStream.skipToken("{");

      nextToken = tokenStream.readWord();
      // The loop stops at the first word that is not sRev, and that word must be the closing
      // brace; an empty list "{ }" is accepted.
      while( nextToken.compareTo("sRev") == 0 ){
        revNumbers.add(tokenStream.readLengthString());

        // Each sRev string must be followed directly by sDescr, so a revision always has a
        // description.
        tokenStream.skipToken("sDescr");
        revDescriptions.add(tokenStream.readLengthString());
        
        nextToken = tokenStream.readWord();
      }
      if( nextToken.compareTo("}") != 0 )
        throw new IOException("Expected } at end of revision list, but read " + nextToken + ".");
    }
    else
      tokenStream.pushBack();

    oidValue = Oid.readPossibleOidValue(tokenStream);
    if( oidValue == null )
      throw new IOException("Missing OID value in Module Identity definition.");

    nextToken = tokenStream.readWord();
    if( nextToken.compareTo("sRefer") == 0 ){
      reference = tokenStream.readLengthString();
      nextToken = tokenStream.readWord();
    }
    // With no sRefer, the word read at the previous step is the one checked here as the
    // terminator.
    if( nextToken.compareTo(";") != 0 )
      throw new IOException("Expected to read ; but read " + nextToken + ".");
  }
}
