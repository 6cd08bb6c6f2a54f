/*
 * Maps names to RCCollection objects for one named query, each holding one Class.
 * setFlyJavaFormulaClass creates the table and the entry on first use. getFlyJavaFormulaClass
 * returns null when either one is missing.
 */
package jet.rptengine;

import java.util.Hashtable;

class QueryCollection
{
	private String queryName;
	/**
	 * Maps a name to its RCCollection; stays null until the first setFlyJavaFormulaClass.
	 */
	private Hashtable htRCInfors = null;
	
	QueryCollection( String queryName )
	{
		this.queryName = queryName;
	}
	
	public String getQueryName()
	{
		return this.queryName;
	}
	
	public Class getFlyJavaFormulaClass( String rcName )
	{
		Class javaFormulaClass_Fly = null;
		if( htRCInfors != null )
		{
			RCCollection rcCollection = (RCCollection)htRCInfors.get(rcName);
			if( rcCollection != null )
				javaFormulaClass_Fly = rcCollection.getFlyJavaFormulaClass();
		}
		return javaFormulaClass_Fly;
	}
	
	public void setFlyJavaFormulaClass( String rcName, Class jclass )
	{
		if( htRCInfors == null )
			htRCInfors = new Hashtable();
		RCCollection rcCollection = (RCCollection)htRCInfors.get(rcName);
		if( rcCollection == null )
		{
			rcCollection = new RCCollection(rcName);
			htRCInfors.put(rcName, rcCollection);
		}
		rcCollection.setFlyJavaFormulaClass(jclass);
	}

}
