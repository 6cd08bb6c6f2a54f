/*
 * Holds one filter clause as four strings: a logic word joining it to other clauses, two
 * expressions and the operator between them. The class also defines value equality over those
 * strings.
 */
package jet.api;

public class FilterExpression {

    String sLogic;
    String sExpression1;
    String sOperator;
    String sExpression2;
    
    public FilterExpression(String logic, String exp1, String oper, String exp2)
    {
        sLogic = logic;
        sExpression1 = exp1;
        sOperator = oper;
        sExpression2 = exp2;
    }
    
    public String getLogic()
    {
        return sLogic;
    }
    
    public String getExpression1()
    {
        return sExpression1;
    }
    
    public String getOperator()
    {
        return sOperator;
    }
    
    public String getExpression2()
    {
        return sExpression2;
    }
    

    
    public void setLogic(String logic)
    {
        sLogic = logic;
    }

    
    public void setExpression1(String exp1)
    {
        sExpression1 = exp1;
    }

    
    public void setOperator(String oper)
    {
        sOperator = oper;
    }
    
    public void setExpression2(String exp2)
    {
        sExpression2 = exp2;
    }
    /**
     * Equal when the other object is the same instance, or when it is a FilterExpression whose
     * four strings all match ignoring case, so "AND" matches "and". The other object's fields must
     * be non-null, since equalsIgnoreCase is called on them.
     */
    public boolean equals(Object obj){
        boolean bRet = (obj==this);
        if(!bRet && obj instanceof FilterExpression){
            FilterExpression ai=(FilterExpression)obj;
            bRet =  ai.sLogic.equalsIgnoreCase(sLogic) &&
                    ai.sExpression1.equalsIgnoreCase(sExpression1) &&
                    ai.sOperator.equalsIgnoreCase(sOperator) &&
                    ai.sExpression2.equalsIgnoreCase(sExpression2);
        }
        return bRet;
        
    }
}
