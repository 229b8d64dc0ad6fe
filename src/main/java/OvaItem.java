/*
 * Parses a definition made of a name, a Location, a required OID value and ';', and throws if the
 * OID is missing. logInfo prints the name padded to 30 columns, followed by the OID.
 */
import java.io.IOException;

public class OvaItem extends Item{
  private OvaItem(){
  }

  public OvaItem(SMICngTokenStream tokenStream) throws IOException{
    type = ItemType.OVA_ITEM;
    
    name = tokenStream.readWord();
    location = new Location(tokenStream);
    oidValue = Oid.readPossibleOidValue(tokenStream);
    if( oidValue == null )
      throw new IOException("OvaDef is missing an OID value.");
    tokenStream.skipToken(";");
  }


  public String toString(){
    return name.concat("(" + oidValue + ")");
  }


  public void logInfo(){
    log.print(name);

    int spaceDiff = 30 - name.length();
    for(int i = 0; i < spaceDiff; i++)
      log.print(" ");

    log.println(oidValue);
  }
}
