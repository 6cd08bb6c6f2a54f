package com.mirevo.web.beans;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.ValuesDataModel;
import jet.dataservice.api.adapter.WDbValue;

/**
 * The values of a column: all values, those not available under the current filters, and the
 * indexes of the available ones. A new model holds none.
 */
public class ValuesDataModelImpl implements ValuesDataModel {
	private static final long serialVersionUID = 1L;

	private List<WDbValue> values = new ArrayList<WDbValue>();
	private List<WDbValue> unAvailableValues = new ArrayList<WDbValue>();
	private List<Integer> availableIndexs = new ArrayList<Integer>();

	public List<WDbValue> getValues() {
		return values;
	}

	public void setValues(List<WDbValue> values) {
		this.values = values;
	}

	public List<WDbValue> getUnAvailableValues() {
		return unAvailableValues;
	}

	public void setUnAvailableValues(List<WDbValue> values) {
		this.unAvailableValues = values;
	}

	public List<Integer> getAvailableIndexs() {
		return availableIndexs;
	}

	public void setAvailableIndexs(List<Integer> indexs) {
		this.availableIndexs = indexs;
	}
}
