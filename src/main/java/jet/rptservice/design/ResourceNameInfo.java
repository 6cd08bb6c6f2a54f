/*
 * Holds the descriptive data of one resource name: its internal, mapping and display names, the
 * business-logic column and display names, two SQL type codes, a data format list, a formula flag
 * and a BLNode. Every field except the name category has a plain getter and setter, and each
 * setter only stores what it is given, so callers fill the object step by step after construction.
 * The category passed to the constructor has no setter and stays fixed for the life of the object.
 */
package jet.rptservice.design;

import java.util.List;

import jet.universe.businesslogic.BLNode;

/** 
 * Contains the information of one resouce such as Metadata,Formula Calculated Data,External Data,Dataset and so on.
 */
public class ResourceNameInfo {
    private String name;
    private String mappingName;
    private String displayName;
    private String 	blColumnName;
    private String	blDisplayName;
    private int     sqlType;
    private List  dataFormat;
    private int     baseSqlType;
    private int     nameType;
    private boolean basedOnFormula=false;
    
    /**
     * Category codes meant for the constructor argument; the constructor does not check its value,
     * so any int is accepted and later returned unchanged by getNameType.
     */
    public static int UNKNOWN=-1;
    public static int MEASURE=0;
    public static int DETAILINFO=1;
    public static int DIMENSION=2;
    public static int PARAMETER=3; 
    public static int SPECIALFIELD=4;
	private BLNode node=null;
    /**
     * Only the category is set here; the names, the format list and the node stay null, and both
     * SQL types read 0 until their setters run.
     */
    public ResourceNameInfo(int resourceType)
    {
        nameType=resourceType;
    }
    
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name=name;
    }
    
    public int getBaseSqlType()
    {
        return baseSqlType;
    }
    
    public void setBaseSqlType(int baseSqlType)
    {
        this.baseSqlType=baseSqlType;
    }
    
    public String  getBlColumnName(){
    	 return blColumnName;
    }
    public void setBlColumnName(String blColumnName){
    	this.blColumnName = blColumnName;
    }
    
    public String getBlDisplayName(){
   	 return blDisplayName;
   }
   public void setBlDisplayName(String blDisplayName){
   	this.blDisplayName = blDisplayName;
   }
    
    /**
     * Returns the same list object given to setDataFormat, so changes a caller makes to it are
     * seen by every other holder of this instance.
     */
    public List getDataFormat()
    {
        return dataFormat;
    }
    
    public void setDataFormat(List dataFormat)
    {
        this.dataFormat=dataFormat;
    }
    
    public String getDisplayName()
    {
        return displayName;
    }
    
    public void setDisplayName(String displayName)
    {
        this.displayName=displayName;
    }
    
    public String getMappingName()
    {
        return mappingName;
    }
    
    public void setMappingName(String mappingName)
    {
        this.mappingName=mappingName;
    }
    
    public int getSqlType()
    {
        return  sqlType;
    }
    
    public void setSqlType(int sqlType)
    {
        this.sqlType=sqlType;
    }
    
    public int getNameType()
    {
        return nameType;
    }

	public boolean isBasedOnFormula() {
		return basedOnFormula;
	}

	public void setBasedOnFormula(boolean basedOnFormula) {
		this.basedOnFormula = basedOnFormula;
	}

	public BLNode getNode() {
		return node;
	}

	public void setNode(BLNode node) {
		this.node = node;
	}
}
