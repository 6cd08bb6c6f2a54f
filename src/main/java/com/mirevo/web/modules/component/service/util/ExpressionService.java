/*
 * Translates the web layer's Expression trees into data-engine IExpression objects and parses
 * engine-format strings. Operator names such as "AND" or "NOT EQUALS" are looked up in optmap to
 * get the integer codes that the engine factories and the switch statements use. transExpression
 * fetches both engine factories and then recurses through the tree. A node whose first child is an
 * atom becomes a single condition through transConditionExpression, and any other node combines
 * its translated children with AND, OR or NOT. A condition whose right-hand value equals ALL
 * translates to null, and parents drop null children, so that filter is left out; engine
 * ConditionExceptions are rethrown as WRException.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.FieldType;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperator;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;

public class ExpressionService implements FieldType
{
    static final String DELIMITER = ",";
    static final String ONEBLANK = " ";
    static final String SINGLEQUOTES = "'";
    static final String DOUBLEQUOTES = "\"";
    static final String COLUMNPREFIX = "@";
    static final String LPARENTHESIS = "(";
    static final String RPARENTHESIS = ")";

    // keys of the dependents map passed to String2IExpression
    public static final String DEPEND_UNIVERSE = "JetUUniverse";
    public static final String DEPEND_DATASOURCE = "DataSource";
    public static final String DEPEND_QUERY = "QueryName";

    /**
     * Marker for "all values": when any right-hand value of a condition equals it after
     * unescaping, the whole condition is dropped from the translated tree.
     */
    public static String ALL = String.valueOf((char) 7);

    /**
     * Maps the operator names returned by Expression.getOP() to the engine's integer operator
     * codes; the case labels in both translate methods repeat the same literal numbers, so a code
     * changed here must be changed there too.
     */
    static final HashMap<String, Integer> optmap = new HashMap<>();

    static {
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
     * Wraps a ConditionException from the factory creator in a WRException with code 327684, the
     * code used for every failure in this class.
     */
    public static final IExpressionFactory getIExpressionFactory() throws WRException
    {
        IExpressionFactory expFactory = null;
        try {
            expFactory = ExpressionFactoryCreator.getIExpressionFactory();
        } catch (ConditionException e) {
            WRException we = new WRException(327684, e);
            throw we;
        }
        return expFactory;
    }

    /**
     * Same wrapping as getIExpressionFactory, but for the factory that builds the IOperator
     * objects handed to the expression factory.
     */
    public static final IOperatorFactory getIOperatorFactory() throws WRException
    {
        IOperatorFactory optFactory = null;
        try {
            optFactory = ExpressionFactoryCreator.getIOperatorFactory();
        } catch (ConditionException e) {
            WRException we = new WRException(327684, e);
            throw we;
        }
        return optFactory;
    }


    /**
     * dependents must hold a JetUUniverse under DEPEND_UNIVERSE and Strings under
     * DEPEND_DATASOURCE and DEPEND_QUERY, because each value is cast to that type; no extra
     * formulas are passed to the parser.
     */
    public static final IExpression String2IExpression(String exp, Map dependents)
    {
        Logger.logD("Expression in DataEngine format is " + exp);
        Logger.logD("dependents resource are " + dependents);
        IExpression iexp = ExpressionToolKit.parseStringToIExpression(exp, (JetUUniverse) dependents.get(DEPEND_UNIVERSE),
            (String) dependents.get(DEPEND_DATASOURCE), (String) dependents.get(DEPEND_QUERY), new JetUFormula[] {});
        return iexp;
    }

    /**
     * op must be a key of optmap, because its code is read with intValue(); if the engine rejects
     * the code, the error is only logged and the name passed in is returned unchanged.
     */
    public static final String getEngineFormatOP(String op)
    {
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
     * Returns null when every condition in the tree was dropped, for example because each one used
     * the ALL value.
     */
    public static IExpression transExpression(Expression exp) throws WRException
    {
        IExpressionFactory expFactory = getIExpressionFactory();
        IOperatorFactory optFactory = getIOperatorFactory();
        return transExpression(expFactory, optFactory, exp);

    }

    private static IExpression transExpression(IExpressionFactory expFactory, IOperatorFactory optFactory, Expression exp) throws WRException
    {
        // Null factories give a null result, which a parent treats like a dropped child.
        if ((expFactory == null) || (optFactory == null)) {
            return null;
        }

        List<Expression> exps = exp.getExpressions();

        // The first child decides the node kind: an atom means this node is itself a condition
        // made of a field, an operator and values, and otherwise every child is a sub-expression.
        if (exps.get(0).isAtom()) {

            return transConditionExpression(expFactory, optFactory, exp);
        } else {
            int size = exps.size();

            List<IExpression> iexps = new ArrayList<>();

            for (int i = 0; i < size; i++) {
                Expression _exp = exps.get(i);
                IExpression iexp = transExpression(expFactory, optFactory, _exp);
                // Children that translate to null, such as conditions on ALL, are skipped so that
                // the remaining ones still combine.
                if (iexp != null) {
                    iexps.add(iexp);
                }
            }

            int iSize = iexps.size();

            // If every child was dropped, the group is dropped too; for example, AND(x = ALL, y =
            // ALL) gives null.
            if (iSize == 0) {
                return null;
            }

            String ops = exp.getOP();
            int op = optmap.get(ops).intValue();
            try {
                switch (op) {
                case -2125463550: // AND
                case -2125463548: // OR

                    // With a single survivor no logic node is built, so AND(a = 1, b = ALL)
                    // reduces to the a = 1 condition alone.
                    if (iSize > 1) {
                        IOperator operator = optFactory.createMultiLogicOp(op);

                        return expFactory.createMultiLogicExp((IMultiLogicOperator) operator, iexps.toArray(new IExpression[iSize]));
                    } else {
                        return iexps.get(0);
                    }

                case 290455553: // NOT

                    IOperator operator = optFactory.createNotOp();

                    // NOT wraps only the first surviving child, cast to IBooleanExpression; any
                    // further children are ignored.
                    return expFactory.createSingleLogicExp((ISingleLogicOperator) operator, (IBooleanExpression) iexps.get(0));
                }

                // Reached for any code other than AND, OR or NOT, such as a condition operator on
                // a node with no atom children.
                WRException we2 = new WRException(327684, "Unkown operation [ " + op + "].");

                throw we2;
            } catch (ConditionException e) {
                WRException we = new WRException(327684, e);
                throw we;
            }
        }
    }

    private static IExpression transConditionExpression(IExpressionFactory expFactory, IOperatorFactory optFactory, Expression exp) throws WRException
    {

        if ((expFactory == null) || (optFactory == null)) {
            return null;
        }

        IExpression ret = null;
        IOperator operator = null;
        IVariableExpression lexp = null;
        IVariableExpression rexp = null;

        List<Expression> exps = exp.getExpressions();

        Atom latom = exps.get(0).getAtom();

        String col = latom.getInstName();

        int lType = latom.getResourceType();

        // Group, detail and aggregation fields become column references, with the condition
        // reference name taking precedence when it is non-blank; a formula becomes a formula
        // expression, and any other resource type leaves lexp null.
        if (lType == ResourceTypes.GROUP.intType() || lType == ResourceTypes.DETAIL.intType() || lType == ResourceTypes.AGGREGATION.intType()) {

            try {
                String condRef = latom.getCondRef();
                if (condRef != null && condRef.trim().length() != 0) {
                    lexp = expFactory.createReference(condRef, true);
                } else {
                    lexp = expFactory.createReference(col, true);
                }
            } catch (ConditionException e) {
                WRException we = new WRException(327684, e);
                throw we;
            }
        } else if (lType == ResourceTypes.FORMULA.intType()) {
            try {
                lexp = expFactory.createFormula(col);
            } catch (ConditionException e) {
                WRException we = new WRException(327684, e);
                throw we;
            }
        }

        boolean hasNULL = false;

        // A condition with one child, such as ISNULL, has no right-hand side, so rexp stays null
        // and hasNULL stays false.
        if (exps.size() > 1) {

            Atom ratom = exps.get(1).getAtom();

            Object[] rvalue = ratom.getRealValue();

            int size = rvalue == null ? 0 : rvalue.length;

            // This check runs before any value is wrapped, so a single ALL entry anywhere, as in
            // IN ('a', ALL), drops the whole condition.
            for (int i = 0; i < size; i++) {
                String tmp = String.valueOf(rvalue[i]);
                tmp = StringUtil.unescape(tmp);
                if (isAllValue(tmp)) {
                    return null;
                }
            }

            // Several values are gathered into one variable list, which becomes the right operand
            // of IN and supplies the two bounds of BETWEEN.
            if (size > 1) {
                try {
                    IVariableList vlist = expFactory.createVariableList("");

                    for (int i = 0; i < size; i++) {

                        // Null entries are not added to the list; they only set hasNULL so that
                        // the operator switch below can add a null test.
                        if (rvalue[i] == null) {
                            hasNULL = true;
                        } else {

                            String tmp = String.valueOf(rvalue[i]);

                            String value = tmp;

                            IExpression constant;
                            // The right atom's resource type picks the wrapper: 2 uses the
                            // createConstant overload with true, 4 makes a parameter, and 1 or any
                            // unlisted type makes a plain constant.
                            switch (ratom.getResourceType()) {
                            case 1:
                                constant = expFactory.createConstant(value);
                                vlist.addConstant((IConstant) constant);
                                break;
                            case 2:
                                constant = expFactory.createConstant(value, true);
                                vlist.addConstant((IConstant) constant);
                                break;

                            // field and formula references are not added to a value list
                            case 3:
                            case 5:
                                break;

                            case 4:
                                constant = expFactory.createParameter(value, false);
                                vlist.addParameter((IParameter) constant);
                                break;

                            default:
                                constant = expFactory.createConstant(value);
                                vlist.addConstant((IConstant) constant);
                                break;
                            }

                        }
                    }

                    rexp = vlist;
                } catch (ConditionException e) {
                    WRException we = new WRException(327684, e);
                    throw we;
                }
            } else {
                // With a single null value, the comparison becomes a null test below; otherwise
                // the type codes map as in the list case, except that 3 and 5 produce a reference
                // or a formula here.
                String tmp = null;
                if (ratom.getRealValue()[0] == null) {
                    hasNULL = true;
                } else {
                    tmp = String.valueOf(ratom.getRealValue()[0]);
                    String value = tmp;
                    try {
                        switch (ratom.getResourceType()) {
                        case 1:
                            rexp = expFactory.createConstant(value);
                            break;
                        case 2:
                            rexp = expFactory.createConstant(value, true);
                            break;
                        case 3:
                            rexp = expFactory.createReference(value, true);
                            break;
                        case 4:
                            rexp = expFactory.createParameter(value, false);
                            break;
                        case 5:
                            rexp = expFactory.createFormula(value);
                            break;
                        default:
                            rexp = expFactory.createConstant(value);
                            break;
                        }
                    } catch (ConditionException e) {
                        WRException we = new WRException(327684, e);
                        throw we;
                    }
                }
            }
        }

        String ops = exp.getOP();
        int op = optmap.get(ops).intValue();
        try {
            switch (op) {
            case 556793872: // EQUALS
            case 556793920: // MORE THAN
            case 556793984: // MORE THAN EQUALS
            case 556794112: // LESS THAN
            case 556794368: // LESS THAN EQUALS
            case 556793860: // LIKE
            case 556793864: // NOT LIKE

                // Comparing with null becomes an ISNULL test on the left operand, so x = null or x
                // LIKE null matches rows where x is null, and rexp is not used.
                if (hasNULL) {
                    IOperator operator2 = optFactory.createSingleConsitionOp(288358401);
                    ret = expFactory.createSingleConditionExp((ISingleConditionOperator) operator2, lexp);
                } else {
                    operator = optFactory.createBinaryConditionOp(op);
                    ret = expFactory.createBinaryConditionExp((IBinaryConditionOperator) operator, lexp, rexp);
                }
                break;
            case 556793888: // NOT EQUALS
                // NOT EQUALS null becomes a NOT ISNULL test instead.
                if (hasNULL) {
                    operator = optFactory.createSingleConsitionOp(288358402);
                    ret = expFactory.createSingleConditionExp((ISingleConditionOperator) operator, lexp);
                } else {
                    operator = optFactory.createBinaryConditionOp(op);
                    ret = expFactory.createBinaryConditionExp((IBinaryConditionOperator) operator, lexp, rexp);
                }
                break;

            case 288358401: // ISNULL
            case 288358402: // NOT ISNULL
                // Unary tests use only the left operand and ignore any right-hand values.
                operator = optFactory.createSingleConsitionOp(op);
                ret = expFactory.createSingleConditionExp((ISingleConditionOperator) operator, lexp);
                break;
            case 556793857: // IN
            case 556793858: // NOT IN
                operator = optFactory.createBinaryConditionOp(op);
                ret = expFactory.createBinaryConditionExp((IBinaryConditionOperator) operator, lexp, rexp);
                // For IN a null value keeps the list test and ORs it with an ISNULL test; for
                // NOT IN it ANDs the list test with a NOT ISNULL test.
                if (hasNULL) {
                    if (op == 556793858) { // NOT IN
                        IOperator operator2 = optFactory.createSingleConsitionOp(288358402);
                        IExpression nullExp = expFactory.createSingleConditionExp((ISingleConditionOperator) operator2, lexp);
                        IOperator andOp = optFactory.createMultiLogicOp(-2125463550);
                        ret = expFactory.createMultiLogicExp((IMultiLogicOperator) andOp, new IExpression[] { ret, nullExp });
                    } else {
                        IOperator operator2 = optFactory.createSingleConsitionOp(288358401);
                        IExpression nullExp = expFactory.createSingleConditionExp((ISingleConditionOperator) operator2, lexp);
                        ret = ExpressionToolKit.buildOrExpression(ret, nullExp);
                    }
                }
                break;
            case 1093664769: // BETWEEN
            case 1093664770: // NOT BETWEEN
                // BETWEEN reads rexp as the list built above: entry 0 is the lower bound and entry
                // 1 the upper one, so values [10, 20] give lexp BETWEEN 10 AND 20, and any further
                // entries are ignored.
                operator = optFactory.createTripleConditionOp(op);
                IVariableList vlist = (IVariableList) rexp;
                IVariableExpression rexp2 = vlist.getVariableExp(0);
                IVariableExpression rexp3 = vlist.getVariableExp(1);
                ret = expFactory.createTripleConditionExp((ITripleConditionOperator) operator, lexp, rexp2, rexp3);
                break;

            default:
                // Codes that belong to AND, OR or NOT also end here, since a condition node
                // accepts only comparison and null-test operators.
                WRException we2 = new WRException(327684, "Unkown operation [ " + op + "].");
                throw we2;
            }
        } catch (ConditionException e) {
            WRException we = new WRException(327684, e);
            throw we;
        }
        return ret;
    }

    /**
     * Uses exact string equality, so a null value returns false.
     */
    public static boolean isAllValue(String value)
    {
        return ALL.equals(value);
    }

}
