package com.mirevo.web.beans;

/**
 * A field: its kind (FieldTypes), SQL type, scale, precision and format pattern.
 */
public interface Field {

	public int getFieldType();

	public void setFieldType(int fieldType);

	public int getSqlType();

	public void setSqlType(int sqlType);

	public int getScale();

	public void setScale(int scale);

	public int getPrecision();

	public void setPrecision(int precision);

	public String getFormatPattern();

	public void setFormatPattern(String format);
}
