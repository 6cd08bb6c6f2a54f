/*
 * An ITuple shaped as a record. Its typed getters take an int, while its typed put methods take
 * only the value. The types cover primitives, strings, bytes, BigDecimal and the engine's own
 * Date, Time, Timestamp, Array, Blob and Clob types, and init, putNull, putRecord and the
 * relation-data accessors complete the set.
 */
package com.mirevo.dataservice.relational;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;
import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import java.math.BigDecimal;
import jet.dataengine.api.DSException;

public class Record implements ITuple {

	public void close() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int dataType(int i) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Array getArray(int i) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public BigDecimal getBigDecimal(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Blob getBlob(int i) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getBoolean(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte getByte(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public byte[] getBytes(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Clob getClob(int i) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Date getDate(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public double getDouble(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public float getFloat(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getInt(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getLong(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRelationMetaData getMetaData() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject(int i) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public IRelationData getRelationData(int i) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public short getShort(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getString(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Time getTime(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Timestamp getTimeStamp(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void init(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNull(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void pubRelationData(IRelationData iRelationData) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putArray(Array array) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putBigDecimal(BigDecimal bigDecimal) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putBlob(Blob blob) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putBoolean(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putByte(byte bt) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putBytes(byte[] bt) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putClob(Clob clob) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putDate(Date date) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putDouble(double d) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putFloat(float f) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putInt(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putLong(long l) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putNull(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int putRecord() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putShort(short s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putString(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putTime(Time time) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putTimeStamp(Timestamp timestamp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean wasNull() {
		throw new UnsupportedOperationException("not written yet");
	}
}
