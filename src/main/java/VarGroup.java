import java.util.Arrays;
import java.util.Vector;

/**
 * Groups items whose OIDs share a common prefix. maxItemOidLength holds the longest full item OID
 * length seen, with tables counted as 2 longer.
 */
public class VarGroup {
  
  Vector variables = new Vector();
  int[] oid = null;
  int maxItemOidLength = 0;
  String name = null;
  /**
   * Static and never reset, so group numbers keep counting across all calls, e.g. "fooGroup1",
   * then "fooGroup2".
   */
  static int groupNumber = 1;
  
  private VarGroup() { }

  public VarGroup( final OtItem item, final String groupName ) {
    // Save the part of the oid that this group has in common -- everything
    // but the last number.
    int[] tempOid = item.getOid().getIntArray();
    // For example, an item at 1.3.6.1.2.1.5.3 gives group oid 1.3.6.1.2.1.5 (length 7) and
    // maxItemOidLength 8, or 10 if the item is a table. An item with a one-arc OID gives an empty
    // group oid, which every item matches.
    oid = new int[tempOid.length - 1];
    for ( int i = 0; i < oid.length; i++ ) {
      oid[i] = tempOid[i];
    }
    variables.add( item );
    
    name = groupName;
    
    if ( item.isTable() )
    {
      // Take into account the table numbers.
      maxItemOidLength = tempOid.length + 2;
    }
    else
    {
      maxItemOidLength = tempOid.length;
    }
  }
  
  /**
   * The first item doubles as the Comparator. The list is never empty, because the constructor
   * adds one item. The field is replaced by the sorted Vector that is returned.
   */
  public Vector getVariables() {
    // Return the variables sorted by OID.
    Object[] tempArray = variables.toArray();
    Arrays.sort( tempArray, (OtItem) tempArray[0] );
    variables = new Vector();
    for ( int i = 0; i < tempArray.length; i++ ) {
      variables.add( tempArray[i] );
    }
    return variables;
  }

  /**
   * This is a prefix test. An item OID shorter than the group oid does not belong.
   */
  public boolean belongsWithThisVarGroup( final OtItem item ) {
    // An item belongs with this group if its oid starts with the group's oid.
    int commonOidLength = oid.length;
    boolean belongs = true;
    int   tempOid[] = item.getOid().getIntArray();

    for ( int i = 0; i < commonOidLength; i++ ) {
      if ( i >= tempOid.length || tempOid[i] != oid[i] )
      {
        belongs = false;
        break;
      }
    }

    return belongs;
  }
  
  /**
   * The group oid is left unchanged, so the caller must already have checked the prefix.
   */
  public void add( final OtItem item )
  {
    // Figure out how long the item's OID is.
    int oidLength = item.getOid().getIntArray().length;
    
    if ( item.isTable() )
    {
      // Take into account the table numbers.
      oidLength += 2;
    }
    
    if ( oidLength > maxItemOidLength )
    {
      maxItemOidLength = oidLength;
    }

    variables.add( item );
  }

  public static void putInGroup( final OtItem item,
                                 final Vector vectorOfVarGroups,
                                 final String name )
  {
    VarGroup matchingGroup = null;
    
    // The first matching group takes the item, so group order decides placement when prefixes
    // overlap.
    for ( int j = 0; j < vectorOfVarGroups.size(); j++ )
    {
      VarGroup vWrapper = (VarGroup) vectorOfVarGroups.get( j );
      
      if ( vWrapper.belongsWithThisVarGroup( item ) )
      {
        vWrapper.add( item );
        matchingGroup = vWrapper;
        break;
      }
    }
      
    if ( matchingGroup == null )
    {
      // Doesn't belong here; start a new group.
      String groupName = name + "Group" + groupNumber++;
      vectorOfVarGroups.add( new VarGroup( item, groupName ) );
    }
  }

  
  public String getName() {
    return this.name;
  }
  
  public int[] getOidArray() {
    return oid;
  }
  
  public int getOidLength() {
    return oid.length;
  }
  
  /**
   * maxItemOidLength stays a full item OID length. For example, oid length 7, max 8, new oid
   * length 6, child length 8: max stays 8.
   */
  public void setOid( final int[] newOid, final int newChildElementLength ) {
    if ( maxItemOidLength < newChildElementLength )
    {
      // The new OID and its children will need more space.
      maxItemOidLength = ( newOid.length + newChildElementLength ) -
                         newOid.length;
    }    
    oid = newOid;
  }
  
  public int getMaxItemOidLength() {
    return maxItemOidLength;
  }

  
  /**
   * Works on a copy of the Vector, but the groups themselves are changed in place. After every
   * merge the scan restarts from the start. It ends when no group's oid is a strict prefix of
   * another's. Groups with equal oids are never merged.
   */
  public static Vector mergeGroups( final Vector vectorOfVarGroups )
  {
    Vector newVector = new Vector( vectorOfVarGroups );
    boolean mergeDidOccur = false;
    
    do
    {
      mergeDidOccur = false;

      for ( int i = 0; i < newVector.size(); i++ )
      {
        VarGroup group1 = (VarGroup) newVector.get( i );
        int[] oid1 = group1.getOidArray();
      
        for ( int j = 0; j < newVector.size(); j++ )
        {
          if ( j == i )
          {
            continue;
          }
          
          VarGroup group2 = (VarGroup) newVector.get( j );
          int[] oid2 = group2.getOidArray();
          if ( oid2.length >= oid1.length )
          {
            // These groups should merge only if the second oid is shorter.
            continue;
          }
          
          boolean oidsMatch = true;
          for ( int k = 0; k < oid2.length; k++ )
          {
            if ( oid2[k] != oid1[k] )
            {
              // These groups shouldn't match.
              oidsMatch = false;
              break;
            }
          }
          
          if ( oidsMatch == false )
          {
            continue;
          }
          
          mergeDidOccur = true;

          // oid2 is shorter than oid1.  Merge group2 into group1.
          Vector variables2 = group2.getVariables();
          for ( int k = 0; k < variables2.size(); k++ )
          {
            group1.add( (OtItem) variables2.get( k ) );
          }
          
          // Give group1 the shorter oid.
          group1.setOid( oid2, group2.getMaxItemOidLength() );
          
          // Remove group2 since its variables now belong to group1.
          newVector.remove( group2 );
          
          break;
        }
        
        if ( mergeDidOccur == true )
        {
          break;
        }
      }
      
    } while ( mergeDidOccur == true );
    
    return newVector;
  }
  
}
