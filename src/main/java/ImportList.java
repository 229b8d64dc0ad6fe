import java.io.IOException;
import java.util.Vector;

/**
 * Holds one IMPORTS clause: the source MIB name, the names read, and after findMib the items they
 * resolve to.
 */
public class ImportList extends Item {
   
   private String mibName = null;         // Name of the MIB that we are importing from
   private Vector items = null;           // Names of all of the items that we import
   
   // After we resolve our references, we save the real items that are being imported.
   private Vector otItems = null;
   
   // The MIB that we are importing stuff from.  Used to find real objects for
   // any IMPORTS we import (this class/object resolves our own imports).
   private Mib mib = null;
   
   
   private ImportList() {

      // Does nothing -- hide default constructor
   }


   /**
    * Reads an import list element from the specified token stream and
    * returns a new object describing the element.
    * 
    * @param stream stream to read from
    */
   public ImportList(SMICngTokenStream stream) throws IOException {
      String word;
      
      type = ItemType.IMPORT_LIST;
      
      // Read the name of the MIB we import from.
      mibName = stream.readWord();
      log.println("Reading Import List from MIB " + mibName + ".");
     
      location = new Location(stream);
      
      // Token order is fixed: MIB name, optional OID value, cIEitems, a braced list of wItem
      // names, then ";".
      oidValue = Oid.readPossibleOidValue(stream);
      
      stream.skipToken("cIEitems");
      stream.skipToken("{");
      
      items = new Vector();
      // An empty list "{ }" is accepted, because the first word read ends the loop. Any word other
      // than wItem or "}" throws.
      do {
         word = stream.readWord();
         if (word.compareTo("wItem") == 0) {
            items.add(stream.readWord());
            new Location(stream);
         } else if (word.compareTo("}") != 0)
            throw new IOException("Hit unexpected token " + word + " in cIEitems list.");
      } while (word.compareTo("}") != 0);
      stream.skipToken(";");
   }
   
   
   /**
    * Finds the MIB we import from and resolves the names of the imported
    * items to their objects.
    */
   public void findMib(Vector mibs, Mib ourMib) throws IOException {
      // We need to find the real object associated with the name of what
      // we are importing and save that instead.
      for (int i=0; i<mibs.size(); ++i) {
         // The first MIB whose name matches is used. The imported MIB must already be in mibs,
         // otherwise the IOException below is thrown.
         Mib mib = (Mib)(mibs.get(i));
         
         // Does the name of the MIB match?
         if (mibName.compareTo(mib.getName()) == 0) {
            this.mib = mib;
            break;
         }
      }
      if (this.mib == null) {
         throw new IOException(mibName + " must be processed before " + ourMib.getName() +
               " because " + ourMib.getName() + " uses items defined in " + mibName + ".");
      }
      
      otItems = new Vector();
      Vector allVariables = this.mib.getAllVariables();

      // Names with no match in the imported MIB are dropped without error, so otItems can be
      // shorter than items and the find methods return null for those names.
      for (int i=0; i<items.size(); ++i) {
         String itemName = (String)(items.get(i));
         OtItem item = null;
         
         // The first variable with a matching name wins when names repeat.
         for (int j=0; j<allVariables.size() && item == null; ++j) {
            OtItem ot = (OtItem)(allVariables.get(j));
            if (ot.getName().compareTo(itemName) == 0)
               item = ot;
         }
         
         if (item != null)
            otItems.add(item);
      }
   }
   
   
   /**
    * Returns a reference to the OtItem that is imported by this instance of
    * the ImportList.
    * 
    * @param name name of object to look for
    * @return the object, if found; <code>null</code>, if not found
    */
   public OtItem find(String name) {
      OtItem item = null;
      OtItem searchItem;
      
      // otItems is null until findMib has run, so every find method requires findMib to have been
      // called first.
      for (int i=0; i<otItems.size(); ++i) {
         searchItem = (OtItem)(otItems.get(i));

         // Does the name match?
         if (name.compareTo(searchItem.getName()) == 0) {
            item = searchItem;
            break;
         }
      }
      
      return item;
   }
   
   
   /**
    * Returns a reference to the OtItem corresponding to the specified
    * object identifier, if this object is imported by this instance
    * of the ImportList.
    * 
    * @param oid object identifier to search for
    * @return if found, the object; <code>null</code>, if not found
    */
   public OtItem find (Oid oid) {
      OtItem item = null;
      OtItem searchItem;
      
      for (int i=0; i<otItems.size(); ++i) {
         searchItem = (OtItem)(otItems.get(i));
         
         if (oid.equals(searchItem.getOid())) {
            item = searchItem;
            break;
         }
      }
      
      return item;
   }
   
   
   /**
    * Returns a reference to the OtItem that is imported by this instance
    * of the ImportList.
    * 
    * @param queryMib name of the MIB that we are searching for
    * @param itemName name of the object to look for
    * @return the object, if found; <code>null</code>, if not found
    */
   public OtItem find(String queryMib, String itemName) {
      OtItem item = null;
      OtItem searchItem;
      
      for (int i=0; i<otItems.size(); ++i) {
         searchItem = (OtItem)(otItems.get(i));
         
         if (itemName.equals(searchItem.getName())) {
            item = searchItem;
            break;
         }
      }
      
      // If they fully-qualified the item name, we might miss an
      // object name -- thus, we can get false positives.  Check for that.
      if ((queryMib == null) || queryMib.equals(mibName))
         return item;
      // A qualifier naming a different MIB rejects even a name that matched; a null qualifier
      // accepts any match.
      return null;
   }
   
   
   /**
    * Returns a reference to the table that contains the specified field.
    * Looks only in the context of this instance of the ImportList.
    */
   public Table getTable(Leaf field) {
      // The MIB that we are importing from must define the table, so
      // search its variables for the table whose row contains the field.
      OtItem item = null;
      // Only the imported MIB's own getVariables list is searched. Table entries are cast to
      // Table, so they must be Table instances.
      Vector variables = mib.getVariables();
      for (int i=0; i<variables.size(); ++i) {
         item = (OtItem)(variables.get(i));
         if ((item.getObjectType().getType() == ObjectType.TABLE) &&
             field.isFieldOf(((Table)item).getRow().getOid()))
            break;
         // Cleared on each miss so that item is non-null after the loop only when break found a
         // table.
         item = null;
      }
      // A missing table is reported by throwing, never by returning null.
      if (item == null) {
         throw new NullPointerException("Cannot find table for field \"" + field.getName() + "\".");
      }
      return (Table)item;
   }
   
   
   public Vector getOtItems() { return otItems; }
   public Mib getMib() { return mib; }

}
