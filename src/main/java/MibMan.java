import java.io.IOException;
import java.util.Vector;

/**
 * This is the main program that controls the running of the MibMan program.
 */
public class MibMan{
    /**
     * Output file that is used to report the results of the processing.
     */
    public static DebugLog log = null;

    /**
     * List of MIBs that have been read.
     */
    public static Vector mibs = new Vector();

    /**
     * Prints the message, closes the log if one is open, then ends the process with status 1. It
     * never returns.
     */
    public static void fatalError(String message, Exception e)
	{
	System.out.println(message);
	if (e != null) e.printStackTrace();
	try
	    {
	    if (log != null)
		{
		// e may be null, and the log line then reads "exception null".
		log.println("Shutting down because we encountered exception " + e);
		log.close();
		}
	    }
	catch(Exception ex) {}
	
	// Any failure while closing the log is ignored so that the exit always happens.
	System.exit(1);
	}

    /**
     * This function processes a single intermediate file.  Each MIB read
     * from the file is added to the list of known MIBs, which is returned.
     */
    public static Vector processIntermediateFile(String filename,
	Vector knownMibs)
	throws IOException
	{
	// Open the file for input (including pushback capability, which is used
	// in places).
	SMICngTokenStream input = new SMICngTokenStream(filename, log);
	
	/*
	 * The first item in the intermediate file must be a file information
	 * item.  If its version is not supported, the file is rejected.
	 */
	FileInfo info = (FileInfo)input.readItem();
	// The first item must be a FileInfo; any other item type fails the cast with
	// ClassCastException, not IOException.
	if (info.getFileVersion() != FileInfo.SUPPORTED_FILE_VERSION)
	    {
	    String error = "Mib file " + filename + " is version " +
		info.getFileVersion() +
		", which is not supported.";

	    log.println(error);
	    throw new IOException(error);
	    }
	
	// Get all of the MIBs defined in the file.
	Mib mib;
	// readMib returns null when no module remains. The same list is passed in and extended, so
	// each MIB can resolve imports from every MIB read before it, including MIBs from earlier
	// files.
	do {
	    mib = input.readMib(knownMibs);
	    if (mib != null)
		{
		knownMibs.add(mib);
		}
	    } while(mib != null);
	
	return knownMibs;
	}
    
    public static void main(String[] args)
	{
	FileList input = null;
	String filename;
	Mib mib = null;

	// Argument order is input list, configuration directory, output directory, variable file name.
	// Only the first is required.
	if (args.length < 1)
	    {
	    System.out.println("Usage:  java -jar mibman.jar <filename> [<configuration directory> [<output directory>]]");
	    System.exit(1);
	    }
	   // Debug log to where processing information is placed.
	try
	    {
	    log = new DebugLog();
	    }
	catch(IOException e)
	    {
	    // log is still null here, so fatalError skips closing it.
	    fatalError("Can't open debug log.", e);
	    }

	// Tell Item how to log itself.
	Item.setLog(log);
	
	// Open the input file.
	try
	    {
	    input = new FileList(args[0]);
	    }
	catch(IOException e)
	    {
	    fatalError("Error opening input file " + args[0] + ".", e);
	    }

	if (args.length > 1)
	    {
	    Config.setConfigDirectory(args[1]);
	    }

	if (args.length > 2)
	    {
	    Config.setOutputDirectory(args[2]);
	    }

	if (args.length > 3)
	    {
	    Config.setVarFilename(args[3]);
	    }
	
	/* Loop over each input file. */
	do
	    {
	    filename = input.getFileName();

	    if (filename != null)
		{
		try
		    {
		    // Files are processed in list order, which also fixes the order in which output is
		    // written below.
		    mibs = processIntermediateFile(filename, mibs);
		    }
		catch(IOException e)
		    {
		    fatalError("Error processing MIB file " + filename + ".", e);
		    }
		}
	    } while (filename != null);

	// Write the C and H files for each MIB.
	try
	    {
	    for(int i = 0; i < mibs.size(); ++i)
		{
		mib = (Mib) mibs.get(i);
		CFileGenerator.write(mib);
		HFileGenerator.write(mib);
		ActionFileGenerator.write(mib);
		ConfigFileGenerator.write(mib);
		}
	    }
	catch(IOException e)
	    {
	    // mib holds the last MIB fetched, which is the one being written when the exception
	    // occurred, or null if none was fetched yet.
	    fatalError("Error writing C files for " + mib + ".", e);
	    }
	
	// Write the files that print a summary information about all MIBs.
	try
	    {
	    MibManFileGenerator.writeCFile();
	    MibManFileGenerator.writeHFile();
	    }
	catch(IOException e)
	    {
	    fatalError("Error writing file \"mibman.c\".", e);
	    }


	log.close();
	}
    }
