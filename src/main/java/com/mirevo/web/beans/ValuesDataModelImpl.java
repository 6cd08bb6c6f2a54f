package com.mirevo.web.beans;

import java.util.ArrayList;

import jet.dataservice.api.adapter.WDbValue;

/**
 * The values of a column, as the data service's model holds them (all values, those not
 * available under the current filters, and the indexes of the available ones). A new model
 * holds none.
 */
public class ValuesDataModelImpl extends jet.dataservice.impl.adapter.ValuesDataModelImpl {

	private static final long serialVersionUID = 1L;

	public ValuesDataModelImpl() {
		setValues(new ArrayList<WDbValue>());
		setUnAvailableValues(new ArrayList<WDbValue>());
		setAvailableIndexs(new ArrayList<Integer>());
	}
}
