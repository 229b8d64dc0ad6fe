/*
 * Shared base for the code generators. It holds static state that all generator subclasses read
 * and write, above all the out writer that every output method prints to. pasteFile copies a
 * template, read from disk or from a jar on the class path, into out line by line. specialLine
 * expands lines that hold a $...$ keyword using the config, the current item or a caller string.
 * out must be open before any of these methods runs.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FileGenerator {

    protected static Config       config           = null;
    protected static Vector       configs          = new Vector();
    /**
     * Destination of every print in this class and its subclasses. ConfigFileGenerator opens it
     * around its own writing and closes it afterwards.
     */
    protected static PrintWriter  out              = null;
    protected static Vector       variables        = null;
    protected static Vector       allVariables     = null;
    protected static Vector       traps            = null;
    protected static String       manApiListName   = null;
    protected static int          manApiListSize   = 0;
    protected static Vector       fusionArrayNames = null;
    protected static Vector       fusionArrayTypes = null;
    protected static Vector       manArrayNames    = new Vector();
    protected static Vector       manArraySizes    = new Vector();
    protected static Vector       headerFiles      = new Vector();
    protected static Vector       mibs             = new Vector();
    protected static SortedList   agentList= new SortedList();
    protected static Vector       variableStructSizes = new Vector();
    protected static Vector       variableStructNames = new Vector();

    private static String classPath = null;

    /**
     * Keywords recognized in template lines. The index of each entry must match the constant of
     * the same name below, because specialLine switches on that index.
     */
    private static String[] keywords = 
        { "$Author$",
          "$Edit$",
          "$ModuleName$",
          "$Description$",
          "$Date$",
          "$FunctionName$",
          "$ObjectName$",
          "$ObjectDescription$" };

    private static final int AUTHOR = 0;
    private static final int EDIT = 1;
    private static final int MODULE_NAME = 2;
    private static final int DESCRIPTION = 3;
    private static final int DATE = 4;
    private static final int FUNCTION_NAME = 5;
    private static final int OBJECT_NAME = 6;
    private static final int OBJECT_DESCRIPTION = 7;

    /**
     * Prints text one line at a time, each prefixed with pPrefix, and drops anything from a CR
     * onward within each line. A trailing newline adds no extra empty line. For example, "a\r\nb"
     * with the prefix "// " prints "// a" and "// b".
     */
    protected static void writeComment(String pString,
                                       String pPrefix)
    {
        String wString = null;
        String wComment = pString;
        int wNdx = wComment.indexOf('\n');
        while (wNdx != -1) {
            wString = pPrefix + wComment.substring(0, wNdx);
            int cr = wString.indexOf('\r');
            if (cr != -1)
                wString = wString.substring(0,cr);
            out.println(wString);
            if (wComment.length() > wNdx + 1)
                wComment = wComment.substring(wNdx+1);
            else
                wComment = "";
            wNdx = wComment.indexOf('\n');
        }
        if (wComment.length() > 0)
            out.println(pPrefix + wComment);
    } // protected static void writeComment(String pString,
    //                                    String pPrefix)

    private static String getFirstJarFilename()
    {
        // Get CLASSPATH.
        classPath = System.getProperty("java.class.path");
        
        return "mibman.jar";
    } // private static String getFirstJarFilename()

    /**
     * Consumes classPath one entry at a time, split at the platform's path separator. Returns the
     * next entry containing ".jar", or null once the path is used up.
     */
    private static String getNextJarFilename()
    {
        String retval = null;

        while (classPath != null && retval == null) {
            int wNdx = classPath.indexOf(File.pathSeparatorChar);
            if (wNdx == -1) {
                retval = classPath;
                classPath = null;
            }
            else {
                retval = classPath.substring(0,wNdx);
                classPath = classPath.substring(wNdx+1);
            }
            // The test only looks for ".jar" anywhere in the entry, and entries without it are
            // skipped.
            if (retval.indexOf(".jar") == -1)
                retval = null;
        }

        return retval;
    } // private static String getNextJarFilename()

    /**
     * Writes every config edit in place of the $Edit$ line. The text before the keyword is
     * repeated as a leader on each line. The edit id is cut to 15 characters and padded into a
     * 16-column field, followed by the first fix line. Later fix lines are indented by the leader
     * plus 16 spaces, and a bare leader line follows each edit. For example, leader " * ", id "E1"
     * and fix ["x","y"] give " * E1" padded to column 16 then "x", " *" plus 16 spaces plus "y",
     * and " * ".
     */
    private static void pasteEdits(String pLine,
                                   String pKeyword)
    {
        String wLeader = pLine.substring(0, pLine.indexOf(pKeyword));
        String wId = null;
        String wString = null;
        Vector wFix = null;
        
        for (int ji = 0; ji < config.getEditCount(); ji++) {
            wId = config.getEditId(ji);
            if (wId.length() > ("                ".length() - 1))
                wId = wId.substring(0, "                ".length() - 1);
            wFix = config.getEdit(ji);
            wString = wLeader + wId + "                ".substring(wId.length());
            wString = wString + wFix.get(0);
            out.println(wString);
            for (int jj = 1; jj < wFix.size(); jj++) {
                out.println(wLeader + "                " + wFix.get(jj));
            }
            out.println(wLeader);
        }
    } // private static void pasteEdits()

    /**
     * Returns true when it has handled the line itself, and false when pasteFile must copy the
     * line unchanged. Only one keyword per line is expanded. It is the first one in the keywords
     * array order, not the first one in the line.
     */
    private static boolean specialLine(String pLine,
                                       OtItem pItem,
                                       String pString)
    {
        boolean retval = true;
        
        String wString = null;

        Date wDate = null;

        // An expanded keyword, such as "$Author: jsmith $", is taken as the plain one.
        pLine = pLine.replaceAll("\\$(Author|Date):[^$]*\\$", "\\$$1\\$");

        // Search for the first token in the line.
        int wKeywordIndex = -1;
        // Holds the character position of the keyword in the line, while wKeywordIndex holds its
        // entry in the keywords array.
        int wKeywordNdx = -1;
        for (int ji = 0; ji < keywords.length; ji++) {
            wKeywordNdx = pLine.indexOf(keywords[ji]);
            if (wKeywordNdx != -1) {
                wKeywordIndex = ji;
                break;
            }
        }

        switch (wKeywordIndex) {
        case AUTHOR:
            wString = pLine.substring(0, wKeywordNdx) + config.getAuthor();
            if (pLine.length() > wKeywordNdx + keywords[wKeywordIndex].length())
                wString = wString + pLine.substring(wKeywordNdx + keywords[wKeywordIndex].length());
            out.println(wString);
            retval = true;
            break;
        case EDIT:
            pasteEdits(pLine, keywords[wKeywordIndex]);
            retval = true;
            break;
        case MODULE_NAME:
            wString = pLine.substring(0, wKeywordNdx) + config.getModuleName();
            if (pLine.length() > wKeywordNdx + keywords[wKeywordIndex].length())
                wString = wString + pLine.substring(wKeywordNdx + keywords[wKeywordIndex].length());
            out.println(wString);
            retval = true;
            break;
        case DESCRIPTION:
            wString = pLine.substring(0, wKeywordNdx);
            // Each description line gets the leader, and any text after the keyword is dropped.
            Vector wStrings = config.getDescription();
            for (int ji = 0; ji < wStrings.size(); ji++) {
                out.println(wString + wStrings.get(ji));
            }
            retval = true;
            break;
        case DATE:
            wDate = new Date();
            // Expands to the current time in Date.toString form.
            wString = pLine.substring(0, wKeywordNdx) + wDate.toString();
            if (pLine.length() > wKeywordNdx + keywords[wKeywordIndex].length())
                wString = wString + pLine.substring(wKeywordNdx + keywords[wKeywordIndex].length());
            out.println(wString);
            retval = true;
            break;
        case FUNCTION_NAME:
            wString = (pLine.substring(0, wKeywordNdx)
                       + pString
                       + pLine.substring(wKeywordNdx + keywords[FUNCTION_NAME].length()));
            out.println(wString);
            // retval is still true from its initial value, so this case and the two below count as
            // handled.
            break;
        case OBJECT_NAME:
            wString = (pLine.substring(0, wKeywordNdx)
                       + pItem.getName()
                       + pLine.substring(wKeywordNdx + keywords[OBJECT_NAME].length()));
            out.println(wString);
            break;
        case OBJECT_DESCRIPTION:
            wString = pLine.substring(0, wKeywordNdx);
            // If the item has no description, nothing is printed, so the keyword line disappears
            // from the output.
            if (pItem.getDescription() != null)
                writeComment(pItem.getDescription(),wString);
            break;
        default:
            retval = false;
            break;
        }

        return retval;
    } // private static boolean specialLine(String pLine, OtItem pItem, String pString)

    /**
     * Tries pFilename as a file on disk first. If that fails, it looks the name up as an entry in
     * "mibman.jar" and then in each class path entry containing ".jar". A jar that fails to open
     * or lacks the entry is skipped. When the list runs out, IOException is thrown. The template
     * is then copied into out, with keyword lines expanded by specialLine.
     */
    protected static void pasteFile(String pFilename,
                                    OtItem pItem,
                                    String pString)
        throws IOException
    {
        String wLine = null;
        boolean wHasKeyword = false;
        BufferedReader input = null;
        JarFile wJar = null;
        JarEntry wEntry = null;

        try {
            input = new BufferedReader(new FileReader(pFilename));
        } catch (IOException ex) {
            // Fall back to looking for the file inside the jars on the class path.
            String wJarFilename = getFirstJarFilename();
            do {
                try {
                    wJar = new JarFile(wJarFilename);
                    wEntry = wJar.getJarEntry(pFilename);
                    if (wEntry != null) {
                        input = new BufferedReader(
                            new InputStreamReader(wJar.getInputStream(wEntry)));
                    }
                    else {
                        wJar.close();
                        wJarFilename = getNextJarFilename();
                        if (wJarFilename == null)
                            throw new IOException("Unable to open file "
                                                  + pFilename
                                                  + ".");
                    }
                }
                catch (IOException ex1) {
                    wJarFilename = getNextJarFilename();
                    if (wJarFilename == null)
                        throw new IOException("Unable to open file "
                                              + pFilename
                                              + ".");
                }
            } while (input == null);
        }

        wLine = input.readLine();
        while (wLine != null) {
            wHasKeyword = specialLine(wLine,pItem,pString);
            if (!wHasKeyword)
                out.println(wLine);

            wLine = input.readLine();
        }

        input.close();
        // The jar holding the entry stays open while its stream is read, so it is closed only
        // after the copy.
        if (wJar != null)
            wJar.close();
    } // protected static void pasteFile(String pFilename,
    //                                 OtItem pItem,
    //                                 String pString)

    protected static void pasteFile(String pFilename)
        throws IOException
    {
        // Passes a null item and a null string. specialLine uses these only for the
        // $FunctionName$, $ObjectName$ and $ObjectDescription$ keywords.
        pasteFile(pFilename, null, null);
    }
} // public class FileGenerator
