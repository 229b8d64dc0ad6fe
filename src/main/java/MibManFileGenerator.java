/*
 * Writes the two global output files, MibMan.c and MibMan.h, from the static state inherited from
 * FileGenerator: the writer `out`, the lists of MIBs and their configs, the management array names
 * and sizes, the agent subtree list, the header names and the variable struct names and sizes.
 * writeCFile pastes fixed include files and then emits each generated C function in a set order,
 * so that snmpRegisterManagementVariables, written last, calls only functions defined above it.
 * writeHFile declares one struct per entry of variableStructNames. Both public writers reassign
 * the shared `out`, so they must run one after the other, not interleaved.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Files associated with MibMan as a whole are written by this class.
 */
public class MibManFileGenerator
   extends FileGenerator{
   /**
    * Both names are joined directly to Config.getOutputDirectory() with no separator added.
    */
   private static final String GLOBAL_AGENT_CFILENAME = "MibMan.c";
   private static final String GLOBAL_AGENT_HFILENAME = "MibMan.h";

   /**
    * Write an entry into the table/array.
    */
   private static int writeTableEntry(Config config,
      int entryCount,
      int lastByte)
      {
      // Writes one C initializer entry per identifier string of a single config, each a brace pair
      // holding the OID string and then the identifier string. It returns entryCount advanced by
      // the number of entries written. The last entry loses its trailing comma when entryCount
      // reaches this config's own count; for example, starting at 0 with 3 strings gives "},",
      // "}," and then "}".
      String oid;

      /* Write entry for each identfier string I need to use. */
      if (config.getIdentifierStringCount() > 0)
         {
         for(int i = 0; i < config.getIdentifierStringCount(); ++i)
            {
            out.println("    {");
            
            oid = config.getIdentifierStringOid(i);
            out.println("        \"" + oid + "\",");
            out.println("        \"" +
               config.getIdentifierString(oid) + "\"");
            
            ++entryCount;
            
            if (entryCount == config.getIdentifierStringCount())
               {
               out.println("    }");
               }
            else
               {
               out.println("    },");
               }
            
            }
         }

      return entryCount;   
      }

   /**
    * Count the number of entries in the table configurations.
    */
   private static int countIdentifiers()
      {
      // Sums the identifier string counts over every config; for example, configs with 2 and 3
      // strings give 5.
      int count = 0;
      for(int i = 0; i < configs.size(); ++i)
         {
         count += ((Config)configs.get(i)).getIdentifierStringCount();
         }
      
      return count;
      }
   
   /**
    * Write the code that registers the MIB variables with the management API.
    */
   private static void writeManRegisterCode()
      {
      // Emits registerWithManagementApi only when there is at least one management array. Entry i
      // pairs manArrayNames, manArraySizes and mibs by the same index, so the three lists must be
      // kept in the same order. If manAddVariableList fails, the generated code passes that MIB's
      // name to handleError.
      int i;
      
      if (manArrayNames.size() > 0)
         {
         out.println();
         out.println();
         out.println();
         out.println("/*");
         out.println(" * This function must be called to register the MIB variables");
         out.println(" * with the management API.");
         out.println(" */");
         out.println("static void registerWithManagementApi(void)");
         out.println("{");
         
         for(i = 0; i < manArrayNames.size(); ++i)
            {
            out.println("    if (manAddVariableList(" + manArrayNames.get(i) + ", " + manArraySizes.get(i)  + ") != MAN_SUCCESS)");
            out.println("    {");
            out.println("        handleError(\"" + ((Mib)mibs.get(i)).getName() + "\");");
            out.println("    }");
            out.println();
            }
         
         out.println("}");
         }
      }
   
   /**
    * Write code to register the list of variables with the 
    * agent.
    */
   private static void writeAgentRegisterCode()
      {
      // The guard tests manArrayNames, but the loop walks agentList. When the list is empty, no
      // registerWithSnmpAgent function is written, and writeRegisterCode makes the same test
      // before calling it.
      int i, j;
      
      if (manArrayNames.size() > 0)
         {
         out.println();
         out.println();
         out.println();
         out.println("/*");
         out.println(" * This function must be called to register the MIB variables");
         out.println(" * with the management API.");
         out.println(" */");
         out.println("static void registerWithSnmpAgent(void)");
         out.println("{");
         out.println("    struct subtree *mib;");
         // The generated function reuses one heap buffer for every subtree name and frees it after
         // the last registration, so each OID must have no more than MAX_NAME_LEN components.
         out.println("    oid *name = (oid *) malloc(MAX_NAME_LEN * sizeof(oid));");
         out.println();
         
         SubtreeElement element;
         int intArray[];
         for(i = 0; i < agentList.size(); ++i)
            {
            element = agentList.get(i);
            intArray = element.getOid().getIntArray();
            
            for(j = 0; j < intArray.length; ++j)
               {
               out.println("    name[" + j + "] = " + intArray[j] + ";");
               }
            
            out.print("    mib = mibGroupRegister(name, " +
                       intArray.length + ", (struct variable *) ");
            out.print(element.getArrayName() + "," + 
               element.getArraySize());
            out.println(", sizeof(" + element.getArrayType() + "));");
            
            // Report a failed registration.
            out.println("    if (mib == NULL)");
            out.println("    {");
            out.println("        handleSnmpError(\"" +
               element.getArrayName() + "\");");
            out.println("    }");
            out.println();
            }
         
         out.println("    free(name);");   
         out.println("}");
         }
      }

      /**
       * Write the list of traditional SNMP subtrees that will be serviced
       * by the SNMP agent.
       */
      private static void writeSubtrees()
         {
         // Builds a static C array of subtrees, one entry per agentList element: the OID
         // components in braces, the OID length, the variable array cast to struct variable
         // pointer, its size, and the sizeof of its element type.
         int i, j;
         SubtreeElement element;
         int intArray[];

         out.println();
         out.println();
         out.println();
         out.println("/*");
         out.println(" * List of all lists of variables that will be serviced by the SNMP agent.");
         out.println(" */");
         out.println("struct subtree subtrees[] = ");
         out.println("{");

         for(i = 0; i < agentList.size(); ++i)
            {
            element = agentList.get(i);
            intArray = element.getOid().getIntArray();
            
            // Reads the first component before the loop, so each OID needs at least one component
            // or this line throws ArrayIndexOutOfBoundsException.
            out.print("    {" + intArray[0]);
            for(j = 1; j < intArray.length; ++j)
               {
               out.print(", " + intArray[j]);
               }
                  

            out.println("}, " + intArray.length +  ", (struct variable *) " +element.getArrayName() + ",");
            out.print("    " + element.getArraySize());
            out.print(", sizeof(" +               element.getArrayType() + ")}");
               
            // Separates entries with commas and leaves none after the last entry.
            if (i + 1 < agentList.size())
               {
               out.println(",");
               }
            }

         out.println();
         out.println("};");
         }


   /**
    * Write the function that sets MIB variables to their default values.
    */
   private static void writeDefaultValueCode()
      {
      Mib mib;
      Vector variables;
      int v, m;
      OtItem otItem;
      Leaf leaf;
      Syntax syntax;
      DefaultValue defaultValue;
      Config config;
      String identifier;
      // Set when any selected Counter64 leaf is seen, so that the single shared w64 local is
      // declared once, however many such leaves exist.
      boolean needW64 = false;

      // The generated function is written in two passes over the same leaves with the same filter.
      // The first pass declares every local array, and the second pass emits the setter calls, so
      // all declarations come before any statement in the C block. The syntax cases in the two
      // switches must stay matched: each case that declares an identifier + "Value" array in the
      // first pass reads that array in the second.
      out.println();
      out.println();
      out.println();
      out.println("/*");
      out.println(" * This function sets default values for scalar objects in the MIBs.");
      out.println(" */");
      out.println("static void setDefaultValues(void)");
      out.println("{");
      
      // Create local variables for each default value.
      for(m = 0; m < mibs.size(); ++m)
         {
         mib = (Mib)mibs.get(m);
         variables = mib.getVariables();
         config = mib.getConfig();
         
         for(v = 0; v < variables.size(); ++v)
            {
            otItem = (OtItem)variables.get(v);
            
            // Only scalars are dealt with.
            if (otItem.getObjectType().getType() == ObjectType.LEAF)
               {
               leaf = (Leaf) otItem;
               defaultValue = leaf.getDefaultValue();
               
               // A leaf is chosen only when its config asks for a management API entry and it has
               // a default value. The second pass repeats exactly this test.
               if (config.needToCreateManApiEntry(leaf.getUniqueIdentifier()) &&
                  defaultValue != null)
                  {
                  identifier = config.getIdentifier(leaf.getUniqueIdentifier());
                  syntax = leaf.getResolvedSyntax();
                  
                  // Only syntaxes whose setter takes an array get a local array here. Counter64
                  // only sets the flag for the shared w64 variable.
                  switch(syntax.getSyntax())
                     {
                     case Syntax.OCTET_STRING:
                     case Syntax.NETWORK_ADDRESS:
                     case Syntax.IP_ADDRESS:
                     case Syntax.OPAQUE:
                     case Syntax.TEXTUAL_CONVENTION:
                     case Syntax.BIT_STRING:
                     case Syntax.NSAP:
                        // Declares an array named after the identifier with "Value" appended,
                        // initialised from the default value's initializer for this syntax.
                        out.println("    unsigned char " + identifier + "Value[] = " + defaultValue.getInitializer(syntax) + ";");
                        break;
                        
                     case Syntax.OID:
                        out.println("    WORD32 " + identifier + "Value[] = " + defaultValue.getInitializer(syntax) + ";");
                        break;
                        
                     case Syntax.COUNTER64:
                         needW64 = true;
                         break;
                             
                     default:
                         break;
                     }
                  }
               }
            }
         }
         
      // Declared with both words zero. Each Counter64 assignment below sets only lsw before its
      // call, so msw stays zero for every one of them.
      if (needW64)
	  {
	  out.println("    WORD64 w64 = {0,0};");
	  }
      out.println();
      
      /* Assign a default value for variables that have one. */
      for(m = 0; m < mibs.size(); ++m)
         {
         mib = (Mib)mibs.get(m);
         variables = mib.getVariables();
         config = mib.getConfig();
         
         for(v = 0; v < variables.size(); ++v)
            {
            otItem = (OtItem)variables.get(v);
            
            // Only scalars are dealt with.
            if (otItem.getObjectType().getType() == ObjectType.LEAF)
               {
               leaf = (Leaf) otItem;
               defaultValue = leaf.getDefaultValue();
               
               if (config.needToCreateManApiEntry(leaf.getUniqueIdentifier()) &&
                  defaultValue != null)
                  {
                  identifier = config.getIdentifier(leaf.getUniqueIdentifier());
                  syntax = leaf.getResolvedSyntax();
                  
                  switch(syntax.getSyntax())
                     {
                     case Syntax.INTEGER:
                     case Syntax.ENUM:
                     case Syntax.INTEGER32:
                        out.println("    handleSetError(" + identifier + ", manSetINT32(" + identifier + ", " + defaultValue.getInitializer(syntax) + ", NULL, MAN_TIMEOUT_FOREVER));");
                        break;
                        
                     case Syntax.OCTET_STRING:
                     case Syntax.OPAQUE:
                     case Syntax.TEXTUAL_CONVENTION:
                     case Syntax.BIT_STRING:
                        // Octet-like values take their length from the default value itself. The
                        // OID and address cases below pass leaf.getSize() instead.
                        out.println("    handleSetError(" + identifier + ", setOctetString(" + identifier + ", " + identifier + "Value, " + defaultValue.getLength(syntax) + "));"); 
                         break;
                        
                     case Syntax.OID:
                        // OID values use the WORD32 array declared in the first pass; the address
                        // cases below use the unsigned char array.
                        out.println("    handleSetError(" + identifier + ", manSetArray(" + identifier + ", " + identifier + "Value, " + leaf.getSize() +  ", MAN_TIMEOUT_FOREVER));");
                        break;
                        
                     case Syntax.NETWORK_ADDRESS:
                     case Syntax.IP_ADDRESS:
                     case Syntax.NSAP:
                        out.println("    handleSetError(" + identifier + ", manSetArray(" + identifier + ", " + identifier + "Value, " + leaf.getSize() +  ", MAN_TIMEOUT_FOREVER));");
                        break;
                        
                     case Syntax.COUNTER:
                     case Syntax.GAUGE:
                     case Syntax.TICKS:
                     case Syntax.COUNTER32:
                     case Syntax.GAUGE32:
                     case Syntax.UINT32:
                        out.println("    handleSetError(" + identifier + ", manSetWORD32(" + identifier + ", " + defaultValue.getInitializer(syntax) + ", NULL, MAN_TIMEOUT_FOREVER));");
                        break;

                    case Syntax.COUNTER64:
                        // Only the low 32 bits of the 64 bit value are set.
                        out.println("    w64.lsw = " + defaultValue.getInitializer(syntax) + ";");
                        out.println("    handleSetError(" + identifier + ", manSetWORD64(" + identifier + ", w64, NULL, MAN_TIMEOUT_FOREVER));");
                        break;
                        
                     default:
                        break;
                     }
                  }
               }
            }
         }
      
      out.println("}");
      }

      /**
       * Write the global register code.
       */
      private static void writeRegisterCode()
         {
         // The generated function is always written, and it always calls setDefaultValues, because
         // writeDefaultValueCode always emits that function, even when its body is empty.
         out.println();
         out.println();
         out.println();
         out.println("/*");
         out.println(" * This function sets default values for scalar objects in the MIBs.");
         out.println(" */");
         out.println("void snmpRegisterManagementVariables(void)");
         out.println("{");
         // The generated function adds the variable lists to the management API before setting
         // defaults through it, and registers with the SNMP agent last. The two register
         // functions exist only when there are management arrays.
         if (manArrayNames.size() > 0)
            out.println("    registerWithManagementApi();");
         out.println("    setDefaultValues();");
         if (manArrayNames.size() > 0)
            out.println("    registerWithSnmpAgent();");
         out.println("}");         
         }

   /**
    * Write the C file for MibMan.
    */
   public static void writeCFile()
      throws IOException
      {
      // Open the file that we need to write.
      out = new PrintWriter(new BufferedWriter(new FileWriter(Config.getOutputDirectory() + GLOBAL_AGENT_CFILENAME)));

      pasteFile("mc_header.inc");

      // Uses getHFilename so that this include names the same file that writeHFile creates.
      out.println("#include \"" + MibManFileGenerator.getHFilename() + "\"");

      for(int i = 0; i < headerFiles.size(); ++i)
         {
         out.println("#include \"" + headerFiles.get(i) + "\"");
         }

      out.println();
      out.println();
      out.println();

      // The register helpers and setDefaultValues are written before writeRegisterCode, because
      // the final function calls them by name and they are declared static with no prototypes
      // here.
      pasteFile("mc_handler.inc");
      writeManRegisterCode();
      writeAgentRegisterCode();
      writeDefaultValueCode();
      writeRegisterCode();
        
      // Closing flushes the buffered writer; if it is skipped, the file can be left incomplete.
      out.close();
      }

   /**
    * Write the H file for MibMan.
    */
   public static void writeHFile()
      throws IOException
      {
      // Open the file that we need to write.
      out = new PrintWriter(new BufferedWriter(new FileWriter(Config.getOutputDirectory() + MibManFileGenerator.getHFilename())));

      // No text written below opens a preprocessor conditional, so the #endif at the end of the
      // file must pair with one that comes from mh_header.inc.
      pasteFile("mh_header.inc");
      out.println();
      out.println();
      out.println();
      out.println("/*");
      out.println(" * List of struct variableStruct data types we use.  To conserve ");
      out.println(" * a different version of this structure is declared for each OID ");
      out.println(" * length in each subtree.");
      out.println(" */");
      // variableStructNames and variableStructSizes are paired by index. Each struct is identical
      // except for the length of its name array, which is taken from the matching size.
      for(int i = 0; i < variableStructNames.size(); ++i)
         {
         out.println(variableStructNames.get(i));
         out.println("{");
         out.println("    u_char magic;                       /* passed to function as a hint */");
         out.println("    char type;                          /* type of variable */");
         out.println("    u_short acl;                        /* access control list for variable */");
         out.println("    snmpVarAccess readFunction;         /* function that will read the object*/");
         out.println("    u_char namelen;                     /* length of name below */");
         out.println("    snmpAgentIndexInfoType *indexInfo;  /* information about items indices*/");
         out.println("    int fieldCode;                      /* identifies which table field is being accessed*/");
         out.println("    manVarType *manInfo;                /* info for management variable that represents the object*/");
         out.println("    void *writeFn;                      /* write function for this object */");
         out.println("    oid name[" +  variableStructSizes.get(i) + "];                        /* object identifier of variable */");
         out.println("};");
         }

      out.println();
      out.println("#endif");
      out.println();  
	
      out.close();
      }
      
   /**
    * Shared by writeCFile and writeHFile, so the generated include and the created header file
    * always agree.
    */
   public static String getHFilename()
       {
       return GLOBAL_AGENT_HFILENAME;
       }   
   }
