package jet.api;

/**
  An information class for cross tabulation.
 */
public class CTAggFieldInfo {

    /**
     *the aggregate function type is Count.
     */
    public final static int COUNT = 1;
    /**
     *the aggregate function type is Sum.
     */
    public final static int SUM = 2;
    /**
     *the aggregate function type is Minimum.
     */
    public final static int MINIMUM = 3;
    /**
     *the aggregate function type is Maximum.
     */
    public final static int MAXIMUM = 4;
    /**
     *the aggregate function type is Distinct Count.
     */
    public final static int DISTINCTCOUNT = 5;
    /**
     *the aggregate function type is Average.
     */
    public final static int AVERAGE = 6;
    /**
     *the aggregate function type is SqlSum.
     */
    public final static int SQRSUM = 7;
    /**
     *the aggregate function type is Population StdDev
     */
    public final static int POPULATIONSTDDEV = 8;
    /**
     *the aggregate function type is Population Variance.
     */
    public final static int POPULATIONVARIANCE = 9;
    /**
     *the aggregate function type is StdDev.
     */
    public final static int STDDEV = 10;
    /**
     *the aggregate function type is Variance.
     */
    public final static int VARIANCE = 11;

    /**
     * Indexed by the type constants, so the order must stay in step with COUNT..VARIANCE. For
     * example, typeName[SUM] is "Sum". Index 0 is the "Unknown" placeholder.
     */
    final static String[] typeName = {
        "Unknown",
        "Count",
        "Sum",
        "Minimum",
        "Maximum",
        "DistinctCount",
        "Average",
        "SqlSum",
        "PopulationStdDev",
        "PopulationVariance",
        "StdDev",
        "Variance"
    };

    int type;
    /**
     * Stays -1 unless an index is passed to a constructor.
     */
    int index = -1;
    String name;
    String mapping;
    String label = null;
    String blName;

    /**
     *get the type from the function name.
     *@param typeN String
     *@return int
     */
    public static int getType( String typeN ) {
        // The name match ignores case, so getType("average") returns 6. The loop stops before
        // index 0, so "Unknown", a null name or any unmatched name returns 0.
        for( int i = typeName.length - 1; i > 0; i-- )
            if( typeName[ i ].equalsIgnoreCase( typeN ) ) return i;

        return 0;
    }

    /**
     *creata a new CTAggFieldInfo object.
     *@param name String the name of the cross tabulation aggregate field.
     *@param mapping String the mapping name of the aggregate field.
     *@param func int the aggregate function.
     */
    public CTAggFieldInfo( String name, String mapping, int func ) {
        this.name = name;
        this.mapping = mapping;
        // The function is range-checked here, so an out-of-range func never reaches type
        // unchecked.
        setType( func );
    }

    /**
     *creata a new CTAggFieldInfo object.
     *@param name String the name of the cross tabulation aggregate field.
     *@param mapping String the mapping name of the aggregate field.
     *@param func int the aggregate function.
     *@param index int the index of the reference with other objects.
     */
    public CTAggFieldInfo( String name, String mapping, int func, int index ) {
        this( name, mapping, func );
        this.index = index;
    }

    /**
     *creata a new CTAggFieldInfo object.
     *@param name String the name of the cross tabulation aggregate field.
     *@param mapping String the mapping name of the aggregate field.
     *@param func int the aggregate function.
     *@param index int the index of the reference with other objects.
     *@param label String The label shows in your report.
     */
    public CTAggFieldInfo( String name, String mapping, int func, int index, String label ) {
        this( name, mapping, func );
        this.index = index;
        this.label = label;
    }

    void setType( int type ) {
        // Values outside 1..11 become COUNT. For example, the 0 that getType returns for an
        // unknown name, or 12, both end up as 1.
        this.type = ( type < 1 || type > 11 ) ? 1 : type;
    }

    /**
     *set the bl name.
     *@param blName String
     */
    public void setBlName( String blName ) {
        this.blName = blName;
    }

    /**
     *get the bl name.
     *@return String
     */
    public String getBlName() {
        return blName;
    }

    /**
     *add a special crosstab field to this CTAggFieldInfo.
     *@param label String the label of the cross tabulation special field.
     *@param breakBy int the break type.
     *@param refer int the refer type.
     *@param function int the special cross tabulation function.
     *@param isRowDirection boolean specifies the refer's direction.
     *@return CTSpecialFldInfo
     */
    public CTSpecialFldInfo createCTSpecialFldInfo( String label, int breakBy, int refer, int function, boolean isRowDirection ) {
        // The special field shares this field's mapping and keeps a reference back to this object.
        return new CTSpecialFldInfo( mapping, function, label, breakBy, refer, isRowDirection, this );
    }

    /**
     *the String description of this CTAggFieldInfo.
     *@return String
     */
    public String toString() {
        // Prints the numeric type, not its name.
        return "CTAggFieldInfo{" + name + ',' + mapping + ',' + type + ',' + index + '}';
    }
}
