package jet.reportLogic.objectInfo;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptArea;
import jet.reportset.DataSet;
import jet.util.HashVector;
import jet.util.ValueToUnit;

/**
 * 
 * <p>
 * Title: Map info, contains the area infos, other infos, the group info
 * and some property settings .
 * </p>
 *  
 */
public class MapInfo implements FormattedInfo {

	// The map default name
	private static final String MAP_NAME = "Map";
	

	//The default size of the map.
	private static final int DEFAULT_WIDTH = ValueToUnit.convertInchToUnit(5.0);

	/**
	 * The default size is 5 by 4 inches, converted to the internal unit. The constructor sets both
	 * the actual and the display size to it.
	 */
	private static final int DEFAULT_HEIGHT = ValueToUnit.convertInchToUnit(4.0);

	/**
	 * The values to set conditional property of the map geographic label
	 * expression uint is string,data is Hashtable like this "Name" ->"Color"
	 * ->"blue" mean if the name is Name expression value,then the name value
	 * color show blue forExample
	 * HashVector.add("[Name]"),and Hashtable.put("[Name]",Hashtable([Name] ->
	 * Name Expression value ,Color,Color Expression value, ...))
	 */
	private HashVector conditionalValues = new HashVector();

	/**
	 * Data like this: selection key ("New Selection") -> Hashtable("Name"->New
	 * Name expression value ,Color,New Color Expression value, ...) New
	 * selection means not use defined property setting ,user defined a new
	 * property.
	 */
	private Hashtable conditionalSettings = new Hashtable();

	/**
	 * Flag denote the conditional settings translated to the area or not.
	 */
	private boolean conditionalTransToArea = true;

	/**
	 * Get the conditional Settings.
	 * @return Object[] the fist element is values,the second is settings.
	 * @see conditionalSettings
	 */
	public Object[] getConditionalSettings()
	{
		// The live tables are returned, so changes the caller makes to them change this map's
		// state.
		return new Object[]{this.conditionalValues,this.conditionalSettings};
	}
	
	/**
	 * Set the conditional Settings.Note: this operation will restore the property
	 * of the area to the default.So this method must be called before all area's
	 * conditional settings was setted.
	 * @param values
	 *            the values receivable
	 * @param settings
	 *            the settings receivable
	 * @see conditionalValues
	 * @see conditionalSettings
	 */
	public void setConditionalSettings(HashVector values, Hashtable settings) {
		// This also pushes the settings onto every non-default area and sets
		// conditionalTransToArea to true.
		this.applyConditionalSettings(values, settings, true);
	}
	
	/**
	 * Set the map conditional settings directly ,and need not change the area's properties.
	 * @param values
	 *            the values receivable
	 * @param settings
	 *            the settings receivable
	 */
	public void setConditionalSettingsDirectly(HashVector values, Hashtable settings) {
		// This stores the settings only and sets conditionalTransToArea to false.
		this.applyConditionalSettings(values,settings,false);
	}
	
	/**
	 * clear both decides whether the areas are updated and becomes the new conditionalTransToArea
	 * value. Values are copied entry by entry and settings through putAll, so later changes to the
	 * passed containers do not reach this map.
	 */
	private void applyConditionalSettings(HashVector values, Hashtable settings,boolean clear){
		//copy the values into the own HashVector
		this.conditionalValues.clear();
	    if(values != null)
	        for( int i = 0 ; i < values.size( ) ; i ++ ){
	            Object o = values.get( i ) ;
	            this.conditionalValues.put( o , values.get( o ) ) ;
	        }
	    
	    //clear the older contents
		this.conditionalSettings.clear();
		//the conditionalTransToArea is setting
		this.conditionalTransToArea = clear;
		//copy the entries of the settings
		if(settings != null)
		{
			this.conditionalSettings.putAll(settings);
			
			// This needs the area infos to be set already, because areaInfos is null until
			// resetAreaInfos or setXMLChildren runs.
			if(clear){
				//add the settings to area
				int size = this.areaInfos.size();
				for(int i=0; i<size; i++)
				{
					//if the default area,we should not set its properties
					AreaInfo info = (AreaInfo)this.areaInfos.get(i);
					// The default area keeps its own properties. Other areas get the settings
					// keyed by their Name property, or have their defaults restored.
					if(info.isDefaultArea()){
						continue;
					}
					//get Name property Expression
					String propertyVal = info.getPropertyVal("Name");
					//if the settings contain the name property Expression(the name of the area)
					if(settings.containsKey(propertyVal))
					{
						//set map settings to area
						info.resetConditionalSettings((Map)settings.get(propertyVal));
						
					}else{
						//restore the default properties
						info.restoreConditionalSettings();
					}
				}
			}			
		}else{
			// With no settings, every non-default area has its conditional properties restored.
			if(clear){
				//restore all
				int size = this.areaInfos.size();
				for(int i=0; i<size; i++)
				{
					AreaInfo info = (AreaInfo)this.areaInfos.get(i);
					if(info.isDefaultArea())
							continue;
					info.restoreConditionalSettings();
				}
			}
			
		}
			
	}
	/**
	 * Get the flag of conditional settings translated to areas or not.
	 * @see conditionalTransToArea
	 * @return true if thansported to the areas
	 */
	public boolean isConditionalTransToArea() {
		return conditionalTransToArea;
	}
	/**
	 * Set the flag of conditional settings translated to areas or not.
	 * @see conditionalTransToArea
	 * @param conditionalTransToArea
	 */
	public void setConditionalTransToArea(boolean conditionalTransToArea) {
		this.conditionalTransToArea = conditionalTransToArea;
	}
	
	/**
	 * The only constructor.
	 */
	public MapInfo() {
		
		//set default map name property
		this.setProperty("Name", MapInfo.MAP_NAME, false);

		//build a default size,now use the static variables to describe the width height
		this.setActualSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		this.setDisplaySize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * Set the information of display size.
	 * @param width
	 *            display width
	 * @param height
	 *            display height
	 */
	public void setDisplaySize(int width, int height) {
		this.setProperty("Width", String.valueOf(width), false);
		this.setProperty("Height", String.valueOf(height), false);
		
	}

	public void setActualSize(int width, int height) {
		this.setProperty("ActualWidth", String.valueOf(width), false);
		this.setProperty("ActualHeight", String.valueOf(height), false);
	}

	/**
	 * Get the information of the display size.
	 * @return the display size.int[0] is width,int[1] is height
	 */
	public int[] getDisplaySize()
	{
		String widthVal = this.getPropertyVal("Width");
		String heightVal = this.getPropertyVal("Height");
		
		// parseInt throws NumberFormatException if Width or Height is missing or not numeric. The
		// constructor sets both, but resetAllProperties can drop them.
		return new int[]{Integer.parseInt(widthVal),Integer.parseInt(heightVal)};
	}
	
	/**
	 * Get the information of the actual size.
	 * @return the actual size.int[0] is width,int[1] is height
	 */
	public int[] getActualSize()
	{
		String widthVal = this.getPropertyVal("ActualWidth");
		String heightVal = this.getPropertyVal("ActualHeight");
		
		return new int[]{Integer.parseInt(widthVal),Integer.parseInt(heightVal)};
	}
	
	/**
	 * Set the information of the location of the map
	 * @param x
	 *            x coord
	 * @param y
	 *            y coord
	 */
	public void setLocation(int x, int y) {
		this.setProperty("X", String.valueOf(x), false);
		this.setProperty("Y", String.valueOf(y), false);
	}
	
	/**
	 * Get the Location information
	 * @return the location,int[0] is x,int[1] is y
	 */
	public int[] getLocation()
	{
		String xVal = this.getPropertyVal("X");
		String yVal = this.getPropertyVal("Y");
		
		// The constructor does not set X and Y, so this throws NumberFormatException until
		// setLocation or a property load supplies them.
		return new int[]{Integer.parseInt(xVal),Integer.parseInt(yVal)};
	}
    
    /**
     * Both tables are replaced by new copies, so tables handed out earlier by getProperties or
     * getMarks no longer reflect this map. Protected names are stripped from the copies.
     */
    public void resetAllProperties(Hashtable props,Hashtable marks){
        this.properties = new Hashtable(props.size());
        this.properties.putAll(props);
        
        this.propertyMarks = new Hashtable(marks.size());
        this.propertyMarks.putAll(marks);
        
        Iterator iter = protectedProperties.iterator();
        while(iter.hasNext())
        {
            Object key = iter.next();
            this.properties.remove(key);
            this.propertyMarks.remove(key);
        }
    }
    
    public void appendProperties(Hashtable props,Hashtable marks){
        // The tables are copied before merging, so tables returned earlier stay unchanged.
        // Incoming entries override existing ones with the same key.
        this.properties = new Hashtable(this.properties);
        this.properties.putAll(props);
        
        this.propertyMarks = new Hashtable(this.propertyMarks);
        this.propertyMarks.putAll(marks);
        
        Iterator iter = protectedProperties.iterator();
        while(iter.hasNext())
        {
            Object key = iter.next();
            this.properties.remove(key);
            this.propertyMarks.remove(key);
        }
    }
    /*********************Property Management For MapInfo itself*********************/
    
    /**
     * The names of the properties which are never stored in the property table.
     */
    private static HashSet protectedProperties = new HashSet();
    static{
        // Names in this set are dropped by setProperty, resetAllProperties and appendProperties,
        // so they never appear in the property tables.
        protectedProperties.add( "dataInherit" );
        protectedProperties.add( "dataSet" );
        protectedProperties.add( "CondiArea" );
    }
    
	/**
	 * The map's properties
	 */
	private Hashtable properties = new Hashtable();
	/**
	 * Corresponding of the properties,if the property is defined by user or default,
	 * the value is true,or the value is false
	 * 	 
	 */
	private Hashtable propertyMarks = new Hashtable();
	
	/**
	 * Set the property of the map.
	 * 
	 * @param name
	 * @param value
	 */
	public void setProperty(String name, String value, boolean changedBy) {
        // A protected name is ignored without any error.
        if(protectedProperties.contains(name))
            return;
			
		this.properties.put(name, value);
		// The mark is true only when the caller passes changedBy, and an absent mark reads as
		// false.
		this.propertyMarks.put(name, changedBy ? Boolean.TRUE : Boolean.FALSE);
		if( name.equals( "dataInherit" ) )
			this.inheritDataSet = Boolean.valueOf( value ).booleanValue( ) ;
	}

	/**
	 * Get the property is changeby or not
	 * @param name the property's name
	 * @return true if the property is changeby
	 */
	public boolean isPropertyChangeBy( String name ){
	    Boolean b = ( Boolean )this.propertyMarks.get( name ) ;
	    return b == null ? false : b.booleanValue( ) ;
	}
	
	/**
	 * Get the property's value.
	 * 
	 * @param name
	 * @return the property's value
	 */
	public String getPropertyVal(String name)
    {
		return (String) this.properties.get(name);
	}
	
	public Hashtable getProperties(){
	    // This returns the live table, not a copy.
	    return this.properties ;
	}
	
	/**
	 * get the properties mark table
	 */
	public Hashtable getMarks(){
		return this.propertyMarks;
	}
	
	/*******************Data Set Property for Map***********************************************/
	
	/**
	 * The data set property for map.
	 */
	private boolean inheritDataSet = false ;
	private DataSet dataSet ;
	private MapGroupInfo groupInfo ;
	private IExpression filterInfo ;
	
	public void resetDataSetInfo( boolean inheritDataSet , DataSet dataSet ){
		this.inheritDataSet = inheritDataSet ;
		this.dataSet = dataSet ;
	}
	
	public boolean isInheritDataSet( ){
		return this.inheritDataSet ;
	}
	public DataSet getDataSet( ){
		return this.dataSet ;
	}
	public void resetGroupInfo( MapGroupInfo groupInfo ){
		this.groupInfo = groupInfo ;
	}
	public MapGroupInfo getGroupInfo( ){
		return this.groupInfo ;
	}
	public void setFilterInfo( IExpression filter ){
		this.filterInfo = filter ;
	}
	public IExpression getFilterInfo( ){
		return this.filterInfo ;
	}

	/*******************Use For In,Out to XML****************************************************/
	
	private List areaInfos = null ;
	private List otherInfos = null ;
	
	/**
	 * Only AreaInfo items are kept, and the source list is not retained. A null list throws
	 * NullPointerException.
	 */
	public void resetAreaInfos( List list ){
	    int size = list.size( ) ;
	    this.areaInfos = new Vector(size) ;
	    for( int i=0 ; i<size ; i++ ){
	        Object item = list.get(i);
	        if( item instanceof AreaInfo )
	            this.areaInfos.add( item ) ;
	    }
	}
	
	public List getAreaInfos( ){
	    return this.areaInfos ;
	}
	
	public List getOtherInfos( ){
	    return this.otherInfos ;
	}
	public void resetOtherInfos( List list ){
	    int size = list.size( ) ;
	    this.otherInfos = new Vector( size ) ;
	    for( int i=0 ; i<size ; i++ ){             
	        Object o = list.get(i);
	        // Both AreaInfo and JetRptArea items are dropped, so areas never end up among the
	        // other infos.
	        if( !( o instanceof AreaInfo || o instanceof JetRptArea) )
	            this.otherInfos.add(o) ;
	    }
	}
	
	public List getSelfSummaryInfos( ){
	    int count = this.otherInfos == null ? 0 : this.otherInfos.size( ) ;
	    List result = new Vector( ) ;
	    for( int index = 0 ; index < count ; index++ ){
            Object item = this.otherInfos.get( index );
            if( item instanceof DisplayFieldInfo && ((DisplayFieldInfo)item).isSummary( ) )
                result.add( item ) ;
        }
	    return result ;
	}
	
	/**
	 * Get the default infos: the default area, the first display field of
	 * type 59 and the summary infos of the group.
	 * 
	 * @return the default infos
	 */
	public List getDefaultInfos( )
	{
	    List result = new Vector( ) ;
	    // areaInfos must be set before this call. At most one default area and one type-59 display
	    // field are included, each the first found, followed by all group summaries.
	    int size = this.areaInfos.size( ) ;
	    for( int i=0 ; i<size ; i++ ){
	        if( ((AreaInfo)this.areaInfos.get( i )).isDefaultArea( ) ){
	            result.add( this.areaInfos.get( i ) ) ;
	            break ;
            }
        }
	    int count = this.otherInfos == null ? 0 : this.otherInfos.size( ) ;
	    for( int index = 0 ; index < count ; index++ ){
	        Object item = this.otherInfos.get( index );
	        if( item instanceof DisplayFieldInfo && 
	                ((DisplayFieldInfo)item).getFieldType( ) == 59  ){
                result.add( item ) ;
                break ;
	        }
	    }
	    if( this.groupInfo != null )
	        result.addAll( this.groupInfo.getSummaryInfos( ) ) ;
	    return result ;
	}
	
	public String toString( ){
	    StringBuffer buffer = new StringBuffer( ) ;
	    buffer.append("MapInfo : ") ;
	    if( this.dataSet == null )
	        if( this.inheritDataSet )
	            buffer.append("inherit dataset,") ;
	        else buffer.append("bound null dataset,");
	    else {
	        buffer.append("bound dataset ").append(this.dataSet).append(",") ;
	        if( this.groupInfo != null )
	            buffer.append(" with group : ").append(this.groupInfo).append(",") ;
			
			if( this.filterInfo != null )
	            buffer.append(" with filter : ").append(this.filterInfo).append(",") ;
	    }
	    // A list that has not been set is reported as 0 items.
	    buffer.append( this.areaInfos == null ? 0 : this.areaInfos.size( ) ).append(" area(s)") ;
	    buffer.append( this.otherInfos == null ? 0 : this.otherInfos.size( ) ).append(" other(s)");
	    return buffer.toString( ) ;
	}
	
    public double getInfoVersion() {
        return 1.0D;
    }

	/**
	 * Get XML Children.
	 */
	public List getToXMLChildren() {
		// This returns the live list, which is null until area infos are set.
		return this.areaInfos;
	}
	
	public Hashtable getToXMLPropMarks()
    {
		return new Hashtable( );
	}
	
	public Hashtable getToXMLProperties() {
	    // Only properties whose mark is not true are exported. A property with no mark is
	    // exported.
	    Hashtable result = new Hashtable(this.properties.size());
	    Iterator iter = this.properties.entrySet().iterator();
	    while(iter.hasNext())
	    {
	        Map.Entry entry = (Map.Entry)iter.next();
	        //properties marked as changed by the default template are not exported
	        if(this.propertyMarks.containsKey(entry.getKey())  && ((Boolean)this.propertyMarks.get(entry.getKey())).booleanValue()   )
	        {
	            continue;
	        }
	        
	        result.put(entry.getKey(),entry.getValue());
	    }
        return result;
    }
	
	/*
	 * Get the XML Property Tag Name
	 */
	public String getXMLTagName() {
		return "Map";
	}

	
	public void setXMLChildren(List children){
	    // The list is stored as given, without the AreaInfo filter that resetAreaInfos applies.
	    this.areaInfos = children ;
	}
	
	/**
	 * If the property is marked as changed by the default template, it is
	 * ignored; otherwise it is set.
	 */
	public void setXMLProperty(String name, String value, boolean changedBy) 
	{
		// Marked properties are skipped on load, just as getToXMLProperties skips them on export.
		// Loaded properties therefore always carry a false mark.
		if(changedBy)
			return ;
		this.setProperty(name,value,changedBy);
	}
}
