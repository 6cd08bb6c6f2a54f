/*
 * Describes one placed item of the exported grid: a type code, a position, a size, an optional
 * spanned size in oWidth and oHeight, and a payload in obj.
 */
package jet.export.excel.v7x.xlsAffix;

/**
 * 单元格对象
 * 如果存在合并单元格，则为合并单元格对应Cell区域的首个单元格
 * 并修正oWidth和oHeight的值
 * 针对每个单元格需要保存的信息
 */
public class Cell {
	public final static int CELL=0;
	public final static int OBJECT=1;
	public final static int IMAGE=2;
	/**
	 * Set by CellCol and CellRow when a merge collects several payloads into a Vector held in obj.
	 */
	public final static int VECTOR=3;
	public final static int CELL_IMAGE=4;
	public final static int READY_TEXT_CELL = 5;
	
	public int x;
	public int y;
	public int width;
	public int height;
	/**
	 * When either spanned size is nonzero, a later cell at the same x and y is merged into this
	 * one instead of being inserted.
	 */
	public int oWidth;
	public int oHeight;
	public Object obj;
	public int type;
	
	public boolean isDBField;
	
	private String value;
	
	public Cell() 
	{
		
	}
	public Cell(int type, int x, int y, int width, int height, Object obj) {
		super();
		this.type=type;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.obj = obj;
	}
	public Cell(int type, int x, int y, int width, int height, int oWidth, int oHeight, 
			Object obj) {
		super();
		this.type=type;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.oWidth = oWidth;
		this.oHeight = oHeight;
		this.obj = obj;
	}
	
	public void setValue(String value)
	{
		this.value = value;	
	}
	
	public String getValue()
	{
		return value;
	}
}
