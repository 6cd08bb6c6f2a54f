/*
 * Holds a database field with the sheet, row and column of its cell; setValue drops the field
 * reference and keeps a value instead.
 */
package jet.export.excel.chart;

import jet.datastream.DSDBField;

final class FieldInfo
{
	DSDBField field;
	String sheetName;
	int row;
	int col;
	private Object value;
	
	public FieldInfo(DSDBField field,String sheetName,int row,int col)
	{
		this.field = field;
		this.sheetName = sheetName;
		this.row = row;
		this.col = col;
	}
	
	public void setValue(Object value)
	{
		this.field = null;
		this.value = value;
	}
	
	public Object getValue()
	{
		return value;
	}
}
