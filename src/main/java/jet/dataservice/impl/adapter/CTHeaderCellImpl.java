/*
 * Models a node in a cross-table header tree: a value, its depth, leaf and total flags, child
 * cells, calculated-field values keyed by formula name, and a list of path strings that toString
 * renders. Callers build the tree by setting child lists and appending path strings one at a time.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.CTHeaderCell;
import jet.dataservice.api.adapter.WDbValue;

public class CTHeaderCellImpl  implements CTHeaderCell {

	private List<CTHeaderCell> childHeaderCells;
	private WDbValue value;
	private int depth = 0;
	private boolean isLeaf = false;
	private Hashtable<String, WDbValue> cfValues = null;
	private ArrayList<String> pathString = new ArrayList<String>();
	/**
	 * Package-private, unlike the other fields, so classes in this package can read it directly.
	 */
	boolean isTotal;
	
	
	public WDbValue getValue() {
		return value;
	}

	public void setValue(WDbValue value) {
		this.value = value;
	}
	public boolean isTotal() {
		return isTotal;
	}

	public void setTotal(boolean isTotal) {
		this.isTotal = isTotal;
	}
	/**
	 * child cell
	 */
	public List<CTHeaderCell> getChildHeaderCells()
	{
		return childHeaderCells;
	}

	/**
	 * set child header cells
	 */
	 public void setChildHeaderCells(List<CTHeaderCell> childHeaderCells) {
		this.childHeaderCells = childHeaderCells;
	}
	 
	 /**
	  * Makes a shallow copy: the value and the calculated-field table are shared with the
	  * original, while the children stay null and the path list starts empty, so a caller that
	  * needs them must set them on the copy again.
	  */
	 public Object clone()
	 {
		 CTHeaderCellImpl newCell = new CTHeaderCellImpl();
		 newCell.value = value;
		 newCell.isTotal = isTotal;
		 newCell.cfValues =cfValues;
		 newCell.isLeaf = isLeaf;
		 newCell.depth = depth;
		 return newCell;
	 }

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	/**
	 * add a path string
	 */
	public void addPathString(String sValue)
	{
		this.pathString.add(sValue);
	}
	
	/**
	 * Renders the path list, e.g. path entries "2020" and "Q1" give "[2020, Q1]".
	 */
	public String toString()
	{
		return pathString.toString();
	}
	
	public ArrayList<String> getPathString() {
		return pathString;
	}

	/**
	 * Replaces the list by reference, so a later addPathString appends to the caller's list.
	 */
	public void setPathString(ArrayList<String> pathString) {
		this.pathString = pathString;
	}

	/**
	 * get calculated field values
	 */
	public Hashtable<String, WDbValue> getCfValues() {
		return cfValues;
	}
	/**
	 * set calculated field values
	 */
	public void setCfValues(Hashtable<String, WDbValue> cfValues) {
		this.cfValues = cfValues;
	}
	/**
	 * get calculated field value
	 */
	public WDbValue getCFValue(String formulaName)
	{
		WDbValue cfValue =null;
		if(	this.cfValues!=null && cfValues.containsKey(formulaName))
		{
			cfValue= cfValues.get(formulaName);
		}
		return cfValue;
	}
	/**
	 * get calculated field values as map 
	 */
	public Map<String, WDbValue> getCFValues()
	{
		return cfValues;
	}
}
