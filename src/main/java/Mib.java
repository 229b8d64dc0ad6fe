import java.io.IOException;
import java.util.Vector;

/**
 * All of the information about a single MIB.
 */
public class Mib extends 
    Item{
    /**
     * MIBs that were read before this one.  Used to resolve imports and to
     * detect a MIB that is defined twice.
     */
    private Vector mibs = new Vector();
    
    /**
     * Version of the ASN.1 syntax.
     */
    private int smiVersion = -1;
    
    /**
     * Options used by the compiler.
     */
    private String options = null;
    
    /**
     * A list of ImportList objects.
     */
    private Vector imports = new Vector();
    
    /**
     * A list of Variable and Leaf objects.  During processing this list
     * include Table and Row objects, but these are removed before processing
     * is complete.
     */
    private Vector variables = new Vector();
    
    /**
     * A copy of the variable list, taken before tables, rows and sequence
     * fields are removed from it.
     */
    private Vector allVariables = null;
    
    
    /**
     * A list of Table objects.
     */
    private Vector tables = new Vector();
    
    /**
     * A list of Sequence objects.
     *
     */
    private Vector sequences = new Vector();
    
    /**
     * A list of Trap and NotificationType objects.
     */
    private Vector traps = new Vector();
    
    /**
     * A list of VarGroup objects.
     */
    private Vector groups = null;
    
    /**
     * The object identifier of this MIB module identity.
     */
    private ModuleIdentity moduleIdentity = null;
    
    /**
     * Report desired and undesired outputs to the configuration file.
     */
    private Config config = null;
    
    /**
     * Version of the name of the MIB that can be used as a C identifier.
     */
    private String cName = null;
    
    /**
     * The common subtree for all objects defined in this MIB.
     */
    private Oid subtreeOid = null;

    /**
     * Name of the file that the module was read from.
     */
    private String filename = null;

    /**
     * Returns the name of the file that defined the Mib.
     */
    public String getFilename()
	{
	return filename;
	}
    
    /**
     * Returns the name of the Mib usable as a C identifier.  Dashes and
     * dots are replaced by underscores and a leading digit is prefixed
     * with an underscore.  For example, "IP-MIB" becomes "IP_MIB".
     */
    public String getCName()
	{
	// The name is built once and cached, so later changes to name are not reflected. The name must
	// be non-empty, since charAt(0) throws on an empty string.
	if (cName == null)
	    {
	    cName = name.replace('-', '_');
	    cName = cName.replace('.', '_');
	    // Only a leading digit gets the prefix; for example "1.X-MIB" becomes "_1_X_MIB".
	    if (Character.isDigit(cName.charAt(0)))
		{
		cName = "_".concat(cName);
		}
	    }

	return cName;
	}
    
    /**
     * Finds the common subtree of the object identifiers of the given
     * variables, or null if there are no variables.
     */
    private Oid determineSubtree(Vector variables)
	{
	Oid bestSoFar = null;

	// With no variables the result stays null; with one, it is that variable's own OID.
	if (variables.size() > 0)
	    {
	    int i = 0;
	    bestSoFar = ((OtItem)variables.get(i)).getOid();
	    for(i = 1; i < variables.size(); ++i)
		{
		// The running result is narrowed one OID at a time, and every element must be an OtItem.
		bestSoFar = Oid.findCommonSubtree(bestSoFar,
		    ((OtItem)variables.get(i)).getOid());
		}
	    }

	return bestSoFar;
	}

    /**
     * Compare the new MIB with all MIBs that have already been processed
     * to see if any has the same name as this MIB.  If one does, then
     * end processing.
     */
    private void checkForDuplicateMib()
	{
	// Only the MIBs copied in at construction are compared. MIBs the caller adds to its own list
	// later are not in mibs.
	for(int i = 0; i < mibs.size(); ++i)
	    {
	    Mib knownMib = (Mib)mibs.get(i);
	    
	    /* This is being used to make sure each MIB has a subtreeOid. */
	    knownMib.getSubtreeOid();

	    // Names are compared exactly and case-sensitively.
	    if (this.name.compareTo(knownMib.getName()) == 0)
		{
		// fatalError ends the process, so a duplicate never yields a usable Mib.
		MibMan.fatalError("Error:  Mib " + name + " is defined in both " + filename + " and " + knownMib.getFilename() + ".", null);
		}
	    }
	}

    /**
     * The constructor.
     */
    public Mib(
	/**
	 * Intermediate file input stream.
	 */
	SMICngTokenStream input,

	/**
	 * MIBs that have already been read.  They are used to resolve imports
	 * and to make sure that no MIB is defined twice.
	 */
	Vector knownMibs) 
	throws IOException
        {
	type = ItemType.MIB;

	// A copy of the list is kept, so MIBs the caller adds afterwards are not seen here.
	mibs.addAll(knownMibs);
	Item item = null;
	boolean breakOut = false;
	
	name = input.readWord();
	log.println("Reading Module Start for " + name + ".");
	System.out.println("Reading " + name + ".");

	// The header tokens must come in this order: name, sFile, an optional sRfile, location, OID
	// value, nSMIver, sOptions, then ";".
	input.skipToken("sFile");
	filename = input.readLengthString();

	String nextToken = input.readWord();

	if (nextToken.compareTo("sRfile") == 0)
	    {
	    /* The name of a C file to read; it is skipped. */
	    input.readLengthString();
	    }
	else
	    {
	    // The word just read was not sRfile, so it goes back to the stream for Location to read.
	    input.pushBack();
	    }

	location = new Location(input);

	oidValue = Oid.readPossibleOidValue(input);

	// Version of the SMI syntax use in the intermediate file.
	input.skipToken("nSMIver");
	smiVersion = (int) input.readNumber();

	input.skipToken("sOptions");

	// Options passed to the compiler.
	options = input.readLengthString();
	input.skipToken(";");
	
	// Read until we find the corresponding end tag.
	do{
	    // Only a module end ends the loop, and a null item is skipped while reading goes on.
	    // Any exception below abandons the whole module.
	    item = input.readItem();

	    if (item != null)
		{
		// Do something with Item.
		switch(item.type)
		    {
		/* These should have already been read a file start. */
		case ItemType.FILE_INFO:
		    throw new IOException("Encountered a file definition after processing module start.");

		case ItemType.MIB:
		    throw new IOException("Encountered a module start before end of current module.");

		case ItemType.MODULE_END:
		    breakOut = true;
		    break;

		/* Module identity is special, but end point was taken care of. */
		case ItemType.MODULE_IDENTITY:
		    // A module may hold at most one module identity.
		    if (moduleIdentity != null)
			{
			throw new IOException("2nd module identity definition encountered.");
			}
		    moduleIdentity = (ModuleIdentity) item;
		    break;

		case ItemType.IMPORT_LIST:
		    {
		    ImportList importList = (ImportList) item;
		    
		    /*
		    * We have to tweek the item a little bit, adding information
		    * about the MIB that it imports from.
		    */
		    importList.findMib(mibs, this);

		    /* Keep the item for later use. */
		    imports.add(importList);
		    }
		    break;
		
		case ItemType.SEQUENCE:
		    sequences.add(item);
		    break;
		
		case ItemType.OT_ITEM:
		    variables.add(item);
		    break;

		// Traps and notification types.
		case ItemType.TRAP:
		    traps.add(item);
		    break;

		case ItemType.NOTIFICATION:
		    traps.add(item);			
		    break;

		// These item types are accepted inside a module and discarded.
		case ItemType.EXPORT_LIST:
		case ItemType.SMI_ITEM:
		case ItemType.OVA_ITEM:
		case ItemType.TC:
		case ItemType.OBJECT_IDENTITY:
		case ItemType.OBJECT_GROUP:
		    break;

		default:
		    throw new IOException("Unknown Item definition encountered inside of module definition.");
		    }
		}

	    } while (!breakOut);

	// Copy of every variable, kept before any are removed below.
	allVariables = new Vector(variables);

	// Must be after allVariables is set so that the right name is set.
	config = new Config(getCName(), allVariables, name);

	/* If this is a trap, associate any needed variables with the trap. */
	Trap trap;
	// Traps look up their objects before sequence fields are removed, so the fields are still in
	// the list passed here.
	for(int i = 0; i < traps.size(); ++i)
	    {
	    trap = (Trap) traps.get(i);
	    trap.findMibObjects(variables, imports, this);
	    }
	
	/* Now determine which variables are sequence members.  */
	Sequence sequence;
	Vector removeVars;
	for(int i = 0; i < sequences.size(); ++i)
	    {
	    sequence = (Sequence) sequences.get(i);
	    // Fields removed here drop out of the table scan below, but allVariables still holds them.
	    removeVars = sequence.findFields(variables);
	    /* Remove the field variables. */
	    variables.removeAll(removeVars);
	    }
	
	// Look for a Table.
	for(int i = 0; i < variables.size(); ++i)
	    {
	    OtItem singleOt = (OtItem)variables.get(i);
	    // Every remaining variable must be an OtItem, and table ones must be Table.
	    if (singleOt.getObjectType().getType() == ObjectType.TABLE)
		{
		tables.add(singleOt);
		
		// Find the sequence that defines this table.
		((Table)singleOt).findSequence(sequences);
		
		// Find the row associated with this table.
		Row tableRow = ((Table)singleOt).findRow(variables);
		
		// Only the row is removed from variables; the table itself stays in it.
		variables.remove(tableRow);
		}
	    }

	/* Now determine more information about each table. */
	for(int i = 0; i < tables.size(); ++i)
	    {
	    Table t = (Table)tables.get(i);
	    // allVariables is passed because fields and rows are no longer in variables at this point.
	    t.findIndexInfo(allVariables, imports, this);
	    }
	
	/* We know how many objects are in our MIB, so get position info. */
	subtreeOid = determineSubtree(variables);
	if (subtreeOid == null)
	    {
	    log.println("No variables were defined in the MIB.");
	    }
	else
	    {
	    log.println("subtree = " + subtreeOid);
	    }

	/* We know all objects in our MIB, so now we can set action names. */

	for(int i = 0; i < variables.size(); ++i)
	    {
	    OtItem readItem = (OtItem)variables.get(i);

	    // For example, a variable named "sysName" gets agent names derived from "sysNameWrite" and
	    // "sysNameRead".
	    readItem.setWriteActionName(config.getAgentName(readItem.getName() + "Write"));
	    readItem.setReadActionName(config.getAgentName(readItem.getName() + "Read"));
	    }

	/* Output the "mib.h" file if we need to. */
	config.setShouldWriteHFile(traps.size() > 0 ||variables.size() > 0);
	

	/* Check for duplicate MIB data */
	checkForDuplicateMib();
	}



    /*
     * Simple extraction of variables from Mib.
     */
    public Vector getVariables()
	{
	// The list itself is returned, so a caller that changes it changes this Mib.
	return variables;
	}
    

    /*
     * Simple extraction of all variables from Mib.
     */
    public Vector getAllVariables()
	{
	return allVariables;
	}


    /*
     * Simple extraction of tables from Mib.
     */
    public Vector getTables()
	{
	return tables;
	}
    

    /*
     * Simple extraction of sequences from Mib.
     */
    public Vector getSequences()
	{
	return sequences;
	}
    

    /*
     * Simple extraction of configuration from Mib.
     */
    public Config getConfig()
	{
	return config;
	}
    

    /*
     * Simple extraction of traps from Mib.
     */
    public Vector getTraps()
	{
	return traps;
	}
    
    /*
     * Simple extraction of the subtree OID from Mib.
     */
    public Oid getSubtreeOid()
	{
	return subtreeOid;
	}

    /*
     * Simple extraction of imports from Mib.
     */
    public Vector getImports()
	{
	return imports;
	}
    
    /*
     * Return the VarGroups associated with a MIB.
     */
    public Vector getGroups()
	{
	// Groups are built on the first call and cached, so later changes to variables are not
	// reflected.
	if (groups == null)
	    {		
	    groups = new Vector();
	    
	    for(int i = 0; i < variables.size(); ++i)
		{
		VarGroup.putInGroup((OtItem)variables.get(i),
		    groups,
		    config.getAgentName(getCName()));
		}
	    
	    // The merged list replaces the one just filled.
	    groups = VarGroup.mergeGroups(groups);
	    }

	return groups;
	}
    }
