/*
 * Wraps an optional PrintWriter for debug output. Each print and println method writes only while
 * the writer is set and silently does nothing otherwise. close and finalize both close the writer
 * and clear it, so a second close or any later print is a no-op.
 */
import java.io.IOException;
import java.io.PrintWriter;

public class DebugLog {
// Log file.
    private static final boolean LOG_FILE_WANTED = false;
    private static final String LOG_FILENAME = "MibMan.log";
    private PrintWriter out = null;

    public DebugLog()
        throws IOException
    {
    } // DebugLog()

    protected void finalize()
    {
        if (out != null) {
            out.close();
            out = null;
        }
    } // protected void finalize()

    public void println(String pString)
    {
        if (out != null)
            out.println(pString);
    }
    public void println()
    {
        if (out != null)
            out.println();
    }
    public void println(Object pStuff)
    {
        if (out != null)
            out.println(pStuff);
    }

    public void print(String pString)
    {
        if (out != null)
            out.print(pString);
    }
    public void print(Object pStuff)
    {
        if (out != null)
            out.print(pStuff);
    }

    public void close()
    {
        if (out != null) {
            out.close();
            out = null;
        }
    }
}
