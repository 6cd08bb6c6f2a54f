package jet.api;

/**
  An information class for cross tabulation.
 */
public class CTSpecialFldInfo extends CTAggFieldInfo {
    /**
     *the special cross tabulation percentage.
     */
    public static final int PERCENTAGE = 0;
    /**
     *the special cross tabulation permillage.
     */
    public static final int PERMILLAGE = 1;
    /**
     *the special cross tabulation difference.
     */
    public static final int DIFFERENCE = 2;
    /**
     * Hides CTAggFieldInfo.typeName and is indexed by PERCENTAGE..DIFFERENCE. The static getType
     * still searches the parent's names.
     */
    static final String[] typeName = {
        "Percentage",
        "Permillage",
        "Difference"
    };
    int breakBy;
    int referIndex;
    boolean isRowDirection;
    int refer;
    /**
     * Hides the inherited type. The parent's type still holds the clamped aggregate function,
     * while this one holds the special kind that toString prints.
     */
    int type;
    /**
     * Keeps func as passed. The parent's setType clamps its copy to 1..11.
     */
    int func;
    CTAggFieldInfo ctAgg;

    /**
     * This constructor leaves ctAgg null; the other leaves referIndex at 0.
     */
    public CTSpecialFldInfo( String mapping, int func, String label, int breakBy, int refer, boolean isRowDirection, int referIndex ) {
        // Special fields have no name of their own; only the mapping is passed up.
        super( null, mapping, func );
        this.func = func;
        this.label = label;
        this.breakBy = breakBy;
        this.refer = refer;
        this.isRowDirection = isRowDirection;
        this.referIndex = referIndex;
        // A breakBy of -1 means PERCENTAGE whatever the direction. Otherwise a row direction means
        // PERMILLAGE and a column direction means DIFFERENCE. The kind is derived only here, so
        // later setters do not change it.
        if( breakBy == -1 ) type = PERCENTAGE;
        else if( isRowDirection )
            type = PERMILLAGE;
        else
            type = DIFFERENCE;
    }

    /**
     *the default ctSpecialFldInfo.
     *@param mapping String the mapping name of the field.
     *@param func int the function of the field.
     *@param label String the label of the field.
     *@param breakBy int the break position.
     *@param refer int the refer field's index.
     *@param isRowDirection boolean true:the referder's direction is row, otherwise, the direction is column.
     *@param ctAgg CTAggFieldInfo the CTAggFieldInfo object.
     */
    public CTSpecialFldInfo( String mapping, int func, String label, int breakBy, int refer, boolean isRowDirection, CTAggFieldInfo ctAgg ) {
        // Same as the other constructor, except that the owning aggregate field is kept in place
        // of a refer index.
        super( null, mapping, func );
        this.label = label;
        this.func = func;
        this.breakBy = breakBy;
        this.refer = refer;
        this.isRowDirection = isRowDirection;
        this.ctAgg = ctAgg;
        if( breakBy == -1 ) type = PERCENTAGE;
        else if( isRowDirection )
            type = PERMILLAGE;
        else
            type = DIFFERENCE;
    }

    /**
     *set the mapping name to this CTSpecialFldInfo.
     *@param mapping String
     */
    public void setMappingName( String mapping ) {
        // Writes the inherited mapping field, which toString also prints.
        this.mapping = mapping;
    }

    /**
     *get the mapping name of this CTSpecialFldInfo.
     *@return String
     */
    public String getMappingName() {
        return this.mapping;
    }

    /**
     *set the aggregate function to this CTSpecialFldInfo.
     *@param func int the aggregate function to this CTSpecialFldInfo.
     */
    public void setAggFunction( int func ) {
        // Unlike the constructors, this setter clamps to 0..2. For example, setAggFunction(5)
        // stores 0.
        this.func = ( func < 0 || func > 2 ) ? 0 : func;
    }

    /**
     *get the aggregate function for this CTSpecialFldInfo.
     *@return int
     */
    public int getAggFunction() {
        return this.func;
    }

    /**
     *set the break by position for this CTSpecialFldInfo.
     *@param breakBy int the break position for this CTSpecialFldInfo.
     */
    public void setBreakPosition( int breakBy ) {
        this.breakBy = breakBy;
    }

    /**
     *get the break by position for this CTSpecialFldInfo.
     *@return int
     */
    public int getBreakPosition() {
        return this.breakBy;
    }

    /**
     *set the refer place in this CTSpecialFldInfo.
     *@param referTo int the refer place for this CTSpecialFldInfo.
     */
    public void setReferPosition( int referTo ) {
        this.refer = referTo;
    }

    /**
     *get the refer place of this CTSpecialFldInfo.
     *@return int
     */
    public int getReferPosition() {
        return this.refer;
    }

    /**
     *set whether the refer direction is row.
     *@param isRowDirection boolean true means the direction is row, otherwise column.
     */
    public void setIsRowDirection( boolean isRowDirection ) {
        this.isRowDirection = isRowDirection;
    }

    /**
     *see whether the refer direction of this CTSpecialFldInfo is row.
     *@return boolean true means the direction is row, otherwise column.
     */
    public boolean getIsRowDirection() {
        return isRowDirection;
    }

    /**
     *the String description of this CTSpecialFldInfo.
     *@return String
     */
    public String toString() {
        return "CTSpecialFldInfo[" + func + ", " + mapping + "," + label + "," + type + ", " + breakBy + "," + refer + "," + isRowDirection + "," + referIndex + "]";
    }
}
