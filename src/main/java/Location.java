import java.io.IOException;

/** Stores the location of an Item in a file consisting of line number and
 * position within the line. */
public class Location {
    public int line   = -1;
    public int column = -1;
    
    private Location() {
        super();
    }//constructor
    
    public Location(SMICngTokenStream infile) throws IOException {
        infile.skipToken("nnLoc");
        // Both numbers are narrowed to int by cast; -1 remains only after the private constructor.
        line = (int)infile.readNumber();
        column = (int)infile.readNumber();
    }//constructor
}
