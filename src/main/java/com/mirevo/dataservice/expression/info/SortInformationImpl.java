/*
 * Mutable holder of one sort column, filled through its setters.
 */
package com.mirevo.dataservice.expression.info;

import jet.dataengine.api.expression.OperatorInfoToolkit;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.variable.IReference;

/** One column of a sort: its reference and its sort type (1 ascending, 2 descending). */
public class SortInformationImpl implements ISortInformation {
	/**
	 * Null until setReference runs; readers call getAttributeName or toExpString on it.
	 */
	private IReference reference;
	/**
	 * Stays 0 until set. Readers in this code treat any value but 2, including 0, as ascending.
	 */
	private int sortType;

	public int informationType() {
		return OperatorInfoToolkit.SORT_INFORMATION;
	}

	public IReference getReference() {
		return reference;
	}

	public int getSortType() {
		return sortType;
	}

	public void setReference(IReference iReference) {
		this.reference = iReference;
	}

	public void setSortType(int i) {
		this.sortType = i;
	}
}
