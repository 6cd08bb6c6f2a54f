/*
 * Holds runtime formula classes for one data source: per-query classes live in QueryCollection
 * objects, keyed by query name in a table that is built lazily, and one extra class sits in the CF
 * slot. Lookups return null while the table or the query entry is absent.
 */
package jet.rptengine;

import java.util.Hashtable;

public class RptRuntimeDataSourceInfo
{
	private String dataSourceName;
	/**
	 * Stays null until the first set call that stores a class, so every read must check for null
	 * first.
	 */
	private Hashtable htQueryInfors = null; 
	private Class javaFormulaClass_CF = null;
	
	public RptRuntimeDataSourceInfo(String dsName)
	{
		dataSourceName = dsName;
	}
	
	public String getDtaSourceName()
	{
		return dataSourceName;
	}
	
	public Class getFlyJavaFormulaClass(String queryName, String rcName)
	{
		Class javaFormulaClass = null;
		if(htQueryInfors != null)
		{
			QueryCollection queryCollections = (QueryCollection) htQueryInfors.get(queryName);
			if(queryCollections != null)
			{
				javaFormulaClass = queryCollections.getFlyJavaFormulaClass(rcName);
			}
		}
		return javaFormulaClass;
	}

	public void setFlyJavaFormulaClass(String queryName, String rcName, Class jclass)
	{
		// clearing a class that was never set needs no query entry
		if(jclass == null)
		{
			Class oriClass = getFlyJavaFormulaClass(queryName, rcName);
			if(oriClass == null)
			{
				return;
			}
		}
		if(htQueryInfors == null)
		{
			htQueryInfors = new Hashtable();
		}
		QueryCollection queryCollections = (QueryCollection) htQueryInfors.get(queryName);
		// A missing query entry is created and registered here, so a later get with the same query
		// name finds it.
		if(queryCollections == null)
		{
			queryCollections = new QueryCollection(queryName);
			htQueryInfors.put(queryName, queryCollections);
		}
		queryCollections.setFlyJavaFormulaClass(rcName, jclass);
	}

	public Class getCFJavaFormulaClass()
	{
		return javaFormulaClass_CF;
	}

	public void setCFJavaFormulaClass(Class cfClass)
	{
		javaFormulaClass_CF = cfClass;
	}
	
}
