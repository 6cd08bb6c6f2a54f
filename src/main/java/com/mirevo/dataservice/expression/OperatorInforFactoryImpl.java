/*
 * Makes the information objects that set operators carry. Each call returns a new sort information
 * or sort information collector, which is then handed to OperatorFactoryImpl.createSortOp.
 */
package com.mirevo.dataservice.expression;

import com.mirevo.dataservice.expression.info.SortInformationCollectorImpl;
import com.mirevo.dataservice.expression.info.SortInformationImpl;

import jet.dataengine.api.expression.IOperatorInforFactory;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.info.ITopNInformation;

/** Makes the information that set operators carry. */
public class OperatorInforFactoryImpl implements IOperatorInforFactory {

	public ISortInformation createSortInfo() {
		return new SortInformationImpl();
	}

	/**
	 * Returns a new collector on every call, never a shared one, so sorts built from separate
	 * calls hold separate keys.
	 */
	public ISortInformationCollector createSortInfoCollector() {
		return new SortInformationCollectorImpl();
	}

	public ITopNInformation createTopNInfo(int i, double d) {
		throw new UnsupportedOperationException("not written yet");
	}
}
