/**
 * Marks the end of a module. It reads no tokens and only sets type code 1.
 */
public class End
    extends Item
{
    public End(SMICngTokenStream pToks)
    {
        // Nothing to do.
        type = 1;
    }
    private End() {}
} // public class End
