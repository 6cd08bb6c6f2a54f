package jet.dataengine.api.expression;

import java.util.List;
import java.util.Vector;

import com.mirevo.dataservice.expression.tuple.UnCheckedConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.UnCheckedMultiExpressionImpl;

import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.formula.ParamDesc;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptReport;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;

/**
 * Tests on expression type codes (see {@link ExpressionTypes}), walks over expression trees,
 * and building of AND / OR expressions.
 */
public class ExpressionToolKit {

	private static final int T = ExpressionTypes.TUPLE;
	private static final int B = ExpressionTypes.BOOLEAN;

	public static boolean isVariableExp(int type) {
		return (type & 0xFFFF8000) == ExpressionTypes.VARIABLE;
	}

	/** True for calculated variables (see ExpressionTypes.CALCULATE). */
	public static boolean isCalculateExp(int type) {
		return (type & 0xFFFFFF00) == ExpressionTypes.CALCULATE;
	}

	public static boolean isReference(int type) {
		return type == ExpressionTypes.REFERENCE || type == ExpressionTypes.QUERYINFO_REFERENCE;
	}

	public static boolean isConstant(int type) {
		return type == ExpressionTypes.CONSTANT;
	}

	public static boolean isFormula(int type) {
		return type == ExpressionTypes.FORMULA || type == ExpressionTypes.QUERYINFO_FORMULA;
	}

	public static boolean isParameter(int type) {
		return type == ExpressionTypes.PARAMETER;
	}

	public static boolean isVariableList(int type) {
		return type == ExpressionTypes.VARIABLE_LIST;
	}

	public static boolean isTupleExp(int type) {
		return (type & T) != 0 && (type & (ExpressionTypes.SET | ExpressionTypes.RELATION)) == 0;
	}

	public static boolean isBooleanExp(int type) {
		return isTupleExp(type) && (type & B) != 0;
	}

	public static boolean isSingleExp(int type) {
		return isTupleExp(type) && (type & ExpressionTypes.SINGLE) != 0;
	}

	public static boolean isSingleTupleExp(int type) {
		return isSingleExp(type);
	}

	public static boolean isBinaryExp(int type) {
		return isTupleExp(type) && (type & ExpressionTypes.BINARY) != 0;
	}

	public static boolean isBinaryTupleExp(int type) {
		return isBinaryExp(type);
	}

	public static boolean isTripleExp(int type) {
		return isTupleExp(type) && (type & ExpressionTypes.TRIPLE) != 0;
	}

	public static boolean isTripleTupleExp(int type) {
		return isTripleExp(type);
	}

	public static boolean isMultiExp(int type) {
		return isTupleExp(type) && (type & ExpressionTypes.MULTI) != 0;
	}

	public static boolean isSingleLogicExp(int type) {
		return type == ExpressionTypes.SINGLE_LOGIC;
	}

	public static boolean isBinaryLogicExp(int type) {
		return type == ExpressionTypes.BINARY_LOGIC;
	}

	public static boolean isMultiLogicExp(int type) {
		return type == ExpressionTypes.MULTI_LOGIC;
	}

	public static boolean isSingleConditionExp(int type) {
		return type == ExpressionTypes.SINGLE_CONDITION;
	}

	public static boolean isBinaryConditionExp(int type) {
		return type == ExpressionTypes.BINARY_CONDITION;
	}

	public static boolean isTripleConditonExp(int type) {
		return type == ExpressionTypes.TRIPLE_CONDITION;
	}

	public static boolean isSetExp(int type) {
		return (type & ExpressionTypes.SET) != 0;
	}

	public static boolean isSortExp(int type) {
		return type == ExpressionTypes.SORT;
	}

	public static boolean isRelationExp(int type) {
		return (type & ExpressionTypes.RELATION) != 0;
	}

	public static boolean isSingleRelationExp(int type) {
		return type == ExpressionTypes.SINGLE_RELATION;
	}

	public static boolean isRelationModelExp(int type) {
		return type == ExpressionTypes.RELATION_MODEL;
	}

	/**
	 * True if both expressions are null, or both are of the same type and give the same
	 * expression text.
	 */
	public static boolean equals(IExpression exp1, IExpression exp2) {
		if (exp1 == null || exp2 == null) {
			return exp1 == exp2;
		}
		if (exp1.expressionType() != exp2.expressionType()) {
			return false;
		}
		String s1 = exp1.toExpString();
		String s2 = exp2.toExpString();
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	/** True if the expression is a tuple expression. */
	public static boolean containedTupleExp(IExpression exp) {
		return exp != null && isTupleExp(exp.expressionType());
	}

	/** The direct operands of a tuple expression, or an empty array. */
	static IExpression[] children(IExpression exp) {
		if (exp instanceof ISingleConditionExpression) {
			return new IExpression[] { ((ISingleConditionExpression) exp).getExpression() };
		} else if (exp instanceof IBinaryConditionExpression) {
			IBinaryConditionExpression e = (IBinaryConditionExpression) exp;
			return new IExpression[] { e.getExpression1(), e.getExpression2() };
		} else if (exp instanceof ITripleConditionExpression) {
			ITripleConditionExpression e = (ITripleConditionExpression) exp;
			return new IExpression[] { e.getExpression1(), e.getExpression2(), e.getExpression3() };
		} else if (exp instanceof ISingleLogicExpression) {
			return new IExpression[] { ((ISingleLogicExpression) exp).getExpression() };
		} else if (exp instanceof IBinaryLogicExpression) {
			IBinaryLogicExpression e = (IBinaryLogicExpression) exp;
			return new IExpression[] { e.getExpression1(), e.getExpression2() };
		} else if (exp instanceof IMultiLogicExpression) {
			IExpression[] subs = ((IMultiLogicExpression) exp).getExpressions();
			return subs == null ? new IExpression[0] : subs;
		} else if (exp instanceof UnCheckedMultiExpressionImpl) {
			return ((UnCheckedMultiExpressionImpl) exp).getExpressions();
		} else if (exp instanceof UnCheckedConditionExpressionImpl) {
			UnCheckedConditionExpressionImpl e = (UnCheckedConditionExpressionImpl) exp;
			return new IExpression[] { e.getExpression1(), e.getExpression2() };
		} else if (exp instanceof IVariableList) {
			// A list whose size cannot be read has no operands; an item that cannot be read
			// stays null, which the walks skip.
			IVariableList list = (IVariableList) exp;
			IExpression[] ret;
			try {
				ret = new IExpression[list.size()];
			} catch (ConditionException e) {
				return new IExpression[0];
			}
			for (int i = 0; i < ret.length; i++) {
				try {
					ret[i] = list.getVariableExp(i);
				} catch (ConditionException e) {
					ret[i] = null;
				}
			}
			return ret;
		}
		return new IExpression[0];
	}

	/** Adds to ret, depth first, every variable of the tree whose type passes the test. */
	private static void collect(IExpression exp, int kind, Vector ret) {
		if (exp == null) {
			return;
		}
		int type = exp.expressionType();
		boolean take;
		switch (kind) {
		case 0:
			take = isReference(type) && type != ExpressionTypes.QUERYINFO_REFERENCE;
			break;
		case 1:
			take = isFormula(type) && type != ExpressionTypes.QUERYINFO_FORMULA;
			break;
		case 2:
			take = isParameter(type);
			break;
		case 4:
			take = type == ExpressionTypes.UNCHECKED_VARIABLE;
			break;
		default:
			take = type == ExpressionTypes.QUERYINFO_REFERENCE
					|| type == ExpressionTypes.QUERYINFO_FORMULA;
		}
		if (take) {
			ret.add(exp);
		}
		IExpression[] subs = children(exp);
		for (int i = 0; i < subs.length; i++) {
			collect(subs[i], kind, ret);
		}
	}

	/** The references of the tree, in depth-first order. */
	public static Vector getRefChildren(IExpression exp) {
		Vector ret = new Vector();
		collect(exp, 0, ret);
		return ret;
	}

	/** The formulas of the tree, in depth-first order. */
	public static Vector getFormulaChildren(IExpression exp) {
		Vector ret = new Vector();
		collect(exp, 1, ret);
		return ret;
	}

	/** The parameters of the tree, in depth-first order. */
	public static Vector getParameterChildren(IExpression exp) {
		Vector ret = new Vector();
		collect(exp, 2, ret);
		return ret;
	}

	/** The query-info references and formulas of the tree, in depth-first order. */
	public static List getQueryInfoChildren(IExpression exp) {
		Vector ret = new Vector();
		collect(exp, 3, ret);
		return ret;
	}

	private static String[] names(Vector vars) {
		Vector names = new Vector();
		for (int i = 0; i < vars.size(); i++) {
			String name;
			try {
				name = ((IVariableExpression) vars.get(i)).getName();
			} catch (ConditionException e) {
				// A variable whose name cannot be read adds no name.
				continue;
			}
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** Names of the columns the expression refers to, each once. */
	public static String[] getDependentRefNames(IExpression exp) {
		return names(getRefChildren(exp));
	}

	/** Names of the formulas the expression uses, each once. */
	public static String[] getDependentForNames(IExpression exp) {
		return names(getFormulaChildren(exp));
	}

	/** Names of the parameters the expression uses, each once. */
	public static String[] getDependentParNames(IExpression exp) {
		return names(getParameterChildren(exp));
	}

	/**
	 * Names of the columns the expression refers to, each once, with the names of the columns
	 * that its formulas of the catalog data source and query depend on.
	 */
	public static String[] getDependentRefNames(IExpression exp, JetUUniverse catalog,
			String dataSource, String queryName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** True if a constant of the tree names a special field. */
	public static boolean checkSPFieldInExp(IExpression exp) {
		if (exp == null) {
			return false;
		}
		if (exp instanceof IConstant && ((IConstant) exp).isSpecialField()) {
			return true;
		}
		IExpression[] subs = children(exp);
		for (int i = 0; i < subs.length; i++) {
			if (checkSPFieldInExp(subs[i])) {
				return true;
			}
		}
		return false;
	}

	/** exp1 AND exp2; where one of them is null, the other one. */
	public static IBooleanExpression buildAndExpression(IExpression exp1, IExpression exp2)
			throws ConditionException {
		return buildLogic(OperatorTypes.AND, exp1, exp2);
	}

	/** exp1 OR exp2; where one of them is null, the other one. */
	public static IBooleanExpression buildOrExpression(IExpression exp1, IExpression exp2)
			throws ConditionException {
		return buildLogic(OperatorTypes.OR, exp1, exp2);
	}

	private static IBooleanExpression buildLogic(int op, IExpression exp1, IExpression exp2)
			throws ConditionException {
		if (exp1 == null) {
			return (IBooleanExpression) exp2;
		}
		if (exp2 == null) {
			return (IBooleanExpression) exp1;
		}
		if (!(exp1 instanceof IBooleanExpression) || !(exp2 instanceof IBooleanExpression)) {
			throw new ConditionException("Only boolean expressions can be joined by AND / OR");
		}
		IOperatorFactory opFactory = ExpressionFactoryCreator.getIOperatorFactory();
		IExpressionFactory expFactory = ExpressionFactoryCreator.getIExpressionFactory();
		return expFactory.createBinaryLogicExp(opFactory.createBinaryLogicOp(op),
				(IBooleanExpression) exp1, (IBooleanExpression) exp2);
	}

	/**
	 * The expression with each parameter of params replaced by a constant of its value.
	 */
	public static IExpression changeParam2Constant(IExpression exp, ParamDesc[] params) {
		return changeParam2Constant(exp, params, null, null);
	}

	/**
	 * The expression with each parameter of params replaced by a constant of its value; in the
	 * values of LIKE conditions the characters of escapeChars are escaped with escape.
	 */
	public static IExpression changeParam2Constant(IExpression exp, ParamDesc[] params,
			String escapeChars, String escape) {
		try {
			return param2Constant(exp, params, escapeChars, escape, false);
		} catch (ConditionException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * changeParam2Constant: a tree whose operands change is made again with the operators of its
	 * own types; one that does not is kept. like tells that exp is an operand of a LIKE condition.
	 */
	private static IExpression param2Constant(IExpression exp, ParamDesc[] params, String escapeChars,
			String escape, boolean like) throws ConditionException {
		if (exp == null) {
			return null;
		}
		int type = exp.expressionType();
		IExpressionFactory f = ExpressionFactoryCreator.getIExpressionFactory();
		if (isParameter(type)) {
			String name = ((IVariableExpression) exp).getName();
			for (int i = 0; params != null && i < params.length; i++) {
				if (params[i].getName().equalsIgnoreCase(name)) {
					IConstant c = f.createConstant(escape(params[i].getStrValue(), escapeChars, escape, like));
					c.setDataType(((IVariableExpression) exp).getDataType());
					return c;
				}
			}
			return exp;
		}
		if (isConstant(type)) {
			String value = ((IConstant) exp).getValue();
			String escaped = escape(value, escapeChars, escape, like);
			if (escaped == value) {
				return exp;
			}
			IConstant c = f.createConstant(escaped, ((IConstant) exp).isSpecialField());
			c.setDataType(((IConstant) exp).getDataType());
			return c;
		}
		IExpression[] subs = children(exp);
		if (subs.length == 0) {
			return exp;
		}
		int op = exp instanceof ITupleExpression ? ((ITupleExpression) exp).getOperator().operatorType() : 0;
		boolean inLike = op == OperatorTypes.LIKE || op == OperatorTypes.NOT_LIKE;
		IExpression[] news = new IExpression[subs.length];
		boolean changed = false;
		for (int i = 0; i < subs.length; i++) {
			news[i] = param2Constant(subs[i], params, escapeChars, escape, inLike);
			changed |= news[i] != subs[i];
		}
		return changed ? rebuild(exp, op, news) : exp;
	}

	/** The tree exp made again with the operator op of its own type on the operands news. */
	private static IExpression rebuild(IExpression exp, int op, IExpression[] news) throws ConditionException {
		IExpressionFactory f = ExpressionFactoryCreator.getIExpressionFactory();
		IOperatorFactory ops = ExpressionFactoryCreator.getIOperatorFactory();
		IExpression ret;
		if (exp instanceof IVariableList) {
			IVariableList list = f.createVariableList(null);
			for (int i = 0; i < news.length; i++) {
				if (news[i] instanceof IConstant) {
					list.addConstant((IConstant) news[i]);
				} else {
					list.addParameter((jet.dataengine.api.expression.variable.IParameter) news[i]);
				}
			}
			ret = list;
		} else if (exp instanceof ISingleConditionExpression) {
			ret = f.createSingleConditionExp(ops.createSingleConsitionOp(op), (IVariableExpression) news[0]);
		} else if (exp instanceof IBinaryConditionExpression) {
			if (op == OperatorTypes.IN || op == OperatorTypes.NOT_IN) {
				ret = f.createBinaryInExp(op == OperatorTypes.IN ? ops.createInOp() : ops.createNotInOp(),
						(IVariableExpression) news[0], (IVariableList) news[1]);
			} else {
				ret = f.createBinaryConditionExp(ops.createBinaryConditionOp(op), (IVariableExpression) news[0],
						(IVariableExpression) news[1]);
			}
		} else if (exp instanceof ITripleConditionExpression) {
			ret = f.createTripleConditionExp(ops.createTripleConditionOp(op), (IVariableExpression) news[0],
					(IVariableExpression) news[1], (IVariableExpression) news[2]);
		} else if (exp instanceof ISingleLogicExpression) {
			ret = f.createSingleLogicExp(ops.createNotOp(), (IBooleanExpression) news[0]);
		} else if (exp instanceof IBinaryLogicExpression) {
			ret = f.createBinaryLogicExp(ops.createBinaryLogicOp(op), (IBooleanExpression) news[0],
					(IBooleanExpression) news[1]);
		} else if (exp instanceof IMultiLogicExpression) {
			ret = f.createMultiLogicExp(ops.createMultiLogicOp(op), news);
		} else {
			return exp;
		}
		if (exp instanceof IVariableExpression) {
			((IVariableExpression) ret).setDataType(((IVariableExpression) exp).getDataType());
		}
		return ret;
	}

	/** The value, in a LIKE condition with each character of escapeChars after escape; else the same string. */
	private static String escape(String value, String escapeChars, String escape, boolean like) {
		if (!like || value == null || escapeChars == null || escapeChars.length() == 0) {
			return value;
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			if (escapeChars.indexOf(value.charAt(i)) >= 0) {
				b.append(escape);
			}
			b.append(value.charAt(i));
		}
		return b.length() == value.length() ? value : b.toString();
	}

	public static IExpression cloneExpression(IExpression exp) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The expression flattened: ANDs within ANDs (of two or of many operands) made one AND of all
	 * their operands, in their order; any other expression as it is.
	 */
	public static IExpression compressExpression(IExpression exp) {
		if (!isAnd(exp)) {
			return exp;
		}
		Vector operands = new Vector();
		flattenAnd(exp, operands);
		try {
			return ExpressionFactoryCreator.getIExpressionFactory().createMultiLogicExp(
					ExpressionFactoryCreator.getIOperatorFactory().createMultiLogicOp(OperatorTypes.AND),
					(IExpression[]) operands.toArray(new IExpression[operands.size()]));
		} catch (ConditionException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	private static boolean isAnd(IExpression exp) {
		return (exp instanceof IBinaryLogicExpression || exp instanceof IMultiLogicExpression)
				&& ((ITupleExpression) exp).getOperator().operatorType() == OperatorTypes.AND;
	}

	/** Adds to ret the operands of the AND exp, those of ANDs among them in their place. */
	private static void flattenAnd(IExpression exp, Vector ret) {
		if (!isAnd(exp)) {
			ret.add(exp);
			return;
		}
		IExpression[] subs = children(exp);
		for (int i = 0; i < subs.length; i++) {
			flattenAnd(subs[i], ret);
		}
	}

	/** The conditions and groups of the group of conditions. */
	public static IExpression[] getSubExpsofMultiExp(IUnCheckedMultiExpression exp) throws ConditionException {
		return children(exp);
	}

	/** The operands of the unchecked expression, in depth-first order; none for no expression. */
	public static IUnCheckedVariableExpression[] getUnCheckedVariableExpressions(
			IUnCheckedExpression exp) {
		Vector ret = new Vector();
		collect(exp, 4, ret);
		return (IUnCheckedVariableExpression[]) ret.toArray(new IUnCheckedVariableExpression[ret.size()]);
	}

	/** Renames each operand @oldName (ignoring case) of the unchecked expression to @newName. */
	public static void replaceAllName(IUnCheckedExpression exp, String oldName, String newName) {
		IUnCheckedVariableExpression[] vars = getUnCheckedVariableExpressions(exp);
		for (int i = 0; i < vars.length; i++) {
			if (("@" + oldName).equalsIgnoreCase(vars[i].getValue()))
				vars[i].setValue("@" + newName);
		}
	}

	public static ITupleExpression replaceAllName(JetUDatabase database, ITupleExpression exp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void rename(IReference ref, String newName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void rename(IFormula formula, String newName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpression newExpWithQualifyNameExp(JetUUniverse catalog, JetRptReport report,
			String dataSource, String queryName, int type, String blName, IExpression exp) {
		// no expression (no filter of the kind) has no names to qualify
		if (exp == null)
			return null;
		try {
			return qualified2Mapping(exp, new Scope(report, catalog, dataSource, queryName, blName, type + 1));
		} catch (ConditionException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * newExpWithQualifyNameExp: each reference by a qualified name of the scope (of its business
	 * logic, type 0, or view, 1) made the reference of its element's mapping name, or the formula
	 * of its on-the-fly formula, as the records name them; a tree whose operands change is made again.
	 */
	private static IExpression qualified2Mapping(IExpression exp, Scope scope) throws ConditionException {
		if (exp instanceof IReference && ((IReference) exp).isQualifyName()) {
			BLNode node = scope.getBLNodeByBLQualifyName(((IReference) exp).getName());
			IExpressionFactory f = ExpressionFactoryCreator.getIExpressionFactory();
			IVariableExpression ret = node instanceof JetRptFlyFormula ? f.createFormula(((JetRptFlyFormula) node).getMappingName())
					: node instanceof DataElementInfo ? f.createReference(((DataElementInfo) node).getRefMappingName()) : null;
			if (ret == null)
				return exp;
			ret.setDataType(((IReference) exp).getDataType());
			return ret;
		}
		IExpression[] subs = children(exp);
		IExpression[] news = new IExpression[subs.length];
		boolean changed = false;
		for (int i = 0; i < subs.length; i++) {
			news[i] = subs[i] == null ? null : qualified2Mapping(subs[i], scope);
			changed |= news[i] != subs[i];
		}
		return changed ? rebuild(exp, exp instanceof ITupleExpression ? ((ITupleExpression) exp).getOperator().operatorType() : 0, news) : exp;
	}

	public static IExpression newExpWithQualifyNameExp(JetUUniverse catalog, JetRptReport report,
			String dataSource, String queryName, int type, String blName, IExpression exp,
			boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpression parseStringToIExpression(String exp, JetUUniverse catalog,
			String dataSource, String queryName, JetUFormula[] formulas) {
		throw new UnsupportedOperationException("not written yet");
	}
}
