/*
 * Generates a C header for a parsed MIB by printing to the shared static writer `out`, using
 * shared state `config`, `variables`, `traps`, `fusionArrayNames`, `fusionArrayTypes`,
 * `manApiListName` and `manApiListSize`. `write` is the only entry point and must run first among
 * these methods, because it assigns `out` before the private helpers print through it. It writes,
 * in order: an include guard, pasted header text, action-function prototypes, a typedef and hint
 * defines per table, identifier and enum defines, extern declarations and trap declarations.
 * Variables and tables are filtered by `config.needToSupport` on their OID string.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class HFileGenerator extends FileGenerator {

   /**
    * Writes variable/identifier defines to the header file.
    */
   private static void writeIdentifierDefines() {
      OtItem item;
      
      // The early return keeps an empty section banner out of the header when there are no
      // variables.
      if (variables.size() <= 0)
         return;

      out.println();
      out.println();
      out.println();
      out.println("/*");
      out.println(" * Defines for management variable identifiers.");
      out.println(" */");
      
      // Each supported variable yields one define whose value is its identifier string wrapped in
      // double quotes.
      for (int i=0; i<variables.size(); ++i) {
         item = (OtItem)(variables.get(i));
         if (config.needToSupport(item.getOid().toString()))
            out.println("#define " + config.getIdentifier(item.getOid().toString()) + " \"" +
                  config.getIdentifierString(item.getOid().toString()) + "\"");
      }
   }
   
   
   /**
    * Writes enumerated value defines to the header file.
    */
   private static void writeEnumDefines() {
      OtItem item;
      Syntax syntax;
      
      if (variables.size() <= 0)
         return;

      for (int i=0; i<variables.size(); ++i) {
         item = (OtItem)(variables.get(i));
         if (!(config.needToSupport(item.getOid().toString())))
            continue;
         // The ENUM test uses the resolved syntax, not whatever syntax the item declares directly.
         syntax = item.getResolvedSyntax();
         // Only enumerated syntaxes get value defines
         if (syntax.getSyntax() != Syntax.ENUM)
            continue;
         
         // Unlike the identifier section, each enumerated item gets its own banner.
         out.println();
         out.println();
         out.println();
         out.println("/*");
         out.println(" * Defines for enumerated values of " + item.toString());
         out.println(" */");

         // Each define joins the item's identifier, an underscore and the enum name, followed by
         // the numeric value; identifier X with an enum entry up = 1 gives `#define X_up 1`.
         for (int j=0; j<syntax.getEnumCount(); ++j) {
            out.println("#define " + config.getIdentifier(item.getOid().toString()) + "_" +
                  syntax.getEnumName(j) + " " + syntax.getEnumValue(j));
         }
      }
   }
   
   
   /**
    * Writes trap declarations to the header file.
    */
   private static void writeTrapDeclarations() {
      Trap trap;
      String description;
      
      // Returning here means the To Do banner appears only when there is at least one trap.
      if (traps.size() <= 0)
         return;

      out.println();
      out.println();
      out.println();
      out.println("/*");
      out.println(" * To Do:  Write code to send trap messages.  The code must ");
      out.println(" *         detect when a trap event occurs, build a trap message,");
      out.println(" *         and send the trap message.  The SNMP agent provides ");
      out.println(" *         utility functions to build and send trap messages.");
      out.println(" *         The variables defined below contain information that may");
      out.println(" *         be useful when building trap messages.");
      out.println(" */");
      
      for (int i=0; i<traps.size(); ++i) {
         trap = (Trap)(traps.get(i));
         out.println();
         out.println();
         out.println("/*");
         out.println(" * Trap " + trap + ".");
         out.println(" *");
         description = trap.getDescription();
         // With no description, the trap's comment block holds only its title and a bare " *"
         // line.
         if (description != null)
            writeComment(description, " * ");
         out.println(" */");
         // The extern variable's name comes from `config.getAgentName`, applied to the trap name
         // with "Trap" appended.
         out.println("extern snmpAgentTrapType " + config.getAgentName(trap.getName() + "Trap") + ";");
      }
   }
   
   
   /**
    * Writes data structure for the specified table.
    * 
    * @param table MIB table
    */
   private static void writeTableStructure(Table table) {
      out.println("/*");
      out.println(" * MIB table " + table);
      // Description lines get the " * " prefix so they stay inside the C comment opened above.
      String description = table.getDescription();
      if (description != null) {
         out.println(" *");
         writeComment(description, " * ");
      }
      out.println(" */");
      out.println("typedef struct");
      out.println("{");
      
      Sequence sequence = table.getSequence();
      for (int i=0; i<sequence.getFieldCount(); ++i) {
         Leaf field = sequence.getField(i);
         // `print` leaves the line open so array dimensions can be appended before the semicolon.
         out.print("    " + field.getTypeString() + " " + field.getName());
         
         if (field.isArray()) {
            // Each dimension string becomes one bracket pair; dimensions "4" and "16" give
            // `name[4][16];`.
            Vector dimensions = field.getDimensions(config);
            for (int j=0; j<dimensions.size(); ++j) {
               String dimension = (String)(dimensions.get(j));
               out.print("[" + dimension + "]");
            }
         }
         
         out.println(";");
      }
      
      // The typedef name is the `getMibName` result with "Type" appended, closing the struct
      // opened above.
      out.println("} " + config.getMibName(table.getUniqueIdentifier(), table.getName()) + "Type;");
   }
   
   
   /**
    * Writes field defines for table fields.
    * 
    * @param table MIB table
    */
   private static void writeTableFieldDefines(Table table) {
      out.println("/*");
      out.println(" * Hint codes for fields in table " + table);
      out.println(" */");
      
      Sequence sequence = table.getSequence();
      for (int i=0; i<sequence.getFieldCount(); ++i) {
         Leaf field = sequence.getField(i);
         
         // The hint value is the field's zero-based position in the sequence, so reordering the
         // sequence renumbers every later field's hint.
         out.println("#define " +
               config.getMibName(field.getOid().toString(), field.getName() + "Hint") +
               " " + i);
      }
   }
   
   

   /**
    * Write the header (.h) file for this MIB.
    * 
    * @param ourMib current MIB file
    */
   public static void write(Mib ourMib) throws IOException {
      String guard;
      // This stays null unless the variables section below runs.
      Vector tables = null;
      
      // We won't always write header files.
      if (!(config.wantToWriteHFile() && config.shouldWriteHFile()))
         return;
      
      // The guard is the MIB's C name plus a suffix, uppercased; a C name of myMib gives
      // MYMIB_HEADER_FILE.
      guard = ourMib.getCName() + "_HEADER_FILE";
      guard = guard.toUpperCase();
      
      // This replaces `out`, which every helper prints through, so the helpers must be called only
      // after this line.
      out = new PrintWriter(new BufferedWriter(new FileWriter(config.getHFilename())));

      // This guard is closed by the `#endif` printed just before the file is closed.
      out.println("#ifndef " + guard);
      out.println("#define " + guard);
      
      pasteFile("h_header.inc");

      out.println();
      out.println();
      out.println();

      // All of this block depends on variables existing, so a MIB with no variables gets no table
      // typedefs, defines or extern lists, even if it has tables.
      if (variables.size() > 0) {
         out.println("/*");
         out.println(" * Declarations for action functions.");
         out.println(" */");
         
         for (int i=0; i<variables.size(); ++i) {
            OtItem var = (OtItem)(variables.get(i));
            
            // Only leaves and tables get action declarations. Read and write declarations
            // are decided separately, so a leaf may get one without the other.
            int type = var.getObjectType().getType();
            
            // Unsupported variables get no prototypes at all.
            if (!(config.needToSupport(var.getOid().toString())))
               continue;
               
            // Leaves get actions only when configured; tables always do
            if ((type == ObjectType.LEAF && config.wantReadActionRoutine(var.getUniqueIdentifier())) ||
                  (type == ObjectType.TABLE))
               out.println("void *" + var.getReadActionName() + 
                     "(struct variable *vp, oid *name, int *length, int exact, int *varLen, setMethod *setVar);");
            // A table gets both prototypes whatever the read and write routine settings say.
            if ((type == ObjectType.LEAF && config.wantWriteActionRoutine(var.getUniqueIdentifier())) ||
                  (type == ObjectType.TABLE))
               out.println("int " + var.getWriteActionName() + "(int actionCode, struct varBind *info);");
         }
         
         out.println();
         out.println();

         // Tables come from the MIB itself rather than from the shared `variables` list.
         tables = ourMib.getTables();
         for (int i=0; i<tables.size(); ++i) {
            Table table = (Table)(tables.get(i));
            
            if (!(config.needToSupport(table.getOid().toString())))
               continue;
            
            writeTableStructure(table);
            out.println();
            writeTableFieldDefines(table);
            out.println();
         }

         writeIdentifierDefines();
         writeEnumDefines();

         out.println();
         out.println();
         out.println();
         out.println("/*");
         out.println(" * List of items in MIB that are registered with the management API.");
         out.println(" */");
         out.println("extern manVarType " + manApiListName + 
               "[" + manApiListSize + "];");
         
         out.println();
         out.println();
         out.println();
         out.println("/*");
         out.println(" * Declaration for list of MIB variables provided to Fusion agent.");
         out.println(" */");
         // `fusionArrayNames` and `fusionArrayTypes` are parallel lists read at the same index, so
         // the types list must be at least as long as the names list.
         for (int i=0; i<fusionArrayNames.size(); ++i) {
            String name = (String)(fusionArrayNames.get(i));
            String type = (String)(fusionArrayTypes.get(i));
            out.println("extern " + type + " " + name + "[];");
         }
         
         out.println();
         out.println();
         out.println();
      }
      
      // Trap declarations sit outside the variables block, so they are written even when the MIB
      // has no variables.
      if (traps.size() >0)
         writeTrapDeclarations();
      
      out.println("#endif");
      
      // Closing flushes the buffered writer; any text still in the buffer would not reach the file
      // without this.
      out.close();
   }
}
