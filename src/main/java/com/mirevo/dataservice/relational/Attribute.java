package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JAttribute;

public class Attribute implements JAttribute {

	public Attribute(String s, int i, int i2, short s3, int i4, short s5, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Attribute(String s, int i, int i2, int i3, int i4, int i5, boolean b, boolean b7, boolean b8) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getAttributeName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDataType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getPrecision() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getScale() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isConstant() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isCurrency() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isReadOnly() {
		throw new UnsupportedOperationException("not written yet");
	}
}
