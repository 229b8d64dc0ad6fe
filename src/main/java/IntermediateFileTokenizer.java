import java.io.IOException;
import java.io.Reader;

/** Splits an SMICng intermediate file into tokens.  Each member behaves as 
 * the member of the same name in java.io.StreamTokenizer, with one 
 * difference that the intermediate format needs: a quoted string runs to 
 * the next quote character, even across line ends, and its characters are 
 * kept as they stand (there are no backslash escapes).  MIB DESCRIPTION 
 * texts are several lines long.  Every character starts out ordinary.
 */
public class IntermediateFileTokenizer {
	
	/** Token type when the end of the input has been read. */
	public static final int TT_EOF = -1;
	/** Token type of a line end, returned only when line ends are significant. */
	public static final int TT_EOL = '\n';
	/** Token type of a number.  Numbers are not parsed here, so it is never returned. */
	public static final int TT_NUMBER = -2;
	/** Token type of a word, whose text is in sval. */
	public static final int TT_WORD = -3;
	
	/** The type of the last token read: a TT_ constant, the quote character 
	 * of a quoted string, or the ordinary character itself. */
	public int ttype = NOTHING;
	/** The text of the last word or quoted string, otherwise null. */
	public String sval = null;
	
	/** Token type before the first token is read. */
	private static final int NOTHING = -4;
	/** Marks peekc as holding no character. */
	private static final int NOT_READ = -2;
	/** Character classes, as bits of ctype. */
	private static final byte CT_WHITESPACE = 1;
	private static final byte CT_ALPHA = 4;
	private static final byte CT_QUOTE = 8;
	
	/** The class of each character below 256; 0 is ordinary.  Characters 
	 * from 256 up are word characters. */
	private byte[] ctype = new byte[256];
	/** The input. */
	private Reader in = null;
	/** The character read ahead of the last token, or NOT_READ. */
	private int peekc = NOT_READ;
	private boolean pushedBack = false;
	private boolean eolIsSignificant = false;
	private boolean slashStarComments = false;
	private boolean slashSlashComments = false;
	private boolean lowerCaseMode = false;
	
	/**
	 * Creates a tokenizer on a character stream.
	 * @param in The input.
	 */
	public IntermediateFileTokenizer(Reader in) {
		this.in = in;
	}
	/** Makes every character ordinary. */
	public void resetSyntax() {
		for (int i = 0; i < ctype.length; i++) {
			ctype[i] = 0;
		}
	}
	/** Makes the characters from low to hi word characters. */
	public void wordChars(int low, int hi) {
		for (int i = Math.max(low, 0); i <= hi && i < ctype.length; i++) {
			ctype[i] |= CT_ALPHA;
		}
	}
	/** Makes the characters from low to hi white space. */
	public void whitespaceChars(int low, int hi) {
		for (int i = Math.max(low, 0); i <= hi && i < ctype.length; i++) {
			ctype[i] = CT_WHITESPACE;
		}
	}
	/** Makes ch start and end quoted strings. */
	public void quoteChar(int ch) {
		if (ch >= 0 && ch < ctype.length) {
			ctype[ch] = CT_QUOTE;
		}
	}
	/** Tells whether line ends are returned as TT_EOL tokens. */
	public void eolIsSignificant(boolean flag) {
		eolIsSignificant = flag;
	}
	/** Tells whether C comments are skipped. */
	public void slashStarComments(boolean flag) {
		slashStarComments = flag;
	}
	/** Tells whether C++ comments are skipped. */
	public void slashSlashComments(boolean flag) {
		slashSlashComments = flag;
	}
	/** Tells whether words are returned in lower case. */
	public void lowerCaseMode(boolean flag) {
		lowerCaseMode = flag;
	}
	/** Makes the next call of nextToken return the current token again. */
	public void pushBack() {
		if (ttype != NOTHING) {
			pushedBack = true;
		}
	}
	/** Returns the next character, the one read ahead first. */
	private int read() throws IOException {
		int c = peekc;
		if (c == NOT_READ) {
			c = in.read();
		}
		peekc = NOT_READ;
		return c;
	}
	/** Returns the class of a character. */
	private int kind(int c) {
		return c < ctype.length ? ctype[c] : CT_ALPHA;
	}
	/**
	 * Reads the next token.
	 * @return The type of the token, which is also left in ttype.
	 * @throws IOException if the input cannot be read.
	 */
	public int nextToken() throws IOException {
		if (pushedBack) {
			pushedBack = false;
			return ttype;
		}
		sval = null;
		int c = read();
		while (c >= 0 && (kind(c) & CT_WHITESPACE) != 0) {
			if (eolIsSignificant && (c == '\r' || c == '\n')) {
				// \r\n is one line end.
				if (c == '\r') {
					c = read();
					if (c != '\n') {
						peekc = c;
					}
				}
				return ttype = TT_EOL;
			}
			c = read();
		}
		if (c < 0) {
			return ttype = TT_EOF;
		}
		if ((kind(c) & CT_ALPHA) != 0) {
			StringBuffer word = new StringBuffer();
			while (c >= 0 && (kind(c) & CT_ALPHA) != 0) {
				word.append((char) c);
				c = read();
			}
			peekc = c;
			sval = lowerCaseMode ? word.toString().toLowerCase() : word.toString();
			return ttype = TT_WORD;
		}
		if ((kind(c) & CT_QUOTE) != 0) {
			// Line ends and backslashes are kept; only the quote character or the end
			// of the input ends the string.
			StringBuffer text = new StringBuffer();
			int d = read();
			while (d >= 0 && d != c) {
				text.append((char) d);
				d = read();
			}
			sval = text.toString();
			return ttype = c;
		}
		if (c == '/' && (slashStarComments || slashSlashComments)) {
			int d = read();
			if (d == '*' && slashStarComments) {
				int prev = 0;
				d = read();
				while (d >= 0 && !(prev == '*' && d == '/')) {
					prev = d;
					d = read();
				}
				return nextToken();
			}
			if (d == '/' && slashSlashComments) {
				while (d >= 0 && d != '\n' && d != '\r') {
					d = read();
				}
				peekc = d;
				return nextToken();
			}
			peekc = d;
		}
		return ttype = c;
	}
}
