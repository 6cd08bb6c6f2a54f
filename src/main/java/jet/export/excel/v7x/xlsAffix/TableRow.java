package jet.export.excel.v7x.xlsAffix;

//A structure for a row of the table
public class TableRow
{
	public CellRow[] row;
	public int length;
	
	public TableRow(int capacity){
		row = new CellRow[capacity];
	}
	
	public void add(CellRow rows)
	{
		// When full, capacity doubles (4 becomes 8); slots past length stay null.
		if(length == row.length)
		{
			CellRow[] temp = new CellRow[length+length];
			System.arraycopy(row, 0, temp, 0, length);
			row = temp;
		}
		
		row[length++] = rows;
	}

}
