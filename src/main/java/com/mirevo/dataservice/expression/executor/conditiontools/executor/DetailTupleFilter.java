package com.mirevo.dataservice.expression.executor.conditiontools.executor;

import jet.dataengine8.dbbuffer.TupleAdapterRecord;

public class DetailTupleFilter {

	public boolean filterTuple(TupleAdapterRecord tupleAdapterRecord) {
		throw new UnsupportedOperationException("not written yet");
	}
}
