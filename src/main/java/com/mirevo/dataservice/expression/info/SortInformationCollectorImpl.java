/*
 * Keeps the sort columns in the order they are added, so the first one added is the first key.
 * RelationConditionTool and SortExpressionImpl read them by index from 0 to size - 1.
 */
package com.mirevo.dataservice.expression.info;

import java.util.ArrayList;
import java.util.List;

import jet.dataengine.api.expression.OperatorInfoToolkit;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;

/** The columns of a sort, first key first. */
public class SortInformationCollectorImpl implements ISortInformationCollector {
	private final List<ISortInformation> infos = new ArrayList<ISortInformation>();

	public int informationType() {
		return OperatorInfoToolkit.SORT_INFORMATION_COLLECTOR;
	}

	public void addSortInformation(ISortInformation iSortInformation) {
		infos.add(iSortInformation);
	}

	/**
	 * An index outside 0..size - 1 throws IndexOutOfBoundsException from the list.
	 */
	public ISortInformation getSortInformation(int i) {
		return infos.get(i);
	}

	public int size() {
		return infos.size();
	}
}
