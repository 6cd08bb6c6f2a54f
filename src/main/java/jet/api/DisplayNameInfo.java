/*
 * Stores, for one resource name, the name shown to users and whether sorting, filtering, drilling
 * and searching are allowed, plus a formula flag and per-group sort flags. The group flags live in
 * a table keyed by upper-cased group name. toString is the only code here that reads that table
 * besides getGroupSort.
 */
package jet.api;

import java.util.Enumeration;
import java.util.Hashtable;

public class DisplayNameInfo {
    String resourceName;
    String displayName;
    /**
     * These initializers matter only to the one-argument constructor, which then leaves all four
     * flags true and displayName null.
     */
    boolean sort = true, filter = true, drill = true, search = true;
    boolean formulaed; //true represents this is a formulaed field whose original local can't be sorted. 
    
    /**
     * Maps an upper-cased group name to a Boolean; setGroupSort only ever puts Boolean values,
     * which toString relies on when it casts them.
     */
    Hashtable groupSort=new Hashtable(); //child sort in one group.

    public DisplayNameInfo(String resource, String display, boolean sort,
            boolean filter, boolean drill, boolean search) {
        resourceName = resource;
        displayName = display;
        this.sort = sort;
        this.filter = filter;
        this.drill = drill;
        this.search = search;
    }

    public DisplayNameInfo(String resource) {
        resourceName = resource;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isDrill() {
        return drill;
    }

    public void setDrill(boolean drill) {
        this.drill = drill;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public boolean isSort() {
        return sort;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    public String getResourceName() {
        return resourceName;
    }
    public String toString(){
        String sRet= "DispNameInfo["+ " resourceName:"+resourceName + ", displayName:"+displayName
        + ", sort:"+sort+ ", filter:"+filter + ", drill:"+drill + ", search:"+search
        + ", formulaed:"+formulaed;
        // Hashtable key order is unspecified, so the order of the group entries in the output can
        // vary between runs.
        Enumeration e=groupSort.keys();
        String grpName=null;
        boolean bTmp=true;
        while(e.hasMoreElements()){
        		grpName =(String)e.nextElement();
        		bTmp = ((Boolean)groupSort.get(grpName)).booleanValue();
        		sRet = sRet + ", Sort in Group "+grpName;
        		sRet = sRet + ":"+ bTmp;
        }
        sRet = sRet + "]\n";
        return sRet;
    }

    public boolean isFormulaed() {
        return formulaed;
    }

    public void setFormulaed(boolean formulaed) {
        this.formulaed = formulaed;
    }

    /**
     * Returns the table itself, not a copy, so changes made through it are seen by toString and
     * setGroupSort.
     */
    Hashtable getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(String groupName, boolean sortOn) {
    		// Keys are upper-cased, so "Sales" and "SALES" share one entry, and the first value
    		// stored for a name is kept. For example, setGroupSort("a", false) followed by
    		// setGroupSort("A", true) leaves A mapped to false. A null group name fails on
    		// toUpperCase.
    		if(!groupSort.containsKey(groupName.toUpperCase()))
    			groupSort.put(groupName.toUpperCase(), new Boolean(sortOn));
    }
}
