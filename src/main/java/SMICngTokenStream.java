import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/** The symbolic name of the next token is returned by calling the 
 * nextToken() method.
 *
 */
public class SMICngTokenStream {
	
	/** Part definition for a WORD. */
	private static final int WORD = 0;   
	/** Part definition for a LENGTH STRING. */
	private static final int LENGTH_STRING = 1;
	/** Part definition for a NUMBER. */
	private static final int NUMBER = 2;
	/** Part definition for a CURLY BRACE LIST. */
	private static final int CURLY_BRACE_LIST = 3;
	/** Part definition for a TERMINATED LIST. */
	private static final int TERMINATED_LIST = 4;
	/** Part definition for a DOTTED NUMBER. */
	private static final int DOTTED_NUMBER = 5;
	/** Part definition for a DOTTED WORD. */
	private static final int DOTTED_WORD = 6;
	
	/** The input stream. */
	IntermediateFileTokenizer in = null;
	/** Indicates the quote as a double quote character. */
	private static final char QUOTE = '"';
	/** The debugging logfile. */
	private DebugLog log = null;
	/** Indicates if the end of the input file has been reached. */
	private boolean eofHit = false;
	
	/**
	 * Creates a new SMICngTokenStream object on the input file.
	 * @param fileName The name of the SMICng intermediate file read by this
	 * object.
	 * @param log The debugging logfile.
	 * @throws IOException if the input file cannot be opened.
	 */
	public SMICngTokenStream(String fileName, DebugLog log) 
	throws IOException {
		this.log = log;
		log.println(new StringBuffer().append("Opening ").append(
				fileName).append(" for input as SMICng intermediate format file.").toString());
		in = new IntermediateFileTokenizer(new BufferedReader (new FileReader (fileName)));
		in.resetSyntax();
		in.wordChars ('a', 'z');
		in.wordChars ('A', 'Z');
		// Digits are word characters, so numbers arrive as words and readNumber converts them with
		// Long.parseLong. A TT_NUMBER token is therefore treated as an error in nextToken.
		in.wordChars ('0', '9');
		// Hyphen and period are word characters so that dotted names are
		// read as a single word.
		in.wordChars ('-', '.');
		in.wordChars ('_', '_');     // Need to include underscore charactes.
		// All ASCII control codes and the space are whitespace.
		in.whitespaceChars (0, 32);
		in.eolIsSignificant(false);
		in.slashStarComments (false);
		in.slashSlashComments (false);
		in.lowerCaseMode (false);
		in.quoteChar (QUOTE);
	}
	/**
	 * Returns the token named by the next sequence of characters in the input 
	 * intermediate file.  
	 * @return The token named by the next sequence of characters in the input,
	 * or null at the end of the file.
	 * @throws IOException if a number or an EOL token is encountered.
	 */
	String nextToken() 
	throws IOException {
		// Returns null only at end of file, which also sets eofHit. Any other single character,
		// such as {, } or ;, comes back as a one-character string.
		String result = null;
		in.nextToken();
		switch (in.ttype) {
		case IntermediateFileTokenizer.TT_EOF:
			log.println("End of intermediate file encountered.");
			eofHit = true;
			break;
		case IntermediateFileTokenizer.TT_EOL:
			throw new IOException("Encountered token that was unexpectedly " + 
			"parsed as an EOL.");
		case IntermediateFileTokenizer.TT_NUMBER:
			throw new IOException("Encountered token that was unexpectedly " + 
			"parsed as a number.");
		case IntermediateFileTokenizer.TT_WORD:
		// A quoted string returns its text from sval, the same way as a word.
		case (int) QUOTE:
			result = in.sval;
			break;
		default:
			result = ((new Character((char) in.ttype)).toString());
			break;
		}
		return result;
	}
	/**
	 * Skip the next token. If this next token in the stream is not the same 
	 * as the token specified by the token string, skipToken throws an ioException.  
	 * @param name The symbolic name of the token to skip.
	 * @throws IOException if the first token is not the same as the name of the 
	 * token.
	 */
	void skipToken(String name) 
	throws IOException {
		String nextName = nextToken();
		// This is checked before compareTo, so end of file produces a message rather than a
		// NullPointerException.
		if (nextName == null) {
			throw new IOException(new StringBuffer().append(
					"Expecting to read ").append(name).append(
							", but hit end of file instead.").toString());
		}
		if (nextName.compareTo(name) != 0) {
			throw new IOException(new StringBuffer().append(
					"Expecting to read ").append(
							name).append(", but read ").append(
									nextName).append(" instead.").toString());
		}
	}
	/**
	 * Push back the previously read token.
	 */
	public void pushBack() {
		in.pushBack();
	}
	/** 
	 * Checks if end of file was hit.
	 * @return true if eof was hit, false otherwise.
	 */
	public boolean eof() {
		return eofHit;
	}
	/**
	 * Decodes an item definition into a list of defined tokens.
	 * @param item A string containing n-letter combinations indicating 
	 * the format to read.
	 * @return An array describing the item be read.
	 */
	private static int[] decodeComponents(String item) 
	throws IOException {
		// Component codes are the lowercase letters before the first uppercase letter. Example:
		// wlOT gives WORD then TERMINATED_LIST, and nlFileVer gives NUMBER then TERMINATED_LIST. A
		// name with no uppercase letter yields an empty array, so nothing is skipped.
		int endIndex = 0;
		int[] rtnVal = null;
		for (int i = 0; i < item.length(); i++) {
			if (Character.isUpperCase(item.charAt(i))) {
				endIndex = i;
				break;
			}
		}
		rtnVal = new int[endIndex];
		for (int i = 0; i < endIndex; i++) {
			switch (item.charAt(i)) {
			case 'c' : {
				rtnVal[i] = CURLY_BRACE_LIST;
				break;
			}
			case 'd' : {
				rtnVal[i] = DOTTED_NUMBER;
				break;
			}
			case 'l' : {
				rtnVal[i] = TERMINATED_LIST;
				break;
			}
			case 'm' : {
				rtnVal[i] = DOTTED_WORD;
				break;
			}
			case 'n' : {
				rtnVal[i] = NUMBER;
				break;
			}
			case 's' : {
				rtnVal[i] = LENGTH_STRING;
				break;
			}
			case 'w' : {
				rtnVal[i] = WORD;
				break;
			}
			default: {
				throw new IOException(
						new StringBuffer().append(
								"Unexpected component code ").append(
										item.charAt(i)).append(" in ").append(
												item).append(".").toString());
			}
			}
		}
		return rtnVal;
	}
	/**
	 * Reads the next token as a WORD and returns it as a String.  
	 * @return The name of the word token.
	 * @throws IOException when the end of the file is hit.
	 */
	public String readWord() 
	throws IOException {
		String rtnVal = null;
		rtnVal = nextToken();
		if (rtnVal == null) {
			throw new IOException(
					"Hit end of intermediate file when expecting to read WORD.");
		}    
		return rtnVal;
	}
	/**
	 * Read the next token as a NUMBER and returns it as a long if it was NUMBER 
	 * and throws an ioException otherwise.  
	 * @return The long value if the next token is a NUMBER type.
	 * @throws java.io.IOException when the next variable is not a long.
	 */
	public long readNumber() 
	throws IOException {
		String w = null;
		long rtnVal = 0;
		w = nextToken();
		if (w == null) {
			throw new IOException(
					"Hit end of intermediate file when expecting to read a NUMBER.");
		}    
		try {
			// Catches only invalid numerical formatting.  Sign mismatches
			// must be performed somewhere else.
			rtnVal = Long.parseLong(w);
		} catch (NumberFormatException n) {
			throw new IOException(
					new StringBuffer().append(
							"Encountered token ").append(
									w).append(" when expecting a NUMBER.").toString());
		}
		return rtnVal;
	}
	
	/**
	 * Read the next tokens as a LENGTH_STRING and returns the string.  
	 * @return The string part of the LENGTH_STRING.
	 * @throws IOException when the next variable is not a short string.
	 */
	public String readLengthString() 
	throws IOException {
		String rtnVal = null;
		readNumber();   // The length prefix is not used.
		// The string itself is read as one token.
		rtnVal = nextToken();
		if (rtnVal == null) {
			throw new IOException(
					"Hit end of intermediate file when expecting to read a LENGTH STRING.");
		}    
		return rtnVal;
	}
	/**
	 * Discard the next token as a curly brace list.
	 *
	 * @exception IOException when the curly brace list cannot be discarded.
	 */
	public void discardCurlyBraceList() 
	throws IOException {
		String w = nextToken();
		if (w == null) {
			throw new IOException(
					"Expected {, but read end of file.");
		}
		if (w.compareTo("{") != 0) {
			throw new IOException(
					new StringBuffer().append(
							"Expected {, but read ").append(w).append(".").toString());
		}    
		// level counts unclosed braces, so nested lists are skipped whole. Example: { a { b } c }
		// stops after the final }.
		int level = 1;
		while (level > 0) {
			w = nextToken();
			if (w == null) {
				throw new IOException(
						"Hit end of file while reading curly brace list.");
			}
			if (w.compareTo("{") == 0) {
				level += 1;
			} else if (w.compareTo("}") == 0) {
				level -= 1;
			}
		}
	}
	/**
	 * Discard the next token to the end of terminated list.
	 *
	 * @exception IOException when the terminated list cannot be located.
	 */
	public void discardTerminatedList() 
	throws IOException {
		String w = null;
		while (true) {
			// Stops at the first ; whether or not it sits inside braces.
			w = nextToken();
			if (w == null) {
				throw new IOException(
						"Expected terminated list, but read end of file.");
			}
			if (w.compareTo(";") == 0) {
				break;
			}
		}
	}
	/**
	 * Skips the item being read.
	 * @param name The name of the item being skipped.
	 * @exception IOException when the skipped item or EOF is encountered 
	 * unexpectedly.
	 */
	public void skipItemDef(String name) 
	throws IOException {
		int[] item = decodeComponents(name);
		for (int i = 0; i < item.length; i++) {
			switch (item[i]) {
			case WORD: {
				readWord();
				break;
			}
			case LENGTH_STRING: {
				readLengthString();
				break;
			}

			case NUMBER: {
				readNumber();
				break;
			}

			case CURLY_BRACE_LIST: {
				discardCurlyBraceList();
				break;
			}

			// Dotted numbers and dotted names are single words because '.' is a word character.
			case DOTTED_NUMBER: {
				readWord();
				break;
			}

			case DOTTED_WORD: {
				readWord();
				break;
			}

			case TERMINATED_LIST: {
				discardTerminatedList();
				break;
			}

			default: { 
				throw new IOException(
						"Encountered unknown component.");
			}
			}
		}
	}
	/**
	 * Parses the word into one of the item definitions.
	 * @param name The module start name to be parsed.
	 * @return The ItemType of the parsed item, UNKNOWN if unknown.
	 */
	public int parseItemStart(String name) {
		int item;
		// These are the types readItem switches on. The module start, MIB, only readMib accepts.
		if ((name.compareTo("nlFileVer")) == 0) {
			item = ItemType.FILE_INFO;
		} else if ((name.compareTo("wlModule")) == 0) {
			item = ItemType.MIB;
		} else if (name.compareTo("End") == 0) {
			item = ItemType.MODULE_END;
		} else if (name.compareTo("wlIMPORTfrom") == 0) {
			item = ItemType.IMPORT_LIST;
		} else if (name.compareTo("lEXPORTS") == 0) {
			item = ItemType.EXPORT_LIST;
		} else if (name.compareTo("wlSMI") == 0) {
			item = ItemType.SMI_ITEM;
		} else if (name.compareTo("wlOVA") == 0) {
			item = ItemType.OVA_ITEM;
		} else if (name.compareTo("wlOT") == 0) {
			item = ItemType.OT_ITEM;
		} else if (name.compareTo("wlSEQ") == 0) {
			item = ItemType.SEQUENCE;
		} else if (name.compareTo("wlTC") == 0) {
			item = ItemType.TC;
		} else if (name.compareTo("wlMI") == 0) {
			item = ItemType.MODULE_IDENTITY;
		} else if (name.compareTo("wlOI") == 0) {
			item = ItemType.OBJECT_IDENTITY;
		} else if (name.compareTo("wlNT") == 0) {
			item = ItemType.NOTIFICATION;
		} else if (name.compareTo("wlOG") == 0) {
			item = ItemType.OBJECT_GROUP;
		} else if (name.compareTo("wlTT") == 0) {
			item = ItemType.TRAP;
		} else if (name.compareTo("wlMCT") == 0) {
			item = ItemType.MC_DEF;
		} else if (name.compareTo("wlAC") == 0) {
			item = ItemType.AC_DEF;
		} else {
			log.println(
					new StringBuffer().append("Encountered unknown module start ").append(name).append(".").toString());
			item = ItemType.UNKNOWN;
		}
		return item;
	}
	/**
	 * Reads the next item definition.  Returns the next item or null if no 
	 * definition can be read.
	 * @return The next item from the SMICng intermediate file.
	 * @throws IOException for parsing errors during reading.
	 */
	public Item readItem() 
	throws IOException {
		// null is returned at end of file and also after a skipped definition, so callers use
		// eof() to tell the two apart.
		Item rtnVal = null;
		String w = nextToken();
		if (w != null) {
			switch (parseItemStart(w)) {
			case ItemType.MODULE_END: {  // Module end.
				rtnVal = new End(this);
				break;
			}
			case ItemType.IMPORT_LIST: {  // Import list.
				rtnVal = new ImportList(this);
				break;
			}
			case ItemType.EXPORT_LIST: {  // Export list.
				rtnVal = new ExportList(this);
				break;
			}
			case ItemType.SMI_ITEM: {  // SMI item.
				rtnVal = new SmiItem(this);
				break;
			}
			case ItemType.OVA_ITEM: {  // Object value assignment.
				rtnVal = new OvaItem(this);
				break;
			}
			case ItemType.OT_ITEM: {  // Object type.
				rtnVal = OtItem.readObjectTypeDefinition(this);
				break;
			}
			case ItemType.SEQUENCE: {  // Sequence.
				rtnVal = new Sequence(this);
				break;
			}
			case ItemType.TRAP: {  // Trap type.
				rtnVal = new Trap(this);
				break;
			}
			case ItemType.TC: {  // Textual convention.
				rtnVal = new TextualConvention(this);
				break;
			}
			case ItemType.MODULE_IDENTITY: {  // Module identity.
				rtnVal = new ModuleIdentity(this);
				break;
			}
			case ItemType.OBJECT_IDENTITY: {  // Object identity.
				rtnVal = new ObjectIdentity(this);
				break;
			}
			case ItemType.FILE_INFO: {  // File information.
				rtnVal = new FileInfo(this);
				break;
			}
			case ItemType.NOTIFICATION: {  // Notification type.
				rtnVal = new Trap(this, true);
				break;
			}
			case ItemType.OBJECT_GROUP: {  // Object group.
				rtnVal = new ObjectGroup(this);
				break;
			}
			case ItemType.MC_DEF: {
				// Module compliance tables are skipped.
				skipItemDef(w);
				break;
			}
			case ItemType.AC_DEF: {
				// Agent capability tables are skipped.
				skipItemDef(w);
				break;
			}
			default: {        // Unknown items are skipped entirely 
				// without even trying to parse them.
				log.println(
						new StringBuffer().append("Unknown Item definition ").append(w).append(" encountered.  Skipping.").toString());
				skipItemDef(w);
				break;
			}
			}
		}
		return rtnVal;
	}
	/**
	 * Reads a single Mib definition in the Abstract Data Format.  
	 * @param mibs The existing list of mibs to add this one to.
	 * @return The next Mib from the SMICng intermediate file, or null at the 
	 * end of the file.
	 * @throws IOException for parsing errors during reading.
	 */
	public Mib readMib(Vector mibs) 
	throws IOException {
		Mib rtnVal = null;
		String w = nextToken();
		// Returns null only at end of file. Any other word that is not a module start throws.
		if ((w != null) &&
				(parseItemStart(w) == ItemType.MIB)) {
			rtnVal = new Mib(this, mibs);
		}
		if ((rtnVal == null) && (w != null))
		{
			throw new IOException(
					new StringBuffer().append("Expected to read Mib definition, but read ").append(w).append(" instead.").toString());
		}
		return rtnVal;
	}
}
