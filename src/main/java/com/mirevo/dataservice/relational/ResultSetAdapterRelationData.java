/*
 * Lets JDBC code read relation data as a forward ResultSet. The constructor, or a subclass through
 * init, makes one ARelation from the data, and every reader goes through it. next moves the
 * relation, and getObject reads a column of its current row and then asks the relation whether
 * that value was null. Every implemented typed getter starts from getObject and converts its
 * value, so null handling and wasNull behave the same across types, and each label getter first
 * turns the label into a column number with findColumn. A DSException from the relation is
 * rethrown as SQLException with its message and cause.
 */
package com.mirevo.dataservice.relational;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

import jet.dataengine.api.DSException;
import jet.dataengine8.util.JBoolean;

/**
 * A JDBC ResultSet over relation data: it walks a relation made from the data, row by row.
 * Subclasses that make the relation themselves call init.
 */
public class ResultSetAdapterRelationData implements ResultSet {

	/** The relation the rows are read from. */
	protected ARelation relation;

	/**
	 * Leaves relation null, so the subclass must call init before next, any getter or close,
	 * because each of them dereferences relation.
	 */
	protected ResultSetAdapterRelationData() {
	}

	public ResultSetAdapterRelationData(IRelationData relationData) throws DSException {
		// A DSException from createRelation propagates out of the constructor, so no adapter is
		// made.
		init(relationData);
	}

	/** Reads the rows from a new relation of relationData. */
	protected void init(IRelationData relationData) throws DSException {
		// Each call asks the data for a fresh relation. A GeneralRelation starts at position 0,
		// before the first row, so the first next gives row 1.
		this.relation = relationData.createRelation();
	}

	/** Number of the rows. */
	public long getRecordCount() {
		// relation.size is an int widened to long. For a GeneralRelation it is the pool's record
		// count, so the total does not depend on where the cursor is.
		return relation.size();
	}

	/** Reads the next record as a tuple. */
	public ITuple readRecord() throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean next() throws SQLException {
		try {
			// At the end a GeneralRelation returns false again on every further call, so calling
			// next after a loop has finished just gives false.
			return relation.next();
		} catch (DSException e) {
			// Keeps the engine's message and chains the DSException as the cause, so the original
			// error stays reachable through getCause.
			throw new SQLException(e.getMessage(), e);
		}
	}

	public void close() throws SQLException {
		// Closes only the cursor and not the relation data behind it. A GeneralRelation drops its
		// record here, so no getter may be called afterwards.
		relation.close();
	}

	/** The value of the column as a number; 0 where it is null. */
	private Number number(int columnIndex) throws SQLException {
		// Goes through getObject, so a SQL NULL arrives here as null and wasNull is already set
		// for the caller.
		Object o = getObject(columnIndex);
		// A Number is used as it is, and any other value is read as trimmed text: " 12.9 " becomes
		// BigDecimal 12.9, which getInt then truncates to 12. Text that is not a number throws
		// NumberFormatException, which is not wrapped in SQLException.
		return o == null ? Integer.valueOf(0) : o instanceof Number ? (Number) o : new BigDecimal(o.toString().trim());
	}

	public boolean wasNull() throws SQLException {
		// Reports on the last value the relation read. Every getter reads through getObject, so
		// that value is the one from the latest getter call.
		return relation.wasNull();
	}

	public String getString(int columnIndex) throws SQLException {
		// Any value becomes its toString text, so a number or date comes back in its own Java
		// form, while SQL NULL stays null rather than the text "null".
		Object o = getObject(columnIndex);
		return o == null ? null : o.toString();
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		Object o = getObject(columnIndex);
		// The engine's own boolean type is unwrapped first. A null is not a JBoolean, so it falls
		// through to the false case below.
		if (o instanceof JBoolean)
			return ((JBoolean) o).booleanValue();
		// A number is true when its int value is not 0, so 0.5 gives false because intValue
		// truncates, and -1 gives true. Any other value is text for Boolean.parseBoolean, which
		// ignores case, so " TRUE " gives true, but "1" or "yes" as text give false.
		return o != null && (o instanceof Number ? ((Number) o).intValue() != 0 : Boolean.parseBoolean(o.toString().trim()));
	}

	public byte getByte(int columnIndex) throws SQLException {
		// Narrows as Number.byteValue does, with no range check: an int 300 gives 44 (300 - 256).
		return number(columnIndex).byteValue();
	}

	public short getShort(int columnIndex) throws SQLException {
		// shortValue wraps the same way, so 70000 gives 4464 (70000 - 65536).
		return number(columnIndex).shortValue();
	}

	public int getInt(int columnIndex) throws SQLException {
		// intValue truncates toward zero: 12.9 gives 12 and -12.9 gives -12.
		return number(columnIndex).intValue();
	}

	public long getLong(int columnIndex) throws SQLException {
		// longValue drops any fraction. A BigDecimal beyond the long range keeps only its low 64
		// bits, while a Double saturates at Long.MAX_VALUE or Long.MIN_VALUE.
		return number(columnIndex).longValue();
	}

	public float getFloat(int columnIndex) throws SQLException {
		// floatValue rounds to the nearest float, so integers above 2^24 lose precision: 16777217
		// gives 16777216.
		return number(columnIndex).floatValue();
	}

	public double getDouble(int columnIndex) throws SQLException {
		// doubleValue is exact for int values, but a long past 2^53 is rounded, so
		// 9007199254740993 gives 9007199254740992.
		return number(columnIndex).doubleValue();
	}

	public BigDecimal getBigDecimal(int columnIndex, int p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		// The value is cast, not converted. A byte array column comes back as the same array, null
		// comes back as null, and any other type throws ClassCastException.
		return (byte[]) getObject(columnIndex);
	}

	public Date getDate(int columnIndex) throws SQLException {
		Object o = getObject(columnIndex);
		// Date here is java.sql.Date, from the java.sql.* import. A java.sql.Date is returned as
		// the same object, and any other java.util.Date, such as a Timestamp, is copied by its
		// milliseconds, so its time of day is kept. A value that is not a java.util.Date throws
		// ClassCastException.
		return o == null || o instanceof Date ? (Date) o : new Date(((java.util.Date) o).getTime());
	}

	public Time getTime(int columnIndex) throws SQLException {
		Object o = getObject(columnIndex);
		// Converts to java.sql.Time in the same way. Only getTime is carried over, so the date
		// part of the source stays inside the milliseconds.
		return o == null || o instanceof Time ? (Time) o : new Time(((java.util.Date) o).getTime());
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		Object o = getObject(columnIndex);
		// A plain java.util.Date becomes a Timestamp of the same milliseconds, with nanoseconds
		// only down to the millisecond; a Timestamp is returned as the same object.
		return o == null || o instanceof Timestamp ? (Timestamp) o : new Timestamp(((java.util.Date) o).getTime());
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getString(String columnLabel) throws SQLException {
		// Every label getter resolves the label on each call with findColumn and then reads by
		// number. An unknown label throws SQLException before any value is read, so wasNull is
		// left unchanged.
		return getString(findColumn(columnLabel));
	}

	public boolean getBoolean(String columnLabel) throws SQLException {
		// As with getString(String), the lookup ignores case when the metadata is a
		// RelationMetaData, and the first matching column wins.
		return getBoolean(findColumn(columnLabel));
	}

	public byte getByte(String columnLabel) throws SQLException {
		return getByte(findColumn(columnLabel));
	}

	public short getShort(String columnLabel) throws SQLException {
		return getShort(findColumn(columnLabel));
	}

	public int getInt(String columnLabel) throws SQLException {
		return getInt(findColumn(columnLabel));
	}

	public long getLong(String columnLabel) throws SQLException {
		return getLong(findColumn(columnLabel));
	}

	public float getFloat(String columnLabel) throws SQLException {
		return getFloat(findColumn(columnLabel));
	}

	public double getDouble(String columnLabel) throws SQLException {
		return getDouble(findColumn(columnLabel));
	}

	public BigDecimal getBigDecimal(String columnLabel, int p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte[] getBytes(String columnLabel) throws SQLException {
		// Goes through getBytes(int), so the cast to byte[] applies here as well.
		return getBytes(findColumn(columnLabel));
	}

	public Date getDate(String columnLabel) throws SQLException {
		return getDate(findColumn(columnLabel));
	}

	public Time getTime(String columnLabel) throws SQLException {
		return getTime(findColumn(columnLabel));
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return getTimestamp(findColumn(columnLabel));
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public SQLWarning getWarnings() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearWarnings() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCursorName() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		// Makes a new wrapper over the relation's metadata on each call.
		return new jet.ie.RSDResultSetMetaData(relation.getMetaData());
	}

	public Object getObject(int columnIndex) throws SQLException {
		try {
			// The value is read first and wasNull is asked afterwards, so it reports on this very
			// column. Asking before the read would report on the previous read.
			Object o = relation.getObject(columnIndex);
			// a record gives a value for a null too; as in JDBC, SQL NULL is read as null
			return relation.wasNull() ? null : o;
		} catch (DSException e) {
			// As in next, the DSException is chained as the cause.
			throw new SQLException(e.getMessage(), e);
		}
	}

	public Object getObject(String columnLabel) throws SQLException {
		// Resolves the label first, so an unknown label never reaches the relation.
		return getObject(findColumn(columnLabel));
	}

	public int findColumn(String p0) throws SQLException {
		// The relation's metadata maps the label to a 1-based number. RelationMetaData ignores
		// case, so "total" finds a column named TOTAL, and it gives -1 when no column matches.
		int c = relation.getMetaData().findColumn(p0);
		// Any number below 1 means no column, and JDBC requires SQLException for an unknown label;
		// with RelationMetaData, this is the -1 it returns.
		if (c < 1)
			throw new SQLException("no column " + p0);
		return c;
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		Object o = getObject(columnIndex);
		// A BigDecimal is returned as it is, and other values go through their text. So a Double
		// 0.1 gives exactly 0.1 rather than the binary expansion new BigDecimal(double) would
		// give. Text that is not a number throws NumberFormatException.
		return o == null || o instanceof BigDecimal ? (BigDecimal) o : new BigDecimal(o.toString().trim());
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		// Resolves the label, then converts as getBigDecimal(int) does.
		return getBigDecimal(findColumn(columnLabel));
	}

	public boolean isBeforeFirst() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAfterLast() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isFirst() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isLast() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void beforeFirst() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void afterLast() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean first() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean last() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRow() throws SQLException {
		// The position is read straight from the relation. For a GeneralRelation it is 0 before
		// the first row and count + 1 once next has run past the last.
		long p = relation.getPosition();
		// JDBC asks for 0 when there is no current row, so a position past the rows gives 0. With
		// 3 rows, after next returns false the position is 4 and getRow gives 0; before the first
		// row the position is already 0.
		return p > relation.size() ? 0 : (int) p;
	}

	/** Moves to the row of the given number (1-based); false where no such row exists. */
	public boolean absolute(int p0) throws SQLException {
		// Only 1 to size are accepted. 0, negative numbers (which JDBC counts from the end) and
		// numbers past the rows return false and leave the cursor where it was. With 3 rows,
		// absolute(3) moves to the last row, and absolute(4) or absolute(-1) return false.
		if (p0 < 1 || p0 > relation.size())
			return false;
		try {
			// The range check above keeps the target within bounds, so the DS-6800 bound error of
			// a GeneralRelation is not reached from here. setPosition also runs
			// beforeChangePosition and loads the row.
			relation.setPosition(p0);
		} catch (DSException e) {
			throw new SQLException(e.getMessage(), e);
		}
		// True means the row is current and loaded, so the getters read it at once.
		return true;
	}

	public boolean relative(int p0) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean previous() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFetchDirection(int p0) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getFetchDirection() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFetchSize(int p0) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getFetchSize() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getType() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getConcurrency() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean rowUpdated() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean rowInserted() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean rowDeleted() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNull(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBoolean(int columnIndex, boolean p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateByte(int columnIndex, byte p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateShort(int columnIndex, short p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateInt(int columnIndex, int p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateLong(int columnIndex, long p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateFloat(int columnIndex, float p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateDouble(int columnIndex, double p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBigDecimal(int columnIndex, BigDecimal p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateString(int columnIndex, String p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBytes(int columnIndex, byte[] p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateDate(int columnIndex, Date p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateTime(int columnIndex, Time p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateTimestamp(int columnIndex, Timestamp p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAsciiStream(int columnIndex, InputStream p1, int p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBinaryStream(int columnIndex, InputStream p1, int p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateCharacterStream(int columnIndex, Reader p1, int p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateObject(int columnIndex, Object p1, int p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateObject(int columnIndex, Object p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNull(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBoolean(String columnLabel, boolean p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateByte(String columnLabel, byte p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateShort(String columnLabel, short p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateInt(String columnLabel, int p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateLong(String columnLabel, long p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateFloat(String columnLabel, float p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateDouble(String columnLabel, double p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBigDecimal(String columnLabel, BigDecimal p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateString(String columnLabel, String p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBytes(String columnLabel, byte[] p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateDate(String columnLabel, Date p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateTime(String columnLabel, Time p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateTimestamp(String columnLabel, Timestamp p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAsciiStream(String columnLabel, InputStream p1, int p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBinaryStream(String columnLabel, InputStream p1, int p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateCharacterStream(String columnLabel, Reader p1, int p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateObject(String columnLabel, Object p1, int p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateObject(String columnLabel, Object p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void insertRow() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateRow() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRow() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refreshRow() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void cancelRowUpdates() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void moveToInsertRow() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void moveToCurrentRow() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Statement getStatement() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject(int columnIndex, Map<String, Class<?>> p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Ref getRef(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Blob getBlob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Clob getClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Array getArray(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Ref getRef(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Blob getBlob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Clob getClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Array getArray(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Date getDate(int columnIndex, Calendar p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Date getDate(String columnLabel, Calendar p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Time getTime(int columnIndex, Calendar p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Time getTime(String columnLabel, Calendar p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Timestamp getTimestamp(int columnIndex, Calendar p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Timestamp getTimestamp(String columnLabel, Calendar p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public URL getURL(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public URL getURL(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateRef(int columnIndex, Ref p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateRef(String columnLabel, Ref p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBlob(int columnIndex, Blob p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBlob(String columnLabel, Blob p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateClob(int columnIndex, Clob p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateClob(String columnLabel, Clob p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateArray(int columnIndex, Array p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateArray(String columnLabel, Array p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public RowId getRowId(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateRowId(int columnIndex, RowId p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateRowId(String columnLabel, RowId p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getHoldability() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isClosed() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNString(int columnIndex, String p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNString(String columnLabel, String p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNClob(int columnIndex, NClob p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNClob(String columnLabel, NClob p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateSQLXML(int columnIndex, SQLXML p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateSQLXML(String columnLabel, SQLXML p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getNString(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getNString(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNCharacterStream(int columnIndex, Reader p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNCharacterStream(String columnLabel, Reader p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAsciiStream(int columnIndex, InputStream p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBinaryStream(int columnIndex, InputStream p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateCharacterStream(int columnIndex, Reader p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAsciiStream(String columnLabel, InputStream p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBinaryStream(String columnLabel, InputStream p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateCharacterStream(String columnLabel, Reader p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBlob(int columnIndex, InputStream p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBlob(String columnLabel, InputStream p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateClob(int columnIndex, Reader p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateClob(String columnLabel, Reader p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNClob(int columnIndex, Reader p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNClob(String columnLabel, Reader p1, long p2) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNCharacterStream(int columnIndex, Reader p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNCharacterStream(String columnLabel, Reader p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAsciiStream(int columnIndex, InputStream p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBinaryStream(int columnIndex, InputStream p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateCharacterStream(int columnIndex, Reader p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAsciiStream(String columnLabel, InputStream p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBinaryStream(String columnLabel, InputStream p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateCharacterStream(String columnLabel, Reader p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBlob(int columnIndex, InputStream p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateBlob(String columnLabel, InputStream p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateClob(int columnIndex, Reader p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateClob(String columnLabel, Reader p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNClob(int columnIndex, Reader p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateNClob(String columnLabel, Reader p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public <T> T getObject(int columnIndex, Class<T> p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public <T> T getObject(String columnLabel, Class<T> p1) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
