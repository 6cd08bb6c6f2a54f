/*
 * Turns a sub-report's link conditions into one filter expression for its data set. Each link's
 * column is upper-cased and compared with the parameter table's keys. Links matching a parameter
 * are skipped; the rest are converted and combined with AND.
 */
package jet.rptservice.util;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.List;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.reportset.DataSet;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUUniverse;
import jet.util.DbValueComparer;

public class SubLinkProcessor 
{
	private Hashtable paramBuf = null;
	
	/**
	 * Parameters definitions.
	 * @param paramBuf
	 */
	public SubLinkProcessor( Hashtable paramBuf )
	{
		this.paramBuf = paramBuf;
	}
	
	/**
	 * 
	 * @param container
	 * @param unv
	 * @return
	 * @throws JRScheduleException
	 * @throws ConditionException
	 */
	public IBooleanExpression getExpression( JSubLinkContainer container, JetUUniverse unv ) throws JRScheduleException, ConditionException
	{
		JRLog.trace( 6, "SubLinkProcessor.getExpression()..., processor: " + toString() );
		
		// Without links there is nothing to filter, so null is returned.
		List list = container.getSubLinks();
		if( list == null )
		{
			JRLog.trace( 6, "list get from subLinkContainer is null, return null" );
			return null;
		}

		IBooleanExpression exp = null;	
		DataSet dataSet = container.getDataSet();
		// The data source and query come from the container's data set and are used to resolve
		// every link's column.
		String dataSourceName = dataSet.getDataSourceName();
		String queryName = dataSet.getQueryName();
		
		for( int i = 0; i < list.size(); i++ )
		{
			DbValueComparer link = (DbValueComparer)list.get(i);
			String name = link.getColumnName().toUpperCase();
				
			// Filter the parameter which is in Parameters list
			if( paramBuf != null && paramBuf.containsKey( name ) )
				continue;

			IBooleanExpression ex = ReportTools.getExpression( link, unv, dataSourceName, queryName );
			// exp starts as null, so the first link's expression is combined with null.
			exp = (IBooleanExpression)ReportTools.getAndExpression( exp, ex );	
		}
		
		JRLog.trace( 6, "End of SubLinkProcessor.getExpression()... return: " + exp );
		// Stays null when every link was skipped as a parameter.
		return exp;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( this.getClass().getName() );
		sb.append( "@" + hashCode() );
		sb.append( ", parameterBuffer: " );
		// The parameter table is printed in full, so the trace lines that call this grow with the
		// table.
		sb.append( paramBuf == null ? "null" : paramBuf.toString() );
		
		return sb.toString();
	}
}
