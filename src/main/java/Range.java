import java.io.IOException;
import java.util.Vector;

/**
 * This class defines a range of allowed values for an object.
 * A Range can either be a single value or correspond to a set of values in 
 * an interval.
 */
public class Range {
	
	/** Constant to indicate that the range's datatype is not known. */
	public static final int UNKNOWN = 0;
	/** Constant to indicate that the payload's type is 32-bit signed. */
	public static final int INT32 = 1;
	/** Constant to indicate that the payload's type is 32-bit unsigned. */
	public static final int WORD32 = 2;
	/** Constant to indicate that the payload's type is 64-bit unsigned. */
	public static final int WORD64 = 3;
	/** Used to find the minimum values associated with datatype. */
	private static final long[] datatypeMin = {0, 
			                                   -2147483648, 
											   0, 
											   0};
	/** Used to find the maximum values associated with datatype. */
	private static final long[] datatypeMax = {0, 
			                                   2147483647, 
											   4294967295L,
											   Long.MAX_VALUE};
	
	/** Constants used to interpret code sequences. */
	private static final int MIN = 0;
	private static final int MAX = 1;
	private static final int NEG = 2;
	private static final int POS = 3;
	private static final int NOT = 4;	
	
	/** The minimum value of the range. */
	private long min = 0;
	/** The maximum value of the range. */
	private long max = 0;
	/** If a single value only is the range, this the one value. */
	private long allowedValue = 0;
	/** If the range corresponds to only one value, range isSingleValue=true. */ 
	private boolean isSingleValue = false;
	/** All possible range types listed in the intermediate file format 
	 * specification are listed here. 
	 */
	private static final String[] stringList = {"nSRneg",         // 0
		                                        "nSRpos",         // 1
										        "nnSRpp",         // 2
											    "nnSRnp",         // 3
											    "nnSRnn",         // 4
											    "nnSRpn",         // 5
											    "SRmin",          // 6
											    "SRmax",          // 7
											    "nSRminn",        // 8
											    "nSRminp",        // 9
											    "nSRnmax",        // 10
											    "nSRpmax",        // 11
											    "SRmm"};          // 12
	/** Useful for processing single value range types. */
	private static final int[] singleType = {NEG,                 // SRneg
			                                 POS,                 // SRpos
											 NOT,                 // nnSRpp
											 NOT,                 // nnSRnp
											 NOT,                 // nnSRnn
											 NOT,                 // nnSRpn
											 MIN,                 // SRmin
											 MAX,                 // SRmax
											 NOT,                 // nSRminn
											 NOT,                 // nSRminp
											 NOT,                 // nSRnmax
											 NOT,                 // nSRpmax
	                                         NOT};                // SRmm  
	/** Useful for processing range types. */
	private static final int[] minType = {NOT,                    // SRneg
			                              NOT,                    // SRpos
										  POS,                    // nnSRpp
										  NEG,                    // nnSRnp
										  NEG,                    // nnSRnn
										  POS,                    // nnSRpn
										  NOT,                    // SRmin
	                                      NOT,                    // SRmax
										  MIN,                    // nSRminn
										  MIN,                    // nSRminp
										  NEG,                    // nSRnmax
										  POS,                    // nSRpmax
	                                      MIN};                   // SRmm  
    
	/** Useful for processing range types. */
	private static final int[] maxType = {NOT,                     // SRneg
			                              NOT,                     // SRpos
										  POS,                     // nnSRpp
										  POS,                     // nnSRnp
										  NEG,                     // nnSRnn
										  NEG,                     // nnSRpn
										  NOT,                     // SRmin
	                                      NOT,                     // SRmax
										  NEG,                     // nSRminn
										  POS,                     // nSRminp
										  MAX,                     // nSRnmax
										  MAX,                     // nSRpmax
	                                      MAX};                    // SRmm  

	
	/** Creates a new Range object with default values. */
	private Range() {
	}
	
	/** Creates a new single-value Range object. 
	 * @param allowedValue The required value of the object for this Range.
	 */
	private Range(long allowedValue) {
		this.allowedValue = allowedValue;
		isSingleValue = true;
	}
	/** Creates a new Range object. 
	 * @param min The minimum value of this range.
	 * @param max The maximum value of this range.
	 */
	private Range(long min, long max) {
		isSingleValue = false;
		this.min = min;
		this.max = max;
	}
	/** Reads an SMICng range from an intermediate file.
	 * @param w The word starting this range element.
	 * @param in The input intermediate file.
	 * @param datatype The datatype for this range (INT32, WORD64,...). 
	 * @exception IOException.
	 */
	private Range(String w, SMICngTokenStream in, int datatype) 
	throws IOException {
		// The word must equal one entry of stringList exactly. Its position then selects the
		// entries in singleType, minType and maxType, so these four arrays must stay in the same
		// order.
		int index = -1;
		for (int i = 0; i < stringList.length; i++) {			
			if (w.compareTo(stringList[i]) == 0) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			throw new IOException("Expected range token, but read " +
					w + ".");
		}
		// Codes with no single-value meaning describe an interval, and min is read before max in
		// file order. The file holds magnitudes and the code letters supply the sign. Example:
		// nnSRnp followed by 5 and 10 gives -5..10.
		if (singleType[index] == NOT) {
			// Process the min type.
			switch (minType[index]) {
			case MIN: { 
				// datatype indexes datatypeMin and datatypeMax directly, so it must be one of
				// UNKNOWN through WORD64. UNKNOWN gives 0. Example: nSRminp 100 with INT32 gives
				// -2147483648..100.
				min = datatypeMin[datatype];
				break;
			}
			case NEG: { 
				min = -1L * in.readNumber();
				break;
			}
			case POS: { 
				min = in.readNumber();
				break;
			}
			default: {
				// Reached only if minType holds a code other than MIN, NEG or POS for an interval
				// entry.
				throw new IOException("Internal error processing range.");
			}
			}
			// Process the max type.
			switch (maxType[index]) {
			case NEG: { 
				max = -1L * in.readNumber();
				break;
			}
			case MAX: {
				max = datatypeMax[datatype];
				break;
			}
			case POS: { 
				max = in.readNumber();
				break;
			}
			default: {
				throw new IOException("Internal error processing range.");
			}
			}
		} else {
			// A single-value code reads at most one number. SRmin and SRmax read none and take the
			// datatype bound instead.
			isSingleValue = true;
			// Process the single value type.
			switch (singleType[index]) {
			case MIN: { 
				allowedValue = datatypeMin[datatype];
				break;
			}
			case MAX: {
				allowedValue = datatypeMax[datatype];
				break;
			}
			case NEG: {
				allowedValue = -1L * in.readNumber();
				break;
			}
			case POS: {
				allowedValue = in.readNumber();
				break;
			}
			default: {
				throw new IOException("Internal error processing range.");
			}
			}
		}
	}	
	/** Reads a tag named list of ranges from an SMICng intermediate file. 
	 * Reads until a } is encountered.  
	 * @param in The input SMICng intermediate file.
	 * @param datatype A value representing the payload's datatype.
	 * @exception IOException.
	 */
	public static Vector readList(SMICngTokenStream in, int datatype)  
	throws IOException {		
		Vector rtnVal = new Vector();
		in.skipToken("{");
		String w = in.readWord();		   // Get End-of-list or list entry.
		// The first word is parsed as a range before any } test, so the list must hold at least
		// one range.
		do {
			rtnVal.add(new Range(w, in, datatype)); // Parse the word already read.
			// The location after each range is read only to advance the stream.
			new Location(in);       
			w = in.readWord();
		} while (w.compareTo("}") != 0);   // Done when } encountered.
		return rtnVal;
	}
	/** Read a list of enumarted ranges and returns a vector of Range 
	 * objects.  
	 * The raw list of integers is assumed to be already sorted in ascending 
	 * order.  Ranges in the resulting list are consolidated.  For example, 
	 * if the list read, 1,3,5,6,7,8,9,20,21,22, then it is translated
	 * into the range structure 1,3,5..9,20..22.  
	 * @param parsedList The list of Integer enumeration values.
	 * @return V Vector of Range objects corresponding to the input list.
	 */
	public static Vector convertEnumsToRanges(Vector parsedList) {
		// Step thru the list finding consecutive enum ranges.
		int start = 0;                 // Start of an enumeration range.
		int end = 0;                   // End of an enumeration range.
		// State 0 means nothing has been read yet. State 1 means a single value at start is
		// pending. State 2 means the run start..end is pending.
		int state = 0;
		Vector resultingList = new Vector();
		for (int i = 0; i < parsedList.size(); i++) {
			Integer I = (Integer)parsedList.get(i);
			if (state == 0) {
				start = I.intValue();  // Assume this is the first element.
				state++;
			} else if (state == 1) {   
				// A repeated value is not start + 1, so a duplicate is emitted as its own single
				// value rather than merged.
				if (I.intValue() != (start + 1)) {  // Next enum is not in range?
					// We have found a single enum.  Handle this.
					resultingList.add(new Range(start)); // Add single enum.
					start = I.intValue();       // Update start of enum range.
				} else {                        // Next is part of range.
					end = I.intValue();         // Update the inclusive end.
					state++;                    // Advance the state.
				}
			} else {                    // States > 1 is when end different 
				if (I.intValue() != (end + 1)) {  // Is current start of new range?
					// We have found a new range.  Add old range.
					resultingList.add(new Range(start, end));  // Add old range.
					start = I.intValue();           // Save the start the new range.
					state = 1;				// Return to running for a single 
					//  value.
				} else {                    // Next is part of range.
					end = I.intValue();	    // Update the inclusive end.
				}			
			}
		}
		// Output the last range or single value.
		if (state == 1) {
			resultingList.add(new Range(start)); // Add single enum.
		} else if (state == 2) {	// An empty list gives no range.
			resultingList.add(new Range(start, end));  // Add range.
		}
		return resultingList;
	}
	/** Returns the string representation of this Range object.
	 * @return Range string representation.
	 */
	public String toString() {
		String rtnVal = null;
		if (isSingleValue) {
			rtnVal = String.valueOf(allowedValue);
		} else {
			rtnVal = String.valueOf(min).concat("..").concat(String.valueOf(max));
		}
        return rtnVal;
	}
	/** Returns an SNMPInfo string for a range item.
	 * @return The SNMPInfo compatible String for this range.
	 */
	public String getAgentRangeString() {
		String rtnVal = null;
		if (isSingleValue) {
			// A leading 1 marks a single value and a leading 0 marks an interval. Example: 3 gives
			// {1, 3, 0} and 5..9 gives {0, 5, 9}.
			rtnVal = new StringBuffer().append("{1, ").append(allowedValue).append(
					", 0}").toString();
		} else {
			rtnVal = new StringBuffer().append("{0, ").append(min).append(
					", ").append(max).append("}").toString();
		}
		return rtnVal;
	}
	/**
	 * Returns true = range is a single allowed value, false = range defines 
	 * an interval of values.
	 * @return Returns true = range is a single allowed value, false = range 
	 *     defines an interval of values.
     */
	public boolean isSingleAllowedValue() {
		return isSingleValue;
	}
	/**
	 * The allowed value for the object associated with this range.
	 * @return The allowed value for the object associated with this range.
	 */
	public long getAllowedValue() {
		// An interval range throws ArithmeticException here. Its bounds are read through getMin
		// and getMax instead.
		long rtnValue = allowedValue;
		if (!isSingleAllowedValue()) {
			throw new ArithmeticException("Range is not a single value.");
		}
		return rtnValue;
	}
	/**
	 * The maximum allowed value defined by this range.
	 * @return The maximum allowed value defined by this range.
	 * @throw ArithmeticException if this is not a max/min range.
	 */
	public long getMax() {
		long rtnValue = max;
		if (isSingleAllowedValue()) {
			throw new ArithmeticException("Range is not a single value.");
		}
		return rtnValue;
	}
	/**
	 * The minimum value defined by this range.
	 * @return The minimum value defined by this range.
	 * @throw ArithmeticException if this is not a min/max range.
	 */
	public long getMin() {
		long rtnValue = min;
		if (isSingleAllowedValue()) {
			throw new ArithmeticException("Range is not a single value.");
		}
		return rtnValue;
	}
	
	/**
	 * Returns the maximum value in the list of ranges.  
	 * @param ranges An optional list of ranges to check.           
	 * @param defaultMax The maximum when no range list is provided.
	 * @return The maximum value in the list of ranges.
	 */
	static public long findMax(Vector ranges, long defaultMax) {
		// A non-null but empty list returns Long.MIN_VALUE. defaultMax is used only when the list
		// is null.
		long max = Long.MIN_VALUE;
		if (ranges != null) {
			// Find the maximum value in the list of ranges.
			for (int i = 0; i < ranges.size(); i++) {
				Range r = (Range) ranges.get(i);
				long v = 0;
				// The kind is tested first because getMax throws on a single value and
				// getAllowedValue throws on an interval.
				if (r.isSingleAllowedValue()) {
					v = r.getAllowedValue();
				} else {
					v = r.getMax();
				}
				if (v > max) {
					max = v;
				}
			}
		} else {
			max = defaultMax;
		}
		return max;
	}
	/**
	 * Finds the maximum value in a list of Ranges.
	 * @param ranges A list of optional ranges to check.
	 * @return The maximum value in the list of ranges.
	 * @throws ArithmeticException if the range list is null.
	 */
	static public long findMax(Vector ranges) {
		// An empty list returns Long.MIN_VALUE. Only a null list throws.
		long max = Long.MIN_VALUE;
		if (ranges != null) {
			for (int i = 0; i < ranges.size(); i++) {
				Range r = (Range) ranges.get(i);
				long v = 0;
				if (r.isSingleAllowedValue()) {
					v = r.getAllowedValue();
				} else {
					v = r.getMax();
				}
				if (v > max) {
					max = v;
				}
			}
		} else {
			throw new ArithmeticException("This item has no range.");
		}
		return max;
	}
}
