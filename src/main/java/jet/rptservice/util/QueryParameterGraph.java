/*
 * Builds a dependency graph over query parameters and answers which parameters are affected by a
 * given one. The constructor makes each name a vertex and, for a parameter bound to a query column
 * with bind type 0, adds an edge from every parameter used in that query to it. Unlike
 * ParameterSortor, imported parameters add no edges.
 */
package jet.rptservice.util;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import jet.formula.ParamDesc;
import jet.parameter.definition.BindColumn;
import jet.parameter.runtime.ParameterRuntime;

public class QueryParameterGraph extends DirectedGraph 
{
	private Map paramBuff;
	
	public QueryParameterGraph(/* param name */ String[] paramNames, Map paramBuff)
	{
		super(paramNames);
		
		this.paramBuff = paramBuff;
		
		if( paramNames == null || paramBuff == null )
			return;
		
		for( int i = 0; i < paramNames.length; i++ )
		{
			ParamDesc pd = (ParamDesc)paramBuff.get(paramNames[i]);
			if( pd == null )
				continue;
			
			// Only parameters bound to a query column depend on the parameters used in that query
			BindColumn bc = pd.getDefinition().getBindColumn();
			if( bc == null || bc.getBindType() != 0 )
				continue;
			
			ParameterRuntime pr = pd.getParameterRuntime();
			if( pr == null )
				continue;
			Vector<String> v = pr.getParamsUsedInQuery();
			if( v == null || v.isEmpty() )
				continue;
			for( String paramName : v )
			{
				paramName = paramName.toUpperCase();
				// Used names are upper-cased, so paramNames are expected in upper case; names
				// outside the array add no edge.
				int index = indexOf(paramName, paramNames);
				if( index != -1 )
					this.addEdge(index, i);
			}
		}
	}
	
	/**
	 * 
	 * @param paramName
	 * @return
	 */
	public String[] getReferencedByParams(String paramName)
	{
		// Collects the vertex names of the subgraph that getReachableSet returns for paramName,
		// excluding paramName itself. Returns null when that subgraph has no vertices or paramName
		// is its only one.
		DirectedGraph subGraph = this.getReachableSet(paramName);
		Object[] vertexes = subGraph.getVertexes();
		String[] paramNames = null;
		if( vertexes != null )
		{
			ArrayList<String> al = new ArrayList<String>();
			for( int i = 0; i < vertexes.length; i++ )
			{
				if( !paramName.equals(vertexes[i]) )
					al.add((String)vertexes[i]);
			}
			if( !al.isEmpty() )
			{
				paramNames = al.toArray(new String[0]);
			}
		}
		
		return paramNames;
	}
}
