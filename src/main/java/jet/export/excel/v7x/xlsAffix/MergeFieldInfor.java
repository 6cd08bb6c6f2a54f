/*
 * Pairs a DSField, fixed at construction, with a width that is 0 until setWidth is called.
 */
package jet.export.excel.v7x.xlsAffix;

import jet.datastream.DSField;

/**
 *	记录合并单元格信息
 *
 */
public class MergeFieldInfor {
	private int w;
	private DSField f;
	public void setWidth(int width){
		w=width;
	}
	public DSField getField(){
		return f;
	}
	public MergeFieldInfor(DSField field) {
		f=field;
	}
	public int getWidth(){
		return w;
	}
}
