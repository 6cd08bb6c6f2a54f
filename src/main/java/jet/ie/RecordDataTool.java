/*
 * Packs one row of typed column values into a growable byte array and reads them back by column,
 * and separately streams single DbValue objects over DataOutput and DataInput. The record layout
 * is a header of fieldCount 4-byte little-endian offsets, then each column's bytes: a one-byte
 * type tag followed by the value, also little-endian. Each put call fills the next header slot in
 * order, so columns must be written in column order. Getters take a 1-based column index, check it
 * against the column types built from RecordModelInfo, take nullness from the offset's sign, and
 * set the shared wasNull flag. Variable lengths come from the next column's offset, or from
 * readCount (set by setDataLength) for the last column.
 */
package jet.ie;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;
import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.api.datatypes.Types;
import com.mirevo.datatypes.MirevoBlobBaseBytes;
import com.mirevo.datatypes.MirevoClobBaseString;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;

import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbBuffer;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.util.dataswap.ArrayTool;

/**
 * 	变长记录存储和读取类.
 * 		编码格式 : [1 Column Offset][2 Column Offset] ....[n Column Offset] [1 Column Data][2 Column Data] ....[n Column Data]
 * 
 * 			Column Offset     : 字段数据的起始偏移量,每字段的偏移量32bit,最高位表示为null.
 * 								在方法中采用Math.abs读取实际偏移量.
 * 								每个字段偏移量在setValuePosition中设置.
 * 			Column Data     : 字段数据,每个字段的数据为字节数据. 
 * 									从偏移量位置开始   第一个字节为字段类型,   剩下的为字段的值.
 */
public class RecordDataTool {

	/**
	 * Strips sign extension when a byte is widened during reassembly; for example the byte 0xFF is
	 * -1 as a byte, but & mask gives 255. maskLong does the same for the long decoder.
	 */
	private static final int mask = 0xff;
	private static final long maskLong = 0xffL;
	
	/**
	 * 记录的普通字段数
	 */
	private final int fieldCount;
	/**
	 * 字段实际数据起始位置 : position =  dataPosition;
	 */
	private final int dataPosition;
	/**
	 * 当前下一个将写入的字段号
	 */
	private int currentWriteFieldPos = 0;
	/**
	 * 当前将要存入的实际数据起始位置
	 */
	private int writePosition = 0;
	/**
	 * 记录数据.
	 */
	private byte[] recordData = null;
	
	/**
	 * Null标记标记(最后一次读取)
	 */
	private boolean wasNull = false;
	/**
	 * 数据读取字节数
	 */
	private int readCount = 0;

	/**
	 * 每个字段的类型
	 */
	private int[] columnType = null;
	/**
	 * 字段数据定长部分大小.
	 */
	private int[] fixedLength = null;
	
	/**
	 * Starting buffer size only: per column, Types.swapDataLength plus 4 header bytes;
	 * checkStoreRang grows the array when a record needs more.
	 */
	private int recordLength = 0;
	
	/**
	 * Constructor.
	 * @param modelInfo	DataBase Table info
	 */
	public RecordDataTool(RecordModelInfo modelInfo) {
		// The header takes 4 bytes per column, so with 3 columns the offsets fill bytes 0..11 and
		// the first column's data starts at 12.
		fieldCount = modelInfo.getColDescs().length;
		dataPosition = fieldCount << 2;

		// The first put therefore writes its type tag right after the header.
		writePosition = dataPosition;
		
		// Sized fieldCount + 1 so both arrays can be indexed by the 1-based column index; slot 0
		// stays unused.
		columnType = new int[fieldCount +1];
		fixedLength = new int[fieldCount +1];

		for (int i = 1; i <= fieldCount; i++) {
			DbColDesc colDesc = modelInfo.getColDesc(i - 1);
			columnType[i] = Types.sqlTypeToType(colDesc.getSqlType());
			// A read-only descriptor is passed as isVarType, so that column reserves 0 bytes; the
			// only reader of fixedLength is putNull.
			fixedLength[i] = calculateFixedLen(colDesc.isReadOnly(), columnType[i]);
			recordLength += Types.swapDataLength(columnType[i]) + 4;
		}

		recordData = new byte[recordLength];
	}
	
	/**
	 * Calculate The Field Data fixed length
	 * @param isVarType  If true , return 0.
	 * @param type  data Type
	 * @return Data Length.
	 */
	private int calculateFixedLen(boolean isVarType, int type){
		// Variable-width columns reserve nothing when null; other types use Types.dataLength.
		if(isVarType){
			return 0;
		}else{
			int dataLength = Types.dataLength(type);
			return dataLength ;
		}
	}
	
	/**
	 * 获取记录数据
	 */
	public byte[] getRecordData() {
		// Returns the live internal array, which is usually longer than the bytes written and is
		// replaced whenever it grows; use getRecordSize for the used length.
		return recordData;
	}
	/**
	 * 当前记录数据长度
	 */
	public int  getRecordSize() {
		// Written length counts the header and every tag byte; right after reset it equals
		// dataPosition.
		return writePosition;
	}
	/**
	 * Resize Record Length
	 * @param length new length
	 */
	public void resetRecordSize(int length){

		// The new array is zeroed, so any header and data written so far are lost, while
		// writePosition and currentWriteFieldPos stay as they were.
		recordData = new byte[length];
	}

	/**
	 * 设置最后数据长度
	 * @param length data length
	 */
	public void setDataLength( int length ){
		// readCount must be the byte length of the record being read, because getValueLength uses
		// it as the end of the last column. The reset call also rewinds the write cursor and
		// clears wasNull.
		readCount = length;
		reset();
	}
	
	/**
	 * 设置记录来源.通过复用原有的存放空间,重置已经用过的空间.
	 * @param record 记录数据
	 */
	public void setRecord(byte[] record){
		// The buffer only ever grows: a shorter record leaves the old bytes beyond record.length
		// in place, which is why the last column's end comes from readCount, not from the array
		// length.
		if(recordData.length < record.length){
			byte[] newRec = new byte[record.length];
			recordData = newRec;
		}
		
		System.arraycopy(record, 0, recordData, 0, record.length);
	}
	
	 
	/**
	 * 存入一个Byte值
	 * @param value byte值
	 */
	public void putByte(byte value){
		// The pattern shared by every put: ensure room, store writePosition as the offset of slot
		// currentWriteFieldPos (0-based) and advance the slot, write the tag, then the value. The
		// tag is fixed by the method, not taken from columnType.
		checkStoreRang(1);
		setValuePosition(currentWriteFieldPos++, writePosition);
		putDataType(-6);
		recordData[writePosition++] = value;
	}
	/**
	 * 读取注定列号的byte值.
	 * @param columnIndex column number .
	 * @return value
	 */
	public byte getByte(int columnIndex ){
		return getByte(-6, columnIndex);
	}
	
	/**
	 * 
	 * @param type Data Type
	 * @param columnIndex Column Index	
	 * @return byte value.
	 */
	private byte getByte(int type , int columnIndex){
		// checkType throws IllegalStateException for an index outside 1..fieldCount or a declared
		// type other than the one asked for; pos points at the tag, so the value begins at pos +
		// 1.
		checkType(type , columnIndex);
		int pos = getValuePosition(columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull){
			return (byte)0;
		}
		byte ret = recordData[pos + 1];
		return ret;
	}


	/**
	 * 存入一个boolean值
	 * @param value boolean值
	 */
	public void putBoolean(boolean value){
		checkStoreRang(1);
		setValuePosition(currentWriteFieldPos++, writePosition);
		putDataType(-7);
		recordData[writePosition++] = (byte) (value ? 1 : 0 );
	}
	
	/**
	 * 读取一个boolean值
	 * @param  columnIndex column number .
	 * @return value
	 */
	public boolean getBoolean(int columnIndex){
		// Only a stored 1 reads as true; putBoolean writes only 1 or 0.
		return (getByte(-7, columnIndex) == 1 )? true : false ;
	}
	
	/**
	 * 存入一个short值
	 * @param value short值
	 */
	public void putShort(short value){
		checkStoreRang(2);
		setValuePosition(currentWriteFieldPos++, writePosition);
		putDataType(5);
		// Low byte first: 0x1234 is stored as 0x34, 0x12.
		recordData[writePosition++] = (byte) value;
		recordData[writePosition++] = (byte) (value >> 8);
	}
	
	/**
	 * 读取一个short值
	 * @param  columnIndex column number .
	 * @return value
	 */	
	public short getShort(int columnIndex){
		checkType(5, columnIndex);
		int pos = getValuePosition(columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull){
			return 0;
		}
		
		// The high byte is left unmasked so its sign carries into the short, and the low byte is
		// masked; stored bytes FE FF give (-1 << 8) | 0xFE = -2.
		short ret = (short) (recordData[pos + 2] << 8 |  (recordData[pos + 1] & mask)); 
		
		return ret;
	}
	
	/**
	 * 存入一个int值
	 * @param value int值
	 */
	public void putInt(int value){
		checkStoreRang(4);
		setValuePosition(currentWriteFieldPos++, writePosition);
		putDataType(4);
		// Little-endian, the same order that getInt and getValuePosition decode.
		recordData[writePosition++] = (byte) value;
		recordData[writePosition++] = (byte) (value >> 8);
		recordData[writePosition++] = (byte) (value >> 16);
		recordData[writePosition++] = (byte) (value >> 24);
	}

	/**
	 * 读取一个int值
	 * @param  columnIndex column number .
	 * @return value
	 */	
	public int getInt(int columnIndex) {
		checkType(4, columnIndex);
		int pos = getValuePosition(columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull){
			return 0;
		}
		
		// Only the top byte keeps its sign; the lower three are masked. Bytes 78 56 34 12 give
		// 0x12345678, and FF FF FF FF gives -1.
		int ret = 	recordData[pos + 4] << 24 |  //压8bit入高24位,再和低8位合并
						(recordData[pos + 3] & mask) << 16 | //压24
						(recordData[pos + 2] & mask) << 8 | //压16
						(recordData[pos + 1] & mask); //压8
		
		return ret;
	}

	
	/**
	 * 存入一个float值
	 * @param value float值
	 */
	public void putFloat(float value){
		checkStoreRang(4);
		setValuePosition(currentWriteFieldPos++, writePosition);
		putDataType(6);
		// floatToIntBits folds every NaN into one canonical bit pattern before the four bytes are
		// stored.
		int iValue = Float.floatToIntBits(value);
		
		recordData[writePosition++] = (byte) iValue;
		recordData[writePosition++] = (byte) (iValue >> 8);
		recordData[writePosition++] = (byte) (iValue >> 16);
		recordData[writePosition++] = (byte) (iValue >> 24);
	}
	
	/**
	 * 读取一个float值
	 * @param  columnIndex column number .
	 * @return value
	 */		
	public float getFloat(int columnIndex){
		checkType(6, columnIndex);
		// The null flag is read before the offset is decoded; a null column returns 0f, and
		// wasNull() tells it apart from a stored zero.
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull){
			return 0f;
		}
		int pos = getValuePosition(columnIndex);
		
		int iValue = 	recordData[pos + 4] << 24 | //压8bit入高24位,再和低8位合并
							(recordData[pos + 3] & mask) << 16 |
							(recordData[pos + 2] & mask) << 8  |
							(recordData[pos + 1] & mask); 
		// The inverse of putFloat's bit conversion, so non-NaN values round-trip exactly.
		float fValue = Float.intBitsToFloat(iValue);
		
		return fValue;
	}

	
	/**
	 * 存入一个long值
	 * @param value long值
	 */
	public void putLong(long value){
		// Eight bytes, lowest first.
		checkStoreRang(8);
		setValuePosition(currentWriteFieldPos++, writePosition);
		putDataType(-5);
		
		recordData[writePosition++] = (byte) value;
		recordData[writePosition++] = (byte) (value >> 8);
		recordData[writePosition++] = (byte) (value >> 16);
		recordData[writePosition++] = (byte) (value >> 24);
		
		recordData[writePosition++] = (byte) (value >> 32);
		recordData[writePosition++] = (byte) (value >> 40);
		recordData[writePosition++] = (byte) (value >> 48);
		recordData[writePosition++] = (byte) (value >> 56);
	}
	
	/**
	 * 存入一个long值 and dataType
	 * @param value long值
	 * @param dataType type
	 */
	private final void putLong(long value , int dataType){
		// Same 8-byte layout as the public putLong but with the caller's tag; the double, date,
		// time and timestamp writers all go through here.
		checkStoreRang(8);
		setValuePosition(currentWriteFieldPos++, writePosition);
		putDataType(dataType);
		
		recordData[writePosition++] = (byte) value;
		recordData[writePosition++] = (byte) (value >> 8);
		recordData[writePosition++] = (byte) (value >> 16);
		recordData[writePosition++] = (byte) (value >> 24);
		
		recordData[writePosition++] = (byte) (value >> 32);
		recordData[writePosition++] = (byte) (value >> 40);
		recordData[writePosition++] = (byte) (value >> 48);
		recordData[writePosition++] = (byte) (value >> 56);
	}
	
	/**
	 * 读取一个long值
	 * @param  columnIndex column number .
	 * @return value
	 */	
	public long getLong(int columnIndex){
		// Checks the column against the long type before decoding.
		return getLong(-5, columnIndex);
	}
	
	/**
	 * 读取一个long值
	 * @param  columnIndex column number .
	 * @return value
	 */		
	private long getLong(int type, int columnIndex){
		// The type argument lets getDouble, getDate, getTime and getTimeStamp reuse this decoder
		// while each checks its own column type.
		checkType(type, columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull){
			return 0L;
		}
		int pos = getValuePosition(columnIndex);
		
		// The cast on the top byte keeps the sign in bit 63, and maskLong stops every lower byte
		// from sign-extending over the bits above it.
		long ret = 	((long)recordData[pos + 8] << 56) |
					   ((recordData[pos + 7] & maskLong) << 48) |
					   ((recordData[pos + 6] & maskLong) << 40) |
					   ((recordData[pos + 5] & maskLong) << 32) |
					   ((recordData[pos + 4] & maskLong) << 24) |
					   ((recordData[pos + 3] & maskLong) << 16) |
					   ((recordData[pos + 2] & maskLong) << 8) |
					   (recordData[pos + 1] & maskLong);

		return ret;
	}
	
	/**
	 * 存入一个double值
	 * @param value double值
	 */
	public void putDouble(double value){
		// doubleToRawLongBits keeps the exact bits, including NaN payloads, and they are stored
		// with the double tag 8.
		long lValue = Double.doubleToRawLongBits(value);
		putLong(lValue, 8);
	}
	
	/**
	 * 读取一个double值
	 * @param  columnIndex column number .
	 * @return value
	 */		
	public double getDouble(int columnIndex){
		// The null case yields 0L, which decodes to 0.0.
		long lValue = getLong(8, columnIndex);
		return Double.longBitsToDouble(lValue); 
	}

	
	/**
	 * 存入一个BigDecimal值
	 * @param value BigDecimal值
	 */
	public void putBigDecimal(BigDecimal value) {
		// Layout after the tag: a 4-byte little-endian scale, then the unscaled value as
		// big-endian two's-complement bytes with no length prefix. For 12.5 the unscaled value is
		// 125 and the scale 1, giving 01 00 00 00 7D.
		BigInteger biTmp = value.unscaledValue();
		byte[] bav = biTmp.toByteArray();
		int len = bav.length;
		
		// The length is recovered on read from the next column's offset, so only capacity is
		// reserved here.
		checkStoreRang(len + 4); //add 4 : scale
		
		setValuePosition(currentWriteFieldPos++, writePosition);
		putDataType(3);		
		int scale = value.scale();
		
		recordData[writePosition++] = (byte)scale;
		recordData[writePosition++] = (byte)(scale >> 8);
		recordData[writePosition++] = (byte)(scale >> 16);
		recordData[writePosition++] = (byte)(scale >> 24);
		
		for(int i = 0 ; i < len ; i ++){
			recordData[writePosition++] = bav[i];
		}
	}
	
	/**
	 * 读取一个BigDecimal值
	 * @param  columnIndex column number .
	 * @return value
	 */	
	public BigDecimal getBigDecimal(int columnIndex){	
		checkType(3, columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull){
			return null;
		}
		int pos = getValuePosition(columnIndex);
		// len covers the scale and the magnitude bytes, so len - 4 magnitude bytes follow pos + 5
		// (tag plus scale); in the 12.5 example len is 5 and one byte, 0x7D, is read.
		int len = getValueLength(pos, columnIndex);
		
		int scale = 	recordData[pos+4] << 24 | //压8bit入高24位,再和低8位合并
				(recordData[pos+3] & mask) << 16 |
				(recordData[pos+2] & mask) << 8  |
				(recordData[pos+1] & mask); 
		
		byte[] ret = new byte[len-4]; // sub 4:scale
		for(int i = 0 , j = pos+5 ; i < ret.length ;i++ ,j++){
			ret[i] = recordData[j];
		}
		return new BigDecimal(new BigInteger(ret), scale);
	}

	
	/**
	 * 存入一个Date值
	 * @param value Date值
	 */
	public void putDate(Date value) {
		// Stores the long returned by getTime() under the date tag 91; the long overload stores
		// its argument as it is.
		putLong(value.getTime() , 91);
	}
	/**
	 * 存入一个Date值
	 * @param time Date time
	 */
	public void putDate(long time) {
		putLong(time , 91);
	}
	
	/**
	 * 读取一个Date值
	 * @param  columnIndex column number .
	 * @return value
	 */	
	public Date getDate(int columnIndex){
		// A null column makes getLong return 0, so this returns a date with time 0, not null;
		// check wasNull() to tell them apart.
		return new MirevoDate(getLong(91, columnIndex));
	}

	/**
	 * 存入一个TimeStamp值
	 * @param value TimeStamp值
	 */
	public void putTimeStamp(Timestamp value) {
		// Only the long from getTime() is kept; no separate nanosecond field is written, unlike
		// the stream writer writeDbValue.
		putLong(value.getTime() , 93);
	}
	/**
	 * 存入一个TimeStamp值
	 * @param value long Timestamp time
	 */
	public void putTimeStamp(long value) {
		putLong(value , 93);
	}
	/**
	 * 读取一个TimeStamp值
	 * @param  columnIndex column number .
	 * @return value
	 */	
	public Timestamp getTimeStamp(int columnIndex){
		return new MirevoTimeStamp(getLong(93, columnIndex));
	}

	/**
	 * 存入一个Time值
	 * @param value Time值
	 */		
	public void putTime(Time value){
		putLong(value.getTime(), 92);
	}


	/**
	 * Time values are stored as a raw long under the time tag 92.
	 */
	public void putTime(long time){
		putLong(time, 92);
	}
	
	/**
	 * As with getDate, a null column comes back as a time object holding 0.
	 */
	public Time getTime(int columnIndex){
		return new MirevoTime(getLong(92, columnIndex));
	}
	
	/**
	 * 存入一个String值
	 * @param value String值
	 */
	public void putString(String value) {
		// A null string falls through to putBytes as null, which stores an empty value with a
		// non-negative offset, so it reads back as "" rather than null; putNull is what records a
		// null.
		byte[] bs = null;
		if(value != null){
			try {
				// Stored as UTF-8 with no length prefix; the length comes from the following
				// offset.
				bs = value.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				//never happen
				e.printStackTrace();
			}
		}
		
		putBytes(bs , 12);
	}


	/**
	 * 读取一个String值
	 * @param  columnIndex column number .
	 * @return value
	 */	
	public String getString(int columnIndex) {
		// Reads with the string type 12 check; a null column gives null.
		byte[] bs = getBytes(12, columnIndex);
		try {
			return bs == null ? null : new String(bs , "utf-8");
		} catch (UnsupportedEncodingException e) {
			//never happen
			e.printStackTrace();
			// Falls back to the platform default charset.
			return bs == null ? null : new String(bs);
		}
	}	

	
	/**
	 * 存入一个Blob值
	 * @param value blob值
	 */
	public void putBlob(Blob value) throws DSException{
		// A null blob is recorded with putNull and tag -2. Otherwise all bytes are fetched
		// starting at position 1, with the length cast to int, and stored through putBytes.
		if(value == null){
			putNull(-2);
			return;
		}
		
		byte[] bytes = value.getBytes(1L , (int)value.length());
		putBytes(bytes);
	}
	
	/**
	 * 读取一个Blob值
	 * @param  columnIndex column number .
	 * @return value
	 */	
	public Blob getBlob(int columnIndex) {
		// The column must be declared with type 2004; the bytes come from getBlobBytes.
		checkType(2004, columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull){
			return null;
		}
		
		byte[] tmp = getBlobBytes(columnIndex);
		Blob blob = new MirevoBlobBaseBytes(tmp);

		return blob;
	}
	
	/**
	 * 读取一个BlobBytes值
	 * @param  columnIndex column index.
	 * @return value
	 */	
	private byte[] getBlobBytes(int columnIndex){
		int pos = getValuePosition(columnIndex);
		int len = getValueLength(pos, columnIndex);
		if(len < 0){
			len = getValueLength(pos, columnIndex);
		}
		
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull){
			return null;
		}
		
		// Copies the value bytes that follow the tag, with the length taken from the next offset
		// or from readCount.
		byte[] ret = new byte[len];
		System.arraycopy(recordData, pos + 1, ret, 0, len);
		return ret;
	}	
	
	/**
	 * 存入一个Clob值
	 * @param value Clob值
	 */
	public void putClob(Clob value) throws DSException{
		// A null clob becomes a null marker with tag 12; otherwise the whole text is stored as a
		// UTF-8 string through putString.
		if(value == null){
			putNull(12);	
			return;
		}
		putString(value.getSubString(1L , (int)value.length()));
	}
	
	
	/**
	 * 读取一个Clob值
	 * @param  columnIndex column number .
	 * @return value
	 */	
	public Clob getClob(int columnIndex) {
		// The column must be declared with type 2005; getClubString repeats that check and decodes
		// the stored bytes.
		checkType(2005 , columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull){
			return null;
		}
		String tmp = getClubString(columnIndex);
		Clob blob = new MirevoClobBaseString(tmp);

		return blob;
	}
	
	/**
	 * 读取一个ClobString值
	 * @param  columnIndex column index.
	 * @return value
	 */	
	private String getClubString(int columnIndex){
		// Returns null for a null column, otherwise decodes the bytes as UTF-8.
		byte[] bs = getBytes(2005, columnIndex);
		try {
			return bs == null ? null : new String(bs , "utf-8");
		} catch (UnsupportedEncodingException e) {
			//never happen
			e.printStackTrace();
			return bs == null ? null : new String(bs);
		}		
	}
	
	/**
	 * 存入字节数据
	 * @param value bytes value.
	 */
	public void putBytes(byte[] value ) {
		// A null array is stored as an empty value, not as null.
		if(value == null){
			value = new byte[0];
		}

		// The tag byte needs no extra count here because checkStoreRang's <= test already keeps
		// one spare byte.
		checkStoreRang(value.length);
		setValuePosition(currentWriteFieldPos++, writePosition);
		putDataType(-2);
		
		
		for(int i = 0 ; i < value.length ; i ++){
			recordData[writePosition++] = value[i];
		}			
	}
	/**
	 * Put bytes and dataType
	 * @param value
	 * @param dataType
	 */
	private void putBytes(byte[] value , int dataType){
		// Same as the public putBytes but with the caller's tag; strings and arrays use it.
		if(value == null){
			value = new byte[0];
		}

		checkStoreRang(value.length);
		setValuePosition(currentWriteFieldPos++, writePosition);
		putDataType(dataType);

		for(int i = 0 ; i < value.length ; i ++){
			recordData[writePosition++] = value[i];
		}
	}
	


	/**
	 * 读取字节数据
	 * @param  columnIndex column number .
	 * @return bytes value.
	 */	
	public byte[] getBytes(int columnIndex) {
		// Checks for type -2.
		return getBytes(-2, columnIndex);
	}
	
	/**
	 * 读取字节数据
	 * @param  columnIndex column number .
	 * @return bytes value.
	 */	
	private byte[] getBytes(int type , int columnIndex){
		// Returns null when the offset is negated; otherwise returns a fresh copy of the value
		// bytes.
		checkType(type, columnIndex);
		wasNull = getWasNullFlag(columnIndex);
		if(wasNull){
			return null;
		}
		int pos = getValuePosition(columnIndex);
		// For example, a column at offset 20 whose next column starts at 29 has 29 - 20 - 1 = 8
		// value bytes.
		int len = getValueLength(pos, columnIndex);
		
		byte[] ret = new byte[len];
		System.arraycopy(recordData, pos + 1, ret, 0, len);
		return ret;
	}
	
	/**
	 * 
	 * 不支持, 总是抛出UnsupportedOperationException.
	 */
	public int putRecord(){
		// Always throws.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * 重置读写位置
	 */
	public void reset(){
		// Rewinds only the cursors and the null flag; old bytes remain in the buffer and are
		// overwritten by the next puts, and readCount is left alone.
		currentWriteFieldPos = 0;
		writePosition = dataPosition;
		
		wasNull = false;
	}
	
	/**
	 * 
	 * put null
	 */
	public void putNull(int dataType){
		checkStoreRang(fixedLength[currentWriteFieldPos + 1]);
		// Since writePosition starts at dataPosition, the negation sets the offset's sign bit:
		// getWasNullFlag reads it, and getValuePosition's Math.abs recovers the real offset.
		setValuePosition(currentWriteFieldPos++, -writePosition);//null signal , using negative number.
		
		putDataType(dataType);
		
		writePosition += fixedLength[currentWriteFieldPos];
	}
	
	/**
	 * 上次读取数据是否为null
	 */	
	public boolean wasNull(){
		// Reflects the last getter that checked the null flag; reset and setDataLength clear it.
		return wasNull;
	}
	

	/**
	 * Get new Byte Array length.
	 * 	if base <= 500 etc: 	return 2 * base
	 *  if base > 500  etc: 	return 1.5 * base
	 *  if base > 1000 etc: 	return 1.2 * base
	 * @param base
	 * @return
	 */
	private int getNewByteArrayLength(int base){
		// Growth by required size: up to 500 bytes doubles (400 → 800), up to 1000 takes 1.5× (600
		// → 900), and beyond that 1.2× (2000 → 2400).
		if(base <= 500){
			return (int)(2.0f * base);
		}else if(base <= 1000){
			return (int)(1.5f * base);
		}else{
			return (int)(1.2f * base);
		}
	} 

	/**
	 * 
	 * 检查是否可以存入当前valueLength的数据长度( 包括数据类型1个字节）,不够时扩大记录空间.
	 * @param valueLength
	 */
	private void checkStoreRang(int valueLength){
		// Grows when the array cannot hold writePosition + valueLength + 1 bytes, the extra byte
		// being the tag. With writePosition 40, valueLength 8 and length 48, the test 48 <= 48
		// grows the array to 96.
		if(recordData.length <= writePosition + valueLength ){
			byte[] newRec = new byte[getNewByteArrayLength(writePosition + valueLength)];
			// Copies the whole old array so header offsets already written are kept.
			System.arraycopy(recordData, 0, newRec, 0, recordData.length);
			recordData = newRec;
		}		
	}
	
	
	/**
	 * 设置指定字段存储位置.
	 * @param columnIndex		字段号从0开始
	 * @param position			字段数据开始位置
	 */
	private void setValuePosition(int columnIndex, int position){
		// Takes a 0-based slot, unlike the getters' 1-based index; the offset is stored low byte
		// first.
		int i = columnIndex << 2;
		recordData[i] = (byte)position;
		recordData[i+1] = (byte)(position >> 8);
		recordData[i+2] = (byte)(position >> 16);
		recordData[i+3] = (byte)(position >> 24);
	}
	
	/**
	 * 获取指定字段存储位置.
	 * @param columnIndex 字段号从1开始
	 * @return 存储位置
	 */
	private int getValuePosition(int columnIndex){
		// Columns are numbered from 1, so column 1 reads header bytes 0..3.
		if(columnIndex < 1 || columnIndex > fieldCount){
			throw new IllegalStateException("columnIndex " + columnIndex + " Out of range , current range is :" + fieldCount);
		}
		
		int i = (columnIndex - 1) << 2;
		// Reassembles the little-endian int; Math.abs undoes putNull's negation, so nulls still
		// report their real offset.
		int ret = 	recordData[i+3] << 24 |  				//压8bit入高24位,再和低8位合并
					(recordData[i+2] & mask) << 16 |
					(recordData[i+1] & mask) << 8 |
					(recordData[i] & mask); 
		
		return Math.abs(ret);

	}
	
	/**
	 * 获取指定字段wasNull.
	 * @param columnIndex 字段号从1开始
	 * @return 是否为null
	 */
	private boolean getWasNullFlag(int columnIndex){
		if(columnIndex < 1 || columnIndex > fieldCount){
			throw new IllegalStateException("columnIndex " + columnIndex + " Out of range , current range is :" + fieldCount);
		}
		
		int i = (columnIndex - 1) << 2;
		// Only the highest byte is needed: it is negative for a negated offset and non-negative
		// for any positive offset below 2^31.
		byte tmp = recordData[i+3];
		return tmp < 0 ? true : false;
	}

	/**
	 * 
	 * 在当前写入位置写入数据类型.
	 * @param type
	 */
	private void putDataType(int type) { 
		// The code is cast to a single byte; getters skip this byte at pos and check columnType
		// instead.
		recordData[ writePosition ++] = (byte)type;
		
	}	
	
	/**
	 * 获取Value的长度.
	 * @param pos 此length对应的起始位置.
	 * 				   长度由下一字段的起始位置决定, 最后一个字段由readCount决定
	 * @return Value 长度
	 */
	private int getValueLength(int pos, int columnIndex){
		
		// The last column ends at readCount: with pos 30 and readCount 40 its length is 9. Any
		// other column ends where the next one starts, so every column must have been written for
		// lengths to be right.
		if(columnIndex == fieldCount){
			return readCount - pos - 1; //sub 1: dataType.
		}else{
			return Math.abs(getValuePosition(columnIndex + 1)) - pos - 1; //sub 1: dataType.
		}
	}
	
	/**
	 * 获取对象
	 * @param columnIndex
	 * @return 对象数据
	 * @throws DSException
	 */
	public Object getObject(int columnIndex) throws DSException{
		// Dispatches on the declared column type; each branch's getter checks the type and sets
		// wasNull. Null numeric and boolean columns come back as zero or false boxes, dates and
		// times as objects holding 0, while decimal, string, blob, clob and byte columns return
		// null.
		int dataType = columnType[columnIndex];
		Object ret = null;
		
		switch(dataType){
		case -5:
			ret = new Long(getLong(columnIndex));
			break;
		case 4:
			ret = new Integer(getInt(columnIndex));
			break;
		case 5:
			ret = new Short(getShort(columnIndex));
			break;
	    case -6:
	    	ret = new Byte(getByte(columnIndex));
			break;
		case 8:
			ret = new Double(getDouble(columnIndex));
			break;
		case 6:
			ret = new Float(getFloat(columnIndex));
			break;			
		case 3:
			ret = getBigDecimal(columnIndex);
			break;
		case 12:
			ret = getString(columnIndex);
			break;
		case 2004:
			ret = getBlob(columnIndex);
			break;
		case 2005:
			ret = getClob(columnIndex);
			break;
		case -2:
			ret = getBytes(columnIndex);
			break;
		case -7:
			ret = new Boolean(getBoolean(columnIndex));
			break;
		case 91:
			ret = getDate(columnIndex);
			break;
		case 93:
			ret = getTimeStamp(columnIndex);
			break;		
		case 92:
			ret = getTime(columnIndex);
			break;	
		default:
			// Any declared type without a branch ends here.
			throw new DSException(5859, 
					new String[]{" Unkonw dataType in getObject(). ColumnIndex: " + columnIndex + "; data type: " + dataType});
		}

		return ret;
	}
	
	/**
	 * 判断是否为空值.
	 *  
	 */
	public boolean isNull(int columnIndex){
		// Looks only at the offset's sign, without a type check.
		return getWasNullFlag(columnIndex);
	}


	/**
	 * Checks the range first, so the columnType lookup below always uses a valid index.
	 */
	private void checkType(int indicateType ,  int indicateColumn){
		if(indicateColumn < 1 || indicateColumn > fieldCount){
			throw new IllegalStateException("columnIndex " + indicateColumn + " Out of range , current range is :" + fieldCount);
		}
		
		if(indicateType != columnType[indicateColumn]){
			throw new IllegalStateException("violation data type. indicate "  + Types.getDataTypeName(indicateType) + ", but " + Types.getDataTypeName(columnType[indicateColumn]));
		}
	}
	
	/**
	 * After close, the record buffer and column types are gone, so later puts and gets fail with
	 * NullPointerException.
	 */
	public void close(){
		recordData = null;
		columnType = null;
	}
	
	/**
	 * 	
	 * @param value
	 * @throws DSException
	 */
	public void putArray(Array value) throws DSException{
		// ArrayTool turns the array into bytes, which are stored with tag 2003; getArray requires
		// a column declared as 2003.
		byte[] bs = ArrayTool.array2Bytes(value);
		putBytes(bs , 2003);
	}
	
	/**
	 * 
	 * @param columnIndex column index
	 * @return value
	 */
	public Array getArray(int columnIndex){
		// A null column gives null; otherwise ArrayTool rebuilds the array from the stored bytes.
		byte[] bs = getBytes(2003, columnIndex);
		return bs == null ? null : ArrayTool.bytes2Array(bs);
	}
	
	
	 /**
     *
     * @param value
     * @param out
     * @throws java.io.IOException
     */
    public final static void writeDbValue(DbValue value, DataOutput out) throws IOException {
        // Stream form: a flag byte (1 for null, 0 otherwise), then either a zero-filled block or
        // the value in big-endian DataOutput order, unlike the little-endian record buffer above.
        boolean isNull = value.isNull();

        out.writeByte((isNull) ? 1 : 0);

        if (isNull) {
            // Writes as many zero bytes as PJFAux.getColLength reports for the descriptor;
            // readDbValue skips the same count, so both sides must compute the same length.
            byte[] none = new byte[PJFAux.getColLength(value.getColDesc())];
            out.write(none);
            return;
        }

        // Array columns go to writeArray, which takes the element type from getSqlType.
        if (value.getColDesc().isArray()) {
            writeArray(value, out);
            return;
        }

        int sqlType = value.getSqlType();
        // A sqlType with no case writes nothing after the flag byte.
        switch (sqlType) {
            case -7:
                out.writeBoolean(((DbBit)value).get());
                break;
            case -6:
                out.writeByte(((DbTinyInt)value).get());
                break;
            case 5:
                out.writeShort(((DbSmallInt)value).get());
                break;
            case 4:
                out.writeInt(((DbInteger)value).get());
                break;
            case -5:
                out.writeLong(((DbBigInt)value).get());
                break;
            case 6:
            // Types 6 and 7 are both written as a 4-byte float.
            case 7:
                out.writeFloat(((DbReal)value).get());
                break;
            case 8:
                out.writeDouble(((DbDouble)value).get());
                break;
            case 3:
            case 2: {
                // Decimals take a fixed width from DbBuffer.decimalNeedBytes, so every value of
                // that column has the same size.
                int bigDecimalLength = DbBuffer.decimalNeedBytes(value.getColDesc());
                writeBigDecimal(((DbDecimal)value).get(), value.getScale(), bigDecimalLength, out);
                break;
            }
            case 1:
            case 12: {
                String val = ((DbChar)value).get();
                // Written as an int byte count followed by the UTF-8 bytes; readDbValue decodes
                // them depending on versionNum.
                writeVariantBinary(val.getBytes("utf-8"), out);
                break;
            }
            case -1:
                writeVariantBinary(((DbChar)value).get().getBytes("utf-8"), out);
                break;
            case -3:
                // Fixed binary is padded or clipped to the column precision.
                writeFixedBinary(((DbBinary)value).get(), value.getPrecision(), out);
                break;
            case -4:
                writeVariantBinary(((DbBinary)value).get(), out);
                break;
            case 92:
            case 91:
                // Dates and times are one long each; timestamps also carry an int of nanoseconds.
                out.writeLong(((DbDateTime)value).get());
                break;
            case 93:
                out.writeLong(((DbTimestamp)value).get());
                out.writeInt(((DbTimestamp)value).getNanos());
                break;
        }
    }

    /**
     * Each branch writes an int element count followed by the elements; readArray reads them back
     * in the same order.
     */
    public final static void writeArray(DbValue value, DataOutput out) throws IOException {
        int sqlType = value.getSqlType();
        switch (sqlType) {
            case -7: {
                boolean[] val = (boolean[])((DbArray)value).getValue();
                out.writeInt(val.length);
                for (int i = 0; i < val.length; i++)
                    out.writeBoolean(val[i]);
                break;
            }
            case -6: {
                byte[] bVal = (byte[])((DbArray)value).getValue();
                out.writeInt(bVal.length);
                for (int i = 0; i < bVal.length; i++)
                    out.writeByte(bVal[i]);
                break;
            }
            case 5: {
                short[] sVal = (short[])((DbArray)value).getValue();
                out.writeInt(sVal.length);
                for (int i = 0; i < sVal.length; i++)
                    out.writeShort(sVal[i]);
                break;
            }
            case 4: {
                int[] iVal = (int[])((DbArray)value).getValue();
                out.writeInt(iVal.length);
                for (int i = 0; i < iVal.length; i++)
                    out.writeInt(iVal[i]);
                break;
            }
            case 6:
            case 7: {
                float[] fVal = (float[])((DbArray)value).getValue();
                out.writeInt(fVal.length);
                for (int i = 0; i < fVal.length; i++)
                    out.writeFloat(fVal[i]);
                break;
            }
            case -5: {
                long[] lVal = (long[])((DbArray)value).getValue();
                out.writeInt(lVal.length);
                for (int i = 0; i < lVal.length; i++)
                    out.writeLong(lVal[i]);
                break;
            }
            case 8: {
                double[] dVal = (double[])((DbArray)value).getValue();
                out.writeInt(dVal.length);
                for (int i = 0; i < dVal.length; i++)
                    out.writeDouble(dVal[i]);
                break;
            }
            case 2:
            case 3: {
                BigDecimal[] bigVal = (BigDecimal[])((DbArray)value).getValue();
                out.writeInt(bigVal.length);
                for (int i = 0; i < bigVal.length; i++)
                    out.writeUTF(bigVal[i].toString());
                break;
            }
            case 1:
            case -1:
            case 12: {
                String[] stringVal = (String[])((DbArray)value).getValue();
                out.writeInt(stringVal.length);
                for (int i = 0; i < stringVal.length; i++)
                    out.writeUTF(stringVal[i]);
                break;
            }
            case 92:
            case 91: {
                long[] lVal = (long[])((DbArray)value).getValue();
                out.writeInt(lVal.length);
                for (int i = 0; i < lVal.length; i++)
                    out.writeLong(lVal[i]);
                break;
            }
            case 93: {
                long[] stampVal = (long[])((DbArray)value).getValue();
                // nan is read in step with stampVal by index, so each timestamp is followed by its
                // nanoseconds.
                int[] nan = ((DbArray)value).getNanos();
                out.writeInt(stampVal.length);
                for (int i = 0; i < stampVal.length; i++) {
                    out.writeLong(stampVal[i]);
                    out.writeInt(nan[i]);
                }
                break;
            }
        }
    }
    
    /**
     * Writes a BigDecimal.
     *
     * @param value
     * @param scale
     * @param length
     * @param out
     *
     * @exception IOException
     */
    public static void writeBigDecimal(BigDecimal value, int scale, int length, DataOutput out) throws IOException {

        // A short length prefix, then exactly length bytes.
        out.writeShort(length);

        byte buffer[] = new byte[length];

        // A null value is written as length space characters.
        if (value == null) {
            for (int i = 0; i < length; i++)
               buffer[i] = ' ';
        } else {
            // Shifts by scale and drops any remaining fraction: 12.345 with scale 2 becomes 1234,
            // bytes 04 D2. signal is 0xFF for a negative leading bit and 0x00 otherwise, to
            // sign-extend.
            byte by[] = value.movePointRight(scale).toBigInteger().toByteArray();
            byte signal = (by[0] & 0x80) == 0x80 ? (byte)-1 : 0;
            
            // sign-extend the leading bytes
            for (int i = 0; i < length; i++) {
                buffer[i] = signal;
            }
            // Right-aligns the bytes: with length 4 the example gives 00 00 04 D2, and
            // readBigDecimal with scale 2 turns it back into 12.34.
            System.arraycopy(by, 0, buffer, length - by.length, by.length);
        }
        out.write(buffer);
    }

    /**
     *
     * @param bytes
     * @param out
     * @throws java.io.IOException
     */
    public static void writeVariantBinary(byte[] bytes, DataOutput out) throws IOException {
    	// An int length prefix, then the bytes themselves.
    	int len = bytes.length;
        out.writeInt(len);
        out.write(bytes, 0, len);
    }

    /**
     * Writes a <code>byte[]</code>.
     * Writes at most <code>len</code> bytes and pads with zeros up to <code>len</code>.
     *
     * @param bytes
     * @param len number of bytes to write
     * @param out
     */
    public static void writeFixedBinary(byte[] bytes, int len, DataOutput out) throws IOException {
        // Clamps to len; for 3 bytes and len 5 it writes 00 03, the 3 bytes, then 00 00, so len
        // bytes always follow the prefix.
        int actual = bytes.length > len ? len : bytes.length;
        out.writeShort(actual);
        out.write(bytes, 0, actual);
        for (int i = 0; i < len - actual; i++)
            out.writeByte((byte)0);
    }
    
    
    /**
     * 
     * @param value        value
     * @param in         in
     * @param versionNum  data version
     * @throws IOException
     */
    public final static void readDbValue(DbValue value, DataInput in, int versionNum) throws IOException {
        // Only a flag of 1 means null; for a null the filler block is consumed and value is left
        // unchanged.
        byte i = in.readByte();
        boolean isNull = i == 1 ? true : false;
        if (isNull) {
            byte[] none = new byte[PJFAux.getColLength(value.getColDesc())];
            in.readFully(none);            
            return;
        }

        if (value.getColDesc().isArray()) {
            readArray(value, in);
            return;
        }

        int sqlType = value.getSqlType();

        // Reads in the same order and widths that writeDbValue writes.
        switch (sqlType) {
            case -7:
                ((DbBit)value).set(in.readBoolean());
                break;
            case -6:
                ((DbTinyInt)value).set(in.readByte());
                break;
            case 5:
                ((DbSmallInt)value).set(in.readShort());
                break;
            case 4:
                ((DbInteger)value).set(in.readInt());
                break;
            case -5:
                ((DbBigInt)value).set(in.readLong());
                break;
            case 6:
            case 7:               
                ((DbReal)value).set(in.readFloat());
                break;
            case 8: {
                double d = in.readDouble();
                ((DbDouble)value).set(d);                        
                break;
            }
            case 3:
            case 2:              
                ((DbDecimal)value).set(readBigDecimal(value.getScale(), in));
                break;
            case 1:
            case 12: 
            	// At versionNum 262400 or above, the bytes are decoded as UTF-8; below it they are
            	// passed unchanged to setRaw.
            	if(versionNum >= 262400){
            		((DbChar)value).set(new String(readVariantBinary(in), "utf-8"));            		
            	}else{
            		((DbChar)value).setRaw(readVariantBinary(in));
            	}
            	break;
            case -1:
            	if(versionNum >= 262400){
            		((DbChar)value).set(new String(readVariantBinary(in), "utf-8"));            		
            	}else{
            		((DbChar)value).setRaw(readVariantBinary(in));
            	}
            	break;
            case -3: {
            	// The stored length is discarded and all precision bytes are read, so the zero
            	// padding stays in the value.
            	in.readShort();
            	byte[] bytes = new byte[value.getPrecision()];
            	in.readFully(bytes);
            	((DbBinary)value).set(bytes);
            	break;
            }
            case -4:
            	((DbBinary)value).set(readVariantBinary(in));
            	break;
            case 92:
            case 91:              
                ((DbDateTime)value).set(in.readLong());
                break;
            case 93: 
                ((DbTimestamp)value).set(in.readLong());
                ((DbTimestamp)value).setNanos(in.readInt());
                break;
        }
    }
    
    /**
     * Reads the int count written by writeVariantBinary, then exactly that many bytes.
     */
    private static byte[] readVariantBinary(DataInput in) throws IOException{
    	byte[] bytes;
    	int len = in.readInt();
    	bytes = new byte[len];
    	in.readFully(bytes, 0, len);
    	return bytes;
    }

    private static BigDecimal readBigDecimal(int scale, DataInput in) throws IOException {
        // The short prefix matches writeBigDecimal's width, and the bytes are read as a
        // two's-complement unscaled value.
        int length = in.readShort();
        byte buf[] = new byte[length];
        in.readFully(buf, 0, length);
        return new BigDecimal(new BigInteger(buf), scale);
    }
    
    /**
     * Reads the array data into <code>value</code>.
     * The element sqlType is value.getSqlType().
     *
     * @param value
     * @param in
     * @throws java.io.IOException
     */
    public static final void readArray(DbValue value, DataInput in) throws IOException {
        // The element count comes first for every type. A sqlType with no case still consumes the
        // count and then passes null to setValue; timestamp arrays set their nanos before
        // setValue.
        int sqlType = value.getSqlType();
        Object val = null;
        int[] nanos = null;
        int length = in.readInt();
        switch(sqlType) {
            case -7:
                val = new boolean[length];
                for(int i = 0; i < length; i++)
                    ((boolean[])val)[i] = in.readBoolean();
                break;
            case -6:
                val = new byte[length];
                for(int i = 0; i < length; i++)
                    ((byte[])val)[i] = in.readByte();
                break;
            case 5:
                val = new short[length];
                for(int i = 0; i < length; i++)
                    ((short[])val)[i] = in.readShort();
                break;
            case 4:
                val = new int[length];
                for(int i = 0; i < length; i++)
                    ((int[])val)[i] = in.readInt();
                break;
            case 6:
            case 7:
                val = new float[length];
                for(int i = 0; i <length; i++)
                    ((float[])val)[i] = in.readFloat();
                break;
            case -5:
                val = new long[length];
                for(int i = 0; i < length; i++)
                    ((long[])val)[i] = in.readLong();                    
                break;
            case 8:
                val = new double[length];
                for(int i = 0; i < length; i++)
                    ((double[])val)[i] = in.readDouble();                    
                break;
            case 2:
            case 3:
                val = new BigDecimal[length];
                // Parses the text that writeArray wrote with toString.
                for(int i = 0; i < length; i++)
                    ((BigDecimal[])val)[i] = new BigDecimal(in.readUTF());
                break;
            case 1:
            case -1:
            case 12:    
                val = new String[length];
                for(int i = 0; i < length; i++)
                    ((String[])val)[i] = in.readUTF();
                break;
            case 92:
            case 91:              
                val = new long[length];
                for(int i = 0; i < length; i++)
                    ((long[])val)[i] = in.readLong();
                break;
            case 93: 
                val = new long[length];
                nanos = new int[length];
                for(int i = 0; i < length; i++) {
                    ((long[])val)[i] = in.readLong();
                    nanos[i] = in.readInt();
                }
                ((DbArray)value).setNanos(nanos);
                break;            
            }
        ((DbArray)value).setValue(val, length);
    }
}
