/*
 * Walks a report-model filter tree depth first and rebuilds it with an engine expression factory.
 * The public methods pick the factory: either the default one, or one bound to a dataset's current
 * universe and data source, which can also check reference names against the dataset. cv
 * dispatches on the stored type code, turns each operator code into an engine operator and
 * converts operands by recursion. cvVariable builds references, constants, formulas, parameters
 * and variable lists. Unknown types, unknown names or bad variable kinds raise a
 * ConditionException.
 */
package jet.report.filter.convert;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IParameter;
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
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.report.filter.variable.JetVariableListExpression;
import jet.reportset.DataSet;

/**
 * Converts a filter of the report model into an expression of the data engine.
 */
public class CvJetExpression {

	/**
	 * Uses the default factory and checks no names.
	 */
	public IExpression cvExpression(JetFilterExpression exp) throws ConditionException {
		return cv(ExpressionFactoryCreator.getIExpressionFactory(), null, exp);
	}

	/** As cvExpression(exp), resolving the names of exp in dataset. */
	public IExpression cvExpression(DataSet dataset, JetFilterExpression exp, boolean checkName) throws ConditionException {
		// Without a current universe this falls back to the default factory and ignores checkName.
		if (dataset.getCurrentUniverse() == null)
			return cvExpression(exp);
		// Passing dataset only when checkName is true is what turns the name check on in
		// cvVariable.
		return cv(ExpressionFactoryCreator.getIExpressionFactory(dataset.getCurrentUniverse(), dataset.getDataSourceName()),
				checkName ? dataset : null, exp);
	}

	/** The expression of exp made by f; a reference that dataset (unless null) does not know raises a ConditionException. */
	private IExpression cv(IExpressionFactory f, DataSet dataset, JetFilterExpression exp) throws ConditionException {
		// Null maps to null, so a missing operand becomes a null argument to the factory.
		if (exp == null)
			return null;
		int type = exp.getType();
		if (ExpressionToolKit.isVariableExp(type))
			return cvVariable(f, dataset, (JetVariableExpression) exp);
		IOperatorFactory ops = ExpressionFactoryCreator.getIOperatorFactory();
		// The operator is read before the type is tested, so every non-variable node reaching here
		// must be a JetTupleExpression.
		int op = ((JetTupleExpression) exp).getOperator();
		if (type == ExpressionTypes.SINGLE_CONDITION)
			return f.createSingleConditionExp(ops.createSingleConsitionOp(op),
					(IVariableExpression) cv(f, dataset, ((JetSingleConditionExpression) exp).getExpression()));
		if (type == ExpressionTypes.BINARY_CONDITION) {
			JetBinaryConditionExpression c = (JetBinaryConditionExpression) exp;
			IVariableExpression e1 = (IVariableExpression) cv(f, dataset, c.getExpression1());
			IVariableExpression e2 = (IVariableExpression) cv(f, dataset, c.getExpression2());
			// IN and NOT_IN take their own factory call, which needs the second operand converted
			// to an engine variable list.
			if (op == OperatorTypes.IN || op == OperatorTypes.NOT_IN)
				return f.createBinaryInExp(op == OperatorTypes.IN ? ops.createInOp() : ops.createNotInOp(), e1, (IVariableList) e2);
			return f.createBinaryConditionExp(ops.createBinaryConditionOp(op), e1, e2);
		}
		if (type == ExpressionTypes.TRIPLE_CONDITION) {
			JetTripleConditionExpression c = (JetTripleConditionExpression) exp;
			return f.createTripleConditionExp(ops.createTripleConditionOp(op),
					(IVariableExpression) cv(f, dataset, c.getExpression1()),
					(IVariableExpression) cv(f, dataset, c.getExpression2()),
					(IVariableExpression) cv(f, dataset, c.getExpression3()));
		}
		// The stored operator code is not used here; a single logic expression always gets the NOT
		// operator.
		if (type == ExpressionTypes.SINGLE_LOGIC)
			return f.createSingleLogicExp(ops.createNotOp(),
					(IBooleanExpression) cv(f, dataset, ((JetSingleLogicExpression) exp).getExpression()));
		if (type == ExpressionTypes.BINARY_LOGIC) {
			JetBinaryLogicExpression l = (JetBinaryLogicExpression) exp;
			return f.createBinaryLogicExp(ops.createBinaryLogicOp(op), (IBooleanExpression) cv(f, dataset, l.getExpression1()),
					(IBooleanExpression) cv(f, dataset, l.getExpression2()));
		}
		if (type == ExpressionTypes.MULTI_LOGIC) {
			// Operands are converted in order into an array of the same length.
			JetFilterExpression[] exps = ((JetMultiLogicExpression) exp).getExpressions();
			IExpression[] ret = new IExpression[exps.length];
			for (int i = 0; i < exps.length; i++)
				ret[i] = cv(f, dataset, exps[i]);
			return f.createMultiLogicExp(ops.createMultiLogicOp(op), ret);
		}
		// Any other type code stops the conversion, with its name in the message.
		throw new ConditionException("Not a filter: " + ExpressionTypes.getExpressionName(type));
	}

	private IVariableExpression cvVariable(IExpressionFactory f, DataSet dataset, JetVariableExpression exp) throws ConditionException {
		int type = exp.getType();
		IVariableExpression ret;
		if (ExpressionToolKit.isReference(type)) {
			JetReferenceExpression r = (JetReferenceExpression) exp;
			// Only an unqualified name is checked, and only when a dataset was passed; e.g. a
			// qualified name, or any call through cvExpression(exp), skips the lookup.
			if (dataset != null && !r.isQualifyName() && dataset.getResourceByName(r.getAtrributeName()) == null)
				throw new ConditionException("'" + r.getAtrributeName() + "' in the filter of " + dataset.getName() + " can't be found");
			ret = f.createReference(r.getAtrributeName(), r.isQualifyName());
		} else if (ExpressionToolKit.isConstant(type)) {
			ret = f.createConstant(((JetConstantExpression) exp).getValueString(), ((JetConstantExpression) exp).isSpecialField());
		} else if (ExpressionToolKit.isFormula(type)) {
			ret = f.createFormula(((JetFormulaExpression) exp).getFormulaName());
		} else if (ExpressionToolKit.isParameter(type)) {
			// A parameter keeps its name; the other kinds take no name from exp.
			ret = f.createParameter(exp.getName(), false);
		} else if (ExpressionToolKit.isVariableList(type)) {
			JetVariableListExpression l = (JetVariableListExpression) exp;
			IVariableList list = f.createVariableList(null);
			// Each item is converted with cv, in order.
			for (int i = 0; i < l.variableListSize(); i++) {
				IVariableExpression item = (IVariableExpression) cv(f, dataset, l.getVariableListItem(i));
				// A parameter item is added as a parameter; any other item is cast to IConstant,
				// so items must be parameters or constants.
				if (item instanceof IParameter)
					list.addParameter((IParameter) item);
				else
					list.addConstant((IConstant) item);
			}
			ret = list;
		} else {
			throw new ConditionException("Not a filter's variable: " + ExpressionTypes.getExpressionName(type));
		}
		// Set for every variable kind after the branch, so the engine expression carries exp's
		// data type.
		ret.setDataType(exp.getDataType());
		return ret;
	}
}
