/*
 * Generates the C source file of SNMP action routines for a MIB. The public write method is the
 * entry point: it opens the action file only if it does not exist yet, pastes a header, emits an
 * include of the header file's base name, then walks allVariables and sends each required,
 * supported table or leaf to the matching private writer. Every writer prints to the shared static
 * out writer, which write opens before any writer runs and closes afterwards. Each writer emits
 * either a working body built on the management API helpers, when config.needToCreateManApiEntry
 * is true for the item, or a skeleton whose cases hold To Do comments.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * All members are static and share the inherited out, config, pasteFile, variables and
 * allVariables, so only one action file can be written at a time.
 */
public class ActionFileGenerator extends FileGenerator {
  /**
   *  Writes a table's read function.
   *
   *@param  item                an ot_table object for which to generate a
   *      read action routine.
   *@exception  java.io.IOException   if any IO problem occurs writing the file
   */
  private static void writeReadTableActionRoutine (OtItem item) 
      throws java.io.IOException {
    // This flag chooses both the pasted header template and which of the two generated bodies
    // follows.
    boolean needToCreateManApiEntry = config.needToCreateManApiEntry( item.getUniqueIdentifier());
    // The cast throws ClassCastException for a non-table; write calls this only for items whose
    // object type is TABLE.
    Table table = (Table) item;
    if (needToCreateManApiEntry) {
      // The management-API version and the skeleton each paste a different header template before
      // the function signature.
      pasteFile ("rtav_header.inc", item, item.getReadActionName());
    } else {
      pasteFile ("rta_header.inc", item, item.getReadActionName());
    }
    // The signature matches the one the leaf reader emits, so table and scalar read routines can
    // be used the same way.
    out.println ("void *" + item.getReadActionName() + 
                       " (struct variable *vp, oid *name, int *length,");
    out.println ("            int isGet, int *varLen, setMethod *setVar)");
    out.println ("{");
    out.println ("    void *resultBuffer = NULL;");
    // The API body needs the variable's manInfo to read a whole row; the skeleton instead switches
    // on the field code of the requested column.
    if (needToCreateManApiEntry) {
      out.println ("    manVarType *manInfo = snmpGetVariableInfo(vp);");
      out.println("    MAN_ERROR_TYPE ccode;");
    } else {
      out.println ("    int fieldCode = snmpGetFieldCode(vp);");
    }
    // In a columnar instance OID, the table OID is followed by the entry and column arcs, so the
    // index starts after length + 2 arcs. For example, a table OID with 8 arcs makes the generated
    // call pass 10.
    int length = item.getOid().getIntArray().length;
    out.println ("    snmpIndexType *snmpIndex = snmpExtractIndices(vp, name, *length, IS_READ, " + 
        (length + 2) + ");");
    out.println ();
    // The generated code zeroes *varLen first, so every path that never finds a value returns NULL
    // with length 0.
    out.println ("    *varLen = 0;");
    out.println ();
    // The row lookup runs only when the indices could be extracted; otherwise the routine falls
    // through and returns NULL.
    out.println ("    if (snmpIndex != NULL)");
    out.println ("    {");
    if (needToCreateManApiEntry) {
      out.println("        manTableIndexType manIndex; /* index for management API */");
      // The C row type is the name config.getMibName gives for the table, plus "Type"; if that
      // name were ifTable, the row would be declared as ifTableType.
      String tableName = 
        config.getMibName( table.getUniqueIdentifier(), table.getName()) + "Type";
      out.println("        " + tableName + " *row; /* storage for one row from table*/");
      // The generated code allocates one row per call and zeroes it, so fields that snmpReadRow
      // does not fill start as zero.
      out.println("        row = (" + tableName + " *) malloc(sizeof(" + tableName + "));");
      out.println();
      out.println("        if (row != NULL)");
      out.println("        {");
      out.println("            memset(row, 0, sizeof(" + tableName + 
                 "));");
      out.println();
      // A GET asks for the exact row, while a GET-NEXT (isGet false) lets the read return the row
      // after the index.
      out.println("            manIndex.wantExact = isGet;");
      // With a null index, manIndex is given a zero numeric index and a NULL snmpIndex pointer
      // instead of a decoded one.
      out.println("            if (snmpIndex->isNullIndex)");
      out.println("            {");
      out.println("                manIndex.numericIndex = 0;");
      out.println("                manIndex.snmpIndex = NULL;");
      out.println("            }");
      out.println("            else");
      out.println("            {");
      out.println("                /*");
      out.println("                 * The raw SNMP indices are stored in snmpIndex.  The");
      out.println("                 * algorithm for using these indices should be described");
      out.println("                 * somewhere in the MIB's RFC.");
      out.println("                 *");
      out.println("                 * To Do:  Write code to initialize manIndex.  For a GET");
      out.println("                 *         manIndex must be the exact index of the row to ");
      out.println("                 *         read.  It must be one past it for a GET-NEXT.");
      out.println("                 */");
      out.println("            }");
      // Only a successful row read extracts the requested column. Any other ccode leaves
      // resultBuffer NULL and *varLen 0.
      out.println("            ccode = snmpReadRow(manInfo, &manIndex, row);");
      out.println("            if (ccode == MAN_SUCCESS)");
      out.println("            {");
      out.println("                resultBuffer = snmpExtractField(vp, row, varLen, NULL);");
      out.println();
      out.println("                /*");
      out.println("                 * To Do:  Update the index values in snmpIndex to reflect");
      out.println("                 *         the actual index the row is at.  This will be");
      out.println("                 *         encoded into the name parameter by the call to");
      out.println("                 *         snmpEncodeIndices.");
      out.println("                 */");
      out.println();
      // The variable's base OID is copied into name first, and snmpEncodeIndices then appends the
      // row's indices and returns the new length, so the reply names the instance actually read.
      out.println("                memcpy(name, vp->name, vp->namelen * sizeof(WORD32));");
      out.println("                *length = snmpEncodeIndices(vp, name, snmpIndex);");
      out.println();
      // The extracted value is handed to snmpFreeBufferLater. If that fails, the generated code
      // frees it at once and returns NULL with length 0, so the buffer is neither leaked nor
      // returned.
      out.println("                if (snmpFreeBufferLater(resultBuffer) != SNMP_ERR_NOERROR)");
      out.println("                {");
      out.println("                    free(resultBuffer);");
      out.println("                    resultBuffer = NULL;");
      out.println("                    *varLen = 0;");
      out.println("                }");
      out.println("            }");
      // The row and its octet string buffers are released on both the success and failure paths
      // once the row was allocated.
      out.println("            snmpFreeOctetStringBuffers(manInfo, row);");
      out.println("            free(row);");
      out.println("        }");
      // A failed malloc reports nothing found, the same result as a failed read.
      out.println("        else /* if unable to allocate memory for row buffer */");
      out.println("        {");
      out.println("            resultBuffer = NULL;");
      out.println("            *varLen = 0;");
      out.println("        }");
    } else {
      // In the skeleton, each column of the table's sequence becomes one case of a switch on
      // fieldCode.
      Sequence sequence = table.getSequence();
      out.println ("            switch (fieldCode)");
      out.println ("            {");
      // One case is emitted per field in sequence order. An empty sequence leaves a switch that
      // holds only the default case.
      for (int i = 0; i < sequence.getFieldCount(); i++) {
        Leaf field = sequence.getField(i);
        // The case label is whatever name config.getMibName returns for the field's id, with the
        // field name plus "Hint" (for example ifIndexHint) passed as the second argument.
        out.println ("                case " + 
            config.getMibName (field.getUniqueIdentifier(), 
                                         field.getName() + "Hint") + ":");
        out.println ("                    /*");
        out.println ("                     * To Do:  Read " + field.getName() +
                           " into a persistent buffer,");
        out.println ("                     *         set resultBuffer to point to it, and set *varLen to");
        out.println ("                     *         the length of the value.");
        out.println ("                     */");
        out.println ("                    break;");
                                                     
      }
      // An unmatched field code leaves resultBuffer NULL and *varLen 0, which the caller sees as
      // an error.
      out.println ("                default:");
      out.println ("                    /*");
      out.println ("                     * We should never get here!");
      out.println ("                     *");
      out.println ("                     * Indicate an error by leaving resultBuffer == NULL,");
      out.println ("                     * and *varLen == 0.");
      out.println ("                     */");
      out.println ("                     break;");
      out.println ("            }");
      out.println ("            /*");
      out.println ("             * To Do:  Encode the OID and index of the object read into the");
      out.println ("             *         name parameter and set *length.");
      out.println ("             */");
    }
    // Both bodies release the extracted indices inside the non-null block, so they are freed only
    // when they were allocated.
    out.println ("        snmpFreeIndices(snmpIndex);");
    out.println ("    }");
    out.println ();
    // *setVar is set to the variable's write function on every path, including when resultBuffer
    // is NULL.
    out.println ("    *setVar = (setMethod) vp->writeFn;");
    out.println ();
    out.println ("    return resultBuffer;");
    out.println ("}");
  }


  /**
   *  This routine determines whether the supplied leaf
   *  should save a static variable to hold its value until
   *  it's free action is called.
   *
   *@param  leaf                     the leaf to generate an action routine for.
   *@param  needToCreateManApiEntry  whether a management API entry is created for it.
   */
  private static boolean shouldUseStaticBuffer (Leaf leaf, boolean needToCreateManApiEntry)
  {
    // Static buffers are chosen only for management-API leaves of fixed-size syntax. The default
    // case covers every syntax not listed below, so an INTEGER leaf gets true and an OCTET STRING
    // leaf gets false.
    boolean useStaticBuffer = false;
    if (needToCreateManApiEntry)
    {
      // The resolved syntax is used. A leaf whose resolved syntax is still TEXTUAL_CONVENTION is
      // handled like the variable-length types and gets a heap buffer.
      switch (leaf.getResolvedSyntax().getSyntax())
      {
        case Syntax.OCTET_STRING:
        case Syntax.OID:
        case Syntax.OPAQUE:
        case Syntax.TEXTUAL_CONVENTION:
        case Syntax.BIT_STRING:
          useStaticBuffer = false;
          break;
        default:
          useStaticBuffer = true;
          break;
      }
    }
    return useStaticBuffer;
  }


  /**
   *  Writes an object's read function.
   *
   *@param  item                an ot_leaf object for which to generate a
   *      read action routine.
   *@exception  java.io.IOException   if any IO problem occurs writing the file
   */
  private static void writeReadObjectActionRoutine (OtItem item)
      throws java.io.IOException {
    // The cast throws ClassCastException unless the item is a Leaf; write calls this only for LEAF
    // items.
    Leaf  leaf = (Leaf) item;
    boolean needToCreateManApiEntry = config.needToCreateManApiEntry (item.getUniqueIdentifier());


    // Unlike the table reader, the scalar reader pastes the same header template whether or not
    // the management API is used.
    pasteFile ("roa_header.inc", item, item.getReadActionName());
    out.println ("void *" + item.getReadActionName() +
        " (struct variable *vp, oid *name, int *length,");
    out.println ("            int isGet, int *varLen, setMethod *setVar)");
    out.println ("{");

    // manInfo is declared in the generated code only when the management-API body is emitted.
    if (needToCreateManApiEntry) {
      out.println("    manVarType *manInfo = snmpGetVariableInfo(vp);");
    }

    // In the generated C, a static local of the leaf's type stays valid after the function
    // returns, so its address can serve as resultBuffer without freeing.
    if (shouldUseStaticBuffer (leaf, needToCreateManApiEntry))
    {
      out.println ("    static " + leaf.getTypeString() + " result;");
      out.println ("    void *resultBuffer;");
    }
    else
    {
      out.println ("    void *resultBuffer = NULL;");
    }
    out.println ();
    // scalar_handler decides whether the request matches this scalar; when it does not, the
    // generated routine returns NULL before reading anything.
    out.println ("    if (!scalar_handler(vp, name, length, isGet, varLen))");
    out.println ("    {");
    out.println ("        return NULL;");
    out.println ("    }");
    out.println ();
    if (needToCreateManApiEntry) {
      // shouldUseStaticBuffer is a pure function of its arguments, so this second call agrees with
      // the declaration emitted above.
      if (shouldUseStaticBuffer (leaf, needToCreateManApiEntry))
      {
        // The value is read straight into the static result, so no later free is needed.
        out.println("    resultBuffer = snmpReadObject(vp, varLen, &result);");
      }
      else
      {
        // Passing NULL lets snmpReadObject supply the buffer, which is then handed to
        // snmpFreeBufferLater or freed at once on failure, as in the table reader.
        out.println("    resultBuffer = snmpReadObject(vp, varLen, NULL);");
        out.println("    if (snmpFreeBufferLater(resultBuffer) != SNMP_ERR_NOERROR)");
        out.println("    {");
        out.println("        free(resultBuffer);");
        out.println("        resultBuffer = NULL;");
        out.println("        *varLen = 0;");
        out.println("    }");
      }
    } else {
      // The skeleton leaves resultBuffer NULL until the To Do is filled in. The item is printed
      // through its toString.
      out.println ("    /*");
      out.println ("     * To Do:  Read " + item + " into a persistent buffer, ");
      out.println ("     *         set resultBuffer to point to it, and set ");
      out.println ("     *         *varLen to the value's length.");
      out.println ("     */");
    }
    out.println ();
    out.println ("    *setVar = (setMethod) vp->writeFn;");
    out.println ("    return resultBuffer;");
    out.println ("}");
  }


  /**
   *  Writes a table's write function.
   *
   *@param  item                an ot_table object for which to generate a
   *      write action routine.
   *@exception  java.io.IOException   if any IO problem occurs writing the file
   */
  private static void writeWriteTableActionRoutine(OtItem item)
      throws java.io.IOException {
    // This flag picks the header template and whether the generated body manages the row itself or
    // is only a skeleton.
    boolean needToCreateManApiEntry = config.needToCreateManApiEntry( item.getUniqueIdentifier());
    Table table= (Table) item;
    // The sequence is needed only for its field count, which sizes the generated bitmaps.
    Sequence sequence = table.getSequence();

    if (needToCreateManApiEntry) {
      // Write routines paste their own header templates, separate from the read templates.
      pasteFile ("wtav_header.inc", item, item.getWriteActionName());
    } else {
      pasteFile ("wta_header.inc", item, item.getWriteActionName());
    }
    out.println ("int " + item.getWriteActionName() +
        " (int actionCode, struct varBind *info)");
    out.println ("{");
    out.println ("    int result = SNMP_ERR_NOERROR;");
    // The same length + 2 index offset as the table reader is used, here applied to the OID in the
    // varbind.
    int length = item.getOid().getIntArray().length;
    out.println ("    snmpIndexType *snmpIndex = snmpExtractIndices(info->vp, info->oid, info->oidLen, IS_WRITE, " + 
        (length + 2) + ");");
    if (needToCreateManApiEntry) {
      String tableName = 
        config.getMibName (table.getUniqueIdentifier(), table.getName()) + "Type";
      // The statics keep a single row and its progress across the separate calls for one SET
      // request: RESERVE, COMMIT, ACTION, and then FREE or UNDO, each made once per column.
      out.println ("    manVarType *manInfo = snmpGetVariableInfo(info->vp);");
      out.println ("    manTableIndexType oldIndex;");
      out.println ("    static manTableIndexType newIndex;");
      out.println ("    static " + tableName + " *row = NULL;");
      out.println ("    static int isInsert = 0, didWrite = 0, startedUndo = 0;");
      out.println ("    int fieldCode = snmpGetFieldCode(info->vp);");
      out.println ("    static int lastActionCode = -1;");
      // Each bitmap has one bit per field, in 32-bit words rounded up; for example, 40 fields give
      // 2 words and 32 fields give 1.
      out.println ("    static WORD32 fieldsCommitted[" +
                         ((sequence.getFieldCount() + 31) / 32) + "];");
      out.println ("    static WORD32 fieldsUndone[" +
                         ((sequence.getFieldCount() + 31) / 32) + "];");
      out.println ("    MAN_ERROR_TYPE ccode;");
      out.println ();
      out.println ("    /*");
      out.println ("     * The raw SNMP indices are stored in snmpIndex.  The");
      out.println ("     * algorithm for using these indices should be described");
      out.println ("     * somewhere in the MIB's RFC.");
      out.println ("     *");
      out.println ("     * To Do:  Write code to initialize oldIndex.");
      out.println ("     */");
      // Writes always name the exact row, unlike reads, where wantExact follows isGet.
      out.println ("    oldIndex.wantExact = 1;        /* always use exact index for writes */");
      out.println ();
      out.println ("    switch (actionCode)");
      out.println ("    {");
      out.println ("        case SNMP_SET_RESERVE:");
      // A NULL row marks the first RESERVE of a request. It clears the bitmaps and flags, and
      // snmpInitRow then fills row and sets isInsert; later columns reuse that row.
      out.println ("            if (row == NULL)");
      out.println ("            {");
      out.println ("                memset(fieldsCommitted, 0, sizeof(fieldsCommitted));");
      out.println ("                memset(fieldsUndone, 0, sizeof(fieldsUndone));");
      out.println ("                isInsert = 0;");
      out.println ("                didWrite = 0;");
      out.println ("                startedUndo = 0;");
      out.println ("                result = snmpInitRow(manInfo, &oldIndex, sizeof(" + tableName + 
                    "), &isInsert, (void **) &row);");
      out.println ("            }");
      out.println ("            if (result == SNMP_ERR_NOERROR)");
      out.println ("            {");
      // Each column's RESERVE call allocates the buffer for its own field, if the row was set up
      // without error.
      out.println ("                result = snmpAllocateFieldBuffer(actionCode, info, row);");
      out.println ("            }");
      out.println ("            break;");
      out.println ("        case SNMP_SET_COMMIT:");
      // COMMIT copies one column into the row and sets its bit at word fieldCode / 32, bit
      // fieldCode & 31. For example, field 37 sets bit 5 of word 1.
      out.println ("            result = snmpSetField(actionCode, info, row);");
      out.println ("            fieldsCommitted[fieldCode / 32] |= 1 << (fieldCode & 0x1f);");
      out.println ("            break;");
      out.println ("        case SNMP_SET_ACTION:");
      // Only the first ACTION after the last COMMIT writes the row. Later ACTION calls for the
      // other columns see lastActionCode equal to SNMP_SET_ACTION and do nothing.
      out.println ("            if (lastActionCode == SNMP_SET_COMMIT)");
      out.println ("            {");
      out.println ("                /*");
      out.println ("                 * To Do:  The array fieldsCommitted will indicate which fields");
      out.println ("                 *         the console has provided values for.  Set default values");
      out.println ("                 *         for any fields that are missing, and verify that the row");
      out.println ("                 *         contains valid data and can be written into the table.");
      out.println ("                 */");
      // A new row is inserted at its old index. An existing row is moved from oldIndex to newIndex
      // in one set call.
      out.println ("                if (isInsert)");
      out.println ("                {");
      out.println ("                    memcpy (&newIndex, &oldIndex, sizeof(newIndex));");
      out.println ("                    ccode = manInsertSnmpRow(manInfo->id, &newIndex, row, MAN_TIMEOUT_FOREVER);");
      out.println ("                }");
      out.println ("                else");
      out.println ("                {");
      out.println ("                    /*");
      out.println ("                     * To Do:  Initialize newIndex to indicate the row's new");
      out.println ("                     *         position in the table.");
      out.println ("                     */");
      out.println ("                    newIndex.wantExact = 1;");
      out.println ();
      out.println ("                    ccode = manSetSnmpRow(manInfo->id, &oldIndex, &newIndex, row, MAN_TIMEOUT_FOREVER);");
      out.println ("                }");
      out.println ("                if (ccode == MAN_SUCCESS)");
      out.println ("                {");
      // didWrite records that the table changed, so UNDO knows there is something to reverse.
      out.println ("                    didWrite = 1;");
      out.println ("                }");
      // The management result code indexes snmpErrorLookup to give the SNMP error returned for
      // this ACTION.
      out.println ("                result = snmpErrorLookup[ccode];");
      out.println ("            }");
      out.println ("            break;");
      out.println ("        case SNMP_SET_FREE:");
      // Setting row to NULL after freeing makes later FREE calls for the other columns do nothing.
      out.println ("            if (row != NULL)");
      out.println ("            {");
      out.println ("                /*");
      out.println ("                 * Free our buffers.  This is only done on the first FREE call.");
      out.println ("                 */");
      out.println ("                snmpFreeOctetStringBuffers(manInfo, row);");
      out.println ("                free(row);");
      out.println ("                row = NULL;");
      out.println ("            }");
      out.println ("            break;");
      out.println ("        case SNMP_SET_UNDO:");
      // Before undo work starts, any row still pending from RESERVE or COMMIT is discarded, only
      // once, because startedUndo is still 0.
      out.println ("            if ((row != NULL) && (!startedUndo))");
      out.println ("            {");
      out.println ("                snmpFreeOctetStringBuffers(manInfo, row);");
      out.println ("                free(row);");
      out.println ("                row = NULL;");
      out.println ("            }");
      // An inserted row is undone by deleting it at newIndex. An updated row is rebuilt from the
      // per-column UNDO calls and written back.
      out.println ("            if (didWrite)");
      out.println ("            {");
      out.println ("                if (isInsert)");
      out.println ("                {");
      out.println ("                    ccode = manDeleteSnmpRow(manInfo->id, &newIndex, MAN_TIMEOUT_FOREVER);");
      out.println ("                    if (ccode != MAN_SUCCESS)");
      out.println ("                    {");
      out.println ("                        result = SNMP_ERR_UNDOFAILED;");
      out.println ("                    }");
      out.println ("                    didWrite = FALSE;");
      out.println ("                }");
      out.println ("                else");
      out.println ("                {");
      // The first UNDO call reloads the row from newIndex, where the write put it. startedUndo
      // keeps later calls from reloading it.
      out.println ("                    if (!startedUndo)");
      out.println ("                    {");
      out.println ("                        result = snmpInitRow(manInfo, &newIndex, sizeof(" + tableName + 
            "), NULL, (void **) &row);");
      out.println ("                        startedUndo = 1;");
      out.println ("                    }");
      out.println ("                    if (result == SNMP_ERR_NOERROR)");
      out.println ("                    {");
      out.println ("                        result = snmpAllocateFieldBuffer(actionCode, info, row);");
      out.println ("                    }");
      // On failure the row is released and UNDOFAILED returned; the break leaves the switch, so
      // this column's bit is not recorded.
      out.println ("                    if (result != SNMP_ERR_NOERROR)");
      out.println ("                    {");
      out.println ("                        snmpFreeOctetStringBuffers(manInfo, row);");
      out.println ("                        free(row);");
      out.println ("                        row = NULL;");
      out.println ("                        result = SNMP_ERR_UNDOFAILED;");
      out.println ("                        break;");
      out.println ("                    }");
      // The UNDO action code makes snmpSetField apply this column's value for the undo into the
      // row.
      out.println ("                    snmpSetField(actionCode, info, row);");
      out.println ("                    fieldsUndone[fieldCode / 32] |= 1 << (fieldCode & 0x1f);");
      // When every column set by COMMIT has also had an UNDO call, the bitmaps match and the
      // rebuilt row is written back from newIndex to oldIndex. After that the row and flags are
      // reset.
      out.println ("                    if (memcmp(fieldsCommitted, fieldsUndone, sizeof(fieldsUndone)) == 0)");
      out.println ("                    {");
      out.println ("                        ccode = manSetSnmpRow(manInfo->id, &newIndex, &oldIndex, row, MAN_TIMEOUT_FOREVER);");
      out.println ("                        if (ccode != MAN_SUCCESS)");
      out.println ("                        {");
      out.println ("                            result = SNMP_ERR_UNDOFAILED;");
      out.println ("                        }");
      out.println ("                        snmpFreeOctetStringBuffers(manInfo, row);");
      out.println ("                        free(row);");
      out.println ("                        row = NULL;");
      out.println ("                        startedUndo = 0;");
      out.println ("                        didWrite = 0;");
      out.println ("                    }");
      out.println ("                }");
      out.println ("            }");
      out.println ("            break;");
      out.println ("    }");
      // The code is stored after every call, because the ACTION case relies on knowing the code of
      // the call before it.
      out.println ("    lastActionCode = actionCode;");
    } else {
      // The skeleton keeps the same five-phase switch, with every case left as a To Do.
      out.println ("    switch (actionCode)");
      out.println ("    {");
      out.println ("        case SNMP_SET_RESERVE:");
      out.println ("            /*");
      out.println ("             * To Do:  Allocate any memory needed to write this row.");
      out.println ("             *         This routine will be called once for each columnar");
      out.println ("             *         object the console is setting.  If the row contains ");
      out.println ("             *         octet strings then allocate memory for them too.");
      out.println ("             */");
      out.println ("             break;");
      out.println ("        case SNMP_SET_COMMIT:");
      out.println ("            /*");
      out.println ("             * To Do:  Copy the object values into the row buffer.");
      out.println ("             *         This routine is called once for each columnar");
      out.println ("             *         object the console is writing.");
      out.println ("             *         The value for the field is passed in info->setTo.");
      out.println ("             */");
      out.println ("             break;");
      out.println ("        case SNMP_SET_ACTION:");
      out.println ("            /*");
      out.println ("             * To Do:  Set default values for any fields the console has");
      out.println ("             *         not provided.  Verify that all values are valid.");
      out.println ("             *         Write the row to memory.  This case will be");
      out.println ("             *         executed once for each columnar object the");
      out.println ("             *         console sets.");
      out.println ("             */");
      out.println ("             break;");
      out.println ("        case SNMP_SET_FREE:");
      out.println ("            /*");
      out.println ("             * To Do:  Free any resources you allocated.");
      out.println ("             */");
      out.println ("             break;");
      out.println ("        case SNMP_SET_UNDO:");
      out.println ("            /*");
      out.println ("             * To Do:  Write code to undo any part of the write that has");
      out.println ("             *         happenned so far.  This case will be executed once");
      out.println ("             *         for each object the console set.  It will pass the.");
      out.println ("             *         original value of the field in info->val.");
      out.println ("             */");
      out.println ("             break;");
      out.println ("    }");
    }
    out.println ();
    // The indices are freed after the switch in both bodies; the break inside UNDO leaves only the
    // switch, so this still runs.
    out.println ("    snmpFreeIndices(snmpIndex);");
    out.println ("    return result;");
    out.println ("}");
  }


  /**
   *  Writes an object's write function.
   *
   *@param  item                an ot_leaf object for which to generate a
   *      write action routine.
   *@exception  java.io.IOException   if any IO problem occurs writing the file
   */
  private static void writeWriteObjectActionRoutine(OtItem item)
      throws java.io.IOException {
    // This flag decides whether the body calls snmpWriteObject or is a skeleton.
    boolean needToCreateManApiEntry = config.needToCreateManApiEntry( item.getUniqueIdentifier());
    Leaf leaf = (Leaf) item;

    // Scalar write routines paste a single header template in both forms.
    pasteFile ("woa_header.inc", item, item.getWriteActionName());
    out.println ("int " + item.getWriteActionName() +
        " (int actionCode, struct varBind *info)");
    out.println ("{");
    out.println ("    int result = SNMP_ERR_NOERROR;");
    out.println ();
    if (needToCreateManApiEntry) {
      // Only ACTION and UNDO do anything: ACTION writes the requested value, and UNDO writes back
      // info->val. RESERVE, COMMIT and FREE return SNMP_ERR_NOERROR unchanged.
      out.println("    if (actionCode == SNMP_SET_ACTION)");
      out.println("    {");
      out.println("        result = snmpWriteObject(info->vp, &info->setTo, info->setToLen);");
      out.println("    }");
      out.println("    else if (actionCode == SNMP_SET_UNDO)");
      out.println("    {");
      out.println("        result = snmpWriteObject(info->vp, &info->val, info->valLen);");
      out.println("    }");
    } else {
      // The skeleton lists all five action codes so the To Do cases show the full SET sequence.
      out.println ("    switch (actionCode)");
      out.println ("    {");
      out.println ("        case SNMP_SET_RESERVE:");
      out.println ("            /*");
      out.println ("             * Ignore this action code unless you need to");
      out.println ("             * allocate memory.");
      out.println ("             */");
      out.println ("             break;");
      out.println ("        case SNMP_SET_COMMIT:");
      out.println ("            /*");
      out.println ("             * Ignore this action code.");
      out.println ("             */");
      out.println ("             break;");
      out.println ("        case SNMP_SET_ACTION:");
      out.println ("            /*");
      out.println ("             * To Do:  Write code to copy info->setTo into");
      out.println ("             *         the object.");
      out.println ("             */");
      out.println ("             break;");
      out.println ("        case SNMP_SET_FREE:");
      out.println ("            /*");
      out.println ("             * To Do:  Free any buffers you allocated.");
      out.println ("             */");
      out.println ("             break;");
      out.println ("        case SNMP_SET_UNDO:");
      out.println ("            /*");
      out.println ("             * To Do:  Write code to copy info->val into");
      out.println ("             *         the object.");
      out.println ("             */");
      out.println ("             break;");
      out.println ("    }");
    }
    out.println ();
    out.println ("    return result;");
    out.println ("}");
  }


  /**
   * Writes out the action routine source file, unless it
   * already exists.
   */
  public static void write (Mib mib)
      throws java.io.IOException {
    // The action filename from config decides both whether the file already exists and where the
    // output goes.
    File file = new File (config.getActionFilename());
    String hFilename;

    // If there aren't any variables in this mib, don't create an action file.
    if (variables.size() > 0) {
      // An existing file is never overwritten; instead, a message tells the user to remove it.
      if (!file.exists()) {
        // out is assigned here, and every routine writer prints through it, so they must run only
        // after this point.
        out = new PrintWriter (new BufferedWriter (
          new FileWriter (config.getActionFilename())));
        pasteFile ("action_header.inc");
        hFilename = config.getHFilename();
        // Everything up to the last backslash is removed, then everything up to the last slash,
        // leaving the base name. For example, "gen\out/mib.h" becomes "out/mib.h" and then
        // "mib.h".
        while (hFilename.indexOf ("\\") != -1) {
          hFilename = hFilename.substring (hFilename.indexOf ("\\") + 1);
        }
        while (hFilename.indexOf ("/") != -1) {
          hFilename = hFilename.substring (hFilename.indexOf ("/") + 1);
        }
        out.println ("#include \"" + hFilename + "\"");
        out.println();
        out.println();
        out.println();

        // for each required OT Item that needs to be supported:
        // a table gets a write and a read action function,
        // a scalar object gets a write function if writable and a read function if wanted.
        for (int i = 0; i < allVariables.size(); i++) {
          OtItem item = (OtItem) allVariables.get(i);
          // An item is included only if it is required and config supports its dotted OID string.
          if (item.isRequired() &&
              config.needToSupport (item.getOid().toString())) {
            switch (item.getObjectType().getType()) {
              // A table always gets both routines, with the write routine emitted before the read
              // routine.
              case ObjectType.TABLE: {
                writeWriteTableActionRoutine (item);
                writeReadTableActionRoutine (item);
                break;
              }
              case ObjectType.LEAF: {
                // A leaf gets a write routine only if config asks for one and its access is
                // write-only, read-write or read-create. Object types other than TABLE and LEAF
                // match no case and are skipped.
                if (config.wantWriteActionRoutine (item.getUniqueIdentifier())  &&
                    item.getAccess().isWritable()) {
                  writeWriteObjectActionRoutine (item);
                }
                // The read routine is controlled by its own config flag, independent of the leaf's
                // access.
                if (config.wantReadActionRoutine (item.getUniqueIdentifier())) {
                  writeReadObjectActionRoutine (item);
                }
                break;
              }
            }
          }
        }
        // Closing flushes the buffered writer, so the file is complete only once this line runs.
        out.close();
      } else if (file.exists()) {
        // A file that already exists stops generation; the user must delete or rename it before a
        // new file can be made.
        System.out.println("The file " + config.getActionFilename() + 
                           " already exists and has not been overwritten.");
        System.out.println("You must delete or rename the file to generate a new one.");
      }
    }
  }
}
