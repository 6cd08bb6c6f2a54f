/*
 * Growable array of CellCol entries, where length counts the filled slots.
 */
package jet.export.excel.v7x.xlsAffix;

// A structure for a column of the table
public class TableCol
{ 
	public CellCol[] cellcol;
	public int        length;
	
	public TableCol(int capacity)
	{
		cellcol = new CellCol[capacity];
	}
	
	public void add(CellCol cols)
	{
		// When full, the array doubles in size, e.g. 4 slots grow to 8.
		if(length == cellcol.length)
		{
			CellCol[] temp = new CellCol[length + length];
			System.arraycopy(cellcol, 0, temp, 0, length);
			cellcol = temp;
		}
		cellcol[length++] = cols;
	}
	
	
}
