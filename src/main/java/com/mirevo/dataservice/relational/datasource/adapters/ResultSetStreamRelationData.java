/*
 * Adapts a JDBC ResultSet as relation data that can also receive cancel events. The state it keeps
 * is the result set and two push-down flags, each filled in only by its own setter. The
 * constructor's parameters name what it is built from: a tuple expression, a formula, an attribute
 * container, a value array, a relation option, a boolean and a fetch message.
 */
package com.mirevo.dataservice.relational.datasource.adapters;

import jet.dataengine.api.DSException;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationOption;
import java.sql.ResultSet;
import jet.connect.DbValue;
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

public class ResultSetStreamRelationData implements IRelationData, JCancelListener {
	private boolean pushDownDuration;
	private boolean pushDownMaxRows;
	private ResultSet resultset;

	public ResultSetStreamRelationData(ITupleExpression iTupleExpression, JavaFormula javaFormula, AttributeContainer attributeContainer, DbValue[] dbValue, RelationOption relationOption, boolean b, FetchMessage fetchMessage) {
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

	public void appendFinished() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void cancel(CancelEvent cancelEvent) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void close() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public ARelation createRelation() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getIOTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRelationMetaData getMetaData() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isClosed() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPushDownDuration(boolean b) {
		this.pushDownDuration = b;
	}

	public void setPushDownMaxRows(boolean b) {
		this.pushDownMaxRows = b;
	}

	/**
	 * Replaces any result set held before, and a null argument is stored as given. The body throws
	 * nothing itself, although DSException is declared.
	 */
	public void setResultset(ResultSet resultSet) throws DSException {
		this.resultset = resultSet;
	}
}
