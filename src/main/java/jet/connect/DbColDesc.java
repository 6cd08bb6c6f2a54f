package jet.connect;

import java.io.Serializable;

/**
 * Describes one column of a record: its name, SQL type (java.sql.Types), precision, scale,
 * nullability, its one-based index in the record (-1 when unknown) and a set of flags.
 */
public class DbColDesc implements Cloneable, Serializable {

	/** Flag bit: the column is read only. */
	public static final int FLAG_READONLY = 1;
	/** Flag bit: the column holds a constant value. */
	public static final int FLAG_CONSTANT = 2;
	/** Flag bit: the column holds arrays of its SQL type. */
	public static final int FLAG_ARRAY = 4;
	/** Flag bit: the column is a group column. */
	public static final int FLAG_GROUPABLE = 8;
	/** Flag bit: the column holds a currency value. */
	public static final int FLAG_CURRENCY = 16;
	/** Flag bit: the column compares strings ignoring case. */
	public static final int FLAG_IGNORECASE = 32;

	public String colName;
	public int sqlType;
	public int precision;
	public int scale;
	public int nullable;
	private int colIndex = -1;
	private int flag;
	private String encodingName;
	private boolean encode = true;
	private boolean notAutoEncode;
	private int fromEncoding = jet.util.Converter.UNKNOWN;
	private int toEncoding = jet.util.Converter.UNKNOWN;

	public DbColDesc() {
	}

	public DbColDesc(String colName, int sqlType, int precision, int scale, int nullable) {
		this.colName = colName;
		this.sqlType = sqlType;
		this.precision = precision;
		this.scale = scale;
		this.nullable = nullable;
	}

	public DbColDesc(String colName, int sqlType, int precision, int scale, int nullable, boolean currency) {
		this(colName, sqlType, precision, scale, nullable);
		setCurrency(currency);
	}

	/** Copies every attribute of the given description. */
	public DbColDesc(DbColDesc desc) {
		this(desc.colName, desc.sqlType, desc.precision, desc.scale, desc.nullable);
		colIndex = desc.colIndex;
		flag = desc.flag;
		encodingName = desc.encodingName;
		encode = desc.encode;
		notAutoEncode = desc.notAutoEncode;
		fromEncoding = desc.fromEncoding;
		toEncoding = desc.toEncoding;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public int getSqlType() {
		return sqlType;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getNullable() {
		return nullable;
	}

	public void setNullable(int nullable) {
		this.nullable = nullable;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	private void setBit(int bit, boolean on) {
		if (on)
			flag |= bit;
		else
			flag &= ~bit;
	}

	public boolean isReadOnly() {
		return (flag & FLAG_READONLY) != 0;
	}

	public void setReadOnly(boolean b) {
		setBit(FLAG_READONLY, b);
	}

	public boolean isConstant() {
		return (flag & FLAG_CONSTANT) != 0;
	}

	public void setConstant(boolean b) {
		setBit(FLAG_CONSTANT, b);
	}

	public boolean isArray() {
		return (flag & FLAG_ARRAY) != 0;
	}

	public void setArray(boolean b) {
		setBit(FLAG_ARRAY, b);
	}

	public boolean isGroupable() {
		return (flag & FLAG_GROUPABLE) != 0;
	}

	public void setGroupable(boolean b) {
		setBit(FLAG_GROUPABLE, b);
	}

	public boolean isCurrency() {
		return (flag & FLAG_CURRENCY) != 0;
	}

	public void setCurrency(boolean b) {
		setBit(FLAG_CURRENCY, b);
	}

	public boolean isIgnoreCase() {
		return (flag & FLAG_IGNORECASE) != 0;
	}

	public void setIgnoreCase(boolean b) {
		setBit(FLAG_IGNORECASE, b);
	}

	public String getEncodingName() {
		return encodingName;
	}

	public void setEncodingName(String encodingName) {
		this.encodingName = encodingName;
	}

	public boolean isEncode() {
		return encode;
	}

	public void setEncode(boolean encode) {
		this.encode = encode;
	}

	public boolean isNotAutoEncode() {
		return notAutoEncode;
	}

	public void setNotAutoEncode(boolean notAutoEncode) {
		this.notAutoEncode = notAutoEncode;
	}

	/** Strings of this column are converted from one encoding to another when read. */
	public void setConvertEncoding(int fromEncoding, int toEncoding) {
		this.fromEncoding = fromEncoding;
		this.toEncoding = toEncoding;
	}

	public int getFromEncoding() {
		return fromEncoding;
	}

	public int getToEncoding() {
		return toEncoding;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public String toString() {
		return "DbColDesc[" + colName + ", type=" + sqlType + ", precision=" + precision
				+ ", scale=" + scale + ", nullable=" + nullable + ", index=" + colIndex
				+ ", flag=" + flag + "]";
	}
}
