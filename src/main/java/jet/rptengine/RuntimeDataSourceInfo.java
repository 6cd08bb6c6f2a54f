package jet.rptengine;

import jet.formula.IGlobalVariableScope;

/**
 * Plain holder. The data source name is fixed at construction. The formula class and scope stay
 * null until their setters are called.
 */
public class RuntimeDataSourceInfo
{
	private String dataSourceName;
	private Class javaFormulaClass; 
	private IGlobalVariableScope iGVarScope;
	
	public RuntimeDataSourceInfo(String dsName)
	{
		dataSourceName = dsName;
	}
	
	/**
	 * Used to get data source name.
	 * 
	 * @return -
	 * 			Data source name.
	 */
	public String getDtaSourceName()
	{
		return dataSourceName;
	}
	
	/**
	 * Used to get java formula class.
	 * 
	 * @return -
	 * 			Java formula class.
	 */
	public Class getJavaFormulaClass()
	{
		return javaFormulaClass;
	}
	
	/**
	 * Used to set the java formula class.
	 * 
	 * @param jclass
	 * 			Java formula class.
	 */
	public void setJavaFormulaClass(Class jclass)
	{
		javaFormulaClass = jclass;
	}

	/**
	 * Used to get global variable scope object.
	 * 
	 * @return -
	 * 			IGlobalVariableScope object.
	 */
	public IGlobalVariableScope getIGlobalVariableScope()
	{
		return iGVarScope;
	}

	/**
	 * Used to set global variable scope object.
	 * 
	 * @param scope
	 * 			IGlobalVariableScope object.
	 */
	public void setIGlobalVariableScope(IGlobalVariableScope scope)
	{
		iGVarScope = scope;
	}
	
}
