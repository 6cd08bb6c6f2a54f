/*
 * Holds the aggregate cells that make up one cross-table row.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.CTAggCell;
import jet.dataservice.api.adapter.CTAggRow;

public class CTAggRowImpl implements CTAggRow {

	private List<CTAggCell> aggCells ;
	
	/**
	 * construction method
	 *
	 */
	public CTAggRowImpl()
	{	}
	/**
	 * return aggregate cells in current row
	 */
	public List<CTAggCell> getAggCells() {
		return aggCells;
	}

	/**
	 * Copies the given list, so later changes to the caller's list do not reach this row; a null
	 * argument throws NullPointerException.
	 */
	public void setAggCells(List<CTAggCell> aggCells) {
		this.aggCells = new ArrayList<CTAggCell>(aggCells);
	}

}
