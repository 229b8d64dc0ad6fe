import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test helper: a token stream on a piece of intermediate file, for the tests of the parts.
 */
public class Tokens {
    public static SMICngTokenStream of(String text) throws IOException {
        DebugLog log = new DebugLog();
        Item.setLog(log);
        File file = File.createTempFile("tokens", ".int");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new SMICngTokenStream(file.getPath(), log);
    }
}
