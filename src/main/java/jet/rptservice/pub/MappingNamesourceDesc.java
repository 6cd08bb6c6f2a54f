package jet.rptservice.pub;

/**
 * This class used for mapping name source description
 */

public class MappingNamesourceDesc
{
    /**
     * Defaults are no names, property id -1 and all flags false; clone copies each of these.
     */
    private String strObjInstName        = null;     // Object instance name
    private int iPropId                  = -1;       // Property Id
    private String strPropName           = null;     // Property name

    private boolean bBl                  = false;    // Whether it is group defined parameter list

    /**
     * Indicates whether a suppression, visibleConditionExpr, colorConditionExpr, detailRpt related property will need runtime column name
     */
    private boolean bCheckRuntimeColumnProp     = false;

    /**
     * Whether is a parameter field or a filter field
     * A filter field is one which has such property as visibleConditionExpr or colorConditionExpr
     * This kind of field may be deleted from the DataKey
     * So during the schedule mapping, whether we will report an error if the field name is not found depending on this value
     */
    private boolean bCanIgnoreValid                   = false;

    /**
     * Whether is a group defined parameter
     */
    private boolean bCheckGroupParam    = false;
    
    public void setObjInstName(String strInstName)
    {
        this.strObjInstName = strInstName;
    }

    public String getObjInstName()
    {
        return this.strObjInstName;
    }

    public void setPropId(int iPropId)
    {
        this.iPropId = iPropId;
    }

    public int getPropId()
    {
        return this.iPropId;
    }

    public void setPropName(String strPropName)
    {
        this.strPropName = strPropName;
    }

    public String getPropName()
    {
        return this.strPropName;
    }

    /**
     * Set group defined parameter list flag
     * @param bBl <code>true</code> if is group defined parameter list; <code>false</code> otherwise
     */
    public void setbBL ( boolean bBl )
    {
        this.bBl = bBl;
    }

    /**
     * Query whether is group defined parameter list flag
     * @return <code>true</code> if is group defined parameter list; <code>false</code> otherwise
     */
    public boolean isBl ( )
    {
        return this.bBl;
    }

    /**
     * Set a flag to indicate whether the property needs to be mapped to a runtime column
     * @param bCheck whether the property is suppression, detailRpt, visibleCondition or colorCondition
     */
    public void setCheckRuntimeColumnProp ( boolean bCheck )
    {
        this.bCheckRuntimeColumnProp = bCheck;
    }

    /**
     * Check whether need to map to runtime column
     */
    public boolean needCheckRuntimeColumnProp ( )
    {
        return this.bCheckRuntimeColumnProp;
    }

    public void setCanIgnoreValid( boolean bCanIgnoreValid )
    {
        this.bCanIgnoreValid = bCanIgnoreValid;
    }

    public boolean canIgnoreValid( )
    {
        return bCanIgnoreValid;
    }

    
    public void setBCheckGroupParam( boolean bCheck ) 
    {
        this.bCheckGroupParam = bCheck;
    }

    public boolean needCheckGroupParam() 
    {
        return bCheckGroupParam;
    }

    @Override
    public Object clone()
    {
        // Builds a fresh instance instead of calling super.clone, so a subclass clones to this
        // base type, and any newly added field stays at its default unless it is copied here too.
        MappingNamesourceDesc m = new MappingNamesourceDesc();
        // new String gives the copy its own string object, and null stays null.
        m.strObjInstName    = strObjInstName == null ? null : new String(strObjInstName);
        m.iPropId           = iPropId;
        m.strPropName       = strPropName == null ? null : new String(strPropName);
        m.bBl               = bBl;
        m.bCheckRuntimeColumnProp   = bCheckRuntimeColumnProp;
        m.bCanIgnoreValid           = bCanIgnoreValid;
        m.bCheckGroupParam  = bCheckGroupParam;
        return m;
    }
}
