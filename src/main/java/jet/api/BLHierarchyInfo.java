/*
 * Keeps a named hierarchy as an ordered list of dimension qualified-name strings. `setDimensions`
 * replaces the whole list, while `removeDimension` and `containsDimension` work on single names
 * using `String.equals`, which is case-sensitive. Setters ignore null.
 */
package jet.api;

import java.util.Vector;

/**
 * Describe the hierarchy in the jetMeta.
 */
public class BLHierarchyInfo {
    private Vector theDimensions = new Vector();
    private String name;
    private String description;

    public BLHierarchyInfo(String name) {
        this.name = name;
    }

    public void setDescription(String str) {
        if(str != null) {
            this.description = str;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setName(String str) {
        if(str != null) {
            this.name = str;
        }
    }

    public String getName() {
        return name;
    }

    public void setDimensions(String[] dimQualifyName) {
        int nLength = 0;
        // A null array leaves the current list unchanged; an empty array clears it.
        if( dimQualifyName == null ) {
            return;
        } else {
            nLength = dimQualifyName.length;
        }

        // Clearing first makes this a full replacement rather than an append; duplicate names in
        // the input are kept.
        theDimensions.clear();
        for ( int i = 0; i < nLength; ++i ) {
            theDimensions.add(dimQualifyName[i]);
        }
    }

    // return the string array of dimension.
    // note: this is the dimension qualify name.
    public String[] getDimensionQualifyNames ( ) {
        String[] ret = new String[theDimensions.size()];
        theDimensions.toArray(ret);
        return ret;
    }

    public boolean containsDimension( String dimName ) {
        boolean ret = false;
        // `indexOf` uses `equals`, so "Region" does not match "region".
        int curDimPosition = theDimensions.indexOf( dimName );

        if( curDimPosition != -1 ) {
            ret = true;
        }

        return ret;
    }

    // for internal use
    void removeDimension ( String dimQualifyName ) {
        // Only the first occurrence is removed if the name was set more than once.
        theDimensions.remove( dimQualifyName );
    }
}
