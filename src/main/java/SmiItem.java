import java.io.IOException;

/**
 * A generic SMI item in an SMICng Abstract Data File.
 *
 */
public class SmiItem extends Item {
	
	/** Creates a new SmiItem object with default values. */
	private SmiItem() {
	}

	/** Creates a new SmiItem object reading the definition from the 
	 * intermediate file indicated by in.
     * @param in The input intermediate file to read teh SMI item from.	
	 * @exception IOException.
	 */
	public SmiItem(SMICngTokenStream in)  
	throws IOException {
		type = ItemType.SMI_ITEM;
        // Only the name and its location are read. No closing token is consumed here.
        name = in.readWord();
        log.println(
        		new StringBuffer().append("Reading definition for SMI item ").append(
        				name).append(".").toString());
        location = new Location(in);
	}
}
