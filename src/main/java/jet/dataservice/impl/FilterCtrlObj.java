/*
 * Pairs an array of relation data with an array of column names. The package-private constructor
 * stores both arrays, and the getters return them as given.
 */
package jet.dataservice.impl;

import com.mirevo.dataservice.relational.IRelationData;

import jet.dataservice.api.JFilterCtrlObj;

public class FilterCtrlObj implements JFilterCtrlObj
{
	private IRelationData[] relData;
	private String[]columnName;
	
	FilterCtrlObj(IRelationData[] relData,String[]columnName)
	{
		this.relData = relData;
		this.columnName = columnName;
	}

	public IRelationData[] getRelationData()
	{
		return relData;
	}

	public String[] getColumnNames()
	{
		return columnName;
	}
}
