package com.mirevo.dataservice.relational.swap;

import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import java.sql.ResultSet;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine8.core.queryengine.impl.DataSourceQueryEngineImpl;
import jet.dataengine8.core.queryengine.impl.DemandQueryEngineImpl;
import jet.dataengine8.core.queryengine.impl.ProductQueryEngineImpl;
import jet.dataengine8.core.queryengine.impl.ResultSetQueryEngineImpl;
import jet.ie.VersionRecord;
import jet.dataengine.listener.JCancelListener;

public class Relation4ResultSetPool extends RelationPool implements JCancelListener {
	private boolean pushDownDuration;
	private boolean pushDownMaxRows;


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

	public void appendFinished() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void appendRecord(VersionRecord versionRecord) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void cancel(CancelEvent cancelEvent) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ARelation createRelation() {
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

	public Object getIOTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getMetaData() {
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
}
