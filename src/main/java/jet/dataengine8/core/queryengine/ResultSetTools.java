/*
 * Stores a maximum duration and a maximum row count as longs, each written only by its own setter.
 */
package jet.dataengine8.core.queryengine;

import java.sql.ResultSet;
import jet.dataengine.api.DSException;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine8.core.queryengine.transform.AQueryInfo;
import jet.dataengine8.core.queryengine.transform.DataSourceQueryInfo;
import jet.dataengine8.core.queryengine.transform.DemandQueryInfo;

public class ResultSetTools {
	/**
	 * Zero until setMaxDuration is called; this class fixes no unit, so the value is kept in
	 * whatever unit the caller uses.
	 */
	private long maxDuration;
	/**
	 * Zero until setMaxRows is called.
	 */
	private long maxRows;

	public void cancel(CancelEvent cancelEvent) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getIOTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultSet getResultSet(DataSourceQueryInfo dataSourceQueryInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultSet getResultSet(DemandQueryInfo demandQueryInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultSet getResultSet(AQueryInfo aQueryInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isPushDowanDuration() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isPushDowanMaxRows() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Stores the value unchecked, so zero or a negative number is kept as is; a later call
	 * replaces the earlier value.
	 */
	public void setMaxDuration(long l) {
		this.maxDuration = l;
	}

	/**
	 * Same rule as setMaxDuration: there is no range check, and the last call wins.
	 */
	public void setMaxRows(long l) {
		this.maxRows = l;
	}

	public boolean wasCanceled() {
		throw new UnsupportedOperationException("not written yet");
	}
}
