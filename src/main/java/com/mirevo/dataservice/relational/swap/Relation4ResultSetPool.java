package com.mirevo.dataservice.relational.swap;

import com.mirevo.dataservice.expression.executor.conditiontools.TupleFilterFactory;
import com.mirevo.dataservice.expression.executor.conditiontools.executor.DetailTupleFilter;
import jet.dataengine8.dbbuffer.TupleAdapterRecord;
import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.datatypes.MirevoBlobBaseBytes;
import com.mirevo.datatypes.MirevoClobBaseString;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.impl.AQueryEngine;
import jet.dataengine8.core.queryengine.impl.DataSourceQueryEngineImpl;
import jet.dataengine8.core.queryengine.impl.DemandQueryEngineImpl;
import jet.dataengine8.core.queryengine.impl.ProductQueryEngineImpl;
import jet.dataengine8.core.queryengine.impl.ResultSetQueryEngineImpl;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.dbbuffer.RecordImpl;
import jet.dataengine8.dbbuffer.RecordModel;
import jet.formula.JavaFormula;
import jet.ie.VersionRecord;

/**
 * A relation pool filled from a JDBC result set: every row is copied in, column by column, by the
 * type of the relation's column. Rows repeated are dropped when the option asks for distinct rows;
 * the option's max rows (below 1: no limit) end the fetch unless the database already applied it.
 * Closing the pool also releases the resources of the engines registered for it.
 */
public class Relation4ResultSetPool extends RelationPool implements JCancelListener {
	private boolean pushDownDuration;
	private boolean pushDownMaxRows;
	private ResultSet resultSet;
	private ITupleExpression filter;
	private DbValue[] constantValues;
	private RelationOption option;
	private FetchMessage fetchMessage;
	private JavaFormula javaFormula;
	private FormulaMapping[] formulas;
	private volatile boolean canceled;
	private final List<AQueryEngine> closeResourceListeners = new ArrayList<AQueryEngine>();

	public Relation4ResultSetPool(AttributeContainer attributeContainer, RelationOption relationOption) {
		this(null, null, null, attributeContainer, relationOption, null, false, null);
	}

	public Relation4ResultSetPool(ITupleExpression iTupleExpression, JavaFormula javaFormula, AttributeContainer attributeContainer, RelationOption relationOption, DbValue[] dbValue, FetchMessage fetchMessage) throws DSException {
		this(null, iTupleExpression, javaFormula, attributeContainer, relationOption, dbValue, false, fetchMessage);
	}

	public Relation4ResultSetPool(ResultSet resultSet, ITupleExpression iTupleExpression, JavaFormula javaFormula, AttributeContainer attributeContainer, RelationOption relationOption, DbValue[] dbValue, boolean b, FetchMessage fetchMessage) {
		super("", new RelationMetaData(relationOption.getAttributes()));
		this.resultSet = resultSet;
		this.filter = iTupleExpression;
		this.option = relationOption;
		this.constantValues = dbValue;
		this.fetchMessage = fetchMessage;
		this.javaFormula = javaFormula;
		this.formulas = attributeContainer.getAllFunctions();
	}

	public void addCloseResourceListener(DataSourceQueryEngineImpl dataSourceQueryEngineImpl) {
		closeResourceListeners.add(dataSourceQueryEngineImpl);
	}

	public void addCloseResourceListener(DemandQueryEngineImpl demandQueryEngineImpl) {
		closeResourceListeners.add(demandQueryEngineImpl);
	}

	public void addCloseResourceListener(ProductQueryEngineImpl productQueryEngineImpl) {
		closeResourceListeners.add(productQueryEngineImpl);
	}

	public void addCloseResourceListener(ResultSetQueryEngineImpl resultSetQueryEngineImpl) {
		closeResourceListeners.add(resultSetQueryEngineImpl);
	}

	public void addRowDataPoolListener(RowDataPoolListener rowDataPoolListener) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Stops a fetch under way after the current row. */
	public void cancel(CancelEvent cancelEvent) {
		canceled = true;
	}

	public void close() throws DSException {
		if (isClosed())
			return;
		super.close();
		for (AQueryEngine engine : closeResourceListeners)
			engine.closeResource();
		closeResourceListeners.clear();
	}

	/**
	 * Copies the rows of the result set into the pool. The formula columns, which follow the
	 * others, get the values the formula class computes from the fields of each row.
	 */
	public void fetchData(ResultSet resultSet) throws DSException {
		// what the constant formula values add to a row is not told by the callers
		if (constantValues != null && constantValues.length > 0)
			throw new UnsupportedOperationException("not written yet");
		JRelationMetaData md = getMetaData();
		int columns = md.getColumnCount() - formulas.length;
		JRecord fields = null;
		if (formulas.length > 0 || filter != null)
			fields = new RecordImpl(new RecordModel(MetaDataTool.getCols(md)));
		if (formulas.length > 0)
			javaFormula.setRecord(fields);
		// a row is kept when it passes the local filter
		DetailTupleFilter rows = filter == null ? null : TupleFilterFactory.getFilter(filter, md, null);
		long maxRows = option.getQueryOption().getMaxRows();
		Set<List<Object>> seen = option.isDistinct() ? new HashSet<List<Object>>() : null;
		// a data field of the source is read from its own column of the records; other columns, and those of other relation data, by position
		int[] from = new int[columns + 1];
		for (int i = 1; i <= columns; i++) {
			JAttribute a = option.getAttributes()[i - 1];
			from[i] = a instanceof DSDataField && ((DSDataField) a).getFieldIndex() > 0 && !(resultSet instanceof ResultSetAdapterRelationData) ? ((DSDataField) a).getFieldIndex() : i;
		}
		VersionRecord record = new VersionRecord(md);
		long start = System.currentTimeMillis();
		if (fetchMessage != null)
			fetchMessage.setFetchStartTime(start);
		try {
			while (!canceled && (pushDownMaxRows || maxRows < 1 || getRecordCount() < maxRows) && resultSet.next()) {
				if (seen != null) {
					Object[] key = new Object[columns];
					for (int i = 1; i <= columns; i++)
						key[i - 1] = resultSet.getObject(from[i]);
					if (!seen.add(Arrays.asList(key)))
						continue;
				}
				record.reset();
				for (int i = 1; i <= columns; i++) {
					putValue(resultSet, from[i], md.getColumnType(i), record);
					if (fields != null)
						fields.getCell(i - 1).set(resultSet, from[i]);
				}
				for (int i = 0; i < formulas.length; i++) {
					DbValue v = fields.getCell(columns + i);
					formulas[i].getFormula().getRptFormula().exec(javaFormula);
					putValue(record, md.getColumnType(columns + i + 1), v.isNull() ? null : v.getObject());
				}
				if (rows != null && !rows.filterTuple(new TupleAdapterRecord(fields)))
					continue;
				appendRecord(record);
			}
		} catch (SQLException e) {
			throw new DSException(2136, new Object[] { e.getMessage() }, e);
		}
		long end = System.currentTimeMillis();
		ioTime += end - start;
		if (fetchMessage != null) {
			fetchMessage.setFetchEndTime(end);
			fetchMessage.setTotalFetchedRecord(getRecordCount());
		}
	}

	/** Copies the rows of the result set given at construction. */
	public void fetchData() throws DSException {
		fetchData(resultSet);
	}

	/** Copies the rows of other relation data, read as a result set. */
	public void fetchData(ResultSetAdapterRelationData resultSetAdapterRelationData) throws DSException {
		fetchData((ResultSet) resultSetAdapterRelationData);
	}

	/** Writes the value of the column into the record by the relation's type of the column. */
	private static void putValue(ResultSet rs, int i, int type, VersionRecord record) throws SQLException, DSException {
		Object v;
		switch (type) {
		case Types.BIT: v = rs.getBoolean(i); break;
		case Types.TINYINT: v = rs.getByte(i); break;
		case Types.SMALLINT: v = rs.getShort(i); break;
		case Types.INTEGER: v = rs.getInt(i); break;
		case Types.BIGINT: v = rs.getLong(i); break;
		case Types.FLOAT: v = rs.getFloat(i); break;
		case Types.DOUBLE: v = rs.getDouble(i); break;
		case Types.DECIMAL: v = rs.getBigDecimal(i); break;
		case Types.DATE: v = rs.getDate(i); break;
		case Types.TIME: v = rs.getTime(i); break;
		case Types.TIMESTAMP: v = rs.getTimestamp(i); break;
		case Types.VARCHAR: case Types.CLOB: v = rs.getString(i); break;
		case Types.BINARY: case Types.BLOB: v = rs.getBytes(i); break;
		default:
			throw new DSException(5867, new String[] { "unknow sql type : " + type + " of the column " + i });
		}
		putValue(record, type, rs.wasNull() ? null : v);
	}

	/**
	 * Writes the value into the record as the relation's type of the column asks; null writes a
	 * null. Numbers and dates of another class are converted.
	 */
	public static void putValue(VersionRecord record, int type, Object v) throws DSException {
		if (v == null) {
			record.putNull(type);
			return;
		}
		switch (type) {
		case Types.BIT: record.putBoolean((Boolean) v); break;
		case Types.TINYINT: record.putByte(((Number) v).byteValue()); break;
		case Types.SMALLINT: record.putShort(((Number) v).shortValue()); break;
		case Types.INTEGER: record.putInt(((Number) v).intValue()); break;
		case Types.BIGINT: record.putLong(((Number) v).longValue()); break;
		case Types.FLOAT: record.putFloat(((Number) v).floatValue()); break;
		case Types.DOUBLE: record.putDouble(((Number) v).doubleValue()); break;
		case Types.DECIMAL: record.putBigDecimal(v instanceof java.math.BigDecimal ? (java.math.BigDecimal) v : new java.math.BigDecimal(v.toString())); break;
		case Types.DATE: record.putDate(((java.util.Date) v).getTime()); break;
		case Types.TIME: record.putTime(((java.util.Date) v).getTime()); break;
		case Types.TIMESTAMP: record.putTimeStamp(((java.util.Date) v).getTime()); break;
		case Types.VARCHAR: record.putString(v.toString()); break;
		case Types.CLOB: record.putClob(new MirevoClobBaseString(v.toString())); break;
		case Types.BINARY: record.putBytes((byte[]) v); break;
		case Types.BLOB: record.putBlob(new MirevoBlobBaseBytes((byte[]) v)); break;
		default:
			throw new DSException(5867, new String[] { "unknow sql type : " + type });
		}
	}

	public void setPushDownDuration(boolean b) {
		this.pushDownDuration = b;
	}

	public void setPushDownMaxRows(boolean b) {
		this.pushDownMaxRows = b;
	}
}
