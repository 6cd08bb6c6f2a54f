/*
 * Collects the parameter descriptors that a query needs, orders them by dependency, fills value
 * lists for column-bound parameters, and deep-copies parameter buffers. getParamsInQuery parses
 * the query for names and pulls in imported parameters recursively through putParameter. sort
 * hands upper-cased names to ParameterSortor. getShowValue relies on that order to fetch dependent
 * value lists after the values they refer to. cloneParamsBuffer clones every descriptor first and
 * then rewires each clone's value-list context to point at the other clones. The single instance
 * holds no state.
 */
package jet.rptservice.util;

import com.mirevo.common.api.JdbcDriversConfig;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataengine.util.IParseParametersForQuery;
import jet.dataengine.util.ParseParametersForQueryFactory;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.parameter.runtime.ParameterRuntime;
import jet.parameter.runtime.valuelist.IValueListFetcher;
import jet.parameter.runtime.valuelist.IValueListFetcherContext;
import jet.universe.DataCollection;
import jet.universe.JetUUniverse;
import jet.universe.tools.UniverseTools;
import jet.util.ValueListFetcherContextImpl;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ParameterTools 
{
	private static ParameterTools tool = null;
	
	private ParameterTools() {
		// blank
	}
	
	// Lazily creates the single instance; synchronized so concurrent first calls cannot create
	// two.
	public synchronized static ParameterTools getInstance() {
		if( tool == null )
			tool = new ParameterTools();
		return tool;
	}

	/**
	 * 
	 * @param unv
	 * @param dataSourceName
	 * @param queryName
	 * @return
	 * @throws DSException 
	 */
	public ParamDesc[] getParamsInQuery(JetUUniverse unv, String dataSourceName, String queryName) throws DSException
	{
		Map<String, ParamDesc> hm = new HashMap<String, ParamDesc>();

		String[] paramNames = null;
		IParseParametersForQuery parser = ParseParametersForQueryFactory.CreateParseParametersForQuery(unv, dataSourceName, queryName);
		// The query kind decides how names are extracted; a query matching none of the three kinds
		// leaves paramNames null, so the method returns null.
		if( parser.isSQLQuery() )
			paramNames = parser.getParameterNamesInSqlQueryByWherePortionString(null,null);
		else if( parser.isProcedureQuery() )
			paramNames = parser.getParameterNamesInProcedureQuery();
		else if( parser.isUDSQuery() )
			paramNames = parser.getParameterNamesInUDSQuery();
		if( paramNames == null || paramNames.length == 0 )
			return null;
		
		for( int i = 0; i < paramNames.length; i++ )
		{
			String paramName = paramNames[i].toUpperCase();
			// Names are compared upper-cased, so the same parameter written in two cases is looked
			// up only once.
			if( hm.containsKey(paramName) )	continue;
			
			ParamDesc pd = UniverseTools.getParamDesc(paramName, unv, dataSourceName);
			if( pd != null )
				putParameter(hm, pd, unv);
		}
		
		// Null rather than an empty array when no name resolved to a descriptor.
		ParamDesc[] pds = hm.isEmpty() ? null : hm.values().toArray(new ParamDesc[hm.size()]);

		if(pds != null)
		{
			// Both tables start as copies of the same map and are passed to
			// addReferParamToVsortParams for each column-bound parameter.
			Hashtable htAllParam = new Hashtable(hm);
			Hashtable htCurParam = new Hashtable(hm);
			
			for( int i = 0; i < pds.length; i++ )
			{
				String colName = pds[i].getColumn();
                if( colName == null || colName.length() <= 0 )
                    continue;
				// Only parameters with a non-empty column get bean-column mode 4, which
				// getShowValue later checks to decide whose values to fetch.
				pds[i].setBeColumn(4);
				
				pds[i].addReferParamToVsortParams(htAllParam, htCurParam, new Vector());
			}
		}
				
		return pds;
	}
	
	/**
	 * Puts the parameter and, recursively, the parameters it imports into the map.
	 * @param m
	 * @param pd
	 * @param unv
	 */
	private void putParameter(Map m, ParamDesc pd, JetUUniverse unv)
	{
		// The entry is stored before recursing, so a cycle such as A imports B and B imports A
		// stops: A is stored, B is stored, then A is found and skipped.
		m.put(pd.getName().toUpperCase(), pd);
		Vector vParamName = pd.getImportParams();
		if( vParamName == null || vParamName.isEmpty() )
			return;
		
		String dataSourceName = pd.getDataSource();
		for( int i = 0; i < vParamName.size(); i++ )
		{
			String paramName = ((String)vParamName.elementAt(i)).toUpperCase();
			if( m.containsKey(paramName) )
				continue;
			// The lookup tries the importing parameter's data source first and falls back to a
			// universe-wide lookup; imports found in neither place are silently dropped.
			ParamDesc desc = UniverseTools.getParamDesc(paramName, unv, dataSourceName);
			if( desc == null )
				desc = UniverseTools.getParamDesc(paramName, unv);
			if( desc != null )
				putParameter(m, desc, unv);
		}
	}
	
	/**
	 * 
	 * @param params
	 * @return
	 */
	public ParamDesc[] sort(ParamDesc[] params)
	{
		// Returns the input unchanged, including null, when there is nothing to sort.
		if( params == null || params.length == 0 )
			return params;
		
		String[] paramNames = new String[params.length];
		HashMap hm = new HashMap();
		for( int i = 0; i < params.length; i++ )
		{
			paramNames[i] = params[i].getName().toUpperCase();
			hm.put(paramNames[i], params[i]);
		}
		
		ParameterSortor sortor = new ParameterSortor(paramNames, hm);
		String[] sortNames = sortor.sort();
		
		// The result has one slot per input name, because ParameterSortor.sort returns every
		// vertex.
		ParamDesc[] pds = new ParamDesc[sortNames.length];
		for( int i = 0; i < pds.length; i++ )
			pds[i] = (ParamDesc)hm.get(sortNames[i]);
		
		return pds;
	}
	
	/**
	 * 
	 * @param paramDescs
	 * @param unv
	 * @param dataSourceName
	 * @param queryName
	 * @param config
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 * @throws InvalidParameterException 
	 */
	public void getShowValue(ParamDesc[] paramDescs, JetUUniverse unv, String dataSourceName, String queryName,
			JdbcDriversConfig config) throws SQLException, ClassNotFoundException, InvalidParameterException 
	{
		if( paramDescs == null || paramDescs.length == 0 )
			return;
        
		// The sorted order means that a parameter referring to others is filled after them, so
		// their values are already set when ht is read.
		ParamDesc[] pds = this.sort(paramDescs);
		Hashtable ht = new Hashtable();
		for( int i = 0; i < pds.length; i++ )
			ht.put(pds[i].getName().toUpperCase(), pds[i]);	
		
		DataCollection collection = new DataCollection(config);
		for( int i = 0; i < pds.length; i++ )
		{
			ParamDesc param = pds[i];
			// Parameters not marked with mode 4 in getParamsInQuery keep their values.
			if( param.getBeColumn() != 4 )
				continue;
			
			Vector[] values = null;
			// Self-contained parameters query their own column; parameters referring to others
			// pass the whole upper-cased name table so the referenced values can be used.
			if( param.isReferOther() == false  )
				values = collection.getResultSet(unv, dataSourceName, param.getColumn(), param.getColumns(),param.isDistinct(),param.getFormat());
			else
				values = collection.getResultSet(unv, param, ht);
			
			param.setValues(values[0], Locale.getDefault());
			// values[0] holds the values and the optional values[1] holds display labels; without
			// labels the values are shown. The first value becomes the default only when at least
			// one exists.
			param.setShowValues(values.length > 1 ? values[1] : values[0]);
			if( values[0].isEmpty() == false )
				param.setDefaultIndex(0);
		}
	}
	
		
	/**
	 * 
	 * @param oriParams
	 * @return
	 */
	public static Hashtable<String, ParamDesc> cloneParamsBuffer(Hashtable<String, ParamDesc> oriParams) 
	{
			// Keys keep their original case. All clones must exist before the second loop, because
			// copyParamRuntime maps each related parameter to its clone.
			Hashtable<String, ParamDesc> destParamsBuffer = new Hashtable<String, ParamDesc>();
			for( Enumeration e = oriParams.keys(); e.hasMoreElements(); )
			{
				String pn = (String)e.nextElement();
				ParamDesc ori = oriParams.get(pn);
				destParamsBuffer.put(pn, (ParamDesc)ori.clone());
			}
			for( Enumeration e = oriParams.keys(); e.hasMoreElements(); )
			{
				String pn = (String)e.nextElement();
				copyParamRuntime(oriParams.get(pn), destParamsBuffer.get(pn), destParamsBuffer);
			}
			return destParamsBuffer;
	}
	
	/**
	 * 
	 * @param ori
	 * @param dest
	 * @param allParams
	 */
	protected static void copyParamRuntime(ParamDesc ori, ParamDesc dest, Hashtable<String, ParamDesc> allParams)
	{
			// When either descriptor has no runtime, the clone keeps whatever fetcher context it
			// had.
			ParameterRuntime opr = ori.getParameterRuntime();
			ParameterRuntime dpr = dest.getParameterRuntime();
			if( opr == null || dpr == null )
				return;
			
	    	// A fresh context is built so the clone does not share the original's context; scalar
	    	// settings are copied from the original's context.
	    	ValueListFetcherContextImpl vf = new ValueListFetcherContextImpl();
	    	IValueListFetcherContext ovf = opr.getValueListFetcherContext();
	    	vf.setUniverse(ovf.getUniverse(ori));
	    	vf.setUserName(ovf.getUserName(ori));
	    	vf.setSecurityContext(ori.getSecurityEntry(), ovf.getSecurityContext(ori, ori.getSecurityEntry()));
	    	vf.setSecurityData(ovf.getSecurityData(ori));
	    	vf.setMaxItemCount(ovf.getMaxItemCount(ori));
	    	vf.setLocale(ovf.getLocale(ori));
	    	vf.setConnection(ovf.getConnection(ori));
	    	vf.setConnectionInfo(ovf.getConnectionInfo(ori));
	    	
	    	Hashtable<String, ParamDesc> drp = new Hashtable<String, ParamDesc>();
	    	Hashtable orp = ovf.getRelatedParameters(ori);
	    	// Every related parameter name must be a key of allParams, since Hashtable rejects
	    	// null values.
	    	for( Enumeration e = orp.keys(); e.hasMoreElements(); )
	    	{
	    		String pname = (String)e.nextElement();
	    		drp.put(pname, allParams.get(pname));
	    	}
	    	vf.setRelatedParameters(drp);
	    	
	    	Vector ovq = ovf.getParamUsedByQuery(ori);
	    	Vector dvq = new Vector();
	    	if( ovq != null )
	    	{
		    	for( int i = 0; i < ovq.size(); i++ )
		    	{
		    		ParamDesc param = (ParamDesc)ovq.get(i);
		    		// The upper-cased name is tried first and the exact name second; if neither is
		    		// found, null is added to the vector.
		    		ParamDesc param2 = allParams.get(param.getName().toUpperCase()) != null ? allParams.get(param.getName().toUpperCase()) : allParams.get(param.getName());
		    		dvq.add(param2);
		    	}
	    	}
	    	vf.setParamUsedByQuery(dvq);
	    	
	    	IValueListFetcher ivf = dpr.getValueListFetcher();
	    	ivf.setValueListFetcherContext(vf);
	    	dpr.setValueListFetcher(ivf, vf);
	}
}
