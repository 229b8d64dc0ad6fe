/**
 * Marks the end of a module. It reads no tokens and only sets its type.
 */
public class End
    extends Item
{
    public End(SMICngTokenStream pToks)
    {
        // Nothing to do.
        type = ItemType.MODULE_END;
    }
    private End() {}
} // public class End
