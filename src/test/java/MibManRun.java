import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: runs the packaged mibman.jar with java -jar, the way its users do, in a scratch
 * working directory that holds a copy of stubs/ and an empty out/.
 */
public class MibManRun {
    private static final File JAR =
        new File(System.getProperty("mibman.jar", "target/mibman.jar")).getAbsoluteFile();
    private static final File STUBS = new File(System.getProperty("mibman.stubs", "stubs"));

    public final File dir;
    public int status = -1;
    /** What the run printed, standard output and error together. */
    public String output = null;

    public MibManRun() throws IOException {
        dir = Files.createTempDirectory("mibman").toFile();
        File stubs = new File(dir, "stubs");
        stubs.mkdir();
        for (File file : STUBS.listFiles()) {
            Files.copy(file.toPath(), new File(stubs, file.getName()).toPath());
        }
        new File(dir, "out").mkdir();
    }

    public MibManRun run(String... args) throws IOException, InterruptedException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<String>(Arrays.asList(java, "-jar", JAR.getPath()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        status = process.waitFor();
        return this;
    }

    /** The README's example run. */
    public MibManRun example() throws IOException, InterruptedException {
        return run("stubs/mibs.lst", "stubs", "out", "out/variables.config");
    }

    public String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    public MibManRun write(String name, String text) throws IOException {
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** Changes a file of the scratch copy, which must hold the text to change. */
    public MibManRun replace(String name, String from, String to) throws IOException {
        String text = read(name);
        assertTrue(name + " holds " + from, text.contains(from));
        return write(name, text.replace(from, to));
    }

    public File file(String name) {
        return new File(dir, name);
    }
}
