/*
 * Walks an engine expression tree depth first and builds the matching report-model filter tree.
 * cvIExpresstion dispatches on the expression type. Variable kinds go to cvVariable. Each tuple
 * kind builds its node, converts its operands by recursion and copies the operator code.
 * cvVariable copies the fields each variable kind has, plus name and data type, and sends the
 * items of a variable list through cvIExpresstion again. Any unknown type raises a
 * ConditionException.
 */
package jet.report.filter.convert;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.tuple.JetBinaryConditionExpression;
import jet.report.filter.tuple.JetBinaryLogicExpression;
import jet.report.filter.tuple.JetMultiLogicExpression;
import jet.report.filter.tuple.JetSingleConditionExpression;
import jet.report.filter.tuple.JetSingleLogicExpression;
import jet.report.filter.tuple.JetTripleConditionExpression;
import jet.report.filter.tuple.JetTupleExpression;
import jet.report.filter.variable.JetConstantExpression;
import jet.report.filter.variable.JetFormulaExpression;
import jet.report.filter.variable.JetParameterExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.report.filter.variable.JetVariableListExpression;

/**
 * Converts an expression of the data engine into a filter of the report model.
 */
public class CvIExpression {

	/** The filter of exp: its conditions and logic with their operators, over its fields, formulas, parameters and constants. */
	public JetFilterExpression cvIExpresstion(IExpression exp) throws ConditionException {
		// A null input maps to null, so absent operands pass through the recursion.
		if (exp == null)
			return null;
		int type = exp.expressionType();
		// Variable kinds are tested first; they carry no operator, and only a variable list
		// recurses further.
		if (ExpressionToolKit.isVariableExp(type))
			return cvVariable((IVariableExpression) exp);
		JetTupleExpression ret;
		if (type == ExpressionTypes.SINGLE_CONDITION) {
			JetSingleConditionExpression c = new JetSingleConditionExpression();
			// A null converted operand adds no child, as setOperand ignores a null past the end.
			c.setExpression(cvIExpresstion(((ISingleConditionExpression) exp).getExpression()));
			ret = c;
		} else if (type == ExpressionTypes.BINARY_CONDITION) {
			JetBinaryConditionExpression c = new JetBinaryConditionExpression();
			// Operands are set in the order 1 then 2, since setOperand appends past the end; the
			// second lands at index 1.
			c.setExpression1(cvIExpresstion(((IBinaryConditionExpression) exp).getExpression1()));
			c.setExpression2(cvIExpresstion(((IBinaryConditionExpression) exp).getExpression2()));
			ret = c;
		} else if (type == ExpressionTypes.TRIPLE_CONDITION) {
			JetTripleConditionExpression c = new JetTripleConditionExpression();
			c.setExpression1(cvIExpresstion(((ITripleConditionExpression) exp).getExpression1()));
			c.setExpression2(cvIExpresstion(((ITripleConditionExpression) exp).getExpression2()));
			c.setExpression3(cvIExpresstion(((ITripleConditionExpression) exp).getExpression3()));
			ret = c;
		} else if (type == ExpressionTypes.SINGLE_LOGIC) {
			JetSingleLogicExpression l = new JetSingleLogicExpression();
			l.setExpression(cvIExpresstion(((ISingleLogicExpression) exp).getExpression()));
			ret = l;
		} else if (type == ExpressionTypes.BINARY_LOGIC) {
			JetBinaryLogicExpression l = new JetBinaryLogicExpression();
			l.setExpression1(cvIExpresstion(((IBinaryLogicExpression) exp).getExpression1()));
			l.setExpression2(cvIExpresstion(((IBinaryLogicExpression) exp).getExpression2()));
			ret = l;
		} else if (type == ExpressionTypes.MULTI_LOGIC) {
			JetMultiLogicExpression l = new JetMultiLogicExpression();
			// Each operand is appended in source order, so the order of the terms is kept.
			IExpression[] exps = ((IMultiLogicExpression) exp).getExpressions();
			for (int i = 0; i < exps.length; i++)
				l.addExpression(cvIExpresstion(exps[i]));
			ret = l;
		} else {
			// Any other type stops the conversion; the message gives its name from
			// ExpressionTypes.
			throw new ConditionException("Not a filter: " + ExpressionTypes.getExpressionName(type));
		}
		// Every tuple branch reaches this line; the operator is stored as its operatorType code,
		// the form JetTupleExpression keeps.
		ret.setOperator(((ITupleExpression) exp).getOperator().operatorType());
		return ret;
	}

	private JetFilterExpression cvVariable(IVariableExpression exp) throws ConditionException {
		int type = exp.expressionType();
		JetVariableExpression ret;
		// The tests run in this order: reference, constant, formula, parameter, variable list; the
		// first match wins.
		if (ExpressionToolKit.isReference(type)) {
			JetReferenceExpression r = new JetReferenceExpression();
			r.setAttributeName(((IReference) exp).getAttributeName());
			r.setIsQualifyName(((IReference) exp).isQualifyName());
			ret = r;
		} else if (ExpressionToolKit.isConstant(type)) {
			JetConstantExpression c = new JetConstantExpression();
			c.setValueString(((IConstant) exp).getValue());
			ret = c;
		} else if (ExpressionToolKit.isFormula(type)) {
			JetFormulaExpression f = new JetFormulaExpression();
			f.setFormulaName(exp.getName());
			ret = f;
		} else if (ExpressionToolKit.isParameter(type)) {
			// A parameter needs no field beyond the name and data type set below.
			ret = new JetParameterExpression();
		} else if (ExpressionToolKit.isVariableList(type)) {
			JetVariableListExpression l = new JetVariableListExpression();
			IVariableList list = (IVariableList) exp;
			// Each item is converted by cvIExpresstion, in list order, and appended.
			for (int i = 0; i < list.size(); i++)
				l.addVariableListItem(cvIExpresstion(list.getVariableExp(i)));
			ret = l;
		} else {
			throw new ConditionException("Not a filter's variable: " + ExpressionTypes.getExpressionName(type));
		}
		// Set for every variable kind after the branch; the parameter takes its name only from
		// here.
		ret.setName(exp.getName());
		ret.setDataType(exp.getDataType());
		return ret;
	}
}
