package jet.api;

import java.awt.Color;
import java.util.Hashtable;

/**
 * this class is used to restore the layout information and defined properties in iportal viewer 
 *
 */
public class DisplayFieldInfo
{
	/**
	 * Layout position and size; only the eight-argument constructor sets them, otherwise they stay
	 * 0.
	 */
	private double x, y, width, height;
	private String fieldName;
	private String displayName;
	private String titleAttachingPlace;
	private String blName;
	private int fieldType;
	public final static int DBFIELD = 10;
	public final static int TEXTFIELD = 9;
	public final static int SYSTEMFIELD = 37;
	public final static int PARAMETERFIELD = 45;
	
	/**
	 * This specifies that data in this column should be shown AND can be selected in iportal viewer UI
	 * */
	public final static int SUMMARY_COLUMN = 0;
	/**
	 * This specifies that data in this column should be shown BUT can't be selected in iportal viewer UI
	 * */
	public final static int DETAIL_COLUMN = 1;
	/**
	 * This specifies that a user defined column should be added in detail region. This field won't be 
	 * shown in summary region.
	 * */
	public final static int USERDEFINED_DETAIL_COLUMN = 2;
	/**
	 * New fields default to DETAIL_COLUMN, and detailColumnIndex starts at -1 until set.
	 */
	private int showSummaryColumn = DETAIL_COLUMN;
	private int detailColumnIndex = -1;
	
	/**
	 * Numeric values are always stored as Double, while boolean and Color values are stored as
	 * String.
	 */
	private Hashtable properties;//properties' value are set by programmers, and these are what the client needed
	private Hashtable controlByOtherSet;//properties' control information
	/**
	 * Returns the live table, so changes made by the caller show up here.
	 */
	public Hashtable getControlByOtherSet() {
		return controlByOtherSet;
	}
	/**
	 * Returns the live table, so changes made by the caller show up here.
	 */
	public Hashtable getProperties() {
		return properties;
	}

	/**
	 * Field type starts as DBFIELD, and both property tables start empty.
	 */
	public DisplayFieldInfo(String blName, String fieldName, String displayName,
		String titleAttachingPlace)
	{
		this.fieldName = fieldName;
		this.displayName = displayName;
		this.titleAttachingPlace = titleAttachingPlace;
		this.blName = blName;
		this.fieldType = DBFIELD;
		properties = new Hashtable();
		controlByOtherSet = new Hashtable();
	}
	public DisplayFieldInfo(String blName, String fieldName, String displayName,
			String titleAttachingPlace, double width, double height, double x, double y)
	{
	    this(blName, fieldName, displayName, titleAttachingPlace);
	    this.width = width;
	    this.height = height;
	    this.x = x;
	    this.y = y;
	}
	public String getDisplayName()
	{
		return this.displayName;
	}
	public void setDisplayName(String dName)
	{
		this.displayName = dName;
	}
	public String getBLName()
	{
		return this.blName;
	}
	public void setBLName(String blName)
	{
		this.blName = blName;
	}
	public String getFieldName()
	{
		return this.fieldName;
	}
	public void setFieldName(String fName)
	{
		this.fieldName = fName;
	}
	public double getHeight()
	{
		return this.height;
	}
	public void setHeight(double height)
	{
		this.height = height;
	}
	public String getTitleAttachingPlace()
	{
		return this.titleAttachingPlace;
	}
	public void setTitleAttachingPlace(String titleAttachingPlace)
	{
		this.titleAttachingPlace = titleAttachingPlace; 
	}
	public double getWidth()
	{
		return this.width;
	}
	public void setWidth(double width)
	{
		this.width = width;
	}
	public double getX()
	{
		return this.x;
	}
	public void setX(double x)
	{
		this.x = x;
	}
	public double getY()
	{
		return this.y;
	}
	public void setY(double y)
	{
		this.y = y;
	}
	public void setFieldType(int iType)
	{
		fieldType = iType;
	}
	public int getFieldType()
	{
		return (fieldType = fieldType);
	}
	
	/**
	 * set the property's control info as controlByOther
	 * @param propertyName the name of the property
	 * @param isControlByOther if the property has been controlled by other subproperty value, this value to be ture, otherwise false
	 * */
	public void setPropertyControlByOther(String propertyName, boolean isControlByOther){
		// A null name is ignored. The boolean is boxed to Boolean in the table.
		if(propertyName != null){
			controlByOtherSet.put(propertyName, isControlByOther);
		}
	}
	/**
	 * set its property value as a boolean
	 * @param propertyName the name of the property
	 * @param bPropertyValue Boolean
	 * */
	public void setPropertyValue(String propertyName, boolean bPropertyValue){
		// Stored as the text "true" or "false", not as a Boolean.
		if(propertyName != null){
			properties.put(propertyName, String.valueOf(bPropertyValue));
		}
	}
	/**
	 * set its property value as a int
	 * @param propertyName the name of the property
	 * @param iPropertyValue int
	 * */
	public void setPropertyValue(String propertyName, int iPropertyValue){
		// Goes through the decimal text, so an int is stored as a Double, e.g. 7 becomes 7.0.
		Double value = Double.valueOf(String.valueOf(iPropertyValue));
		if(propertyName != null){
			properties.put(propertyName, value);
		}
	}
	/**
	 * set its property value as float
	 * @param propertyName the name of the property
	 * @param fPropertyValue float
	 * */
	public void setPropertyValue(String propertyName, float fPropertyValue){
		// The float's shortest decimal text is parsed, so 0.1f is stored as 0.1 rather than
		// 0.10000000149011612.
		Double value = Double.valueOf(String.valueOf(fPropertyValue));
		if(propertyName != null){
			properties.put(propertyName, value);
		}
	}
	/**
	 * set its property value as long
	 * @param propertyName the name of the property
	 * @param lPropertyValue long
	 * */
	public void setPropertyValue(String propertyName, long lPropertyValue){
		// A long above 2^53 loses precision, e.g. 9007199254740993 is stored as
		// 9007199254740992.0.
		Double value = Double.valueOf(String.valueOf(lPropertyValue));
		if(propertyName != null){
			properties.put(propertyName, value);
		}
	}
	/**
	 * set its property value as double
	 * @param propertyName the name of the property
	 * @param dPropertyValue
	 * 
	 * */
	public void setPropertyValue(String propertyName, double dPropertyValue){
		Double value = new Double(dPropertyValue);
		if(propertyName != null){
			properties.put(propertyName, value);
		}
	}
	
	/**
	 * Stores Color.toString() text; a null Color is stored as the text "null".
	 */
	public void setPropertyValue(String propertyName, Color cPropertyValue){
		String value = String.valueOf(cPropertyValue);
		if(propertyName != null){
			properties.put(propertyName, value);
		}
	}
	
	/**
	 * Hashtable rejects null values, so a null sPropertyValue with a non-null name throws
	 * NullPointerException.
	 */
	public void setPropertyValue(String propertyName, String sPropertyValue){
		if(propertyName != null){
			properties.put(propertyName, sPropertyValue);
		}
	}

	public int getShowSummaryColumnIn() {
		return showSummaryColumn;
	}
	public void setShowSummaryColumnIn(int showSummaryColumn) {
		this.showSummaryColumn = showSummaryColumn;
	}
	public void setDetailColumnIndex(int detailColumnIndex) {
		this.detailColumnIndex = detailColumnIndex;
	}
	public int getDetailColumnIndex() {
		return detailColumnIndex;
	}
}
