/*
 * Orders parameter names so that each parameter comes after the parameters it depends on. The
 * constructor turns every name into a graph vertex and adds an edge from a needed parameter to the
 * parameter that needs it. A parameter needs another when the other is among its imported
 * parameters or, for a query-bound parameter, when the other is used in its value query. sort()
 * then reads the inherited topological order and appends any vertices that order omitted.
 */
package jet.rptservice.util;

import java.util.Map;
import java.util.Vector;

import jet.formula.ParamDesc;
import jet.parameter.definition.BindColumn;
import jet.parameter.runtime.ParameterRuntime;

public class ParameterSortor extends DirectedGraph
{
	private Map<String, ParamDesc> paramBuff;
	
	public ParameterSortor(/* param name */ String[] paramNames, Map<String, ParamDesc> paramBuff)
	{
		super(paramNames);
		
		this.paramBuff = paramBuff;
		
		if( paramNames == null || paramBuff == null )
			return;
		
		for( int i = 0; i < paramNames.length; i++ )	//For each node (parameter)
		{
			ParamDesc pd = paramBuff.get(paramNames[i]);
			if( pd == null )
				continue;
			
			// Imported names are upper-cased before lookup, so paramNames must already be upper
			// case, as ParameterTools.sort supplies them; a name not in the array adds no edge.
			Vector vParamName = pd.getImportParams();
			if( vParamName != null && !vParamName.isEmpty() ) {
    			for( int j = 0; j < vParamName.size(); j++ ) {
    				String paramName = ((String)vParamName.elementAt(j)).toUpperCase();
    				int index = indexOf(paramName, paramNames);
    				if( index != -1 )
    					this.addEdge(index, i);
    			}
            }
			
			// Only parameters bound to a query column depend on the parameters used in that query
			BindColumn bc = pd.getDefinition().getBindColumn();
			// Only a bind type of 0 reaches the query-dependency edges below; any other bind type,
			// or no bind column, skips them.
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
				int index = indexOf(paramName, paramNames);
				if( index != -1 )
					this.addEdge(index, i);
			}
		}
	}

	public String[] sort()
	{
		Object[] vertexes = getVertexes();
		if( vertexes == null )
			return null;
		// Sized to all vertices, not to the sorted result, so vertices missing from the
		// topological order still have slots at the end.
		String[] ss = new String[vertexes.length];
		Object[] os = this.topoSort();
		for( int i = 0; i < os.length; i++ )
			ss[i] = (String)os[i];
		
		// Append the vertexes left out by the topological sort
		if( ss.length != os.length )
		{
			// Omitted vertices keep their original order after the sorted ones. Example: vertices
			// [A,B,C], topoSort gives [C] → result [C,A,B].
			int curPos = os.length;
			for( int i = 0; i < vertexes.length; i++ )
			{
				int index = indexOf(vertexes[i], os);
				if( index == -1  )
					ss[curPos++] = (String)vertexes[i];
			}
		}
		
		return ss;
	}
}
