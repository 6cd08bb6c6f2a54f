/*
 * Holds one aggregate cell of a cross table as a mutable bean: its list of aggregate fields, three
 * independent total flags and its depth along the X and Y axes. Every field is set only through
 * setters, so a fresh instance has a null field list, all flags false and both depths zero.
 */
package jet.dataservice.impl.adapter;

import java.util.List;

import jet.dataservice.api.adapter.CTAggCell;
import jet.dataservice.api.adapter.CTAggField;

public class CTAggCellImpl implements CTAggCell  {

	/**
	 * Stored by reference and stays null until setAggFields is called.
	 */
	private List<CTAggField> aggFields;
	private boolean isTotal=false;
	private boolean isColumnTotal = false;
	private boolean isRowTotal=false;
	private int xDepth=0;
	private int yDepth=0;

	public CTAggCellImpl()
	{	}
	

	public List<CTAggField> getAggFields() {
		return aggFields;
	}

	

	public void setAggFields(List<CTAggField> aggFields) {
		this.aggFields = aggFields;
	}

	public boolean isTotal() {
		return isTotal;
	}

	public void setTotal(boolean isTotal) {
		this.isTotal = isTotal;
	}


	public int getXDepth() {
		return xDepth;
	}


	public void setXDepth(int depth) {
		xDepth = depth;
	}


	public int getYDepth() {
		return yDepth;
	}


	public void setYDepth(int depth) {
		yDepth = depth;
	}


	public boolean isColumnTotal() {
		return isColumnTotal;
	}


	public void setColumnTotal(boolean isColumnTotal) {
		this.isColumnTotal = isColumnTotal;
	}


	public boolean isRowTotal() {
		return isRowTotal;
	}


	public void setRowTotal(boolean isRowTotal) {
		this.isRowTotal = isRowTotal;
	}
}
