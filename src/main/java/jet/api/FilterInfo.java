/*
 * Holds one filter condition as plain strings: a function, two field names, an operator, a value
 * and an extra "more" string, plus the flag read by isNot and set by setNot. The operator and
 * logic constants are taken from EnumerationConstant's name arrays when the class loads. Setters
 * change single fields, and clone makes a field-by-field copy.
 */
package jet.api;

import jet.naming.EnumerationConstant;

public class FilterInfo implements Cloneable {
    
    //Operator
    public static final String OPERATOR_EQUALS  = EnumerationConstant.OPERATOR_STR_NAMES[0];
    public static final String OPERATOR_MOREEQUALS  = EnumerationConstant.OPERATOR_STR_NAMES[1];
    public static final String OPERATOR_MORETHAN = EnumerationConstant.OPERATOR_STR_NAMES[2];
    public static final String OPERATOR_LESSTHAN = EnumerationConstant.OPERATOR_STR_NAMES[3];
    public static final String OPERATOR_LESSQUALS = EnumerationConstant.OPERATOR_STR_NAMES[4];
    public static final String OPERATOR_NOTEQUALS = EnumerationConstant.OPERATOR_STR_NAMES[5];
    
    //Function:
    public static final String FUNCTION_MIN="Min";
    public static final String FUNCTION_MAX="Max";
    public static final String FUNCTION_EXIST="Exist";
    
    //Logic
    public static final String LOGIC_AND = EnumerationConstant.LOGIC_STR_NAMES[0];
    public static final String LOGIC_OR = EnumerationConstant.LOGIC_STR_NAMES[1];
    public static final String LOGIC_END = EnumerationConstant.LOGIC_STR_NAMES[2];

    private boolean  ignoreRecordsOutRange;
    private String function; 
    private String fieldName1, fieldName2;
    private String operator;
    private String value;
    private String more;

    public FilterInfo(boolean bIgnoreOut, String function, String fieldName1, String fieldName2, String operator, String value, String more) {
        ignoreRecordsOutRange = bIgnoreOut;
        this.function = function;
        this.fieldName1 = fieldName1;
        this.fieldName2 = fieldName2;
        this.operator = operator;
        this.value = value;
        this.more = more;
    }
    
    /**
     * Sets the same field the constructor fills from bIgnoreOut. setNot and isNot are the only
     * accessors for that flag.
     */
    public void setNot(boolean bIgnoreOut) {
        ignoreRecordsOutRange = bIgnoreOut;
    }
    
    public boolean isNot() {
        return ignoreRecordsOutRange;
    }
    
    public void setFunction(String function) {
        this.function = function;
    }
    
    public String getFunction() {
        return function;
    }
    
    public void setFieldName1(String fieldName) {
        fieldName1 = fieldName;
    }
    
    public String getFieldName1() {
        return fieldName1;
    }
    
    public void setFieldName2(String fieldName) {
        fieldName2 = fieldName;
    }
    
    public String getFieldName2() {
        return fieldName2;
    }
    
    public void setOperator(String operator) {
        this.operator = operator;
    }
    
    public String getOperator() {
        return operator;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
    public void setMore(String more){
        this.more = more;
    }
    
    public String getMore() {
        return more;
    }
    /**
     * The class implements Cloneable, so Object.clone succeeds and copies all seven fields into a
     * new FilterInfo. Strings are immutable, so nothing needs a deeper copy. If
     * CloneNotSupportedException were thrown, the stack trace is printed and null is returned.
     */
    public Object clone(){
        Object o=null;
        try{
            o=super.clone();
        }catch(CloneNotSupportedException cloneNotSupportedException){
            cloneNotSupportedException.printStackTrace();
        }
        return o;
    }
}
