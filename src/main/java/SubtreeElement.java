/** This class is used to store a list of Oid elements to be automatically
 * ordered when added to the list.  The implementation used here uses 
 * simple search and insert.
 */
public class SubtreeElement implements Comparable {
	
	/**
	 * oid is the only sort key. name, dataType and count are only stored and returned.
	 */
	private Oid oid = null;
	private String name = null;
	private String dataType = null;
	private int count = 0;
	
	/**
	 * Basic constructor.
	 */
	private SubtreeElement() {
	}
	/**
	 * Full constructor.
	 * @param oid The oid to deposit in the list.
	 * @param name The name to store in the list.
	 * @param dataType The datatype of the Mib variable.
	 * @param count The number of scalar and column values the item corresponds to.
	 */
	public SubtreeElement(Oid oid, 
						  String name, 
						  String dataType, 
						  int count) {
		this.oid = oid;
		this.name = name;
		this.dataType = dataType;
		this.count = count;
	}
	/**
	 * Compares this object with the specified object for order.  
	 * Returns a negative integer, zero, or a positive integer as this 
	 * object is lexicographically less than, equal to, or greater than the 
	 * specified object.
	 * @param o The object to compare.
	 * @return The result of the comparison.
     */
	public int compareTo(Object o) {
		int[] oids1 = oid.getIntArray();
		int[] oids2 = ((SubtreeElement) o).getOid().getIntArray();
		int diff = 0;
	    int i = 0; 
	    for(; ((i < oids1.length) && (i < oids2.length)) && (diff == 0); i++) {
	    	diff = oids1[i] - oids2[i];
	    }
	    if (diff == 0) {
	    	diff = oids1.length - oids2.length;
	    }
		return diff;
	}
	/**
	 * Returns the OID of the node.
	 * @return The OID of the node.
	 */
	public Oid getOid() {
		return oid;
	}
	/**
	 * Returns the name of the node.
	 * @return The name of the node.
	 */
	public String getArrayName() {
		return name;
	}
	/**
	 * Returns the data type of the node.
	 * @return The data type of the node.
	 */
	public String getArrayType() {
		return dataType;
	}
	/**
	 * Returns the size of the node.
	 * @return The size of the node.
	 */
	public int getArraySize() {
		return count;
	}
}
