/*
 * Reads file names from a list file one at a time. Each call to getFileName returns the next
 * non-blank line, trimmed. At end of input it closes the reader and returns null.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FileList {
    BufferedReader input = null;
    /**
     * Constructor.
     */
    public FileList(String pFilename)
        throws IOException
    {
        input = new BufferedReader(new FileReader(pFilename));
    }

    public String getFileName()
    {
        String wString = null;
        
        // Blank or whitespace-only lines set wString back to null, so the loop moves on to the
        // next line.
        while (wString == null) {
            try {
                wString = input.readLine();
                if (wString != null) {
                    wString = wString.trim();
                    if (wString.length() == 0)
                        wString = null;
                }
                else {
                    // The list is used up, so its file is closed.
                    input.close();
                    break;
                }
            }
            catch (IOException ex) {
                // A read error ends the scan with null, the same result as end of input, but the
                // reader is not closed here.
                wString = null;
                break;
            }
        }
        
        return wString;
    }
    
}
