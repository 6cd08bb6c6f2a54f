package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.service.Logger;

import java.util.HashMap;
import java.util.Map;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;

/**
 * ExpressionConstant includes no specific classes related to IExpression.
 * maintain all types info related in the class. this name's meaning is to avoid being confused with IExpressionConstant.
 *
 */
public class ExpressionConstant {
    /**
     * Resource type codes are cached as ints from ResourceTypes, so they can be compared with
     * plain ints.
     */
    static final int CONSTANT = ResourceTypes.CONSTANT.intType();
    static final int SPECIALFIELD = ResourceTypes.SPECIAL.intType();
    static final int REFERENCE = ResourceTypes.REFERENCE.intType();
    static final int PARAMETER = ResourceTypes.PARAMETER.intType();
    static final int FORMULA = ResourceTypes.FORMULA.intType();

    /**
     * TABLE : a component type of table.
     */
    public static final int TABLE = 1;
    public static final int GROUP = 2;
    public static final int CROSSTAB = 3;
    public static final int CHART = 4;
    static final String DELIMITER = ",";
    static final String ONEBLANK = " ";
    static final String SINGLEQUOTES = "\'";
    static final String DOUBLEQUOTES = "\"";
    static final String COLUMNPREFIX = "@";
    static final String LPARENTHESIS =   "(";
    static final String RPARENTHESIS = ")";
    public final static String DEPEND_UNIVERSE   = "JetUUniverse";
    public final static String DEPEND_DATASOURCE = "DataSource";
    public final static String DEPEND_QUERY      ="QueryName";

    static final String ASCENDING = "asc";
    static final String DESCENDING = "dsc";


    // operator name -> engine operator code
    static final HashMap<String, Integer> optmap = new HashMap<String, Integer>();
    static {
        // Lookups are exact: keys must match in case and use a single space in the negated forms.
        optmap.put("AND", new Integer(-2125463550));
        optmap.put("OR", new Integer(-2125463548));
        optmap.put("NOT", new Integer(290455553));
        optmap.put("EQUALS", new Integer(556793872));
        optmap.put("NOT EQUALS", new Integer(556793888));
        optmap.put("MORE THAN", new Integer(556793920));
        optmap.put("MORE THAN EQUALS", new Integer(556793984));
        optmap.put("LESS THAN", new Integer(556794112));
        optmap.put("LESS THAN EQUALS", new Integer(556794368));
        optmap.put("LIKE", new Integer(556793860));
        optmap.put("NOT LIKE", new Integer(556793864));
        optmap.put("IN", new Integer(556793857));
        optmap.put("NOT IN", new Integer(556793858));
        optmap.put("BETWEEN", new Integer(1093664769));
        optmap.put("NOT BETWEEN", new Integer(1093664770));
        optmap.put("ISNULL", new Integer(288358401));
        optmap.put("NOT ISNULL", new Integer(288358402));
    }


    /**
     * op must be a key of optmap. If the engine has no text for the mapped code, the error is
     * logged and the input name is returned unchanged.
     */
    public final static String getEngineFormatOP(String op){
        int iop = optmap.get(op).intValue();
        try {
            op = OperatorTypes.getOpTypeValue(iop);
        } catch (ConditionException e) {
            WRException we = new WRException(327684, "Cannot find the releated operator OperatorTypes.getOpTypeValue(" + op + ")");
            Logger.logE(we);
        }
        return op;
    }

    /**
     * <p>
     * parse string expression into IExpression.
     * @param exp, The expression to be parsed
     * The input param exp should be engine format. it's different from the format in
     * WR. for example: the expression in wr is [fieldname][op][fieldname or constant]
     * but in engine, it's like [COLUMN_PREFIX]{fieldname1 OP [COLUMN_PREFIX]{fieldname}
     * <p>
     */

    public final static IExpression String2IExpression(String exp, Map dependents) {
        Logger.logD("Expression in DataEngine format is "+exp);
        Logger.logD("dependents resource are " + dependents);
        // dependents must not be null. A missing DEPEND_* key passes null to the parser, and no
        // formulas are supplied.
        IExpression iexp = ExpressionToolKit.parseStringToIExpression(exp,
                (JetUUniverse) dependents.get(DEPEND_UNIVERSE),
                (String) dependents.get(DEPEND_DATASOURCE),
                (String) dependents.get(DEPEND_QUERY),  new JetUFormula[0]);
        return iexp;
    }

}
