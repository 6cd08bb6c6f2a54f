/*
 * Wraps one database value as a set of typed slots, one per Java or SQL type, plus flags for null
 * and array values. Each setter fills only its own slot, so a reader must pick the getter that
 * matches the value's type; the other getters return field defaults such as 0, false or null.
 */
package jet.dataservice.impl.adapter;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import jet.dataservice.api.adapter.WDbValue;

public class WDbValueImpl implements WDbValue {
	
	private static final long serialVersionUID = 5385888332269515831L;
	private BigDecimal bd;
	private boolean bl;
	private byte bt;
	/**
	 * The array reference is stored and returned as is, not copied, so changes made through either
	 * side show in the other.
	 */
	private byte[] bts;
	private double db;
	private float ft;
	private int it;
	private long lg;
	private short st;
	private String str;
	private Time tm;
	private Timestamp tms;
	/**
	 * This is java.sql.Date, as the import shows, not java.util.Date.
	 */
	private Date dt;
	/**
	 * Kept apart from the typed slots: setNull(true) does not clear them, and filling a slot does
	 * not clear this flag.
	 */
	private boolean isNull;
	/**
	 * Only a flag; the contents themselves are read through getArray.
	 */
	private boolean isArray;
	private Object [] array;
	private int arrayType;

	@Override
	public BigDecimal getBigDecimal() {
		return this.bd;
	}
	
	public void setBigDecimal(BigDecimal bd){
		this.bd = bd;
	}

	@Override
	public boolean getBoolean() {
		return this.bl;
	}
	
	public void setBoolean( boolean bl ){
		this.bl = bl;
	}

	@Override
	public byte getByte() {
		return this.bt;
	}
	
	public void setByte( byte bt) {
		this.bt = bt;
	}

	@Override
	public byte[] getBytes() {
		return this.bts;
	}
	
	public void setBytes( byte[] bts){
		this.bts=bts;
	}

	@Override
	public double getDouble() {
		return this.db;
	}
	
	public void setDouble( double db){
		this.db = db;
	}

	@Override
	public float getFloat() {
		return this.ft;
	}
	
	public void setFloat( float ft){
		this.ft = ft;
	}

	@Override
	public int getInt() {
		return this.it;
	}
	
	public void setInt( int it){
		this.it = it;
	}

	@Override
	public long getLong() {
		return this.lg;
	}
	
	public void setLong( long lg){
		this.lg = lg;
	}

	@Override
	public short getShort() {
		return this.st;
	}
	
	public void setShort( short st){
		this.st=st;
	}

	@Override
	public String getString() {
		return this.str;
	}
	
	public void setString( String str ){
		this.str = str;
	}

	@Override
	public Time getTime() {
		return this.tm;
	}
	
	public void setTime( Time tm){
		this.tm = tm;
	}

	@Override
	public Timestamp getTimestamp() {
		return this.tms;
	}
	
	public void setTimestamp( Timestamp tms){
		this.tms = tms;
	}

	@Override
	public Date getDate() {
		return dt;
	}
	
	public void setDate( Date dt){
		this.dt = dt;
	}
	
	public void setNull( boolean b){
		isNull = b;
	}

	@Override
	public boolean isNull() {
		return isNull;
	}

	@Override
	public boolean isArray() {
		return this.isArray;
	}
	
	public void setArray( boolean isArray ){
		this.isArray = isArray;
	}

	@Override
	public Object[] getArray() {
		return this.array;
	}

	@Override
	public int getArrayObjectType() {
		return this.arrayType;
	}
}
