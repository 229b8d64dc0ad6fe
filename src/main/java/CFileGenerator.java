/*
 * Generates the C source file for one MIB. write is the entry point: it loads the MIB's config,
 * variables and traps into static state inherited from FileGenerator, opens the output, and calls
 * the private writers in a fixed order. Each writer reads that state and prints C declarations
 * through the shared out writer. writeManagementAPIArray stores each registered item's array index
 * on the item, and writeStructElement later reads it to emit &list[index] pointers, so it must run
 * first. Writers also record names and counts in shared lists such as manArrayNames, agentList and
 * fusionArrayNames for use outside this class.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class CFileGenerator extends FileGenerator {

  /**
   * Replaced with an empty Vector when write starts emitting a file, and set back to null after
   * the file is closed.
   */
  static Vector externs = null;

  //string used to generate Fusion type field, indexed by the resolved
  //syntax type of the item
  private static String fusionType( OtItem item) {
    // The resolved syntax type is used directly as an index into typeNames, so it must lie in
    // 0..21 or an ArrayIndexOutOfBoundsException is thrown. Several codes share a name; for
    // example both 5 and 6 yield IPADDRESS, and a type of 7 yields COUNTER.
    int type = item.getResolvedSyntax().getSyntaxType();
    String[] typeNames = {"BAD", "INTEGER", "STRING", "OBJID",
                          "NULLOBJ", "IPADDRESS", "IPADDRESS",
                          "COUNTER", "GAUGE", "TIMETICKS",
                          "OPAQUE", "INTEGER", "BAD", "BAD",
                          "STRING", "STRING", "INTEGER", "COUNTER",
                          "GAUGE", "NSAP", "COUNTER64", "GAUGE"};
    return typeNames[type];
  }
  
  //string used to generate Fusion ACL field.  ITEM is a variable
  //(Leaf) and T is the table that this variable appears in (or null
  //if this is not a field in a table).
  private static String fusionAcl(Table t, OtItem item) {
    // The item's access code indexes a six-entry table, so it must be in 0..5; for example a code
    // of 4 gives RWRITE.
    String[] variableAclString = {"NOACCESS", "NOACCESS", "RONLY",
                                  "NOACCESS", "RWRITE", "RCREATE"};
    String[] aclString = {"NOACCESS", "NOACCESS", "RONLY",
                          "NOACCESS", "RWRITE", "RCREATE"};
    // Columns of a table (non-null T) take their name from aclString, while standalone variables
    // use variableAclString.
    if (t != null) {
      return aclString[item.getAccess().getAccess()];
    }
    return variableAclString[item.getAccess().getAccess()];
  }


  private static void writeVarDefStatement(Leaf leaf,
                                           Table table,
                                           Config config) {
    // Prints the C type and MIB name with no semicolon or newline, then one bracket pair per
    // dimension; for example dimensions "4" and "8" produce name[4][8].
    out.print(leaf.getTypeString() + " " +
              config.getMibName(leaf.getOid().toString(),
                                leaf.getName()));
    if (leaf.isArray()) {
      Vector dims = leaf.getDimensions(config);
      for (int i = 0; i < dims.size(); i++) {
        String dim = (String)dims.get(i);
        out.print("[" + dim + "]");
      }
    }
  }
  
  
  private static void writeManApiRange(Leaf leaf) {
    // Range tables are emitted only for leaves that both carry scalar ranges and get a management
    // API entry, which is the same case in which writeManApiEntry takes the address of the range
    // struct.
    if (leaf.hasScalarRange() &&
        config.needToCreateManApiEntry(leaf.getUniqueIdentifier())) {
      Vector sr = leaf.getScalarRanges();
      out.println();
      out.println("/*");
      out.println(" * Range information for " + leaf + ".");
      out.println(" */");
      out.println("static snmpAgentRangeList " +
                  config.getAgentName(leaf.getRangeName() + "List[]") +
                  " = ");
      out.println("{");
      for (int i = 0; i < sr.size(); i++) {
        Range r = (Range)sr.get(i);
        out.print("    " + r.getAgentRangeString());
        // A comma follows every range entry except the last.
        if (i < sr.size() - 1) { out.println(","); }
        else { out.println(); }
      }
      out.println("};");
      out.println("static snmpAgentRangeType " +
                  config.getAgentName(leaf.getRangeName()) + " = ");
      out.println("{");
      // The first member is the number of ranges, so three ranges print "    3,", and the second
      // points at the list array printed above.
      out.println(
        "    "+
        sr.size()+ "," );
      out.println("    "+
                  config.getAgentName(leaf.getRangeName() + "List"));
      out.println("};");
      out.println();
    }
  }
  
  private static void writeSemaphoreList(OtItem item) {
    String semDef;
    semDef = config.getSemaphoreDeclaration(item.getUniqueIdentifier());
    // Config supplies the whole declaration text, printed after "static". Nothing is written when
    // config has no declaration (null) or the item gets no management API entry; writeManApiEntry
    // later names this list through getSemaphoreListName.
    if ((semDef != null) &&
        (config.needToCreateManApiEntry(item.getUniqueIdentifier()))) {
      out.println();
      out.println("/*");
      out.println(" * List of semaphores that protect " +
                  item + ".");
      out.println(" */");
      out.println("static " + semDef);
    }
  }
  
  private static void writeDimensions(Leaf leaf, Table table) {
    String def;
    Vector dims;
    dims = leaf.getDimensions(config);
    // A null declaration from config means these dimensions need nothing emitted.
    def = config.getDimensionsDeclaration(dims);
    if ((def != null) &&
        (config.needToCreateManApiEntry(leaf.getUniqueIdentifier()))) {
      out.println();
      out.println("/*");
      out.println(" * Dimensions for " + leaf +
                  ".");
      out.println(" */");
      out.println("static " + def);
    }
  }
  
  /**
   * Emits two parallel int arrays holding one type and one size per sequence field, then a
   * manTableInfoType that bundles the field count, both arrays, and the index function and index
   * info as void pointers. writeManApiEntry stores the address of this struct in the table's
   * entry.
   */
  private static void writeTableInfo(Table table) {
    Sequence sequence = table.getSequence();
    
    out.println();
    out.println("/*");
    out.println(" * Information about the columnar objects in table " +
                table.getName() + ".");
    out.println(" */");
    
    out.println("static int " + 
                config.getAgentName(table.getName() + "FieldTypes") + "[] = ");
    out.println("{");
    for (int i = 0; i < sequence.getFieldCount(); i++) {
      out.print("    " + sequence.getField(i).getManApiType());
      // Every element except the last gets a trailing comma, and each line is annotated with its
      // field name.
      if (i != sequence.getFieldCount() - 1) {
        out.print(",");
      }
      out.println("  /* " + sequence.getFieldName(i) + " */");
    }
    out.println("};");
    
    out.println("static int " + 
                config.getAgentName(table.getName() + "FieldSizes") + "[] = ");
    out.println("{");
    for (int i = 0; i < sequence.getFieldCount(); i++) {
      out.print("    " + sequence.getField(i).getSize());
      if (i != sequence.getFieldCount() - 1) {
        out.print(",");
      }
      out.println("  /* " + sequence.getFieldName(i) + " */");
    }
    out.println("};");
    
    out.println("static manTableInfoType " + 
                config.getAgentName(table.getName() + "TableInfo") + " = ");
    out.println("{");
    out.println("    " + sequence.getFieldCount() + ",");
    out.println("    " +
                config.getAgentName(table.getName() + "FieldTypes") + ",");
    out.println("    " +
                config.getAgentName(table.getName() + "FieldSizes") + ",");
    out.println("    (void *) " + config.getManIndexFunction(table.getUniqueIdentifier()) + ",");
    out.println("    (void *) " + config.getManIndexInfo(table.getUniqueIdentifier()));
    out.println("};");
    out.println();
  }
  
  
  /**
   * Writes the static support declarations that the management API array refers to by name or
   * address, so it must run before writeManagementAPIArray.
   */
  private static void writeVariableInfo() {
    
    OtItem item;
    int type;
    
    for (int i = 0; i < variables.size(); i++) {
      item = (OtItem)variables.get(i);
      type = item.getObjectType().getType();
      // The test here uses the OID string, while each writer below checks needToCreateManApiEntry
      // again on the unique identifier. Leaves that pass only needToSupport therefore print
      // nothing, but writeTableInfo has no such check and still emits a table's info.
      if ((config.needToSupport(item.getOid().toString())) ||
          (config.needToCreateManApiEntry(item.getOid().toString()))) {
        // Other types get no declarations.
        if (type == ObjectType.LEAF) {
          writeManApiRange((Leaf)item);
          writeSemaphoreList(item);
          writeDimensions((Leaf)(item), null);
        }
        else {
          if (type == ObjectType.TABLE) {
            writeSemaphoreList(item);
            writeTableInfo((Table)item);
          }
        }
      }
    }
    
    out.println();
    out.println();
    out.println();
  }
  
  
  
  /**
   * Returns the index the next entry should use: manArrayIndex + 1 when an entry is written, or
   * manArrayIndex unchanged when config skips the item. Only written items receive an index
   * through setManArrayIndex.
   */
  private static int writeManApiEntry(OtItem item,
                                      int manArrayIndex) {
    
    int rv = manArrayIndex;
    if (config.needToCreateManApiEntry(item.getUniqueIdentifier())) {
      
      item.setManArrayIndex(manArrayIndex);
      // An index of 0 means no entry has been printed yet, so every entry after the first starts
      // by closing the previous one with a comma. With three written entries at 0, 1 and 2, only
      // entries 1 and 2 print ",".
      if (manArrayIndex > 0) {
        out.println(",");
      }
      out.println("    {  /* " + item + " */");
      out.println("        " +
                  config.getIdentifier(item.getUniqueIdentifier()) +
                  ", /* identifier for table look ups */");
      // The flag after the pointer tells the API whether the pointer is an accessor function (1)
      // or whether the object is a database variable with a NULL pointer (0).
      if (config.isFunction(item.getUniqueIdentifier())) {
        out.println("        (void *) " + config.getFunctionName(item.getUniqueIdentifier()) + ", /* accessor function */");
        
        out.println("        1, /* set to indicate accessor function */");
      }
      else {
        out.println("        NULL, /* object is variable in database*/");
        out.println("        0, ");
      }
      out.println("        0, /* size set by management API */");
      
      // Table entries have no dimensions or range checking, and point at the TableInfo struct
      // written by writeTableInfo. Leaf entries put NULL in that slot and describe their type,
      // dimensions and range instead.
      if (item.isTable()) {
        out.println("        MAN_SNMP_TABLE, /* SNMP table type */");
        out.println("        NULL, /* table's are not arrays */");
        out.println("        0, /* no dimensions */");
        out.println("        " + config.getSemaphoreListName(item.getUniqueIdentifier()) + ", /* semaphores associated with this var*/");
        out.println("        " + config.getSemaphoreCount(item.getUniqueIdentifier()) + ",");
        out.println("        NULL, /* no range checking on tables */");
        out.println("        NULL,");
        out.println("        &" + config.getAgentName(item.getName() + "TableInfo") + ", /* information about this table*/");
        
      }
      else {
        Leaf leaf;
        leaf = (Leaf)(item);
        out.println(
                    "        " + leaf.getManApiType() + ", /* type */"
                    );
        
        if (leaf.isArray()) {
          out.println("        " + config.getDimensionsListName(leaf.getDimensions(config)) + ", /* dimensions */");
          out.println("        " + leaf.getNumberDimensions(config) + ", /* number of dimensions */");
        }
        else {
          out.println("        NULL, /* variable is a singleton */");
          out.println("        0,");
        }
        out.println("        " + config.getSemaphoreListName(item.getUniqueIdentifier()) + ", /* semaphores associated with this var*/");
        out.println("        " + config.getSemaphoreCount(item.getUniqueIdentifier()) + ",");
        
        if (leaf.hasScalarRange()) {
          // Pairs the range checker with the address of the snmpAgentRangeType emitted by
          // writeManApiRange under the same conditions.
          out.println("        (void *) snmpAgentRangeChecker,");
          out.println("        (void *) &" + config.getAgentName(leaf.getRangeName()) + ",");
          
        }
        else {
          out.println("        NULL, /* unlimited range */");
          out.println("        NULL,");
        }
        out.println("        NULL,");
      }
      
      out.println("        NULL");
      // The closing brace is printed without a newline so that the next entry's comma, or the
      // array's closing lines, can follow directly.
      out.print("    }");
      rv = manArrayIndex + 1;
    }
    
    return rv;
  }
  
  private static void writeManagementAPIArray() {
    out.println("/*");
    out.println(" * This array contains a list of all variables that will be registered");
    out.println(" * with the management API.  Normally, all MIB variables are registered,");
    out.println(" * however, this can be overridden in the configuration file.");
    out.println(" */");
    out.println("manVarType " + manApiListName + "[] = ");
    out.println("{");
    
    //first traverse through all variables and assign an index to those
    //that are being registered with management API
    for (int i = 0; i < variables.size(); i++) {
      OtItem item = (OtItem)variables.get(i);
      int type = item.getObjectType().getType();
      if ((type == ObjectType.LEAF) ||
          (type == ObjectType.TABLE)) {
        manApiListSize = writeManApiEntry(item, manApiListSize);
      }
    }
    
    out.println();
    out.println("};");
    out.println();
    out.println();
    // Records the array name and its entry count as a decimal string, for example "5" for five
    // entries.
    manArrayNames.add(manApiListName);
    manArraySizes.add(String.valueOf(manApiListSize));
  }
  

  /**
   * Prints one {encoding, min, max} initializer per index, separated by commas, and returns the
   * number of entries written.
   */
  private static int writeIndexList(String listName, Vector indices,
                                    Vector allVars) {
    InstanceEncoding ie;
    Index index;
    boolean firstTime = true;
    int actualIC = 0;
    
    out.println(
      "static snmpAgentIndexListType " + listName + "[] =");
    out.println("{");
    for (int i = 0; i < indices.size(); i++) {
      index = (Index)indices.get(i);
      ie = index.getInstanceEncoding();
      if (firstTime == false) {
        out.println(",");
      }
      out.print("    {" + ie.toString() + ", " + ie.getMin() + ", " +
                ie.getMax() + "}");
      firstTime = false;
      actualIC++;
    }
    out.println();
    out.println("};");
    return actualIC;
  }

  private static void writeIndex(Table table, Vector allVars) {
    Row row;
    Table augmentedTable;
    Vector indices;
    String indexListName;
    
    // An augmenting table has no indices of its own, so the code follows getAugmentedTable links
    // to the last table in the chain and uses that row. For example, if A augments B and B
    // augments C, A's indices come from C's row.
    row = table.getRow();
    augmentedTable = table.getAugmentedTable();
    if (augmentedTable != null) {
      while (true) {
        if (augmentedTable.getAugmentedTable() == null) {
          break;
        }
        else {
          augmentedTable = augmentedTable.getAugmentedTable();
        }
      }
      row = augmentedTable.getRow();
    }

    indices = row.getIndices();
    indexListName = config.getAgentName(table.getIndexListName());
    out.println();
    out.println();
    out.println("/*");
    out.println(" * Index information for table " + table + ".");
    out.println(" */");

    writeIndexList(indexListName + "List", indices, allVars);
    
    // Unlike the list, this struct is not static; it holds the index count and the list, and
    // writeStructElement emits its address for every field of the table.
    out.println("snmpAgentIndexInfoType " + indexListName + " = ");
    out.println("{");
    out.println("    " + indices.size() + ", ");
    out.println("    " + indexListName + "List");
    
    out.println("};");
  }


  private static void writeIndices() {
    for (int i = 0; i < variables.size(); i++) {
      OtItem item;
      item = (OtItem)variables.get(i);
      if (item.isTable()) {
        // Index info is written for tables passing needToSupport on the OID string, which is the
        // same test writeFusionArray applies before emitting table fields that point to this
        // struct.
        if (config.needToSupport(item.getOid().toString()))  {
          writeIndex((Table)item, allVariables);
        }
      }
    }
    out.println();
    out.println();
  }
  
  /**
   * Returns the largest number of OID components among the items, or 0 for an empty vector.
   */
  private static int determineMaxOidLength(Vector items) {
    int maxLength = 0;
    
    for (int i = 0; i < items.size(); i++) {
      OtItem item = (OtItem)items.get(i);
      Oid oid = item.getOid();
      int[] oidInts = oid.getIntArray();
      if (maxLength < oidInts.length) {
        maxLength = oidInts.length;
      }
    }
    return maxLength;
  }

  /**
   * Struct type names are cached in two parallel lists keyed by the suffix length as a decimal
   * string. The first request for a length registers a new name, and later requests return the
   * stored one. For example, length 3 gives "struct " plus the agent name of "mVariableStruct3".
   */
  private static String determineStructType(int suffixLength) {
    String structType = "struct " +
      config.getAgentName("mVariableStruct" + suffixLength);
    String suffix = String.valueOf(suffixLength);
    int index;

    index = variableStructSizes.indexOf(suffix);
    if (index == -1) {
      variableStructSizes.add(suffix);
      variableStructNames.add(structType);
    }
    else {
      structType = (String)variableStructNames.get(index);
    }
    return structType;
  }

  /**
   * Prints one initializer of a Fusion agent array. When first is true it opens the array
   * declaration first; otherwise it closes the previous element with a comma. A null table means a
   * standalone scalar variable, and a non-null table means a column of that table.
   */
  private static void writeStructElement(OtItem item, boolean first,
                                         Table table, int oidLength,
                                         String structType,
                                         String agentName) {
    if (first) {
      out.println(structType + " " +
                  agentName + "[] = ");
      out.println("{");
    }
    else { out.println(","); }
    out.println("    { /* " + item + " */");
    out.println("        " + oidLength + ",");
    out.println("        " + fusionType(item) + ",");
    out.println("        " + fusionAcl(table, item) + ",");
    if (table == null) {
      if (config.wantReadActionRoutine(item.getOid().toString())) {
        out.println("        " + item.getReadActionName() + ", /* read function */");
      }
      else {
        out.println("        manApiAccessor, /* generic read function */");
      }
    }
    else {
      out.println("        " + table.getReadActionName() +
                  ", /* read function for table */");
    }
    Oid oid = item.getOid();
    int[] oidInts = oid.getIntArray();
    if (table == null) {
      // Counts the OID components after the group prefix, plus one for scalars because they get a
      // trailing 0 instance below. With a group prefix of length 8, a scalar of length 10 gives 3
      // and a table field of length 12 gives 4.
      out.println("        " + (oidInts.length - oidLength + 1) + ",");
    }
    else {
      out.println("        " + (oidInts.length - oidLength) + ",");
    }
          
    if (table == null) {
      out.println("        NULL,");
      out.println("        0, ");
            
      // An index of -1 is treated as having no management API entry. Any other value points into
      // the array written by writeManagementAPIArray, which must therefore already have run.
      if (item.getManArrayIndex() == -1) {
        out.println("        NULL,");
      }
      else {
        out.println("        &" + manApiListName + "[" + item.getManArrayIndex() + "],");
      }
            
      if (item.getAccess().isWritable()) {
        if (config.wantWriteActionRoutine(item.getOid().toString())) {
          out.println("        (void *) " + item.getWriteActionName() + ",");
        }
        else {
          out.println("        (void *) genericWriter,");
        }
      }
      else {
        out.println("        NULL,");
      }
    }
    else {
      out.println("        &" + config.getAgentName(table.getIndexListName()) + ",");
      out.println("        " +
                  config.getMibName(item.getOid().toString(),
                                    (item.getName() + "Hint")) + ", /* field identifier */");
      // Table columns have no entries of their own, so they point at the management API entry of
      // their table.
      if (table.getManArrayIndex() == -1) {
        out.println("        NULL,");
      }
      else {
        out.println("        &" + manApiListName + "[" + table.getManArrayIndex() + "],");
      }
            
      if (item.getAccess().isWritable()) {
        out.println("        (void *) " + table.getWriteActionName() + ",");
      }
      else {
        out.println("        NULL,");
      }
    }
    // Starts at the first component past the group prefix, so the item's OID must be longer than
    // oidLength. Scalars then get the extra 0 instance that was counted above.
    out.print("        {" + oidInts[oidLength]);
    for (int j = oidLength + 1; j < oidInts.length; j++) {
      out.print(", " + oidInts[j]);
    }
    if (table == null) {
      out.print(", 0");
    }
    out.println("}");
    out.print("    }");
  }

  private static void writeFusionArray(Mib mib) {
    
    // Both lists are recreated on each call, so they hold only this MIB's arrays.
    fusionArrayNames = new Vector();
    fusionArrayTypes = new Vector();
    
    out.println("/*");
    out.println(" * These arrays contain lists of all variables in this MIB ");
    out.println(" * that will be known to the Fusion SNMP agent.");
    out.println(" */");
    Vector groups = mib.getGroups();
    for (int j = 0; j < groups.size(); j++) {
      VarGroup group = (VarGroup)groups.get(j);
      int count = 0;
      String agentName = config.getAgentName(group.getName());
      // The struct size is the longest OID suffix in the group plus one, leaving room for a
      // scalar's trailing 0. For example, a maximum item length of 12 with a group prefix of 8
      // gives mVariableStruct5.
      String structType = determineStructType(group.getMaxItemOidLength() -
                                              group.getOidLength() + 1);
      boolean firstInArray = true;
      Vector variables = group.getVariables();
      for (int k = 0; k < variables.size(); k++) {
        OtItem item = (OtItem)variables.get(k);
        if (config.needToSupport(item.getOid().toString())) {
          // Tables are expanded into their required columns, each written with the table so that
          // it gets the table's read/write actions and index info. Any other supported item is
          // cast to Leaf.
          if (item.isTable()) {
            Table t = (Table)item;
            Sequence sequence = t.getSequence();
            for (int i = 0; i < sequence.getFieldCount(); i++) {
              Leaf field = sequence.getField(i);
              if (field.isRequired()) {
                writeStructElement(field, firstInArray,
                                   t, group.getOidLength(),
                                   structType, agentName);
                count++;
                firstInArray = false;
              }
            }
          }
          else {
            Leaf leaf = (Leaf)item;
            if (leaf.isRequired()) {
              writeStructElement(leaf, firstInArray,
                                 null, group.getOidLength(),
                                 structType, agentName);
              count++;
              firstInArray = false;
            }
          }
        }
      }
      // A group with no written elements gets neither a declaration nor a registration. Otherwise
      // the array is closed and recorded in agentList with the group OID, name, struct type and
      // element count.
      if (firstInArray == false) {
        out.println();
        out.println("};");
        agentList.add(new SubtreeElement(new Oid(group.getOidArray()),
                                         agentName, structType, count));
        fusionArrayNames.add(agentName);
        fusionArrayTypes.add(structType);
      }
    }
  }
  
  
  /**
   * For each trap, prints a comment with the optional description, then a static variable array if
   * the trap carries variables, then an snmpAgentTrapType that refers to that array.
   */
  private static void writeTrapInfo(Vector traps,
                                    Vector allVars) {
    
    Trap trap;
    Variable variable;
    Leaf objectInfo;
    
    for (int i = 0; i < traps.size(); i++) {
      trap = (Trap)traps.get(i);
      String arrayName = config.getAgentName(trap.getName() + "Vars");
      out.println();
      out.println();
      out.println();
      out.println("/*");
      out.println(" * Trap " + trap + ".");
      out.println(" *");

      //print description if it exists
      String description = trap.getDescription();
      if (description != null) {
        writeComment(description, " * ");
      }

      out.println(" */");
      
      Vector trapVars = trap.getVariableList();
      if (trapVars.size() > 0) {
        out.println("static snmpAgentTrapVarType " + arrayName + "[] =");
        out.println("{");
        
        for (int k = 0; k < trapVars.size(); k++) {
          variable = (Variable)trapVars.get(k);
          objectInfo = (Leaf)(variable.getObjectInfo());
          out.println("    { /* " + objectInfo + " */");
          
          // A table column is identified by its table's management API ID as a quoted string plus
          // a hint code. Other variables use their own identifier and -1 to mark them as not a
          // field.
          if (objectInfo.isFieldInTable()) {
            out.println("        \"" + 
                        variable.getConfig().getIdentifier(objectInfo.getTable().getOid().toString()) + "\", /* management API ID for table this field is in*/");
            out.println("        " +
                        variable.getConfig().getMibName(objectInfo.getOid().toString(),
                                          objectInfo.getName() + "Hint") + ", /* hint code for this field */");
          }
          else {
            out.println("        " + 
                        variable.getIdentifier() + ",  /* management API ID */");        
            out.println("        -1, /* not a field */");
          }
          out.println("        \"" + 
                      variable.getOid().toString() + "\",  /* OID */");
          out.println("        " + 
                      fusionType(objectInfo) + " /* Fusion Agent type for variable */");
          // The last element is closed without a comma.
          if (k == trapVars.size() - 1) {
            out.println("    }");
          }
          else {
            out.println("    },");
          }
        }
        out.println("};");
      }
      
      out.println("snmpAgentTrapType " +
                  config.getAgentName(trap.getName() + "Trap") + " =");
      out.println("{");
      out.println("    \"" +
                  trap.getName() + "\",  /* name of this trap */");
      out.println("    \"" + 
                  trap.getOid().toString() + "\",  /* OID for this trap */");
      out.println("    " +
                  trap.getTrapNumber() + ",  /* trap number */");
      if (trap.isNotification()) {
        out.println("    NOTIFY_TYPE,  /* trap is SMI-2 notification event */");
      }
      else {
        out.println("    TRAP_TYPE,  /* trap is SMI-1 trap event */");
      }
      out.println("    " +
                  trapVars.size() + ",  /* number of variables associated with this trap */");
      // With no variables the array above was never declared, so NULL is emitted in its place.
      if (trapVars.size() > 0) {
        out.println("    " +
                    arrayName + "  /* list of variables to send with this trap */");
      }
      else {
        out.println("    NULL  /* no vars to send with this trap */");
      }
      out.println("};");
    }
  }


  private static void writeIncludesForOtherMibs(Mib mib) {
    String hFilename;
    Config otherConfig;
    Vector imports = mib.getImports();
    // A MIB without imports returns at once, adding no include lines.
    if (imports == null) {
      return;
    }
    for (int i = 0; i < imports.size(); i++) {
      ImportList il = (ImportList)imports.get(i);
      Mib otherMib = il.getMib();
      otherConfig = otherMib.getConfig();
      hFilename = otherConfig.getHFilename();
      // The output directory prefix is stripped only when the path begins with it; for example, if
      // that directory is out/, then out/x.h becomes x.h.
      if (hFilename.indexOf(Config.getOutputDirectory()) == 0) {
        hFilename = hFilename.substring(Config.getOutputDirectory().length());
      }
      // we have to only write out a header file if we are going to
      // create it.
      if (otherConfig.shouldWriteHFile()) {
        out.println("#include \"" +
                    hFilename + "\"");
      }
    }
  }

  public static void write(Mib mib) throws IOException {

    String hFilename;
    String name;
    
    // Every private writer reads these static fields, so they must be set before anything is
    // printed.
    config = mib.getConfig();
    configs.add(config);
    variables = mib.getVariables();
    allVariables = mib.getAllVariables();
    traps = mib.getTraps();
    name = mib.getCName();
    manApiListName = config.getAgentName(name);
    manApiListSize = 0;
    
    config.wantToWriteCFile();
    
    // With neither traps nor variables the method returns before the output file is opened, so no
    // C file is created.
    if ((traps.size() <= 0) && (variables.size() <= 0)) { return; }

    externs = new Vector();
    //Open the C file
    out = new PrintWriter(new BufferedWriter(new
      FileWriter(config.getCFilename())));
      
    
    //write what doesn't appear in any other mib into the C file
    pasteFile("c_header.inc");
    // The same prefix stripping as for imported MIBs is applied to this MIB's own header.
    hFilename = config.getHFilename();
    if (hFilename.indexOf(Config.getOutputDirectory()) == 0) {
      hFilename = hFilename.substring(Config.getOutputDirectory().length());
    }
    if (config.shouldWriteHFile()) {
      out.println("#include \"" +
                  hFilename + "\"");
    }
    // The header name is recorded even when shouldWriteHFile is false and no include line was
    // printed for it.
    headerFiles.add(hFilename);
    writeIncludesForOtherMibs(mib);

    //write out any other includes listed in the configuration
    Vector myincludes = config.getIncludes();
    for (int i = 0; i < myincludes.size(); i++) {
      String include = (String)(myincludes.get(i));
      out.println("#include \""+include+"\"");
    }
    
    out.println();
    out.println();
    out.println();
    out.println();

    // Only MIBs with variables are added to mibs. The calls run in this order because the support
    // declarations must precede the management API array, and that array must assign its indices
    // before the Fusion arrays reference them.
    if (variables.size() > 0) {
      mibs.add(mib);
      writeVariableInfo();
      writeManagementAPIArray();
      writeIndices();
      writeFusionArray(mib);
    }
    
    if (traps.size() > 0) {
      writeTrapInfo(traps, allVariables);
    }
    
    // Closing the writer flushes the buffered output to the file.
    out.close();
    externs = null;
  }
}
