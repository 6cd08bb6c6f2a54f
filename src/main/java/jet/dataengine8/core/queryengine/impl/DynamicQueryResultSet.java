/*
 * Pairs a JDBC ResultSet with a UQueryEngine. Reading, moving and updating all go to the wrapped
 * result set unchanged, so callers see exactly its row position, column numbering, type,
 * concurrency and exceptions. The wrapper keeps no state of its own beyond the two final
 * references. The engine only comes into play on close, which closes the result set first and then
 * ends the engine in a finally block, so the engine is ended whether or not the result set closes
 * cleanly.
 */
package jet.dataengine8.core.queryengine.impl;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

import jet.universe.engine.UQueryEngine;

/**
 * The result set of a catalog query engine: it reads through the engine's result set and ends
 * the engine when it is closed.
 */
public class DynamicQueryResultSet implements ResultSet {

	/**
	 * Every call delegates to this result set; it is set once and never replaced, so one wrapper
	 * always speaks for one result set.
	 */
	private final ResultSet rs;
	/**
	 * Used only by close; no other method touches the engine.
	 */
	private final UQueryEngine engine;

	/**
	 * Neither argument is checked: a null rs makes the first delegated call throw
	 * NullPointerException, and a null engine does the same at close, after rs has closed.
	 */
	public DynamicQueryResultSet(ResultSet rs, UQueryEngine engine) {
		this.rs = rs;
		this.engine = engine;
	}

	/**
	 * The cursor position lives only in rs; calling a getter before the first next() gets whatever
	 * rs does there, which per JDBC is an SQLException.
	 */
	public boolean next() throws SQLException {
		return rs.next();
	}

	public void close() throws SQLException {
		// If rs.close() throws, the finally block still ends the engine and the SQLException then
		// propagates; if engine.end() also throws, its exception replaces the SQLException, as
		// Java finally blocks do.
		try {
			rs.close();
		} finally {
			engine.end();
		}
	}

	/**
	 * Reports on the last column read from rs; since every getter here reads rs, the call must
	 * follow a getter on this same object. For example, getInt(2) returning 0 and then wasNull()
	 * returning true means the cell was SQL NULL.
	 */
	public boolean wasNull() throws SQLException {
		return rs.wasNull();
	}

	/**
	 * Index-based getters take JDBC's 1-based column numbers, so getString(1) reads the first
	 * column; out-of-range numbers fail in rs.
	 */
	public String getString(int p0) throws SQLException {
		return rs.getString(p0);
	}

	public boolean getBoolean(int p0) throws SQLException {
		return rs.getBoolean(p0);
	}

	public byte getByte(int p0) throws SQLException {
		return rs.getByte(p0);
	}

	public short getShort(int p0) throws SQLException {
		return rs.getShort(p0);
	}

	public int getInt(int p0) throws SQLException {
		return rs.getInt(p0);
	}

	public long getLong(int p0) throws SQLException {
		return rs.getLong(p0);
	}

	public float getFloat(int p0) throws SQLException {
		return rs.getFloat(p0);
	}

	public double getDouble(int p0) throws SQLException {
		return rs.getDouble(p0);
	}

	/**
	 * The scale form of getBigDecimal is deprecated in JDBC; the scale-free getBigDecimal(int)
	 * further down is the current one.
	 */
	public BigDecimal getBigDecimal(int p0, int p1) throws SQLException {
		return rs.getBigDecimal(p0, p1);
	}

	public byte[] getBytes(int p0) throws SQLException {
		return rs.getBytes(p0);
	}

	/**
	 * Date, Time and Timestamp here use rs's default calendar; the Calendar overloads further down
	 * let the caller pick a time zone.
	 */
	public Date getDate(int p0) throws SQLException {
		return rs.getDate(p0);
	}

	public Time getTime(int p0) throws SQLException {
		return rs.getTime(p0);
	}

	public Timestamp getTimestamp(int p0) throws SQLException {
		return rs.getTimestamp(p0);
	}

	/**
	 * Stream getters hand out a stream owned by rs; per JDBC it must be read before moving the
	 * cursor or reading another column.
	 */
	public InputStream getAsciiStream(int p0) throws SQLException {
		return rs.getAsciiStream(p0);
	}

	/**
	 * getUnicodeStream is deprecated in JDBC; getCharacterStream is its replacement.
	 */
	public InputStream getUnicodeStream(int p0) throws SQLException {
		return rs.getUnicodeStream(p0);
	}

	public InputStream getBinaryStream(int p0) throws SQLException {
		return rs.getBinaryStream(p0);
	}

	/**
	 * Label-based getters resolve the name through rs, so labels are matched against the wrapped
	 * result set's own column labels.
	 */
	public String getString(String p0) throws SQLException {
		return rs.getString(p0);
	}

	public boolean getBoolean(String p0) throws SQLException {
		return rs.getBoolean(p0);
	}

	public byte getByte(String p0) throws SQLException {
		return rs.getByte(p0);
	}

	public short getShort(String p0) throws SQLException {
		return rs.getShort(p0);
	}

	public int getInt(String p0) throws SQLException {
		return rs.getInt(p0);
	}

	public long getLong(String p0) throws SQLException {
		return rs.getLong(p0);
	}

	public float getFloat(String p0) throws SQLException {
		return rs.getFloat(p0);
	}

	public double getDouble(String p0) throws SQLException {
		return rs.getDouble(p0);
	}

	public BigDecimal getBigDecimal(String p0, int p1) throws SQLException {
		return rs.getBigDecimal(p0, p1);
	}

	public byte[] getBytes(String p0) throws SQLException {
		return rs.getBytes(p0);
	}

	public Date getDate(String p0) throws SQLException {
		return rs.getDate(p0);
	}

	public Time getTime(String p0) throws SQLException {
		return rs.getTime(p0);
	}

	public Timestamp getTimestamp(String p0) throws SQLException {
		return rs.getTimestamp(p0);
	}

	public InputStream getAsciiStream(String p0) throws SQLException {
		return rs.getAsciiStream(p0);
	}

	public InputStream getUnicodeStream(String p0) throws SQLException {
		return rs.getUnicodeStream(p0);
	}

	public InputStream getBinaryStream(String p0) throws SQLException {
		return rs.getBinaryStream(p0);
	}

	/**
	 * Warnings come from rs alone; the wrapper adds none.
	 */
	public SQLWarning getWarnings() throws SQLException {
		return rs.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		rs.clearWarnings();
	}

	public String getCursorName() throws SQLException {
		return rs.getCursorName();
	}

	/**
	 * Column count, names and types all come from rs; the wrapper neither adds nor hides columns.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return rs.getMetaData();
	}

	/**
	 * The class of the returned object is chosen by rs's driver mapping for the column's SQL type.
	 */
	public Object getObject(int p0) throws SQLException {
		return rs.getObject(p0);
	}

	public Object getObject(String p0) throws SQLException {
		return rs.getObject(p0);
	}

	/**
	 * Maps a label to its 1-based index in rs, the same numbering the index-based getters use
	 * here.
	 */
	public int findColumn(String p0) throws SQLException {
		return rs.findColumn(p0);
	}

	public Reader getCharacterStream(int p0) throws SQLException {
		return rs.getCharacterStream(p0);
	}

	public Reader getCharacterStream(String p0) throws SQLException {
		return rs.getCharacterStream(p0);
	}

	public BigDecimal getBigDecimal(int p0) throws SQLException {
		return rs.getBigDecimal(p0);
	}

	public BigDecimal getBigDecimal(String p0) throws SQLException {
		return rs.getBigDecimal(p0);
	}

	/**
	 * The position queries and scrolling moves below all act on rs; on a TYPE_FORWARD_ONLY result
	 * set JDBC has the scrolling moves throw SQLException, so check getType first.
	 */
	public boolean isBeforeFirst() throws SQLException {
		return rs.isBeforeFirst();
	}

	public boolean isAfterLast() throws SQLException {
		return rs.isAfterLast();
	}

	public boolean isFirst() throws SQLException {
		return rs.isFirst();
	}

	public boolean isLast() throws SQLException {
		return rs.isLast();
	}

	public void beforeFirst() throws SQLException {
		rs.beforeFirst();
	}

	public void afterLast() throws SQLException {
		rs.afterLast();
	}

	/**
	 * first and last return false when rs has no rows, leaving the cursor outside any row.
	 */
	public boolean first() throws SQLException {
		return rs.first();
	}

	public boolean last() throws SQLException {
		return rs.last();
	}

	public int getRow() throws SQLException {
		return rs.getRow();
	}

	/**
	 * A negative row counts from the end: absolute(-1) is the last row and absolute(-2) the one
	 * before it; absolute(0) places the cursor before the first row.
	 */
	public boolean absolute(int p0) throws SQLException {
		return rs.absolute(p0);
	}

	/**
	 * Moves by an offset from the current row; for example, relative(2) from row 3 lands on row 5,
	 * and relative(0) stays put.
	 */
	public boolean relative(int p0) throws SQLException {
		return rs.relative(p0);
	}

	public boolean previous() throws SQLException {
		return rs.previous();
	}

	/**
	 * Fetch direction and size are hints passed to rs; the driver may ignore them.
	 */
	public void setFetchDirection(int p0) throws SQLException {
		rs.setFetchDirection(p0);
	}

	public int getFetchDirection() throws SQLException {
		return rs.getFetchDirection();
	}

	public void setFetchSize(int p0) throws SQLException {
		rs.setFetchSize(p0);
	}

	public int getFetchSize() throws SQLException {
		return rs.getFetchSize();
	}

	/**
	 * Returns rs's scroll type, which decides whether the scrolling moves above work.
	 */
	public int getType() throws SQLException {
		return rs.getType();
	}

	/**
	 * Returns rs's concurrency; the update methods below only succeed when it is CONCUR_UPDATABLE.
	 */
	public int getConcurrency() throws SQLException {
		return rs.getConcurrency();
	}

	/**
	 * These flags report what rs sees of changes made through it; detecting those changes is left
	 * to the driver.
	 */
	public boolean rowUpdated() throws SQLException {
		return rs.rowUpdated();
	}

	public boolean rowInserted() throws SQLException {
		return rs.rowInserted();
	}

	public boolean rowDeleted() throws SQLException {
		return rs.rowDeleted();
	}

	/**
	 * Update calls change only rs's buffer for the current row; nothing reaches the database until
	 * updateRow is called, or insertRow when on the insert row.
	 */
	public void updateNull(int p0) throws SQLException {
		rs.updateNull(p0);
	}

	public void updateBoolean(int p0, boolean p1) throws SQLException {
		rs.updateBoolean(p0, p1);
	}

	public void updateByte(int p0, byte p1) throws SQLException {
		rs.updateByte(p0, p1);
	}

	public void updateShort(int p0, short p1) throws SQLException {
		rs.updateShort(p0, p1);
	}

	public void updateInt(int p0, int p1) throws SQLException {
		rs.updateInt(p0, p1);
	}

	public void updateLong(int p0, long p1) throws SQLException {
		rs.updateLong(p0, p1);
	}

	public void updateFloat(int p0, float p1) throws SQLException {
		rs.updateFloat(p0, p1);
	}

	public void updateDouble(int p0, double p1) throws SQLException {
		rs.updateDouble(p0, p1);
	}

	public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException {
		rs.updateBigDecimal(p0, p1);
	}

	public void updateString(int p0, String p1) throws SQLException {
		rs.updateString(p0, p1);
	}

	public void updateBytes(int p0, byte[] p1) throws SQLException {
		rs.updateBytes(p0, p1);
	}

	public void updateDate(int p0, Date p1) throws SQLException {
		rs.updateDate(p0, p1);
	}

	public void updateTime(int p0, Time p1) throws SQLException {
		rs.updateTime(p0, p1);
	}

	public void updateTimestamp(int p0, Timestamp p1) throws SQLException {
		rs.updateTimestamp(p0, p1);
	}

	/**
	 * The int length is the number of bytes or characters that rs reads from the stream.
	 */
	public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException {
		rs.updateAsciiStream(p0, p1, p2);
	}

	public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException {
		rs.updateBinaryStream(p0, p1, p2);
	}

	public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException {
		rs.updateCharacterStream(p0, p1, p2);
	}

	/**
	 * For a DECIMAL or NUMERIC value, the int gives the number of digits kept after the decimal
	 * point, per JDBC.
	 */
	public void updateObject(int p0, Object p1, int p2) throws SQLException {
		rs.updateObject(p0, p1, p2);
	}

	public void updateObject(int p0, Object p1) throws SQLException {
		rs.updateObject(p0, p1);
	}

	public void updateNull(String p0) throws SQLException {
		rs.updateNull(p0);
	}

	public void updateBoolean(String p0, boolean p1) throws SQLException {
		rs.updateBoolean(p0, p1);
	}

	public void updateByte(String p0, byte p1) throws SQLException {
		rs.updateByte(p0, p1);
	}

	public void updateShort(String p0, short p1) throws SQLException {
		rs.updateShort(p0, p1);
	}

	public void updateInt(String p0, int p1) throws SQLException {
		rs.updateInt(p0, p1);
	}

	public void updateLong(String p0, long p1) throws SQLException {
		rs.updateLong(p0, p1);
	}

	public void updateFloat(String p0, float p1) throws SQLException {
		rs.updateFloat(p0, p1);
	}

	public void updateDouble(String p0, double p1) throws SQLException {
		rs.updateDouble(p0, p1);
	}

	public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException {
		rs.updateBigDecimal(p0, p1);
	}

	public void updateString(String p0, String p1) throws SQLException {
		rs.updateString(p0, p1);
	}

	public void updateBytes(String p0, byte[] p1) throws SQLException {
		rs.updateBytes(p0, p1);
	}

	public void updateDate(String p0, Date p1) throws SQLException {
		rs.updateDate(p0, p1);
	}

	public void updateTime(String p0, Time p1) throws SQLException {
		rs.updateTime(p0, p1);
	}

	public void updateTimestamp(String p0, Timestamp p1) throws SQLException {
		rs.updateTimestamp(p0, p1);
	}

	public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException {
		rs.updateAsciiStream(p0, p1, p2);
	}

	public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException {
		rs.updateBinaryStream(p0, p1, p2);
	}

	public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException {
		rs.updateCharacterStream(p0, p1, p2);
	}

	public void updateObject(String p0, Object p1, int p2) throws SQLException {
		rs.updateObject(p0, p1, p2);
	}

	public void updateObject(String p0, Object p1) throws SQLException {
		rs.updateObject(p0, p1);
	}

	/**
	 * Valid only while the cursor is on the insert row, which is reached through moveToInsertRow
	 * further down.
	 */
	public void insertRow() throws SQLException {
		rs.insertRow();
	}

	/**
	 * Writes the buffered updates of the current row; calling cancelRowUpdates first discards them
	 * instead.
	 */
	public void updateRow() throws SQLException {
		rs.updateRow();
	}

	public void deleteRow() throws SQLException {
		rs.deleteRow();
	}

	public void refreshRow() throws SQLException {
		rs.refreshRow();
	}

	public void cancelRowUpdates() throws SQLException {
		rs.cancelRowUpdates();
	}

	public void moveToInsertRow() throws SQLException {
		rs.moveToInsertRow();
	}

	/**
	 * Returns from the insert row to the row the cursor was on before moveToInsertRow.
	 */
	public void moveToCurrentRow() throws SQLException {
		rs.moveToCurrentRow();
	}

	/**
	 * Returns rs's statement; per JDBC this is null when rs was not made by a statement, as with
	 * metadata result sets.
	 */
	public Statement getStatement() throws SQLException {
		return rs.getStatement();
	}

	/**
	 * The map gives the classes to use for SQL user-defined types; rs applies it.
	 */
	public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException {
		return rs.getObject(p0, p1);
	}

	public Ref getRef(int p0) throws SQLException {
		return rs.getRef(p0);
	}

	/**
	 * Blob and Clob objects belong to rs; per JDBC they stay valid at least while the transaction
	 * that made them is open.
	 */
	public Blob getBlob(int p0) throws SQLException {
		return rs.getBlob(p0);
	}

	public Clob getClob(int p0) throws SQLException {
		return rs.getClob(p0);
	}

	public Array getArray(int p0) throws SQLException {
		return rs.getArray(p0);
	}

	public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException {
		return rs.getObject(p0, p1);
	}

	public Ref getRef(String p0) throws SQLException {
		return rs.getRef(p0);
	}

	public Blob getBlob(String p0) throws SQLException {
		return rs.getBlob(p0);
	}

	public Clob getClob(String p0) throws SQLException {
		return rs.getClob(p0);
	}

	public Array getArray(String p0) throws SQLException {
		return rs.getArray(p0);
	}

	/**
	 * The Calendar supplies the time zone used to build the value when the column holds none, for
	 * example to read a DATE as seen in UTC.
	 */
	public Date getDate(int p0, Calendar p1) throws SQLException {
		return rs.getDate(p0, p1);
	}

	public Date getDate(String p0, Calendar p1) throws SQLException {
		return rs.getDate(p0, p1);
	}

	public Time getTime(int p0, Calendar p1) throws SQLException {
		return rs.getTime(p0, p1);
	}

	public Time getTime(String p0, Calendar p1) throws SQLException {
		return rs.getTime(p0, p1);
	}

	public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException {
		return rs.getTimestamp(p0, p1);
	}

	public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException {
		return rs.getTimestamp(p0, p1);
	}

	/**
	 * Returns a java.net.URL; rs reports a malformed value as an SQLException.
	 */
	public URL getURL(int p0) throws SQLException {
		return rs.getURL(p0);
	}

	public URL getURL(String p0) throws SQLException {
		return rs.getURL(p0);
	}

	public void updateRef(int p0, Ref p1) throws SQLException {
		rs.updateRef(p0, p1);
	}

	public void updateRef(String p0, Ref p1) throws SQLException {
		rs.updateRef(p0, p1);
	}

	public void updateBlob(int p0, Blob p1) throws SQLException {
		rs.updateBlob(p0, p1);
	}

	public void updateBlob(String p0, Blob p1) throws SQLException {
		rs.updateBlob(p0, p1);
	}

	public void updateClob(int p0, Clob p1) throws SQLException {
		rs.updateClob(p0, p1);
	}

	public void updateClob(String p0, Clob p1) throws SQLException {
		rs.updateClob(p0, p1);
	}

	public void updateArray(int p0, Array p1) throws SQLException {
		rs.updateArray(p0, p1);
	}

	public void updateArray(String p0, Array p1) throws SQLException {
		rs.updateArray(p0, p1);
	}

	/**
	 * RowId values come from rs and are meaningful only to its data source.
	 */
	public RowId getRowId(int p0) throws SQLException {
		return rs.getRowId(p0);
	}

	public RowId getRowId(String p0) throws SQLException {
		return rs.getRowId(p0);
	}

	public void updateRowId(int p0, RowId p1) throws SQLException {
		rs.updateRowId(p0, p1);
	}

	public void updateRowId(String p0, RowId p1) throws SQLException {
		rs.updateRowId(p0, p1);
	}

	/**
	 * Holdability says whether rs stays open after a commit; closing this wrapper still ends the
	 * engine either way.
	 */
	public int getHoldability() throws SQLException {
		return rs.getHoldability();
	}

	/**
	 * Reports rs's state only: it is true after close(), since close() closes rs before ending the
	 * engine.
	 */
	public boolean isClosed() throws SQLException {
		return rs.isClosed();
	}

	/**
	 * The N-prefixed methods handle national character columns such as NCHAR and NCLOB, again
	 * passing straight through to rs.
	 */
	public void updateNString(int p0, String p1) throws SQLException {
		rs.updateNString(p0, p1);
	}

	public void updateNString(String p0, String p1) throws SQLException {
		rs.updateNString(p0, p1);
	}

	public void updateNClob(int p0, NClob p1) throws SQLException {
		rs.updateNClob(p0, p1);
	}

	public void updateNClob(String p0, NClob p1) throws SQLException {
		rs.updateNClob(p0, p1);
	}

	public NClob getNClob(int p0) throws SQLException {
		return rs.getNClob(p0);
	}

	public NClob getNClob(String p0) throws SQLException {
		return rs.getNClob(p0);
	}

	public SQLXML getSQLXML(int p0) throws SQLException {
		return rs.getSQLXML(p0);
	}

	public SQLXML getSQLXML(String p0) throws SQLException {
		return rs.getSQLXML(p0);
	}

	public void updateSQLXML(int p0, SQLXML p1) throws SQLException {
		rs.updateSQLXML(p0, p1);
	}

	public void updateSQLXML(String p0, SQLXML p1) throws SQLException {
		rs.updateSQLXML(p0, p1);
	}

	public String getNString(int p0) throws SQLException {
		return rs.getNString(p0);
	}

	public String getNString(String p0) throws SQLException {
		return rs.getNString(p0);
	}

	public Reader getNCharacterStream(int p0) throws SQLException {
		return rs.getNCharacterStream(p0);
	}

	public Reader getNCharacterStream(String p0) throws SQLException {
		return rs.getNCharacterStream(p0);
	}

	/**
	 * The long-length stream updates take the length in bytes or characters, like the int forms
	 * above, but allow larger values.
	 */
	public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException {
		rs.updateNCharacterStream(p0, p1, p2);
	}

	public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException {
		rs.updateNCharacterStream(p0, p1, p2);
	}

	public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException {
		rs.updateAsciiStream(p0, p1, p2);
	}

	public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException {
		rs.updateBinaryStream(p0, p1, p2);
	}

	public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException {
		rs.updateCharacterStream(p0, p1, p2);
	}

	public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException {
		rs.updateAsciiStream(p0, p1, p2);
	}

	public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException {
		rs.updateBinaryStream(p0, p1, p2);
	}

	public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException {
		rs.updateCharacterStream(p0, p1, p2);
	}

	public void updateBlob(int p0, InputStream p1, long p2) throws SQLException {
		rs.updateBlob(p0, p1, p2);
	}

	public void updateBlob(String p0, InputStream p1, long p2) throws SQLException {
		rs.updateBlob(p0, p1, p2);
	}

	public void updateClob(int p0, Reader p1, long p2) throws SQLException {
		rs.updateClob(p0, p1, p2);
	}

	public void updateClob(String p0, Reader p1, long p2) throws SQLException {
		rs.updateClob(p0, p1, p2);
	}

	public void updateNClob(int p0, Reader p1, long p2) throws SQLException {
		rs.updateNClob(p0, p1, p2);
	}

	public void updateNClob(String p0, Reader p1, long p2) throws SQLException {
		rs.updateNClob(p0, p1, p2);
	}

	/**
	 * Stream updates without a length let rs read the stream to its end.
	 */
	public void updateNCharacterStream(int p0, Reader p1) throws SQLException {
		rs.updateNCharacterStream(p0, p1);
	}

	public void updateNCharacterStream(String p0, Reader p1) throws SQLException {
		rs.updateNCharacterStream(p0, p1);
	}

	public void updateAsciiStream(int p0, InputStream p1) throws SQLException {
		rs.updateAsciiStream(p0, p1);
	}

	public void updateBinaryStream(int p0, InputStream p1) throws SQLException {
		rs.updateBinaryStream(p0, p1);
	}

	public void updateCharacterStream(int p0, Reader p1) throws SQLException {
		rs.updateCharacterStream(p0, p1);
	}

	public void updateAsciiStream(String p0, InputStream p1) throws SQLException {
		rs.updateAsciiStream(p0, p1);
	}

	public void updateBinaryStream(String p0, InputStream p1) throws SQLException {
		rs.updateBinaryStream(p0, p1);
	}

	public void updateCharacterStream(String p0, Reader p1) throws SQLException {
		rs.updateCharacterStream(p0, p1);
	}

	/**
	 * A Blob or Clob given as a stream or reader without a length is likewise read by rs to the
	 * end.
	 */
	public void updateBlob(int p0, InputStream p1) throws SQLException {
		rs.updateBlob(p0, p1);
	}

	public void updateBlob(String p0, InputStream p1) throws SQLException {
		rs.updateBlob(p0, p1);
	}

	public void updateClob(int p0, Reader p1) throws SQLException {
		rs.updateClob(p0, p1);
	}

	public void updateClob(String p0, Reader p1) throws SQLException {
		rs.updateClob(p0, p1);
	}

	public void updateNClob(int p0, Reader p1) throws SQLException {
		rs.updateNClob(p0, p1);
	}

	public void updateNClob(String p0, Reader p1) throws SQLException {
		rs.updateNClob(p0, p1);
	}

	/**
	 * Converts the column to the given class through rs; an unsupported conversion throws
	 * SQLException.
	 */
	public <T> T getObject(int p0, Class<T> p1) throws SQLException {
		return rs.getObject(p0, p1);
	}

	public <T> T getObject(String p0, Class<T> p1) throws SQLException {
		return rs.getObject(p0, p1);
	}

	/**
	 * Both wrapper checks go to rs, so they answer about rs and the classes it wraps, not about
	 * this wrapper.
	 */
	public <T> T unwrap(Class<T> p0) throws SQLException {
		return rs.unwrap(p0);
	}

	public boolean isWrapperFor(Class<?> p0) throws SQLException {
		return rs.isWrapperFor(p0);
	}
}
