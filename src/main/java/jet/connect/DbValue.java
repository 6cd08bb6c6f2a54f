package jet.connect;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jet.util.DbValueable;
import jet.util.QuickSortableNode;

/**
 * One typed cell value of a record. A value keeps the description of its column and a null flag;
 * the typed subclasses (DbChar, DbInteger, DbDate, ...) hold the data.
 */
public abstract class DbValue implements Cloneable, Serializable, Comparable, DbValueable, QuickSortableNode {

	/** Shared description of an anonymous VARCHAR value. */
	public static final DbColDesc CHAR_DESC = new DbColDesc("", Types.VARCHAR, 0, 0, 2);
	/** Shared description of an anonymous INTEGER value. */
	public static final DbColDesc INTEGER_DESC = new DbColDesc("", Types.INTEGER, 0, 0, 2);
	/** Shared description of an anonymous DATE value. */
	public static final DbColDesc DATE_DESC = new DbColDesc("", Types.DATE, 0, 0, 2);
	/** Shared description of an anonymous TIME value. */
	public static final DbColDesc TIME_DESC = new DbColDesc("", Types.TIME, 0, 0, 2);
	/** Shared description of an anonymous TIMESTAMP value. */
	public static final DbColDesc TIMESTAMP_DESC = new DbColDesc("", Types.TIMESTAMP, 0, 0, 2);

	/** The description of the column this value belongs to. */
	public DbColDesc desc;
	/** True while the value is SQL NULL. */
	public boolean bNull = true;

	protected DbValue(DbColDesc desc) {
		this.desc = desc;
	}

	/**
	 * Makes an empty (null) value of the class that holds the given column's type; array columns
	 * give a DbArray.
	 */
	public static DbValue makeDbValue(DbColDesc desc) {
		if (desc.isArray())
			return new DbArray(desc);
		switch (desc.getSqlType()) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			return new DbChar(desc);
		case Types.BIT:
		case Types.BOOLEAN:
			return new DbBit(desc);
		case Types.TINYINT:
			return new DbTinyInt(desc);
		case Types.SMALLINT:
			return new DbSmallInt(desc);
		case Types.INTEGER:
			return new DbInteger(desc);
		case Types.BIGINT:
			return new DbBigInt(desc);
		case Types.REAL:
		case Types.FLOAT:
			return new DbReal(desc);
		case Types.DOUBLE:
			return new DbDouble(desc);
		case Types.NUMERIC:
		case Types.DECIMAL:
			return new DbDecimal(desc);
		case Types.DATE:
			return new DbDate(desc);
		case Types.TIME:
			return new DbTime(desc);
		case Types.TIMESTAMP:
			return new DbTimestamp(desc);
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return new DbBinary(desc);
		default:
			throw new IllegalArgumentException("Unsupported SQL type: " + desc.getSqlType());
		}
	}

	/** Makes an empty value of an anonymous column of the given SQL type. */
	public static DbValue makeDbValue(int sqlType) {
		return makeDbValue(new DbColDesc("", sqlType, 0, 0, 2));
	}

	public DbColDesc getColDesc() {
		return desc;
	}

	public void setColDesc(DbColDesc desc) {
		this.desc = desc;
	}

	public int getSqlType() {
		return desc.getSqlType();
	}

	public int getPrecision() {
		return desc.getPrecision();
	}

	public int getScale() {
		return desc.getScale();
	}

	public boolean isCurrency() {
		return desc.isCurrency();
	}

	public boolean isNull() {
		return bNull;
	}

	public void setNull() {
		bNull = true;
	}

	public void setNull(boolean b) {
		bNull = b;
	}

	/** Copies the data (and null flag) of another value into this one, converting as needed. */
	public abstract void set(DbValue v);

	/** The same as {@link #set(DbValue)}. */
	public void setValue(DbValue v) {
		if (v == null)
			setNull();
		else
			set(v);
	}

	/** Parses the text as a value of this type; null gives SQL NULL. */
	public void setValue(String s) {
		if (s == null)
			setNull();
		else
			parse(s);
	}

	/**
	 * Reads the column (1-based) of the current row of the result set into this value,
	 * converting as set(DbValue) does; SQL NULL gives NULL.
	 */
	public void set(ResultSet rs, int col) throws SQLException {
		Object o = rs.getObject(col);
		if (o == null || rs.wasNull())
			setNull();
		else if (o instanceof byte[])
			set(new DbBinary((byte[]) o));
		else if (o instanceof java.util.Date) {
			DbTimestamp t = new DbTimestamp();
			t.set(((java.util.Date) o).getTime());
			set(t);
		} else
			parse(o.toString());
	}

	/** Parses a non-null text. */
	protected abstract void parse(String s);

	/** The value as a Java object (Integer, String, java.sql.Date, ...), null when SQL NULL. */
	public abstract Object getObject();

	/** The text of the value; an empty string when SQL NULL. */
	public String toString() {
		if (bNull)
			return "";
		Object o = getObject();
		return o == null ? "" : o.toString();
	}

	/**
	 * Orders values: NULL is less than any other value; numbers compare by value, date/time
	 * values by time, strings and other values by their text; -1, 0 or 1 (the crosstab engine
	 * orders its headers by exactly -1 and 1).
	 */
	public int compareTo(Object o) {
		DbValue v = (DbValue) o;
		if (v == null || v.bNull)
			return bNull ? 0 : 1;
		if (bNull)
			return -1;
		if (this instanceof DbNumber && v instanceof DbNumber) {
			if (this instanceof DbDecimal || v instanceof DbDecimal)
				return ((DbNumber) this).bigDecimalValue().compareTo(((DbNumber) v).bigDecimalValue());
			return Double.compare(((DbNumber) this).doubleValue(), ((DbNumber) v).doubleValue());
		}
		if (this instanceof DbDateTime && v instanceof DbDateTime)
			return Long.compare(((DbDateTime) this).get(), ((DbDateTime) v).get());
		if (this instanceof DbBit && v instanceof DbBit)
			return Boolean.compare(((DbBit) this).get(), ((DbBit) v).get());
		if (this instanceof DbChar && v instanceof DbChar && desc != null && desc.isIgnoreCase())
			return Integer.signum(toString().compareToIgnoreCase(v.toString()));
		return Integer.signum(toString().compareTo(v.toString()));
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof DbValue))
			return false;
		return compareTo(o) == 0;
	}

	public int hashCode() {
		if (bNull)
			return 0;
		if (this instanceof DbNumber)
			return Double.hashCode(((DbNumber) this).doubleValue() + 0.0);
		if (this instanceof DbChar && desc != null && desc.isIgnoreCase()) {
			String s = toString();
			int h = 0;
			for (int i = 0; i < s.length(); i++)
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
			return h;
		}
		return toString().hashCode();
	}

	/** A copy holding the same data; the column description is shared. */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
