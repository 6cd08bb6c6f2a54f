/*
 * Represents one row as an ordered list of cell values addressed by column position, together with
 * the row's index and its position in a parent group. Cells are read, replaced, appended and
 * removed directly on that list, so column numbers follow list order.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WRecord;

public class WRecordImpl implements WRecord
{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty; setValues installs the caller's list object itself, so later cell changes act
	 * on that list.
	 */
	private List<WDbValue> values = new ArrayList<WDbValue>();
 
	private int recordIndex;
	
	private int posInParentGroup;

	public WRecordImpl()
	{

	}

 
	public WDbValue getCell(int columnIndex)
	{

		return values.get(columnIndex);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * jet.dataservice.api.adapter.WRecord#getCell(java.lang.String)
	 */
	public WDbValue getCell( String columnName)
	{
		 

		return null;
	}

	

	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.WRecord#getRecordIndex()
	 */
	public int getRecordIndex()
	{
		return recordIndex;
	} 
	

	/* (non-Javadoc)
	 * @see jet.dataservice.api.adapter.WRecord#getValues()
	 */
	public List<WDbValue> getValues()
	{ 
		return values;
	}


	public void setValues(List<WDbValue> values)
	{
		this.values = values;
	}


	public void setRecordIndex(int recordIndex)
	{
		this.recordIndex = recordIndex;
	}


	/**
	 * List.set only replaces an existing slot; an index equal to or past size() throws, so a new
	 * column needs addCell.
	 */
	public void setCell(int columnIndex, WDbValue value)
	{
		values.set(columnIndex, value);
	}


	public void addCell(WDbValue value)
	{
		values.add(value);
	}


	public void removeCell(WDbValue value)
	{
		values.remove(value);
	}
	
	/**
	 * Removing by position shifts every later cell down one, e.g. removing column 1 of three moves
	 * the old column 2 to index 1.
	 */
	public void removeCell(int columnIndex)
	{
		values.remove(columnIndex);
	}


	public int size()
	{ 
		return values.size();
	}


	public int getPosInParentGroup()
	{
	 
		return posInParentGroup;
	}
	
	public void setPosInParentGroup(int pos)
	{
		posInParentGroup = pos;
	}


	public void clear()
	{
		if(values!=null)
			values.clear();
	}

}
