/*
 * Stores one row of typed column values in a single growable byte array and reads them back by
 * 1-based column index or by name. The array starts with a table of four-byte little-endian
 * pointers, one per column. The values follow, each led by a one-byte type tag. A negative pointer
 * marks a null. The put methods must be called in column order: each one writes the next pointer
 * and advances the shared `fieldPosition` and `position` counters. The get methods check the
 * column type from the metadata, read the pointer's sign to set `wasNull`, and work out a value's
 * length from the next column's pointer. For the last column the length comes from the count given
 * to `setDataLength`, so that call must come before reading a loaded buffer.
 */
package jet.ie;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;
import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.Record;
import com.mirevo.datatypes.MirevoBlobBaseBytes;
import com.mirevo.datatypes.MirevoClobBaseString;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;

import jet.dataengine.api.DSException;
import jet.dataengine8.util.JBoolean;
import jet.dataengine8.util.dataswap.ArrayTool;

/**
 * Implements Record's put and get calls over the pointer-table layout; `putRecord`, `init` and
 * `pubRelationData` are not supported and throw UnsupportedOperationException.
 */
public class VersionRecord extends Record {
	/**
	 * Masks strip sign extension when a byte is widened, so only the top byte of an assembled
	 * value keeps its sign.
	 */
	private static final int maskInt = 0xFF;
	private static final long maskLong = 0xFFL;
	
	/**
	 * 当前写入数据在recordData中的字节位置.
	 */
	private int position = 0;
	
	/**
	 * 已写入的字段数(或列)
	 */
	private int fieldPosition = 0;

	/**
	 * 字段总数
	 */
	private final int fieldCount;
	/**
	 * dataPostion 指向数据存放的地点.
	 */
	private final int dataPosition;

	/**
	 * 数据行数据块. 
	 */
	private byte[] recordData = null;

	/*
	 * 读取数据后设置wasNull标记.
	 */
	private boolean wasNull = false;

	/**
	 * 数据行的定义
	 */
	private JRelationMetaData metaData = null;
	
	/**
	 * 读入数据的长度 (数据块的长度)
	 */
	private int readCount = 0;
	
	/**
	 * 字段对应的类型
	 */
	private int[] columnType = null;
	
	/**
	 * 字段为空值时在数据区预留的长度
	 */
	private int[] fixedLength = null;
	
	/**
	 * 总长度.
	 */
	private int recordLength = 0;
	
	/**
	 * 根据 metaData 对象生成记录数据
	 * @param relationMetaData
	 * @throws DSException
	 */
	public VersionRecord(JRelationMetaData relationMetaData) throws DSException {
		metaData = relationMetaData;
		fieldCount   = relationMetaData.getColumnCount();
		// Four pointer bytes per column come before any value, e.g. with 3 columns the first value
		// is written at byte 12.
		dataPosition = fieldCount << 2;
		position = dataPosition;
		// Indexed by 1-based column number, so slot 0 is unused.
		columnType = new int[fieldCount+1];
		fixedLength = new int[fieldCount+1];
		for(int i = 1; i <= fieldCount; i ++ ) {
			columnType[i] = relationMetaData.getColumnType(i);
			JAttribute attr = relationMetaData.getAttribute(i);
			fixedLength[i] = this.calculateFixedLen(attr.isReadOnly(), columnType[i]); 
			// This is only a starting capacity; the put methods grow `recordData` whenever a value
			// does not fit.
			recordLength   += Types.swapDataLength(columnType[i]) + 4; // 4是存储位置长的字节数.
		}
		recordData = new byte[recordLength];
	}

	/**
	 * A read-only column reserves no bytes when null; any other column reserves `Types.dataLength`
	 * bytes, which `putNull` skips over.
	 */
	private int calculateFixedLen(boolean isReadOnly, int columnType) {
		if(isReadOnly) {
			return 0;
		} else {
			int dataLength = Types.dataLength(columnType);
			return dataLength;
		}
	}

	/**
	 * Returns the live buffer, not a copy; its length can exceed the used size from
	 * `getRecordSize`.
	 */
	public byte[] getRecordData() {
		return recordData;
	}

	/**
	 * Counts the pointer table too, because `position` starts at `dataPosition`.
	 */
	public int getRecordSize() {
		return position;
	}

	public void resetRecordSize(int length) {
		// The old contents are dropped, not copied, and the write counters are left unchanged.
		recordData = new byte[length];
	}
	
	public void setDataLength(int size) {
		// The last column's length is `readCount` minus its start, so this must be set before
		// reading a loaded record; `reset` then rewinds the writer to column 1.
		readCount = size;
		reset();
	}

	/** The byte count setDataLength set: the length of a record read back. */
	public int getDataLength() {
		return readCount;
	}

	/**
	 * 用来覆盖数据记录中, 
	 * 
	 * @param record
	 */
	public void setRecord(byte[] record) {
		// The buffer only grows here; bytes past `record.length` keep whatever they held before.
		if (recordData.length < record.length) {
			byte[] newRec = new byte[record.length];
			recordData = newRec;
		}
		System.arraycopy(record, 0, recordData, 0, record.length);
	}

	/* 写入一个byte值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putByte(byte value) {
		// `checkStoreRang`'s strict test leaves one byte beyond the payload for the tag. The
		// pointer is set before the tag, so it points at the tag and the value starts one byte
		// later.
		checkStoreRang(1);
		setValuePosition(fieldPosition ++, position);
		putDataType(-6);
		recordData[position ++ ] = value;
	}

	public byte getByte(String columnName) throws DSException {
		// `findColumn` maps the name to the 1-based index that the index getter expects; the other
		// by-name getters do the same.
		return this.getByte(metaData.findColumn(columnName));
	}

	@Override
	public byte getByte(int columnIndex) {
		return this.getByte(-6, columnIndex);
	}
	/**
	 * Shared by `getByte` and `getBoolean`, which store the same one-byte layout under different
	 * type codes.
	 */
	private byte getByte(final int indictDataType, final int columnIndex) {
		// 第一步: 确认数据的数据类型是否正确
		checkType(indictDataType, columnIndex);
		// 第二步：确认位置索引是否正确
		int pos = getValuePosition(columnIndex);
		this.wasNull = getWasNullFlag(columnIndex);
		if (wasNull) {
			return 0;
		}
		// The +1 skips the type tag at the pointed-to byte.
		return recordData[pos + 1];
	}

	/* 写入一个Boolean值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putBoolean(boolean value) {
		checkStoreRang(1);
		setValuePosition(fieldPosition ++, position);
		putDataType(-7);
		// Stored as 1 or 0; `getBoolean` treats only 1 as true.
		recordData[position ++ ] =  value?(byte)1:(byte)0;
	}

	public boolean getBoolean(String columnName) throws DSException {
		return getBoolean(metaData.findColumn(columnName));
	}

	@Override
	public boolean getBoolean(int columnIndex) {
		return (this.getByte(-7, columnIndex) == 1);
	}

	/* 写入一个Short值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putShort(short value) {
		checkStoreRang(2);
		setValuePosition(fieldPosition ++, position);
		putDataType(5);
		// Little-endian: low byte first, as in every multi-byte value here.
		recordData[position ++ ] = (byte) value;
		recordData[position ++ ] = (byte) (value >> 8);
	}

	public short getShort(String columnName) throws DSException {
		return getShort(metaData.findColumn(columnName));
	}

	@Override
	public short getShort(int columnIndex) {
		// 第一步: 确认数据的数据类型是否正确
		checkType(5, columnIndex);
		// 第二步：确认位置索引是否正确
		int pos = getValuePosition(columnIndex);
		this.wasNull = getWasNullFlag(columnIndex);
		if(wasNull) {
			return 0;
		}
		// Example: -2 is stored as FE FF. The high byte sign-extends to -256, and OR with the
		// masked low byte 254 gives back -2.
		return (short) (recordData[pos + 2] << 8 | recordData[pos + 1] & maskInt);
	}

	/* 写入一个int值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putInt(int value) {
		checkStoreRang(4);
		setValuePosition(fieldPosition ++, position);
		putDataType(4);
		recordData[position ++ ] = (byte) value;
		recordData[position ++ ] = (byte) (value >> 8);
		recordData[position ++ ] = (byte) (value >> 16);
		recordData[position ++ ] = (byte) (value >> 24);
	}

	public int getInt(String columnName) throws DSException {
		return getInt(metaData.findColumn(columnName));
	}

	@Override
	public int getInt(int columnIndex) {
		// 第一步: 确认数据的数据类型是否正确
		checkType(4, columnIndex);
		// 第二步：确认位置索引是否正确
		int pos = getValuePosition(columnIndex);
		this.wasNull = getWasNullFlag(columnIndex);
		if(wasNull) {
			return 0;
		}
		return recordData[pos + 4] << 24 | (recordData[pos + 3] & maskInt) << 16 | (recordData[pos + 2] & maskInt) << 8 | recordData[pos + 1] & maskInt;
	}

	/* 写入一个Float值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putFloat(float value) {
		checkStoreRang(4);
		setValuePosition(fieldPosition ++, position);
		putDataType(6);
		// `floatToIntBits` folds every NaN into one canonical bit pattern, so NaN payloads are not
		// kept.
		int iValue = Float.floatToIntBits(value);
		recordData[position ++ ] = (byte)iValue;
		recordData[position ++ ] = (byte)(iValue >> 8);
		recordData[position ++ ] = (byte)(iValue >> 16);
		recordData[position ++ ] = (byte)(iValue >> 24);
	}

	public float getFloat(String columnName) throws DSException {
		return getFloat(metaData.findColumn(columnName));
	}

	@Override
	public float getFloat(int columnIndex) {
		// 第一步: 确认数据的数据类型是否正确
		checkType(6, columnIndex);
		// Unlike `getInt`, null is tested before the position is read; the result is the same.
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull) {
			return 0;
		}
		// 第二步：确认位置索引是否正确
		int pos = getValuePosition(columnIndex);
		return Float.intBitsToFloat(recordData[pos + 4] << 24 | (recordData[pos + 3] & maskInt) << 16 | (recordData[pos + 2] & maskInt) << 8 | recordData[pos + 1] & maskInt);
	}

	/* 写入一个Long值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putLong(long value) {
		checkStoreRang(8);
		setValuePosition(fieldPosition ++, position);
		putDataType(-5);
		recordData[position ++ ] = (byte) value;
		recordData[position ++ ] = (byte) (value >> 8);
		recordData[position ++ ] = (byte) (value >> 16);
		recordData[position ++ ] = (byte) (value >> 24);
		recordData[position ++ ] = (byte) (value >> 32);
		recordData[position ++ ] = (byte) (value >> 40);
		recordData[position ++ ] = (byte) (value >> 48);
		recordData[position ++ ] = (byte) (value >> 56);
	}

	/**
	 * Same eight-byte layout as `putLong`, but with the caller's tag; `putDouble`, `putDate`,
	 * `putTime` and `putTimeStamp` write through it.
	 */
	private final void putLong(long value, final int dataType) {
		checkStoreRang(8);
		setValuePosition(fieldPosition ++, position);
		putDataType(dataType);
		recordData[position ++ ] = (byte) value;
		recordData[position ++ ] = (byte) (value >> 8);
		recordData[position ++ ] = (byte) (value >> 16);
		recordData[position ++ ] = (byte) (value >> 24);
		recordData[position ++ ] = (byte) (value >> 32);
		recordData[position ++ ] = (byte) (value >> 40);
		recordData[position ++ ] = (byte) (value >> 48);
		recordData[position ++ ] = (byte) (value >> 56);
	}

	public long getLong(String columnName) throws DSException {
		return getLong(metaData.findColumn(columnName));
	}
	
	@Override
	public long getLong(int columnIndex) {
		return this.getLong(-5, columnIndex);
	}
	/**
	 * Shared by `getLong`, `getDouble`, `getDate`, `getTime` and `getTimeStamp`, each passing the
	 * code its put used. A null returns 0, so the date-like getters then build an object from 0
	 * and callers must consult `wasNull`.
	 */
	private long getLong(final int indictDataType, int columnIndex) {
		// 第一步: 确认数据的数据类型是否正确
		checkType(indictDataType, columnIndex);
		// 第二步：确认位置索引是否正确
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull) {
			return 0;
		}
		int pos = getValuePosition(columnIndex);
		return (long) recordData[pos + 8] << 56 | 
						(recordData[pos + 7] & maskLong) << 48 | 
						(recordData[pos + 6] & maskLong) << 40 | 
						(recordData[pos + 5] & maskLong) << 32 | 
						(recordData[pos + 4] & maskLong) << 24 | 
						(recordData[pos + 3] & maskLong) << 16 | 
						(recordData[pos + 2] & maskLong) << 8 | 
						recordData[pos + 1] & maskLong;
	}

	/* 写入一个Double值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putDouble(double value) {
		// Raw bits keep NaN payloads, unlike `putFloat`.
		long lValue = Double.doubleToRawLongBits(value);
		putLong(lValue, 8);
	}

	public double getDouble(String columnName) throws DSException {
		return getDouble(metaData.findColumn(columnName));
	}

	@Override
	public double getDouble(int columnIndex) {
		return Double.longBitsToDouble(this.getLong(8, columnIndex));
	}

	/**
	 * Layout: tag, four-byte scale, then the two's-complement unscaled bytes. Example: 12.34 has
	 * unscaled 1234 (bytes 04 D2) and scale 2, giving tag, 02 00 00 00, 04 D2.
	 */
	@Override
	public void putBigDecimal(BigDecimal value) {
		BigInteger biTmp = value.unscaledValue();
		byte bav[] = biTmp.toByteArray();
		int len = bav.length;
		// Room for four scale bytes plus the unscaled bytes; the strict test in `checkStoreRang`
		// covers the tag.
		checkStoreRang(4 + len);
		setValuePosition(fieldPosition ++, position);
		putDataType(3);
		int scale =value.scale();
		recordData[position ++ ] = (byte) scale;
		recordData[position ++ ] = (byte) (scale >> 8);
		recordData[position ++ ] = (byte) (scale >> 16);
		recordData[position ++ ] = (byte) (scale >> 24);
		for (int i = 0; i < len; i++)
			recordData[position ++ ] = bav[i];
	}

	public BigDecimal getBigDecimal(String columnName) throws DSException {
		return getBigDecimal(metaData.findColumn(columnName));
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) {
		// 第一步: 确认数据的数据类型是否正确
		checkType(3, columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull) {
			return null;
		}
		// 第二步：确认位置索引是否正确
		int pos = getValuePosition(columnIndex);
		// The length includes the four scale bytes, hence `len - 4` below. For 12.34 it is 6,
		// leaving 2 unscaled bytes.
		int len = getValueLength(pos, columnIndex);
		
		int scale = recordData[pos + 4] << 24 | (recordData[pos + 3] & maskInt) << 16 | (recordData[pos + 2] & maskInt) << 8 | recordData[pos + 1] & maskInt;
		byte ret[] = new byte[len - 4];
		for(int i = 0, j=pos+5; i < ret.length; i ++, j++) {
			ret[i] = recordData[j];
		}
		// Rebuilds the value, e.g. 1234 with scale 2 gives 12.34.
		return new BigDecimal(new BigInteger(ret), scale);
	}

	/* 写入一个Date值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putDate(Date value) {
		// Stores the `getTime()` value as a long tagged 91; `getDate` rebuilds a MirevoDate from
		// it.
		putLong(value.getTime(), 91);
	}

	public void putDate(long value) {
		putLong(value, 91);
	}

	public Date getDate(String columnName) throws DSException {
		return getDate(metaData.findColumn(columnName));
	}

	@Override
	public Date getDate(int columnIndex) {
		return new MirevoDate(this.getLong(91, columnIndex));
	}

	/* 写入一个TimeStamp值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putTimeStamp(Timestamp value) {
		putLong(value.getTime(), 93);
	}
	
	public void putTimeStamp(long value) {
		putLong(value, 93);
	}

	public Timestamp getTimeStamp(String columnName) throws DSException {
		return getTimeStamp(metaData.findColumn(columnName));
	}

	@Override
	public Timestamp getTimeStamp(int columnIndex) {
		return new MirevoTimeStamp(this.getLong(93, columnIndex));
	}

	/* 写入一个Time值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putTime(Time value) {
		putLong(value.getTime(), 92);
	}

	public void putTime(long value) {
		putLong(value, 92);
	}

	public Time getTime(String columnName) throws DSException {
		return getTime(metaData.findColumn(columnName));
	}

	@Override
	public Time getTime(int columnIndex) {
		return new MirevoTime(this.getLong(92, columnIndex));
	}

	/* 写入一个String值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putString(String value) {
		// A null string leaves `bs` null, and `putBytes` writes zero bytes behind a non-negative
		// pointer. It therefore reads back as an empty string, with `isNull` false.
		byte[] bs = null;
		if(value != null) {
			try {
				bs = value.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		this.putBytes(bs, 12);
	}

	public String getString(String columnName) throws DSException {
		return getString(metaData.findColumn(columnName));
	}

	@Override
	public String getString(int columnIndex) {
	    // `getBytes` with code 12 checks the column type, the null flag and the length.
	    byte[] bs =  this.getBytes(12, columnIndex);
		try {
			return bs == null? null :  new String(bs,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bs == null? null : new String(bs);
	}

	/* 写入一个Blob值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putBlob(Blob value) throws DSException {
		if(value == null) {
			this.putNull(-2);
		} else {
			// Blob positions start at 1, so this copies the whole blob, with its length cast to
			// int. It is written with tag -2, while `getBlob` checks only the metadata type.
			byte bytes[] = value.getBytes(1L, (int)value.length());
			this.putBytes(bytes);
		}
	}

	public Blob getBlob(String columnName) throws DSException {
		return getBlob(metaData.findColumn(columnName));
	}

	@Override
	public Blob getBlob(int columnIndex) throws DSException {
		// 第一步: 确认数据的数据类型是否正确
		checkType(2004, columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull) {
			return null;
		}
		// 第二步：确认位置索引是否正确
		byte[] tmp = this.getBlobBytes(columnIndex);
		return new MirevoBlobBaseBytes(tmp);
	}

	/**
	 * Reached only after `getBlob` has already found the column non-null.
	 */
	private byte[] getBlobBytes(int columnIndex) {
		int pos = getValuePosition(columnIndex);
		int len = getValueLength(pos, columnIndex);
		if(len < 0) {
			len = getValueLength(pos, columnIndex);
		}
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull) {
			return null;
		}
		byte ret[] = new byte[len];
		System.arraycopy(recordData, pos + 1, ret, 0, len);
		return ret;
	}

	/* 写入一个Clob值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putClob(Clob value) throws DSException {
		if(value == null) {
			this.putNull(12);
		} else {
			// Stored as a UTF-8 string tagged 12; `getClob` reads it back through `getBytes` with
			// the column type 2005.
			this.putString(value.getSubString(1L, (int)value.length()));
		}
	}

	public Clob getClob(String columnName) throws DSException {
		return getClob(metaData.findColumn(columnName));
	}

	@Override
	public Clob getClob(int columnIndex) throws DSException {
		// 第一步: 确认数据的数据类型是否正确
		checkType(2005, columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull) {
			return null;
		}
		// 第二步：确认位置索引是否正确
		String tmp = this.getClubString(columnIndex);
		return new MirevoClobBaseString(tmp);
	}

	private String getClubString(int columnIndex) {
			byte[] bs =  this.getBytes(2005, columnIndex);
			try {
				return bs == null? null : new String(bs,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return bs == null? null : new String(bs);
	}

	/* 写入一个byte[]值.首先,先确认上一个字段写入的范围. */
	@Override
	public void putBytes(byte[] value) {
		// A null array becomes an empty one, so the pointer stays non-negative and no null is
		// recorded.
		if(value == null)
			value = new byte[0];
		checkStoreRang(value.length);
		setValuePosition(fieldPosition ++, position);
		putDataType(-2);
		for(int i = 0; i < value.length; i ++) {
			recordData[position ++ ] = value[i];
		}
	}

	/**
	 * Tagged variant used by `putString`, `putArray` and `putClob`.
	 */
	private void putBytes(byte[] value, final int dataType) {
		if(value == null)
			value = new byte[0];
		checkStoreRang(value.length);
		setValuePosition(fieldPosition ++, position);
		putDataType(dataType);
		for(int i = 0; i < value.length; i ++) {
			recordData[position ++ ] = value[i];
		}
	}

	public byte[] getBytes(String columnName) throws DSException {
		return getBytes(metaData.findColumn(columnName));
	}

	@Override
	public byte[] getBytes(int columnIndex) {
		return getBytes(-2, columnIndex);
	}
	private byte[] getBytes(int indictType, int columnIndex) {
			// 第一步: 确认数据的数据类型是否正确
			checkType(indictType, columnIndex);
			wasNull = getWasNullFlag(columnIndex);
			if(wasNull) {
				return null;
			}
			// 第二步：确认位置索引是否正确
			int pos = getValuePosition(columnIndex);
			// Length runs up to the next column's pointer, or to `readCount` for the last column.
			int len = getValueLength(pos, columnIndex);
			byte[] ret = new byte[len];
			System.arraycopy(recordData, pos + 1, ret, 0, len);
			return ret;
	}

	@Override
	public JRelationMetaData getMetaData() {
		return metaData;
	}
	
	@Override
	public int putRecord() {
		throw new UnsupportedOperationException();
	}

	/*
	 * 重新初始化写入位置，使得所有成员变量均恢复到初始状态
	 */
	public void reset() {
		// The buffer is not cleared; later puts overwrite it from the start of the data area.
		fieldPosition = 0;
		position = dataPosition;
		wasNull = false;
	}

	@Override
	public void init(int flag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void putNull(final int dataType) {
		// `fieldPosition` is a 0-based count, so the column being written is `fieldPosition + 1`.
		checkStoreRang(fixedLength[fieldPosition + 1]);
		// The sign carries the null flag; `getValuePosition` takes the absolute value to find the
		// slot.
		setValuePosition(fieldPosition ++, -position);
		putDataType(dataType);
		// `fieldPosition` was already incremented, so this indexes the same column. The skip
		// reserves its slot, e.g. 1 tag byte plus 8 bytes when `dataLength` is 8.
		position += fixedLength[fieldPosition];
	}

	@Override
	public boolean wasNull() {
		return wasNull;
	}

	/*
	 * 按当前长度分级扩大recordData的容量
	 */
	private int getNewByteArrayLength(int base) {
		// Growth factor shrinks as the record grows: 300 gives 600, 800 gives 1200, 2000 gives
		// 2400.
		if(base <= 500) {
			return (int)(2f*base);
		} else if(base <= 1000) {
			return (int)(1.5f*base);
		} else {
			return (int)(1.2f*base);
		}
	}

	/*
	 * 当recordData容量不足以写入新增字段时，将扩大recordData的容量以适应最新的要求。
	 * 
	 * @param valueLength 写入的数据的长度.
	 */
	private void checkStoreRang(int valueLength) {
		// Example: length 40 and position 38 with a 4-byte int gives 40 <= 42, so the buffer grows
		// to 84. The `<=` keeps one spare byte for the tag.
		if(recordData.length <= position + valueLength) {
			byte[] newRec = new byte[getNewByteArrayLength(position + valueLength)];
			System.arraycopy(recordData, 0, newRec, 0, recordData.length);
			recordData = newRec;
		}
	}

	/*
	 * recordData内部数据结构的说明：
	 * 首先是字段指针。以四字节为一个单位，记录每个字段值在数据区的起始坐标。
	 * 这个单元依序排列。
	 * 正指针表示非空值；负指针表示为Null值。
	 * 
	 * 指针结构之后是值结构区。每个字段写入的值在数据区按照字段顺序排列，
	 * 每个值以一个表示数据类型的字节开头。
	 * 字段值的长度由下一个字段的指针(最后一个字段由读入数据的长度)计算得出。
	 */

	/**
	 * 写入Value数据前写入value的指针. 每个指针用4个字节表示,四个字节的内容为以00开始的指针.
	 * 正指针表示非空值;反之,则表示为null值.
	 * 
	 * @param fieldIndex
	 *            指针的字段位置.(从 00 起)
	 * @param valuePosition
	 *            值数据的位置.
	 */
	private void setValuePosition(int fieldIndex, int valuePosition) {
			// The pointer slot sits at `fieldIndex * 4`, with the low byte first.
			int i = fieldIndex << 2;
			recordData[i] = (byte) valuePosition;
			recordData[i + 1] = (byte) (valuePosition >> 8);
			recordData[i + 2] = (byte) (valuePosition >> 16);
			recordData[i + 3] = (byte) (valuePosition >> 24);
	}
	/**
	 * 获得字段值的位置.
	 * @param columnIndex
	 * @return
	 */
	private int getValuePosition(final int columnIndex) {
		if(columnIndex < 1 || columnIndex > fieldCount) {
			throw new IllegalStateException("columnIndex "+ columnIndex +" Out of range , current range is :" + fieldCount);
		}
		int i = (columnIndex - 1) << 2;
		// The absolute value removes the null marker's sign.
		int ret = recordData[i + 3] << 24 | (recordData[i + 2] & maskInt) << 16 | (recordData[i + 1] & maskInt) << 8 | recordData[i] & maskInt;
		return Math.abs(ret);
	}
	
	/**
	 * 字段值的Null标记.
	 * @param columnIndex
	 * @return
	 */
	private boolean getWasNullFlag(int columnIndex) {
		if(columnIndex < 1 || columnIndex > fieldCount) {
			throw new IllegalStateException("columnIndex "+ columnIndex +" Out of range , current range is :" + fieldCount);
		}
		int i = (columnIndex - 1) << 2;
		// Byte `i + 3` is the pointer's top byte, and it is negative exactly when the whole
		// pointer is negative.
		return recordData[i + 3] < 0;
	}

	/**
	 * 每个新开始的字段值的头部 占一个字节, 用来表示value值的数据类型 该方法写入该值的类型
	 * 
	 * @param dataType
	 *            数据类型序号.
	 */
	private void putDataType(int dataType) {
		// A tag is written for every value, but no getter here reads it back; the type checks use
		// the metadata instead.
		recordData[position ++ ] = (byte) dataType;
	}

	private int getValueLength(int pos, int columnIndex) {
		// The last column has no next pointer, so its end is `readCount`. Example: `readCount` 40
		// and start 30 give 9 value bytes after the tag.
		if(columnIndex == fieldCount) {
			return readCount - pos - 1;
		} else {
			// If the next column is null, the absolute value of its negative pointer still gives
			// where this value ends.
			return  Math.abs(getValuePosition(columnIndex + 1)) - pos - 1;
		}
	}

	public int dataType(String columnName) throws DSException {
		return metaData.getColumnType(metaData.findColumn(columnName));
	}

	@Override
	public int dataType(int columnIndex) throws DSException {
		return metaData.getColumnType(columnIndex);
	}
	@Override
	public Object getObject(int columnIndex) throws DSException {
		// Dispatches on the metadata type. Each branch's getter checks that same type and sets
		// `wasNull`, and primitive getters box 0 for a null.
		int dataType = metaData.getColumnType(columnIndex);
		switch(dataType) {
			case -7:
				return new JBoolean(getBoolean(columnIndex));
			case -2:
				return getBytes(columnIndex);
			case 2004:
				return getBlob(columnIndex);
			case -6:
				return new Byte(getByte(columnIndex));
			case 4:
				return new Integer(getInt(columnIndex));
			case 5:
				return new Short(getShort(columnIndex));
			case -5:
				return new Long(getLong(columnIndex));
			case 8:
				return new Double(getDouble(columnIndex));
			case 3:
				return getBigDecimal(columnIndex);
			case 91:
				return getDate(columnIndex);
			case 92:
				return getTime(columnIndex);
			case 93:
				return getTimeStamp(columnIndex);
			case 6:
				return new Float(getFloat(columnIndex));
			case 2005:
				return getClob(columnIndex);
			case 12:
				return getString(columnIndex);
			case 2147483647:
				return getRelationData(columnIndex);
			default:
		    	// Any type not listed raises DSException with code 5859.
		    	throw new DSException(5859, new String[] {metaData.getClass().getName() + " Unkonw dataType in getObject(). ColumnIndex: "+ columnIndex +"; data type: " +dataType});
	    }
	}
	
	public Object getObject(String columnName) throws DSException {
		return getObject(metaData.findColumn(columnName));
	}

	@Override
	public boolean isNull(int columnIndex) {
		// Tests the pointer sign, so only columns written by putNull report true; an empty string
		// or byte array reports false.
		return getWasNullFlag(columnIndex);
	}
	/**
	 * 检查存入的使用的类型和列的类型是否对应.
	 * 
	 * @param indicateType
	 * @param indicateColumn
	 */
	private void checkType(int indicateType, int indicateColumn) {
		// The bounds check comes first, so `columnType` is never indexed out of range.
		if(indicateColumn < 1 || indicateColumn > fieldCount) {
			throw new IllegalStateException("columnIndex "+ indicateColumn +" Out of range , current range is :" + fieldCount);
		}
		if (indicateType != columnType[indicateColumn])
			throw new IllegalStateException("violation data type. indicate "
					+ Types.getDataTypeName(indicateType) + ", but "
					+ Types.getDataTypeName(columnType[indicateColumn]));

	}

	@Override
	public void close() throws DSException {
		// Any later put or get dereferences the null buffer.
		this.recordData = null;
		this.columnType = null;
	}

	@Override
	public void pubRelationData(IRelationData relationData) throws DSException {
		throw new UnsupportedOperationException();
	}

	@Override
    public void putArray(Array arr) throws DSException {
		// `ArrayTool` turns the array into bytes stored under tag 2003; `getArray` reverses this
		// with `bytes2Array`.
		byte[] bs = ArrayTool.array2Bytes(arr);
		this.putBytes(bs, 2003);
	}
	@Override
	public Array getArray(int columnIndex) throws DSException {
	    byte[] bs =  this.getBytes(2003, columnIndex);
		return bs == null? null : ArrayTool.bytes2Array(bs);
	}
	

}
