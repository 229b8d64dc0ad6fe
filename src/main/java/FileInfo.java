/*
 * Parses the file declaration at the start of an intermediate file. It reads the format version
 * number, a length-prefixed string after "sDate", another after "sCompilerId", and then ";". Only
 * the version is exposed through a getter.
 */
import java.io.IOException;

public class FileInfo
    extends Item
{

    public static int SUPPORTED_FILE_VERSION = 2;

    private long fileVersion = 0;
    private String creationDate = null;
    private String compilerId = null;

    public FileInfo (SMICngTokenStream pToks)
        throws IOException
    {
        super();
        type = ItemType.FILE_INFO;

        fileVersion = pToks.readNumber();

        log.println("Reading file declaration in intermediate file.");

        pToks.skipToken("sDate");

        creationDate = pToks.readLengthString();

        pToks.skipToken("sCompilerId");

        compilerId = pToks.readLengthString();

        pToks.skipToken(";");

    }
    
    public long getFileVersion()
    {
        return fileVersion;
    }
}
