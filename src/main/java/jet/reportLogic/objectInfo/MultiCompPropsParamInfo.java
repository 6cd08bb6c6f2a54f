package jet.reportLogic.objectInfo;

import java.util.Hashtable;

/**
 * collect the properties of the multi-component
 *
 */
public class MultiCompPropsParamInfo {
	//the name of render component
	private String compName;
	// the runtime properties
	private Hashtable properties = new Hashtable();
	// the marks information of the properties
	private Hashtable marks = new Hashtable();
	// the render properties which are common.
	private Hashtable renderProperties = new Hashtable();
	// the render marks information
	private Hashtable renderMarks = new Hashtable();
	// the render type, -1 before it is set
	int renderType = -1;
	// the change-by flags of the properties
	private Hashtable changeByFlags = new Hashtable();
	// the change-by flags of the render properties
	private Hashtable renderChangeByFlags = new Hashtable();		
	// the edit flags of the properties
	private Hashtable editFlags = new Hashtable();

	
	/**
	 * set the editFlags of the properties 
	 * @param key the name of the properties
	 * @param value editFlags value of the properties 
	 */
	public void setEditFlag(String key, int value){
		// Flags are stored boxed. A later call for the same key replaces the earlier value.
		editFlags.put(key, new Integer(value));
	}
	
	/**
	 * get editFLags 
	 * @return editFlags the edit flags of the properties 
	 */
	public Hashtable getEditFlags(){
		return editFlags; 
	}
	
	public int getChangeByFlag(String key){
		
		Object value = changeByFlags.get(key);
		// A key with no change-by flag reads as 0.
		return (value == null) ? 0 : ((Integer)value).intValue();
	}
	
	public Hashtable getChangeByFlags(){
		return changeByFlags;
	}
	
	public void putChangeByFlag(String key, int value)
	{
		changeByFlags.put(key,new Integer(value));
	}

	
	public String getCompName()
	{
	    return compName;
	}
	
	public void setCompName(String name)
	 {
	    compName = name;
	}
	 
	/**
	 * get mark
	 * @param key the name of the mark tag
	 * @return boolean the mark value, false if it is not set
	 */
	public boolean getMark(String key)
	{
		String strMark = (String)marks.get(key);
		// Marks are stored as strings. Only "true", in any letter case, reads as true, and
		// anything else or an absent key reads as false.
		return ( strMark == null ) ? false: Boolean.valueOf(strMark).booleanValue();
	}
	
	public Hashtable getMarks()
	{
		return marks;
	}
	
	public void putMark(String key, String value)
	{
        marks.put(key, value);
    }

    public String getProperty(String key){
		
		return (String)properties.get(key);
	}
	
	/**
	 * The getters return the live tables, so callers can change this object's contents through
	 * them.
	 */
	public Hashtable getProperties()
	{
		return properties; 
	}
	
	public void putProperty(String key, String value)
	{
	 properties.put(key,value);
	}
	  
	public boolean getRender_mark(String key) 
	{	
		String strMark = (String)renderMarks.get(key);
		return (strMark == null ) ? false: Boolean.valueOf(strMark).booleanValue();
	}
	
	public Hashtable getRenderMarks()
	{
		return renderMarks;
	}
	
	public void putRender_mark(String key, String value)
	{
		renderMarks.put(key, value);
	}
	
	public String getRender_property(String key){
		
		return (String)renderProperties.get(key);
	}
	
	public Hashtable getRenderProperies()
	{
		return renderProperties;
	}
	
	public void putRender_property(String key,String value)
	{
	    renderProperties.put(key, value);
	}
	public int getRenderChangeByFlag(String key){
		
		Object value = renderChangeByFlags.get(key);
		// A key with no render change-by flag reads as 0, as with getChangeByFlag.
		return (value == null ? 0 : ((Integer)value).intValue());
	}
	
	public Hashtable getRenderChangeByFlags(){
		return renderChangeByFlags;
	}
	
	public void putRenderChangeByFlag(String key, int value)
	{
		renderChangeByFlags.put(key,new Integer(value));
	}

	
	public int getRenderType()
	{
		// The value is -1 until setRenderType is called.
		return this.renderType;
	}
	
	public void setRenderType(int value)
	{
		this.renderType = value;
	}

}
