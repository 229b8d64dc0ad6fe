/*
 * Reads the word after wOTtype and maps it, ignoring case, to its index in stringList. That index
 * equals the TABLE, ROW or LEAF constant, which getType returns and toString turns back into text.
 */
import java.io.IOException;

public class ObjectType extends Item {
  /**
   * Stays -1 only when no name matches, and then the constructor throws, so a built object always
   * holds 0, 1 or 2.
   */
  private int type = -1;
  public static final int TABLE = 0;
  public static final int ROW = 1;
  public static final int LEAF = 2;
  
  private static String[] stringList = { "table",
                                         "row",
                                         "leaf" };


  private ObjectType(){
  }

  
  public ObjectType(SMICngTokenStream tokenStream) throws IOException{

    tokenStream.skipToken("wOTtype");

    String nextToken = tokenStream.readWord();

    for(int i = 0; i < stringList.length; i++){
      if( nextToken.compareToIgnoreCase(stringList[i]) == 0 ){
        type = i;
        break;
      }
    }

    if(type == -1)
      throw new IOException("Unknown object type " + nextToken + " encountered.");
  }


  public int getType(){
    return type;
  }


  public String toString(){
    return stringList[type];
  }
  
};
