/*
 * Runs the packaged program on the example MIB files under stubs/ and checks what it writes into
 * out/: each MIB's C, header and action files, variables.config, MibMan.c and MibMan.h. Each test
 * makes a new MibManRun, may change or add input, config or template files with replace and write,
 * then starts the program with example() or run(list, "stubs", "out") and reads the results with
 * read and file. The fragments are matched exactly, spaces and newlines included, so changing a
 * writer's layout breaks these tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * One run of the packaged jar for each job of jobs 2 to 9, on the files in stubs/.
 */
public class JobsIT {

    /**
     * A minimal intermediate file with a version line, one module EMPTY-MIB with no objects, and
     * End. It shows what is skipped when a MIB defines nothing.
     */
    private static final String EMPTY_MIB = "nlFileVer 2 sDate 0 \"\" sCompilerId 0 \"\" ;\n"
        + "wlModule EMPTY-MIB sFile 0 \"\" nnLoc 1 1 nSMIver 2 sOptions 0 \"\" ;\nEnd\n";

    /**
     * Checks each part on its own, and a failure prints both the missing part and the whole text.
     */
    private static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue("expected:\n" + part + "\nin:\n" + text, text.contains(part));
        }
    }

    @Test
    public void readsEveryModuleOfEveryFileInListOrder() throws Exception {
        MibManRun run = new MibManRun().example();
        assertEquals(run.output, 0, run.status);
        // The two lines appear together and in list order, BASE-MIB first.
        assertHas(run.output, "Reading BASE-MIB.\nReading EXAMPLE-MIB.\n");
        // A DESCRIPTION over two lines is one string.
        assertHas(run.read("out/BASE_MIB.c"),
                  " * Sent when an interface goes down.\n * The variable names the interface.\n");
        // EXAMPLE-MIB's imports resolved to the MIB of the first file.
        assertHas(run.read("out/EXAMPLE_MIB.c"), "#include \"BASE_MIB.h\"\n");
    }

    @Test
    public void importsResolveToAModuleEarlierInTheSameFile() throws Exception {
        MibManRun run = new MibManRun();
        String example = run.read("stubs/EXAMPLE-MIB.int");
        // Joins all of BASE-MIB.int with EXAMPLE-MIB.int from its wlModule line onward, so one
        // file holds both modules, BASE-MIB first.
        run.write("stubs/both.int", run.read("stubs/BASE-MIB.int")
                  + example.substring(example.indexOf("wlModule")));
        run.write("stubs/both.lst", "stubs/both.int\n");
        run.run("stubs/both.lst", "stubs", "out");
        assertEquals(run.output, 0, run.status);
        assertHas(run.output, "Reading BASE-MIB.\nReading EXAMPLE-MIB.\n");
        // EXAMPLE-MIB's C file exists only if its imports from BASE-MIB resolved within the same
        // file.
        assertTrue(run.file("out/EXAMPLE_MIB.c").exists());
    }

    @Test
    public void cFileHoldsTheRecordsOfTheMib() throws Exception {
        MibManRun run = new MibManRun().example();
        // The fragments cover range lists (one range for exampleInteger, two for exampleStatus), a
        // semaphore list that joins two names, two dimension lists, table info, the manVarType
        // array, both index lists, and the group struct entry. That entry points at
        // &ex_EXAMPLE_MIB[8] within the 10-entry array the header declares. The notification
        // fragments show that objects imported from BASE-MIB keep BASE-MIB's prefixes, while
        // EXAMPLE-MIB's own objects take EX_ and m_.
        assertHas(run.read("out/EXAMPLE_MIB.c"),
                  "ex_exampleInteger_RangeList[] = \n{\n    {0, -10, 100}\n};",
                  "ex_exampleStatus_RangeList[] = \n{\n    {0, 1, 3},\n    {1, 5, 0}\n};",
                  "static MAN_SEMAPHORE ex_semaphoreList0[] = {exampleLock, exampleIntegerLock};",
                  "static int ex_dimensionsList0[] = {(MAX_OID_LENGTH + 1)};",
                  "static int ex_dimensionsList1[] = {4};",
                  "static manTableInfoType ex_portTableTableInfo = \n{\n    3,\n",
                  "manVarType ex_EXAMPLE_MIB[] = \n{\n    {  /* exampleInteger(1.3.6.1.4.1.9999.2.1.1.1) */\n",
                  "        &ex_portExtTableTableInfo, /* information about this table*/\n        NULL\n    }\n};",
                  // The first index is BASE-MIB.baseIfIndex; the augmenting table takes both.
                  "ex_portTableIndicesList[] =\n{\n    {IE_INTEGER, -1, -1},\n    {IE_INTEGER, -1, -1}\n};",
                  "ex_portExtTableIndicesList[] =\n{\n    {IE_INTEGER, -1, -1},\n    {IE_INTEGER, -1, -1}\n};",
                  "struct mVariableStruct4 ex_ex_EXAMPLE_MIBGroup2[] = \n{\n",
                  "        &ex_portTableIndices,\n        m_portNameHint, /* field identifier */\n"
                  + "        &ex_EXAMPLE_MIB[8],\n        (void *) ex_portTableWrite,\n        {2, 1, 2}\n",
                  // Objects of the notification imported from BASE-MIB are named as BASE-MIB names them.
                  "        \"BASE_MIB_baseIfTable\", /* management API ID for table this field is in*/\n"
                  + "        baseIfIndexHint, /* hint code for this field */\n",
                  "        BASE_MIB_baseIfNumber,  /* management API ID */\n",
                  "        \"EX_portTable\", /* management API ID for table this field is in*/\n"
                  + "        m_portSpeedHint, /* hint code for this field */\n",
                  "    1,  /* trap number */\n    NOTIFY_TYPE,");
        // BASE-MIB's trap is written as TRAP_TYPE, while EXAMPLE-MIB's notification in the
        // fragments above is NOTIFY_TYPE.
        assertHas(run.read("out/BASE_MIB.c"), "    TRAP_TYPE,  /* trap is SMI-1 trap event */");
    }

    @Test
    public void headerDeclaresTheMib() throws Exception {
        // TimeTicks and NULL columns are typed as WORD32, as their size and API type say.
        String h = new MibManRun()
            .replace("stubs/EXAMPLE-MIB.int", "cRsyntax { SYNgauge32 nnLoc 143 13 }", "cRsyntax { SYNticks nnLoc 143 13 }")
            .replace("stubs/EXAMPLE-MIB.int", "cRsyntax { SYNcntr32 nnLoc 170 13 }", "cRsyntax { SYNnull nnLoc 170 13 }")
            .example().read("out/EXAMPLE_MIB.h");
        // The header is wrapped in an include guard named after the MIB, and it ends with a single
        // newline after #endif.
        assertTrue(h, h.startsWith("#ifndef EXAMPLE_MIB_HEADER_FILE\n#define EXAMPLE_MIB_HEADER_FILE\n"));
        assertTrue(h, h.endsWith("\n#endif\n"));
        // Checks read and write prototypes, the table row struct with its typed columns, a hint
        // number, an identifier string, an enumeration value, the extern array sized to 10
        // entries, the group array and the trap.
        assertHas(h,
                  "void *ex_portTableRead(struct variable *vp, oid *name,",
                  "int ex_exampleIntegerWrite(int actionCode, struct varBind *info);",
                  "    MAN_OCTET_STRING_TYPE portName;\n    WORD32 portSpeed;\n} m_portTableType;",
                  "    WORD32 portErrors;\n",
                  "#define m_portNameHint 1\n",
                  "#define EX_exampleName \"exampleName\"\n",
                  "#define EX_exampleStatus_unknown 5\n",
                  "extern manVarType ex_EXAMPLE_MIB[10];",
                  "extern struct mVariableStruct4 ex_ex_EXAMPLE_MIBGroup2[];",
                  "extern snmpAgentTrapType ex_examplePortUpTrap;");
    }

    @Test
    public void headerIsNotWrittenWhenTheConfigSaysSoOrTheMibIsEmpty() throws Exception {
        MibManRun run = new MibManRun();
        // DontWriteHFile goes only into BASE-MIB's config, so EXAMPLE-MIB, read in the same run,
        // still gets its header. This shows the setting is kept per MIB.
        run.write("stubs/BASE_MIB.config", "DontWriteHFile\n");
        run.write("stubs/empty.int", EMPTY_MIB);
        run.write("stubs/three.lst", "stubs/BASE-MIB.int\nstubs/EXAMPLE-MIB.int\nstubs/empty.int\n");
        run.run("stubs/three.lst", "stubs", "out");
        assertEquals(run.output, 0, run.status);
        assertFalse(run.file("out/BASE_MIB.h").exists());
        // EMPTY-MIB has no config line asking for this, so its header is left out because it has
        // no objects.
        assertFalse(run.file("out/EMPTY_MIB.h").exists());
        assertTrue(run.file("out/EXAMPLE_MIB.h").exists());
    }

    @Test
    public void actionFileIsWrittenOnceAndThenKept() throws Exception {
        // BASE_MIB.config is replaced by a single DontCreateVariable line for an OID under
        // BASE-MIB's branch.
        MibManRun run = new MibManRun().write("stubs/BASE_MIB.config", "DontCreateVariable 1.3.6.1.4.1.9999.1.2\n");
        run.example();
        String action = run.read("out/EXAMPLE_MIBAction.c");
        assertHas(action,
                  "#include \"EXAMPLE_MIB.h\"\n",
                  "int ex_portTableWrite (int actionCode, struct varBind *info)\n",
                  "void *ex_portTableRead (struct variable *vp, oid *name, int *length,\n",
                  "int ex_portExtTableWrite (int actionCode, struct varBind *info)\n",
                  // Scalars get routines only where the config asks for them.
                  "int ex_exampleIntegerWrite (int actionCode, struct varBind *info)\n",
                  "void *ex_exampleIntegerRead (struct variable *vp,",
                  "void *ex_exampleCounterRead (struct variable *vp,");
        // exampleStatus is a scalar with no read routine, so its name must not appear.
        assertFalse(action.contains("ex_exampleStatusRead"));
        // A table read routine without a management API entry frees its indices too.
        assertHas(run.read("out/BASE_MIBAction.c"),
                  "             *         name parameter and set *length.\n             */\n"
                  + "        snmpFreeIndices(snmpIndex);\n    }\n");

        // The action file is overwritten with a marker and the program is run again. The second
        // run must leave the file alone, say so, and still exit with status 0.
        run.write("out/EXAMPLE_MIBAction.c", "kept");
        run.example();
        assertEquals(0, run.status);
        assertHas(run.output,
                  "The file out" + File.separator + "EXAMPLE_MIBAction.c already exists and has not been overwritten.");
        assertEquals("kept", run.read("out/EXAMPLE_MIBAction.c"));
    }

    @Test
    public void actionFileIsWrittenForATableWithoutDescriptions() throws Exception {
        MibManRun run = new MibManRun();
        // Each of BASE-MIB's four DESCRIPTION fields is replaced by nothing, so the table and its
        // entries are read without any description.
        for (String descr : new String[] {"sDescr 29 \"The interfaces of the device.\"",
                                          "sDescr 14 \"One interface.\"",
                                          "sDescr 34 \"A unique number for the interface.\"",
                                          "sDescr 32 \"A text that names the interface.\""}) {
            run.replace("stubs/BASE-MIB.int", descr, "");
        }
        run.example();
        assertEquals(run.output, 0, run.status);
        // MibMan.c is written only after every MIB has been processed, so its presence shows the
        // run got through the action file.
        assertTrue(run.file("out/MibMan.c").exists());
        assertHas(run.read("out/BASE_MIBAction.c"), " * Object:  baseIfTable\n");
    }

    @Test
    public void variableFileNamesEachScalarAndColumn() throws Exception {
        String variables = new MibManRun().example().read("out/variables.config");
        // split with limit -1 keeps trailing empty pieces, so the pieces number one more than the
        // matches. For example, "a VariableName b VariableName " splits into 3 pieces, meaning 2
        // names.
        assertEquals(variables, 15, variables.split("VariableName ", -1).length - 1);
        assertHas(variables,
                  "VariableName 1.3.6.1.4.1.9999.2.1.1.1 = m_exampleInteger\n",
                  "VariableName 1.3.6.1.4.1.9999.2.1.1.2 = exampleState\n",
                  "\nVariableName 1.3.6.1.4.1.9999.2.1.2.1.1 = m_portNumber\n",
                  "VariableName 1.3.6.1.4.1.9999.2.1.3.1.2 = m_portLabel\n");
    }

    @Test
    public void mibManFilesRegisterEveryMib() throws Exception {
        MibManRun run = new MibManRun().example();
        // MibMan.c includes its own header and then each MIB's header in list order, and adds each
        // variable list with its entry count (2 and 10). It registers EXAMPLE-MIB's group with a
        // 9-id name and 14 entries. The default values are set through calls that match each
        // syntax, for example an octet string "mibman" of length 6 and a 64-bit value whose low
        // word is 7. The entry function registers with the management API, then sets defaults,
        // then registers with the SNMP agent.
        assertHas(run.read("out/MibMan.c"),
                  "#include \"MibMan.h\"\n#include \"BASE_MIB.h\"\n#include \"EXAMPLE_MIB.h\"\n",
                  "    if (manAddVariableList(BASE_MIB, 2) != MAN_SUCCESS)\n",
                  "    if (manAddVariableList(ex_EXAMPLE_MIB, 10) != MAN_SUCCESS)\n    {\n"
                  + "        handleError(\"EXAMPLE-MIB\");\n",
                  "    name[8] = 1;\n    mib = mibGroupRegister(name, 9, (struct variable *) ex_ex_EXAMPLE_MIBGroup2,14, "
                  + "sizeof(struct mVariableStruct4));\n",
                  "    unsigned char EX_exampleNameValue[] = \"mibman\";\n",
                  "    unsigned char EX_exampleAddressValue[] = {127,0,0,1};\n",
                  "    unsigned char EX_exampleBitsValue[] = {0xa0};\n",
                  "    WORD64 w64 = {0,0};\n",
                  "    handleSetError(EX_exampleInteger, manSetINT32(EX_exampleInteger, -5, NULL, MAN_TIMEOUT_FOREVER));\n",
                  "    handleSetError(EX_exampleStatus, manSetINT32(EX_exampleStatus, 1, NULL, MAN_TIMEOUT_FOREVER));\n",
                  "    handleSetError(EX_exampleName, setOctetString(EX_exampleName, EX_exampleNameValue, 6));\n",
                  "    w64.lsw = 7;\n    handleSetError(EX_exampleBig, manSetWORD64(EX_exampleBig, w64, NULL, MAN_TIMEOUT_FOREVER));\n",
                  "void snmpRegisterManagementVariables(void)\n{\n    registerWithManagementApi();\n"
                  + "    setDefaultValues();\n    registerWithSnmpAgent();\n}");
        // Both MIBs' groups need at most 4 ids past their common OID, so they share one struct.
        String h = run.read("out/MibMan.h");
        assertHas(h, "struct mVariableStruct4\n{\n", "    oid name[4];");
        assertFalse(h, h.contains("VariableStruct5"));
    }

    @Test
    public void mibManFileCallsNoRegisterFunctionItDoesNotWrite() throws Exception {
        // A run whose only MIB is empty writes neither registration routine, yet the entry
        // function still calls setDefaultValues.
        MibManRun run = new MibManRun().write("stubs/empty.int", EMPTY_MIB).write("stubs/empty.lst", "stubs/empty.int\n");
        run.run("stubs/empty.lst", "stubs", "out");
        assertEquals(run.output, 0, run.status);
        String c = run.read("out/MibMan.c");
        assertFalse(c, c.contains("registerWith"));
        assertHas(c, "void snmpRegisterManagementVariables(void)\n{\n    setDefaultValues();\n}");
    }

    @Test
    public void everyConfigKeywordChangesTheOutput() throws Exception {
        MibManRun run = new MibManRun();
        // The shipped config is kept and more lines are added after it: three that redirect the
        // output file names, and one keyword it does not know.
        run.write("stubs/EXAMPLE_MIB.config", run.read("stubs/EXAMPLE_MIB.config")
                  + "Cfilename out/example.c\nHfilename out/example.h\nActionfilename out/exampleActions.c\n"
                  + "NoSuchKeyword here\n");
        run.example();
        assertEquals(run.output, 0, run.status);
        // An unknown keyword only prints a warning, and the run still ends with status 0.
        assertHas(run.output, "Unknown keyword NoSuchKeyword encountered in configuration file stubs"
                  + File.separator + "EXAMPLE_MIB.config.");
        // With Cfilename set, nothing is written under the default C file name.
        assertFalse(run.file("out/EXAMPLE_MIB.c").exists());
        assertTrue(run.file("out/exampleActions.c").exists());
        String c = run.read("out/example.c");
        String h = run.read("out/example.h");
        assertHas(c, " * Author:  The MibMan developers\n");                           // Author
        assertHas(c, " * EXAMPLE-MIB agent variables\n");                              // ModuleName
        assertHas(c, " * Variables of EXAMPLE-MIB, written from the SMICng stand-in files.\n"); // Description
        assertHas(c, " * 2026-12-18      First version.\n");                           // Edit
        assertHas(c, "#include \"example.h\"\n#include \"BASE_MIB.h\"\n#include \"agent.h\"\n"); // Hfilename, Include
        assertHas(h, "#define EX_exampleInteger \"1.3.6.1.4.1.9999.2.1.1.1\"\n");         // IdentifierPrefix
        assertHas(h, "} m_portTableType;");                                             // MibVariablePrefix
        assertHas(c, "manVarType ex_EXAMPLE_MIB[] = ");                                 // AgentVariablePrefix
        assertHas(c, "ex_semaphoreList0[] = {exampleLock, exampleIntegerLock};");     // SetGlobalSemaphore, SetSemaphore
        assertHas(h, "#define EX_exampleName \"exampleName\"\n");                       // SetVariableIdentifier
        assertHas(run.read("out/variables.config"), " = exampleState\n");              // VariableName
        assertHas(c, "        (void *) getExampleTicks, /* accessor function */\n");   // SetAccessorFunction
        assertHas(c, "        ex_exampleCounterRead, /* read function */\n");          // DontCreateVariable
        assertFalse(c.contains("exampleGauge"));                                        // SuppressMibVariable
        assertHas(c, "    (void *) portIndexFunction,\n    (void *) portIndexInfo\n"); // SetIndexFunction, SetIndexInfo
        assertHas(c, "        ex_exampleIntegerRead, /* read function */\n");          // GenerateReadActionRoutine
        assertHas(c, "        (void *) ex_exampleIntegerWrite,\n");                    // GenerateWriteActionRoutine
    }

    @Test
    public void badConfigLineStopsTheRunWithItsMessage() throws Exception {
        MibManRun run = new MibManRun();
        // The config is reduced to one SetSemaphore line with no name after the equals sign.
        run.write("stubs/EXAMPLE_MIB.config", "SetSemaphore 1.3.6.1.4.1.9999.2.1.1.2 =\n");
        run.example();
        assertEquals(run.output, 1, run.status);
        // The output names the MIB file being processed as well as the config line that failed.
        assertHas(run.output, "Error processing MIB file stubs/EXAMPLE-MIB.int.",
                  "Missing semaphore name from line in config file: \"SetSemaphore 1.3.6.1.4.1.9999.2.1.1.2 =\"");
    }

    @Test
    public void shippedTemplatesAreFilledIn() throws Exception {
        MibManRun run = new MibManRun().example();
        for (File file : run.file("out").listFiles()) {
            String text = run.read("out/" + file.getName());
            // (?s) lets . match across lines, and \b needs the placeholder name to end there. So
            // "$Author$" anywhere in a file fails the test.
            assertFalse(file.getName(), text.matches("(?s).*\\$(Author|Edit|ModuleName|Description|Date"
                                                     + "|FunctionName|ObjectName|ObjectDescription)\\b.*"));
        }
        // BASE_MIB.c is filled from the shipped template, with the module name and the default
        // author line.
        assertHas(run.read("out/BASE_MIB.c"), " * BASE-MIB\n", " * Author:  Generated by MibMan utility program\n");
        assertHas(run.read("out/EXAMPLE_MIBAction.c"),
                  "/*\n * ex_portTableRead\n", " * Object:  portTable\n", " * The ports of each interface.\n");
        String h = run.read("out/MibMan.h");
        assertHas(h, "#ifndef MIBMAN_HEADER_FILE\n#define MIBMAN_HEADER_FILE\n");
        // MibMan.h ends with a blank line after #endif, unlike a MIB's header, which ends right
        // after it.
        assertTrue(h, h.endsWith("\n#endif\n\n"));
        assertHas(run.read("out/MibMan.c"), "static MAN_ERROR_TYPE setOctetString(");
    }

    @Test
    public void templateInTheWorkingDirectoryIsUsedInstead() throws Exception {
        MibManRun run = new MibManRun();
        // A c_header.inc in the working directory takes the place of the shipped one for C files.
        // Its $ModuleName$ is filled from EXAMPLE-MIB's config.
        run.write("c_header.inc", "/* Our own header for $ModuleName$. */\n");
        run.example();
        assertTrue(run.read("out/EXAMPLE_MIB.c").startsWith("/* Our own header for EXAMPLE-MIB agent variables. */\n"));
        // The header file still gets its own shipped heading, so only the C file uses the replaced
        // template.
        assertHas(run.read("out/EXAMPLE_MIB.h"), " * Declarations for this MIB.\n");
    }
}
