/*
 * Read-only checks on a data-stream section's grouping: whether it belongs to a group, the group
 * path that locates it, and whether that path is the root group's.
 */
package jet.webreport.service;

import jet.datastream.DSSection;

public final class DSResultKit {

    public static boolean hasGroup( DSSection secObj ) {
        
        // A null section or a negative group tree index both count as ungrouped.
        return( secObj != null ? secObj.getGroupTreeIDX() >= 0 : false ); 
    }

    public static boolean isRootGroup(DSSection secObj) {
        int[][] gpath = getGroupPath(secObj);
        if (gpath == null)
            return false;

        // Only the exact path {{-1},{0}} is treated as the root group; any other shape or value
        // returns false.
        return (gpath.length == 2 && gpath[0].length == 1 && gpath[1].length == 1 && 
            gpath[0][0] == -1 && gpath[1][0] == 0); 
    }

    public static int[][] getGroupPath( DSSection secObj ) {
        
        // Returns null for ungrouped or null sections as well as for the listed object types, so
        // callers must check for null before using the path.
        if (!hasGroup(secObj))
            return null;

        // these section object types carry no group path
        int type = secObj.getObjectType();
        if (type == 517 ||
            type == 514 ||
            type == 2564 ||
            type == 2563)
        {
            return null;
        }

        return secObj.getGroupPath();
    }

}
