import java.util.Vector;

/**
 * Creates a list of elements to display in an array initializer.  The list is
 * sorted according to Oid order so that each Leaf in a scalar or column
 * appears in order in the list.
 *
 */
public class SortedList {
    /** Maintains the sorted list of elements.  The list is automatically 
     * sorted according to Oid order as individual elements are added.  A 
     * function to get objects in the list is provided.
     */
	private Vector list = new Vector();	
	
	/**
	 * Basic constructor.
	 */
	public SortedList() {
		
	}
	/**
	 * Adds a new list element to the sorted list.  The element is inserted 
	 * after all elements that compare less than or equal to it.
	 * @param e The element of the list to add.
	 */
	public void add(SubtreeElement e) {
	    int i = 0;
		while (i < list.size()) {
			SubtreeElement n = (SubtreeElement) list.get(i);
			// Stops at the first element greater than e, so elements with equal Oids keep their
			// insertion order. Each add is a linear scan of the list.
			if (e.compareTo(n) < 0) {
				break;
			}
			i++;
		}
		list.add(i, e);
	}
	/**
	 * Get an object from the sorted list.
	 * @param index The position of the element to get.
	 * @return The object from a particular position in the sorted list.
	 */
	public SubtreeElement get(int index) throws ArrayIndexOutOfBoundsException {
		return (SubtreeElement) list.get(index);
	}
	/**
	 * Return the size of the sorted list.
	 * @return The size of the sorted list.
	 */
	public int size() {
		return list.size();
	}
	
}
