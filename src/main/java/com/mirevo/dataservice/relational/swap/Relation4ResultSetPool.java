package com.mirevo.dataservice.relational.swap;

import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import java.sql.ResultSet;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.impl.DataSourceQueryEngineImpl;
import jet.dataengine8.core.queryengine.impl.DemandQueryEngineImpl;
import jet.dataengine8.core.queryengine.impl.ProductQueryEngineImpl;
import jet.dataengine8.core.queryengine.impl.ResultSetQueryEngineImpl;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.formula.JavaFormula;

public class Relation4ResultSetPool extends RelationPool implements JCancelListener {
	private boolean pushDownDuration;
	private boolean pushDownMaxRows;

	public Relation4ResultSetPool(AttributeContainer attributeContainer, RelationOption relationOption) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Relation4ResultSetPool(ITupleExpression iTupleExpression, JavaFormula javaFormula, AttributeContainer attributeContainer, RelationOption relationOption, DbValue[] dbValue, FetchMessage fetchMessage) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Relation4ResultSetPool(ResultSet resultSet, ITupleExpression iTupleExpression, JavaFormula javaFormula, AttributeContainer attributeContainer, RelationOption relationOption, DbValue[] dbValue, boolean b, FetchMessage fetchMessage) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addCloseResourceListener(DataSourceQueryEngineImpl dataSourceQueryEngineImpl) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addCloseResourceListener(DemandQueryEngineImpl demandQueryEngineImpl) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addCloseResourceListener(ProductQueryEngineImpl productQueryEngineImpl) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addCloseResourceListener(ResultSetQueryEngineImpl resultSetQueryEngineImpl) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRowDataPoolListener(RowDataPoolListener rowDataPoolListener) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void cancel(CancelEvent cancelEvent) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void fetchData(ResultSet resultSet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void fetchData() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void fetchData(ResultSetAdapterRelationData resultSetAdapterRelationData) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPushDownDuration(boolean b) {
		this.pushDownDuration = b;
	}

	public void setPushDownMaxRows(boolean b) {
		this.pushDownMaxRows = b;
	}
}
