package jet.connect;

import java.lang.reflect.Array;
import java.math.BigDecimal;

/**
 * An array value. The column's SQL type is the type of the elements; the elements are kept in a
 * Java array: boolean[] (BIT), byte[] (TINYINT), short[] (SMALLINT), int[] (INTEGER), long[]
 * (BIGINT, and DATE/TIME/TIMESTAMP as milliseconds), float[] (REAL, FLOAT), double[] (DOUBLE),
 * BigDecimal[] (NUMERIC, DECIMAL) and String[] (character types). Timestamps keep their
 * nanoseconds in a parallel int[].
 */
public class DbArray extends DbValue {

	private Object value;
	private int[] nanos;

	public DbArray(DbColDesc desc) {
		super(desc);
	}

	/** The Java array of the elements (see the class comment), null when SQL NULL. */
	public Object getValue() {
		return bNull ? null : value;
	}

	/**
	 * Sets the elements from the first length entries of a Java array of the element type;
	 * a null array gives SQL NULL.
	 */
	public void setValue(Object val, int length) {
		if (val == null) {
			setNull();
			return;
		}
		if (Array.getLength(val) != length) {
			Object v = Array.newInstance(val.getClass().getComponentType(), length);
			System.arraycopy(val, 0, v, 0, Math.min(length, Array.getLength(val)));
			val = v;
		}
		value = val;
		bNull = false;
	}

	/**
	 * Sets the elements from an array of the given element SQL type. Arrays of dates are stored
	 * as their milliseconds (and nanoseconds for timestamps).
	 */
	public void set(int baseType, Object array) {
		if (array == null) {
			setNull();
			return;
		}
		int len = Array.getLength(array);
		if (array instanceof java.util.Date[]) {
			long[] l = new long[len];
			int[] n = new int[len];
			for (int i = 0; i < len; i++) {
				java.util.Date d = (java.util.Date) Array.get(array, i);
				l[i] = d.getTime();
				if (d instanceof java.sql.Timestamp)
					n[i] = ((java.sql.Timestamp) d).getNanos();
				else
					n[i] = new java.sql.Timestamp(l[i]).getNanos();
			}
			nanos = baseType == java.sql.Types.TIMESTAMP ? n : null;
			array = l;
		}
		setValue(array, len);
	}

	public int[] getNanos() {
		return nanos;
	}

	public void setNanos(int[] nanos) {
		this.nanos = nanos;
	}

	/** The number of elements; 0 when SQL NULL. */
	public int length() {
		return bNull ? 0 : Array.getLength(value);
	}

	public void set(DbValue v) {
		if (v == null || v.isNull()) {
			setNull();
		} else if (v instanceof DbArray) {
			DbArray a = (DbArray) v;
			value = a.value;
			nanos = a.nanos;
			bNull = false;
		} else {
			parse(v.toString());
		}
	}

	/** Parses a comma separated list of elements of the column's type. */
	protected void parse(String s) {
		String[] parts = s.trim().length() == 0 ? new String[0] : s.split(",");
		int n = parts.length;
		Object val;
		switch (getSqlType()) {
		case java.sql.Types.BIT:
		case java.sql.Types.BOOLEAN:
			val = new boolean[n];
			for (int i = 0; i < n; i++)
				((boolean[]) val)[i] = Boolean.valueOf(parts[i].trim()).booleanValue();
			break;
		case java.sql.Types.TINYINT:
			val = new byte[n];
			for (int i = 0; i < n; i++)
				((byte[]) val)[i] = Byte.parseByte(parts[i].trim());
			break;
		case java.sql.Types.SMALLINT:
			val = new short[n];
			for (int i = 0; i < n; i++)
				((short[]) val)[i] = Short.parseShort(parts[i].trim());
			break;
		case java.sql.Types.INTEGER:
			val = new int[n];
			for (int i = 0; i < n; i++)
				((int[]) val)[i] = Integer.parseInt(parts[i].trim());
			break;
		case java.sql.Types.BIGINT:
			val = new long[n];
			for (int i = 0; i < n; i++)
				((long[]) val)[i] = Long.parseLong(parts[i].trim());
			break;
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
			val = new float[n];
			for (int i = 0; i < n; i++)
				((float[]) val)[i] = Float.parseFloat(parts[i].trim());
			break;
		case java.sql.Types.DOUBLE:
			val = new double[n];
			for (int i = 0; i < n; i++)
				((double[]) val)[i] = Double.parseDouble(parts[i].trim());
			break;
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			val = new BigDecimal[n];
			for (int i = 0; i < n; i++)
				((BigDecimal[]) val)[i] = new BigDecimal(parts[i].trim());
			break;
		case java.sql.Types.DATE:
			val = new long[n];
			for (int i = 0; i < n; i++)
				((long[]) val)[i] = java.sql.Date.valueOf(parts[i].trim()).getTime();
			break;
		case java.sql.Types.TIME:
			val = new long[n];
			for (int i = 0; i < n; i++)
				((long[]) val)[i] = java.sql.Time.valueOf(parts[i].trim()).getTime();
			break;
		case java.sql.Types.TIMESTAMP:
			val = new long[n];
			nanos = new int[n];
			for (int i = 0; i < n; i++) {
				java.sql.Timestamp t = java.sql.Timestamp.valueOf(parts[i].trim());
				((long[]) val)[i] = t.getTime();
				nanos[i] = t.getNanos();
			}
			break;
		default:
			val = parts;
		}
		setValue(val, n);
	}

	public Object getObject() {
		return getValue();
	}

	/** The elements separated by ","; dates are written in their JDBC escape form. */
	public String toString() {
		if (bNull)
			return "";
		StringBuffer sb = new StringBuffer();
		int n = Array.getLength(value);
		for (int i = 0; i < n; i++) {
			if (i > 0)
				sb.append(',');
			Object e = Array.get(value, i);
			switch (getSqlType()) {
			case java.sql.Types.DATE:
				e = new java.sql.Date(((Long) e).longValue());
				break;
			case java.sql.Types.TIME:
				e = new java.sql.Time(((Long) e).longValue());
				break;
			case java.sql.Types.TIMESTAMP:
				java.sql.Timestamp t = new java.sql.Timestamp(((Long) e).longValue());
				if (nanos != null && nanos.length > i)
					t.setNanos(nanos[i]);
				e = t;
				break;
			default:
			}
			sb.append(e);
		}
		return sb.toString();
	}

	public Object clone() {
		DbArray a = (DbArray) super.clone();
		if (value != null) {
			int n = Array.getLength(value);
			a.value = Array.newInstance(value.getClass().getComponentType(), n);
			System.arraycopy(value, 0, a.value, 0, n);
		}
		if (nanos != null)
			a.nanos = nanos.clone();
		return a;
	}

	/**
	 * Sets the elements from their texts; dates and times are parsed with the pattern when one
	 * is given (a SimpleDateFormat pattern).
	 */
	public void setValues(String[] texts, String datePattern) {
		if (texts == null) {
			setNull();
			return;
		}
		int t = getSqlType();
		if (datePattern != null && (t == java.sql.Types.DATE || t == java.sql.Types.TIME || t == java.sql.Types.TIMESTAMP)) {
			java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(datePattern);
			long[] l = new long[texts.length];
			int[] n = new int[texts.length];
			for (int i = 0; i < texts.length; i++) {
				try {
					l[i] = f.parse(texts[i].trim()).getTime();
					n[i] = new java.sql.Timestamp(l[i]).getNanos();
				} catch (java.text.ParseException e) {
					throw new IllegalArgumentException(texts[i]);
				}
			}
			nanos = t == java.sql.Types.TIMESTAMP ? n : null;
			setValue(l, l.length);
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < texts.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(texts[i]);
		}
		parse(sb.toString());
	}
}
