/*
 * Holds a name and one Class, which stays null until setFlyJavaFormulaClass assigns it;
 * QueryCollection creates and fills instances.
 */
package jet.rptengine;

class RCCollection 
{
	private Class javaFormulaClass_Fly = null;
	private String rcName = null;

	
	RCCollection( String rcName )
	{
		this.rcName = rcName;
	}
	
	public String getRCName()
	{
		return this.rcName;
	}

	public Class getFlyJavaFormulaClass()
	{
		return javaFormulaClass_Fly;
	}
	
	public void setFlyJavaFormulaClass( Class jclass )
	{
		javaFormulaClass_Fly = jclass;
	}

}
