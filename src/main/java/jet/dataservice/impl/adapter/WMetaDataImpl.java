/*
 * Holds metadata for one column: its index, name, SQL and meta type codes, scale and precision,
 * plus name and pattern lists that grow through the add methods. Plain setters overwrite, except
 * the SQL type, which keeps its first value.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.WMetaData;

public class WMetaDataImpl implements WMetaData
{

	private static final long serialVersionUID = 546423243394352477L;
	private int sqlType;
	private int metaType; 
	/**
	 * Created on the first addName call, so getNames returns null until a name has been added.
	 */
	private List<String> names;
	private List<String> patterns;
	private String columnName;
	private int columnIndex;

	private int scale;
	private int precision;

	public int getSqlType()
	{
		 
		return sqlType;
	}


	public int getMetaType()
	{
		 
		return metaType;
	}


	public String getColumnName()
	{
		 
		return columnName;
	}

	public List<String> getNames()
	{
	 
		return names;
	}
	
	public void setColumnName(String columnName)
	{
		 
		this.columnName = columnName;
	}
	
	public List<String> getPatterns()
	{
	 
		return patterns;
	}
	
	/**
	 * The list is created lazily, so getPatterns returns null while no pattern has been added.
	 */
	public void addPattern(String pattern)
	{
		if(patterns==null)
			patterns = new ArrayList<String>();
		patterns.add(pattern);
	}
	
	/**
	 * Set by the first setSqlType call; later calls return without changing sqlType, so
	 * setSqlType(4) then setSqlType(12) leaves 4.
	 */
	private boolean setSqlType = false;
	public void setSqlType(int dataType)
	{
		if(setSqlType)
			return ;
		
		setSqlType = true;
		sqlType = dataType;

	}

	public void setMetaType(int metaType)
	{
		this.metaType = metaType;
	}


	public void addName(String name)
	{
		if(names==null)
			names = new ArrayList<String>();
		names.add(name);
		
	}


	public int getColumnIndex()
	{
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex)
	{
		this.columnIndex = columnIndex;
	}

	public int getScale()
	{
	 
		return scale;
	}

	public void setScale(int scale)
	{
		this.scale = scale;
	}

	public int getPrecision()
	{
	 
		return precision;
	}

	public void setPrecision(int precision)
	{
		this.precision = precision;
	}

}
