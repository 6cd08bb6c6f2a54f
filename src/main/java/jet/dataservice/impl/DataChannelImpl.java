/*
 * Mutable holder for one data channel: a fixed id, column names, component query ids, dhtml filter
 * expressions and one on-screen filter. Setters store the given arrays by reference and getters
 * return them the same way. deepDup builds an independent copy: it copies the arrays and clones
 * each expression through ExpressionToolKit. toString prints every part on indented lines, writing
 * " null" for any part that is unset.
 */
package jet.dataservice.impl;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.JDataChannel;

public class DataChannelImpl implements JDataChannel
{
	int id;
	String[]columNames;
	int[] qryIds;
	IExpression[] dtFlts ;
	IExpression onSFlts;
	
	DataChannelImpl(int id)
	{
		this.id = id;
	}
	
	public int getChannelId() 
	{
		return id;
	}

	public String[] getColums() 
	{
		return columNames;
	}

	public int[] getComponetQueryIds() 
	{
		return qryIds;
	}

	public IExpression[] getDhtmlFilters() 
	{
		return dtFlts;
	}

	public IExpression getOnScreenFlt() 
	{
		return onSFlts;
	}

	public void setColumns(String[] columnNames) 
	{
		this.columNames = columnNames;
	}

	public void setComponetQueryIds(int[] ids) 
	{
		this.qryIds = ids;
	}

	public void setDhtmlFilters(IExpression[] dhtmlFilters) 
	{
		this.dtFlts = dhtmlFilters;
		
	}

	public void setOnScreenFlt(IExpression osf) 
	{
		this.onSFlts = osf;
		
	}
	
	public JDataChannel deepDup()throws DSException
	{
		// The copy keeps the same id, so it names the same channel.
		DataChannelImpl ret = new DataChannelImpl(id);
		// qryIds is copied without a null check, so the query ids must be set before deepDup is
		// called.
		int[]newIds = new int [qryIds.length];
		System.arraycopy(qryIds,0,newIds,0,newIds.length);
		ret.setComponetQueryIds(newIds);
		
		if(dtFlts != null)
		{
			IExpression[]newdfls = new IExpression[dtFlts.length];
			try
			{
				for(int i=0;i<newdfls.length;i++)
				{
					// Null filter slots stay null in the copy, which keeps the array length and
					// positions unchanged.
					if(dtFlts[i]!=null)
					{
						newdfls[i]=ExpressionToolKit.cloneExpression(dtFlts[i]);
					}
				}
			}catch(Exception ex)
			{
				// Any failure while cloning is wrapped as DSException 4185.
				throw new DSException(4185,ex);
			}
			ret.setDhtmlFilters(newdfls);
		}
		
		// When column names or the on-screen filter are null, the copy keeps them null because its
		// fields start unset.
		if(columNames != null)
		{
			String[]newCols = new String[columNames.length];
			System.arraycopy(columNames,0,newCols,0,newCols.length);
			ret.setColumns(newCols);
		}
		try
		{
			if(onSFlts != null)ret.setOnScreenFlt(ExpressionToolKit.cloneExpression(onSFlts));
			return ret;
		}
		catch(Exception ex)
		{
			throw new DSException(4185,ex);
		}
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		String et = "\n";
		String indent = "  ";
		sb.append("DataChannel id: "+id+et);
		sb.append(indent);
		sb.append("componnet query ids:");
		
		if(qryIds != null)
		{
			sb.append(et);
			for(int id:qryIds)
			{
				sb.append(indent);
				sb.append("id: "+id+et);
			}
		}
		else sb.append(" null"+et);
		
		
		sb.append("dhtml filters: ");
		if(dtFlts != null)
		{
			sb.append(et);
			for(IExpression dft:dtFlts)
			{
				sb.append(indent);
				sb.append("dhtml filter: "+dft+et);
			}
		}
		else sb.append(" null"+et);
		
		sb.append("Column Names: ");
		if(columNames != null)
		{
			sb.append(et);
			for(String col:columNames)
			{
				sb.append(indent);
				sb.append("column name: "+col+et);
			}
		}
		else sb.append(" null"+et);
		
		sb.append("on screen filter: ");
		if(onSFlts != null)
		{
			sb.append(onSFlts+et);
		}
		else sb.append(" null"+et);
		
		return sb.toString();
	}
}
