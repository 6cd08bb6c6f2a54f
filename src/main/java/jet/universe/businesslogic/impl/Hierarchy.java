/*
 * Holds a hierarchy node as an ordered list of dimension qualified names in the JetVector property
 * Dimensions, where position gives the level: the previous entry is the level above, the next the
 * level below. setDimensions replaces the list, the up and down lookups work from the list index,
 * and copy duplicates the name, display name and list. isSimilar treats two hierarchies as alike
 * when the inherited check passes, the lists have equal length and each name here occurs, ignoring
 * case, in the other.
 */
package jet.universe.businesslogic.impl;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetVector;
import jet.universe.businesslogic.BLException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.HierarchyInfo;

public class Hierarchy extends BLNodeImpl implements HierarchyInfo {

	private JetVector theDimensions= new JetVector(this, "Dimensions");

	public Hierarchy() {
		setElementType(9);
	}

    /**
     * Replaces the dimension list; a null array leaves it unchanged.
     * @param dimQualifyName
     */
    public void setDimensions(String[] dimQualifyName) {
    	if(dimQualifyName == null){
			return ;
		}
		theDimensions.clear();
		for (int i = 0; i < dimQualifyName.length; i++) {
			theDimensions.add(dimQualifyName[i]);
		}
    }
    
	public String[] getDimensionQualifyNames() {
		String[] ret=  theDimensions.toStringArray();
		return ret;
	}

	/**
	 * Example: for [Year, Quarter, Month], 'Quarter' gives 'Month', while 'Month' or an unknown
	 * name gives null; indexOf matches exactly, case included.
	 */
	public String getDownLevelDimQualifyName(String dimName){
		String ret = null;

		Vector dims= theDimensions.get();
		int curDimPosition =  dims.indexOf(dimName);
		if (curDimPosition!= -1 && curDimPosition + 1 < dims.size()) {
            ret = (String) dims.get(curDimPosition + 1);
        }
		
		return ret;
	}

	/**
	 * Index 0 and an unknown name (index -1) both give null, so 'Year' in [Year, Quarter, Month]
	 * has no level above.
	 */
	public String getUpLevelDimQualifyName(String dimName){
		String ret = null;

		Vector dims= theDimensions.get();
		int curDimPosition = dims.indexOf(dimName);
		if(curDimPosition > 0){
			ret = (String) dims.get(curDimPosition - 1);
		}

		return ret;
	}

	public boolean containsDimension(String dimName){
		boolean ret = false;
		
		Vector dims= theDimensions.get();
		int curDimPosition = dims.indexOf(dimName);
		if(curDimPosition != -1){
			ret = true;
		}
		return ret;
	}

	public void removeDimension(String dimQualifyName) {
		theDimensions.remove(dimQualifyName);
	}

	/**
	 * A BLException while setting name or display name is ignored, leaving that value unset; the
	 * dimension names are then added one by one to the new node's own list.
	 */
	public HierarchyInfo copy() {
		Hierarchy ret = new Hierarchy();
		try {
			ret.setName(getName());
			ret.setDisplayName(getDisplayName());
		} catch (BLException e) {}
		String[] dims = theDimensions.toStringArray();
		for (int i = 0; i < dims.length; i++) {
			ret.theDimensions.add(dims[i]);
		}
		return ret;
	}

	/**
     * Judge two business-view's nodes are similary, this method must be implemented check method.
     * Store procedure will call this method to judge the similarity of elements of two business-view.
     * see BLNode.
     */
    public boolean isSimilar(BLNode node){
    	if(!super.isSimilar(node)){
    		return false;
    	}
        HierarchyInfo hc=(HierarchyInfo) node;
        String[] dimensions1= this.getDimensionQualifyNames();
        String[] dimensions2= hc.getDimensionQualifyNames();
		// Order is ignored: [A, B] matches [b, a], since each name only has to appear somewhere in
		// the other list.
		if(dimensions1.length != dimensions2.length){
			return false;
		}
		for (int i = 0, ilen = dimensions1.length ; i < ilen ; i++) {
			String name1 = dimensions1[i];
			boolean bfound = false;
			for (int j = 0, jlen = dimensions2.length ; j < jlen ; j++) {
				String name2 = dimensions2[j];
				if(name1.equalsIgnoreCase(name2)){
					bfound = true;
				}
			}
			if(bfound == false){
				return false;
			}
		}
        return true;
    }

	@Override
	public String getInstancePrefix() {
		return "Hierarchy";
	}
	/**
	 * Fixed property-name to index map, filled once at class load and shared by all instances
	 * through getIndecialMap.
	 */
	private static final HashMap nameIdx = new HashMap(4);	
	static {
		nameIdx.put("name", new Integer(0));
		nameIdx.put("BLElementType", new Integer(1));
		nameIdx.put("Description", new Integer(2));		
		nameIdx.put("Dimensions", new Integer(3));
	}
	@Override
	public HashMap getIndecialMap() {
		return nameIdx;
	}
}
