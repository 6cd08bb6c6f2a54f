/*
 * Holds one record of column values in a 1-based Object array sized from the metadata's column
 * count, with each column's declared type cached when the tuple is built. Values are written in
 * sequence: every put method stores at a shared write cursor and advances it, so puts must come in
 * column order, one per column, after refresh or reset has set the cursor back to 1. Typed getters
 * read by column index. Each first requires the cached column type to match exactly, then sets
 * wasNull if the slot holds the shared null marker, and in that case returns a type-specific
 * default. getObject picks the getter from the metadata's column type and boxes primitive results.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;
import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.AAdditionTuple;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

import java.math.BigDecimal;

import jet.dataengine.api.DSException;

/**
 * This class is a simple single-record tuple implementation.
 * 
 */
public class SimpleTuple extends AAdditionTuple {
    /**
     * Marker stored by putNull and compared by identity in each getter and in isNull, so a plain
     * Java null written through putString or a similar method is not reported as null by wasNull
     * or isNull.
     */
    private static final Object NULLVALUE = new Object();
    
    /**
     * Returned by getInt and, widened, by getLong for null columns; because it is also a legal
     * value, callers must consult wasNull to tell the two apart.
     */
    private static final int NULLINT = Integer.MIN_VALUE;
    /**
     * Float.MIN_VALUE is the smallest positive float (about 1.4e-45), not the most negative, so a
     * null FLOAT or DOUBLE column reads as a tiny positive number here.
     */
    private static final float NULLFLOAT = Float.MIN_VALUE;
    private static final boolean NULLBOOLEAN = false;
    
    /**
     * Defaults returned for null TIMESTAMP, TIME and DATE columns; only wasNull distinguishes them
     * from stored values.
     */
    private static final Timestamp NULLTIMESTAMP = new MirevoTimeStamp(-1);
    private static final Time NULLTIME = new MirevoTime(-1);
    private static final Date NULLDATE = new MirevoDate(-1);
    private static final String NULLSTRING = "";
    
    /**
     * Built from the exact binary value of the float Float.MIN_VALUE, so its scale is large;
     * returned for null DECIMAL columns.
     */
    private static final BigDecimal NULLBIGDECIMAL = new BigDecimal(Float.MIN_VALUE);
    /**
     * The LOB, binary, array and relation getters return plain null for a null column.
     */
    private static final Blob NULLBLOB = null;
    private static final Clob NULLCLOB = null;
    private static final byte[] NULLBYTES = null;
    private static final Array NULLARRAY = null;
    private static final IRelationData NULLRELATIONDATA = null;
    
    /**
     * Slot 0 is never used, so metadata column indexes, which start at 1, map directly onto array
     * positions.
     */
    private Object[] rec = null;
    
    /*
     * record data type
     */
    private int[] columnType = null;
    
    /**
     * Updated by every typed getter, and so also by getObject; isNull leaves it unchanged and
     * reset clears it.
     */
    private boolean wasNull = false;

    /*
     * relation information
     */
    private JRelationMetaData metaData = null;
    
    
    /*
     * the column index the next value is written to
     */
    private int offset = 1;
    
    
  
    /**
     * Creates a new Tuple.
     * 
     * @param metaData
     *            the table column information
     * @exception DSException
     *                if the metadata is null
     */
    public SimpleTuple(JRelationMetaData metaData) throws DSException {
    	
    	// A null metadata is rejected with DSException code 2630 before any array is sized.
    	if (metaData == null)
    		throw new DSException(2630, new Object[] { "input metadata was null" });
    	
        this.metaData = metaData;
        
        // One extra slot makes the array 1-based; for example, 3 columns give a length of 4 with
        // data in slots 1 to 3.
        rec = new Object[metaData.getColumnCount() + 1];
        columnType = new int[rec.length];
        
        // Caches each column type so checkType and dataType need no metadata call per read;
        // columnType[0] stays 0.
        for(int i = 1 ; i < columnType.length ; i++){
        	columnType[i] = metaData.getColumnType(i);
        }
    }


	/**
	 *  reuse Resource
	 */
    public void refresh(){
    	// Only rewinds the write cursor; the old values stay until overwritten and wasNull keeps
    	// its last value, unlike reset.
    	offset = 1;
    }
    /*
     * Write data to the tuple
     */
    public void putByte(byte value) {
        // Writes at the cursor and advances it; one put too many runs past the array, for example
        // a fourth put on 3 columns hits index 4 and throws ArrayIndexOutOfBoundsException.
        rec[offset++] = new Byte(value);
    }

    /*
     * Read data from tuple
     */
    public byte getByte(int colIndex) {
    	// Throws IllegalArgumentException unless the column was declared TINYINT; there is no
    	// conversion between types.
    	checkType(java.sql.Types.TINYINT, colIndex);
        // Identity comparison with the marker; wasNull must be read before the next getter call
        // overwrites it.
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return 0;
        else
            return ((Byte) rec[colIndex]).byteValue();
    }

    /*
     * Write to the tuple
     */
    public void putBoolean(boolean value) {
        rec[offset++] = new Boolean(value);
    }

    /*
     * Read data from the tuple
     */
    public boolean getBoolean(int colIndex) {
    	// Only BIT columns pass; a BOOLEAN-typed column fails the exact type check.
    	checkType(java.sql.Types.BIT, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLBOOLEAN;
        else
            return ((Boolean) rec[colIndex]).booleanValue();
    }

    /*
     * Write data to the tuple
     */
    public void putShort(short value) {
        rec[offset++] = new Short(value);
    }

    /*
     * Read data from the tuple
     */
    public short getShort(int colIndex) {
    	// A null SMALLINT returns 0, which only wasNull separates from a stored zero.
    	checkType(java.sql.Types.SMALLINT, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return 0;
        else
            return ((Short) rec[colIndex]).shortValue();
    }

    /*
     * Write data to the tuple
     */
    public void putInt(int value) {
        rec[offset++] = new Integer(value);
    }

    /*
     * Read data from the tuple
     */
    public int getInt(int colIndex) {
    	checkType(java.sql.Types.INTEGER, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLINT;
        else
            return ((Integer) rec[colIndex]).intValue();
    }

    /*
     * Write data to the tuple
     */
    public void putFloat(float value) {
        rec[offset++] = new Float(value);
    }

    /*
     * Read data from the tuple
     */
    public float getFloat(int colIndex) {
    	checkType(java.sql.Types.FLOAT, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLFLOAT;
        else
            return ((Float) rec[colIndex]).floatValue();
    }

    /*
     * Write data to the tuple
     */
    public void putLong(long value) {
        rec[offset++] = new Long(value);
    }

    /*
     * Read data from the tuple
     */
    public long getLong(int colIndex) {
    	// A null BIGINT yields NULLINT widened to -2147483648, not Long.MIN_VALUE.
    	checkType(java.sql.Types.BIGINT, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLINT;
        else
            return ((Long) rec[colIndex]).longValue();
    }

    /*
     * Write data to the tuple
     */
    public void putDouble(double value) {
        rec[offset++] = new Double(value);
    }

    /*
     * Read data from the tuple
     */
    public double getDouble(int colIndex) {
    	// A null DOUBLE yields NULLFLOAT widened to a double.
    	checkType(java.sql.Types.DOUBLE, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLFLOAT;
        else
            return ((Double) rec[colIndex]).doubleValue();
    }

    /**
     * The reference is stored as given; putNull, not a null argument, is what marks the column as
     * null.
     */
    public void putBigDecimal(BigDecimal value){
    	rec[offset++] = value;
    }
    
    public BigDecimal getBigDecimal(int colIndex){
    	// Only DECIMAL matches, so a NUMERIC-typed column is rejected.
    	checkType(java.sql.Types.DECIMAL, colIndex);
    	wasNull = (rec[colIndex] == NULLVALUE);
    	if( wasNull )
    		return NULLBIGDECIMAL;
    	else
    		return (BigDecimal)rec[colIndex] ;
    }
    
    /*
     * Write data to the tuple
     */
    public void putDate(Date value) {
        rec[offset++] = value;
    }

    /*
     * Read data from the tuple
     */
    public Date getDate(int colIndex) {
    	checkType(java.sql.Types.DATE, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLDATE;
        else
            return (Date) rec[colIndex];
    }

    /*
     * Write data to the tuple
     */
    public void putTimeStamp(Timestamp value) {
        rec[offset++] = value;
    }

    /*
     * Read data from the tuple
     */
    public Timestamp getTimeStamp(int colIndex) {
    	checkType(java.sql.Types.TIMESTAMP, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLTIMESTAMP;
        else
            return (Timestamp) rec[colIndex];
    }

    /*
     * Write data to the tuple
     */
    public void putTime(Time value) {
        rec[offset++] = value;
    }

    /*
     * Read data from the tuple
     */
    public Time getTime(int colIndex) {
    	checkType(java.sql.Types.TIME, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLTIME;
        else
            return (Time) rec[colIndex];
    }

    /*
     * Write data to the tuple
     */
    public void putString(String value) {
        rec[offset++] = value;
    }

    /*
     * Read data from the tuple
     */
    public String getString(int colIndex) {
    	// Only VARCHAR matches; a null column yields the empty string rather than null.
    	checkType(java.sql.Types.VARCHAR, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLSTRING;
        else
            return (String) rec[colIndex];
    }

    /*
     * Write data to the tuple
     */
    public void putBlob(Blob value) {
        rec[offset++] = value;
    }

    /*
     * Read data from the tuple
     */
    public Blob getBlob(int colIndex) {
    	checkType(java.sql.Types.BLOB, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLBLOB;
        else
            return (Blob) rec[colIndex];
    }

    /*
     * Write data to the tuple
     */
    public void putClob(Clob value) {
        rec[offset++] = value;
    }

    /*
     * Read data from the tuple
     */
    public Clob getClob(int colIndex) {
        checkType(java.sql.Types.CLOB, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLCLOB;
        else
            return (Clob) rec[colIndex];
    }

    public void putBytes(byte[] value) {
        rec[offset++] = value;
    }

    public byte[] getBytes(int colIndex) {
        // Only BINARY matches, and getObject routes only that type here.
        checkType(java.sql.Types.BINARY, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull) {
            return NULLBYTES;
        }
        return (byte[]) rec[colIndex];
    }

    /**
     * Stores the relation data at the cursor like the other put methods.
     */
    public void pubRelationData(IRelationData value) throws DSException {
        rec[offset++] = value;

    }

    /*
     * Read relation data from the tuple
     */
    public IRelationData getRelationData(int colIndex) throws DSException {
        // The column passes only if its metadata type is Integer.MAX_VALUE; getObject has no case
        // for that value and throws instead.
        checkType(Integer.MAX_VALUE, colIndex);
        wasNull = rec[colIndex] == NULLVALUE;
        if (wasNull)
            return NULLRELATIONDATA;
        else
            return (IRelationData) rec[colIndex];
    }
    
    public Array getArray(int colIndex) throws DSException {
        checkType(java.sql.Types.ARRAY,colIndex);
        wasNull = (rec[colIndex] == NULLVALUE);
        if (wasNull){
            return NULLARRAY;
        }
        return (Array)rec[colIndex];
    }
    
    
    /**
     * Stores the array reference at the cursor and advances it.
     */
    public void putArray(Array array) throws DSException{
        
        rec[offset++] = array;
    }
    

    public JRelationMetaData getMetaData() {
        return metaData;
    }

    /**
     * Rewinds the cursor and clears wasNull; stored values remain until the next puts overwrite
     * them.
     */
    public void reset() {
        offset = 1;
        wasNull = false;
    }

    /**
     * Only record index 0 is accepted because the tuple holds a single record; the data itself is
     * untouched.
     */
    public void init(int recordIndex) {
        if (recordIndex != 0){
        	throw new IndexOutOfBoundsException("just has only one tuple, index overflow : " + recordIndex);
        }
    }

    /**
     * The dataType argument is ignored; every null is stored as the same marker, and the column's
     * declared type still governs the later getter.
     */
    public void putNull(int dataType) {
        rec[offset++] = NULLVALUE;
    }

    public boolean wasNull() {
        return wasNull;
    }

    /**
     * Returns the cached type; index 0 gives 0 and an index past the last column throws
     * ArrayIndexOutOfBoundsException.
     */
    public int dataType(int colIndex) throws DSException {
        return columnType[colIndex];
    }
    
    public Object getObject(int colIndex) throws DSException {
        // Reads the type from the metadata on each call rather than from the cache. Primitive
        // nulls come back boxed as defaults, for example a null INTEGER gives Integer.MIN_VALUE,
        // so callers check wasNull, which the chosen getter has just set.
        int dataType = metaData.getColumnType(colIndex);
        Object value;
        switch (dataType) {
        case java.sql.Types.VARCHAR:
            value = getString(colIndex);
            break;
        case java.sql.Types.BIT:
            value = new Boolean(this.getBoolean(colIndex));
            break;
        case java.sql.Types.DATE:
            value = this.getDate(colIndex);
            break;
        case java.sql.Types.DECIMAL:
            value = this.getBigDecimal(colIndex);
            break;
        case java.sql.Types.DOUBLE:
            value = new Double(this.getDouble(colIndex));
            break;
        case java.sql.Types.FLOAT:
            value = new Float(this.getFloat(colIndex));
            break;
        case java.sql.Types.INTEGER:
            value = new Integer(this.getInt(colIndex));
            break;
        case java.sql.Types.BIGINT:
            value = new Long(this.getLong(colIndex));
            break;
        case java.sql.Types.TIME:
            value = this.getTime(colIndex);
            break;
        case java.sql.Types.TIMESTAMP:
            value = this.getTimeStamp(colIndex);
            break;
        case java.sql.Types.CLOB:
            value = this.getClob(colIndex);
            break;
        case java.sql.Types.SMALLINT:
            value = new Short(this.getShort(colIndex));
            break;
        case java.sql.Types.BINARY:
        	value = getBytes(colIndex);
            break;
        case java.sql.Types.BLOB:
            value = this.getBlob(colIndex);
            break;
        case java.sql.Types.TINYINT:
            value = new Byte(this.getByte(colIndex));
            break;
            
        case java.sql.Types.ARRAY:
            value = this.getArray(colIndex);
            break;
        // Any type without a case above, such as CHAR or the relation-data type, ends here with
        // DSException 2630 naming the metadata class, column and type.
        default:
            throw new DSException(2630, 
            		new Object[]{metaData.getClass().getName() + 
            		     " Unkonw dataType in getObject()" + " ColumnIndex: " + colIndex
            		     + "; data type: " + dataType });
        }
        return value;
    }

    /**
     * 
     * returns whether the specified column is null
     * 
     * 
     * @return true if the column holds a null value
     */
    public boolean isNull(int colIndex) {
        // Skips the type check and leaves wasNull as it was.
        return rec[colIndex] == NULLVALUE;
    }

    /**
     * Requires exact equality of type codes; the message names both types through
     * Types.getDataTypeName.
     */
    private void checkType(int indicateType, int indicateColumn){
    	if(indicateType != columnType[indicateColumn]){
    		throw new IllegalArgumentException("violation data type. indicate " + Types.getDataTypeName(indicateType) 
    				+ ", but "  + Types.getDataTypeName(columnType[indicateColumn]));
    	}
    }

	/**
	 * Holds no external resources, so closing does nothing.
	 */
	public void close() {}
}
