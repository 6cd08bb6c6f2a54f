/*
 * Keeps a row's columns in a Vector sorted by ascending Column.index, so the first and last
 * elements give the lowest and highest index, or 0 when empty.
 */
package jet.export.excel.v7x.xlsAffix;

import java.util.Vector;

public class Record 
{
	public Vector columns;
	
	public Record()
	{
		columns = new Vector(); 
	}
	
	public void addColumn(Column col)
	{
		int i = columns.size();
		// Scans back for the last column with a smaller index and inserts after it, so a new
		// column goes before existing ones with an equal index.
		while(--i >= 0)
		{
			if(col.index > ((Column)columns.elementAt(i)).index)
			{
				columns.insertElementAt(col, i+1);
				return;
			}
		}
		columns.insertElementAt(col, 0);
	}
	
	
	//第一个单元格
	int getFirst()
	{
		return columns.isEmpty() ? 0 : ((Column)columns.firstElement()).index;
	}
	
	//最后一个单元格
	int getLast()
	{
		return columns.isEmpty() ? 0 : ((Column)columns.lastElement()).index;
	}
	
	

}
