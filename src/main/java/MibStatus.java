import java.io.IOException;

/**
 * The status field that indicates whether or not the object is actually
 * used.
 */

public class MibStatus{
   public final int MANDATORY      = 0;
   public final int CURRENT        = 1;
   public final int OPTIONAL       = 2;
   public final int DEPRECATED     = 3;
   public final int OBSOLETE       = 4;
   
   /**
    * -1 means unset. The public constructor either replaces it with an index or throws.
    */
   private int status = -1;
   
   /**
    * List of information about each status.
    */
   private static String stringList[] =
      {
      "mandatory",
      "current",
      "optional",
      "deprecated",
      "obsolete"
      };
   
   /**
    * List of information about which statuses must be implemented
    * by a SNMP agent.
    */
   private boolean agentMustImplement[] =
      {
      true,
      true,
      true,
      true,
      false};
   
   /**
    * List of information about which statuses must be implemented
    * by a SNMP browser.
    */
   private boolean browserMustImplement[] =
      {
      true,
      true,
      false,
      false,
      false};
   
   /**
    * The default constructor.
    */
   private MibStatus()
      {
      }
   
   /**
    * Construct a MibStatus from an intermediate file.
    */
   public MibStatus(
      // Intermediate file input stream.
      SMICngTokenStream input)
      throws IOException
      {
      // Skip the tag.  This will throw an exception if the wrong tag was
      // encountered.
      input.skipToken("wStatus");
      
      // Read in the status value.
      String value = input.readWord();
      
      // The match ignores case, so "Current" and "current" both give index 1. The index also
      // selects from agentMustImplement and browserMustImplement, so all three arrays and the
      // constants must keep the same order.
      for(int i = 0; i < stringList.length; ++i)
         {
         if (value.compareToIgnoreCase(stringList[i]) == 0)
            {
            status = i;
            break;
            }
         }
      
      if (status == -1)
         {
         throw new IOException("Unknown status value " + value + " encountered.");
         }
      }
   
   /**
    * Determine if the status is a status that should be implemented in the
    * SNMP agent, based on the status.
    */
   public boolean requiredInAgent()
      {
      // An object made by the private constructor keeps status -1, and this lookup would then
      // throw ArrayIndexOutOfBoundsException.
      return agentMustImplement[status];
      }
   
   /**
    * Tells whether or not a browser must implement the status.
    */
   public boolean requiredInBrowser()
      {
      // Only mandatory and current statuses are required in a browser.
      return browserMustImplement[status];
      }
   
   /**
    * This routine returns the MibStatus as a number, an index into the
    * list of status names.
    */
   
   public int getStatus()
      {
      return status;
      }
   
   /**
    * Return the string version of the MibStatus.
    */
   public String toString()
      {
      return new String(stringList[status]);
      }
   }
