/*
 * Converts between DHTML filter, sort and top-N parameters (column names, operator strings,
 * values, AND/OR strings) and the data engine's expression trees, in both directions. A tree is a
 * chain of sort and top-N set expressions, each linked to the next through setExpression, which
 * may end in a single tuple (condition) expression. The set*Expression methods flatten an existing
 * tree with parseIExpression into a Vector, replace, insert or remove one element, and relink the
 * chain with buildIExpression. Reading back goes the other way: toSortConditions, getCondition and
 * parseBinaryLogicExpression turn engine nodes into strings, Vectors and a Stack. All factories
 * come from ExpressionFactoryCreator, and the class keeps no per-call state.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.util.Stack;
import java.util.Vector;

import jet.JDException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperator;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.IOperatorInforFactory;
import jet.dataengine.api.expression.IOperatorInformation;
import jet.dataengine.api.expression.OperatorInfoToolkit;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.info.ITopNInformation;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.set.ITopNExpression;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.expression.set.op.ITopNOperator;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;

/**
 * 1、使用DATAENGINE的表达式运算类。 2、表达式类对表达式构建进行封装，面对对象编程。
 */
public class DExpression {

	/**
	 * Marker strings for a column's kind: createConditionExpression builds a formula only when
	 * colType equals Formula, and any other value gives a reference; getCondition reports Formula
	 * for an IFormula and DbFiled for every other variable.
	 */
	public static String Formula = "formula";
	public static String DbFiled = "dbfiled";

	/**
	 * Relinks a flat list into a chain: element 0 is the root, and each later element becomes the
	 * child of the one before it. Example: [sort, topN, filter] gives sort→topN→filter and returns
	 * sort. An empty Vector returns null.
	 */
	private static IExpression buildIExpression(Vector ve)
			throws ConditionException, JDException {

		IExpression exp = null, pre = null;
		for (int i = 0; i < ve.size(); i++) {
			IExpression sub = (IExpression) ve.get(i);
			if (i == 0) {
				exp = sub;
				pre = sub;
				// A lone set expression has its old child link cleared, so removing the only
				// filter really detaches it from the tree.
				if (ve.size() == 1 && isSet(sub))
					((ISetExpression) sub).setExpression((IExpression) null);
				continue;
			}

			// Only set expressions can hold a child, so a tuple anywhere but last in the list logs
			// and aborts with 910043.
			if (!isSet(pre)) {
				if (JDLog.isError(2)) {
					JDLog.error(2, 2910282);
				}

				throw new JDException(910043);
			}

			if (isSet(sub)) {
				// The last set element in the list gets a null child, so a link left over from the
				// previous tree cannot hang on below it.
				if (i == ve.size() - 1) {
					((ISetExpression) sub).setExpression((IExpression) null);
				}

				((ISetExpression) pre).setExpression(sub);
			} else if (isTup(sub))
				((ISetExpression) pre).setExpression(sub);

			// pre moves on for tuples too; any element after a tuple is then rejected by the check
			// above.
			pre = sub;
		}

		return exp;
	}

	/**
	 * Joins two plain conditions into the first AND/OR node of a filter; the overload below takes
	 * an existing logic node as its left operand.
	 */
	private static IBinaryLogicExpression createBinaryLogicExpression(
			IConditionExpression lExp, IConditionExpression rExp, String logic)
			throws ConditionException, JDException {

		IBinaryLogicOperator logicOp = getBinaryLogicOperator(logic);

		IExpressionFactory expFactory = ExpressionFactoryCreator
				.getIExpressionFactory();

		IBinaryLogicExpression exp = expFactory.createBinaryLogicExp(logicOp,
				lExp, rExp);

		return exp;
	}

	/**
	 * Used for the third and later conditions, so the chain grows left-deep: ((c0 op c1) op c2)
	 * and so on.
	 */
	private static IBinaryLogicExpression createBinaryLogicExpression(
			IBinaryLogicExpression lExp, IConditionExpression rExp, String logic)
			throws ConditionException, JDException {

		IBinaryLogicOperator logicOp = getBinaryLogicOperator(logic);

		IExpressionFactory expFactory = ExpressionFactoryCreator
				.getIExpressionFactory();

		IBinaryLogicExpression exp = expFactory.createBinaryLogicExp(logicOp,
				lExp, rExp);

		return exp;
	}

	/**
	 * Maps AND or OR, ignoring case, to the engine's logic operator code. END is accepted without
	 * error and leaves logics at -1; any other string logs and throws 910045.
	 */
	private static IBinaryLogicOperator getBinaryLogicOperator(String logic)
			throws ConditionException, JDException {
		IOperatorFactory opFactory = ExpressionFactoryCreator
				.getIOperatorFactory();
		int logics = -1;
		if (logic.equalsIgnoreCase(DHTMLConstant.AND))
			logics = -2125463550;
		else if (logic.equalsIgnoreCase(DHTMLConstant.OR))
			logics = -2125463548;
		else if (!logic.equalsIgnoreCase(DHTMLConstant.END)) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910278);

			throw new JDException(910045);
		}
		IBinaryLogicOperator logicOp = opFactory
				.createBinaryLogicOp(logics);
		return logicOp;
	}

	/**
	 * Builds one condition. The left side is a formula or a reference, chosen by colType. The
	 * operator string picks the shape: IS NULL and IS NOT NULL take one operand, BETWEEN and NOT
	 * BETWEEN take three, and all other operators take two.
	 */
	private static IConditionExpression createConditionExpression(String col,
			Object value, String operate, String colType)
			throws ConditionException, JDException {

		IExpressionFactory expFactory = ExpressionFactoryCreator
				.getIExpressionFactory();

		IOperatorFactory opFactory = ExpressionFactoryCreator
				.getIOperatorFactory();

		IVariableExpression leftVariable = null;
		if (colType.equals(Formula))
			leftVariable = expFactory.createFormula(col);
		else
			leftVariable = expFactory.createReference(col);

		IConstant constant = null;
		IVariableList vlist = null;
		// An array value must really be a String[] for this cast to work, and it becomes a
		// variable list of constants. For example, {"1","10"} gives a list of two constants. A
		// String gives one constant; any other value leaves both vlist and constant null.
		if (value instanceof Object[]) {
			String values[] = (String[]) value;
			vlist = expFactory.createVariableList("");
			for (int i = 0; i < ((String[]) value).length; i++) {
				constant = expFactory.createConstant(values[i]);
				vlist.addConstant(constant);
			}
		} else if (value instanceof String)
			constant = expFactory.createConstant((String) value);

		// These codes must stay in step with the switch in getCondition, which maps them back to
		// the same DHTMLConstant strings.
		int op = -1;
		if (operate.equalsIgnoreCase(DHTMLConstant.EQUALS))
			op = 556793872;
		else if (operate.equalsIgnoreCase(DHTMLConstant.MORE_THAN))
			op = 556793920;
		else if (operate.equalsIgnoreCase(DHTMLConstant.MORE_THAN_EQUALS))
			op = 556793984;
		else if (operate.equalsIgnoreCase(DHTMLConstant.LESS_THAN))
			op = 556794112;
		else if (operate.equalsIgnoreCase(DHTMLConstant.LESS_THAN_EQUALS))
			op = 556794368;
		else if (operate.equalsIgnoreCase(DHTMLConstant.NOT_EQUALS))
			op = 556793888;
		else if (operate.equalsIgnoreCase(DHTMLConstant.LIKE))
			op = 556793860;
		else if (operate.equalsIgnoreCase(DHTMLConstant.NOT_LIKE))
			op = 556793864;
		else if (operate.equalsIgnoreCase(DHTMLConstant.IN))
			op = 556793857;
		else if (operate.equalsIgnoreCase(DHTMLConstant.NOT_IN))
			op = 556793858;
		else if (operate.equalsIgnoreCase(DHTMLConstant.BETWEEN))
			op = 1093664769;
		else if (operate.equalsIgnoreCase(DHTMLConstant.NOT_BETWEEN))
			op = 1093664770;
		else if (operate.equalsIgnoreCase(DHTMLConstant.IS_NULL))
			op = 288358401;
		else if (operate.equalsIgnoreCase(DHTMLConstant.IS_NOT_NULL))
			op = 288358402;
		else {
			// Operator strings not listed here are logged and rejected with 910048.
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910279);
			}
			throw new JDException(910048);
		}

		IConditionExpression bExp;
		if (op == 288358401
				|| op == 288358402) {
			// IS NULL / IS NOT NULL: single operand
			ISingleConditionOperator conditionOp = opFactory
					.createSingleConsitionOp(op);

			bExp = expFactory.createSingleConditionExp(conditionOp,
					leftVariable);
		} else if (op == 1093664769
				|| op == 1093664770) {
			// BETWEEN / NOT BETWEEN: the two bounds come from the value list
			ITripleConditionOperator conditionOp = opFactory
					.createTripleConditionOp(op);
			// The value is expected to have been an array of at least two entries. Only entries 0
			// and 1 are used, as the lower and upper bounds.
			bExp = expFactory
					.createTripleConditionExp(conditionOp, leftVariable, vlist
							.getVariableExp(0), vlist.getVariableExp(1));

		} else {

			IBinaryConditionOperator conditionOp = opFactory
					.createBinaryConditionOp(op);

			// IN and NOT IN accept either a list or a single constant. If the value produced
			// neither, the method returns null instead of a condition.
			if (op == 556793857
					|| op == 556793858) {
				if (vlist != null)
					bExp = expFactory.createBinaryConditionExp(conditionOp,
							leftVariable, vlist);
				else if (constant != null)
					bExp = expFactory.createBinaryConditionExp(conditionOp,
							leftVariable, constant);
				else
					bExp = null;
			} else
				bExp = expFactory.createBinaryConditionExp(conditionOp,
						leftVariable, constant);
		}
		return bExp;
	}

	/**
	 * 从DHTML 的Filter 参数创建IExpression
	 * 
	 * @param col
	 *            数据列的数组
	 * @param operate
	 *            运算符的数组
	 * @param value
	 *            值的数组
	 * @param logic
	 *            逻辑运算符的数组
	 * @return DATAENGINE的IExpression对象
	 */
	private static ITupleExpression createFilterIExpression(String[] col,
			String[] operate, Object[] value, String[] logic, String[] colType)
			throws ConditionException, JDException {

		// When any of the parameter arrays is null, the result is null. col, operate, value and
		// colType are read in parallel by index.
		ITupleExpression tupleExp = null;

		if (col != null && operate != null && value != null && logic != null) {
			IBinaryLogicExpression preExp = null;
			IConditionExpression bExp;
			IConditionExpression firstCondition = null;
			String preLogic = null;
			// logic[i] joins condition i to condition i+1, so the last logic entry is never used.
			// Example: col={a,b,c}, logic={AND,OR,END} gives ((a AND b) OR c). An empty col gives
			// null.
			for (int i = 0; i < col.length; i++) {

				bExp = createConditionExpression(col[i], value[i], operate[i],
						colType[i]);
				if (i == 0) {
					firstCondition = bExp;
				} else if (i == 1) {
					preExp = createBinaryLogicExpression(firstCondition, bExp,
							preLogic);
					// Clearing firstCondition makes the selection at the end return the combined
					// logic node; with one column it stays set and is returned alone.
					firstCondition = null;
				} else {
					preExp = createBinaryLogicExpression(preExp, bExp, preLogic);
				}
				preLogic = logic[i];
			}

			if (firstCondition != null)
				tupleExp = firstCondition;
			else
				tupleExp = preExp;
		}

		return tupleExp;
	}

	/**
	 * 从DHTML Sort 的参数创建IExpression
	 * 
	 * @param cols
	 *            [] 数据列的数组
	 * @param orders
	 *            排序条件的数组
	 * @return DATAENGINE的IExpression对象
	 * @throws ConditionException
	 */
	private static ISortExpression createSortIExpression(String[] cols,
			String[] orders) throws ConditionException {
		// Each column gets one sort info holding a reference to it, and all of them go into one
		// collector. The collector becomes a single sort operator and then a sort expression. Null
		// arrays give null, and orders must be at least as long as cols. An empty cols still gives
		// a sort expression, with an empty collector.
		ISortExpression exp;
		IExpressionFactory expFactory = ExpressionFactoryCreator
			.getIExpressionFactory();
		IOperatorFactory opFactory = ExpressionFactoryCreator
			.getIOperatorFactory();
		IOperatorInforFactory infoFactory = ExpressionFactoryCreator
			.getIOperatorInforFactory();

		final ISortInformationCollector collector = infoFactory
			.createSortInfoCollector();
		if (cols != null && orders != null) {
			for (int i = 0; i < cols.length; i++) {
				ISortInformation sortInfo = infoFactory.createSortInfo();
				IReference reference = expFactory.createReference(cols[i]);
				sortInfo.setReference(reference);
				// 1 = ascending, 2 = descending
				sortInfo
					.setSortType(orders[i]
						.equalsIgnoreCase(DHTMLConstant.ASCENDING)
						? 1
						: 2);
				collector.addSortInformation(sortInfo);
			}

			ISortOperator sortOp = opFactory
				.createSortOp(collector);
			exp = expFactory.createSortExp(sortOp);
		} else
			exp = null;

		return exp;
	}

	/**
	 * 从DHTML TopN 参数创建IExpression
	 * 
	 * @param topN
	 *            需要取的TOPN的N
	 * @return DATAENGINE的IExpression对象
	 */
	private static ITopNExpression createTopNIExpression(int topN,
			double number) throws ConditionException {

		// Passes topN and number unchanged to the info factory and wraps the result in a top-N
		// operator and expression.
		IExpressionFactory expFactory = ExpressionFactoryCreator
				.getIExpressionFactory();

		IOperatorFactory opFactory = ExpressionFactoryCreator
				.getIOperatorFactory();
		
		IOperatorInforFactory infoFactory = ExpressionFactoryCreator.getIOperatorInforFactory();
		ITopNInformation topNInfo = infoFactory.createTopNInfo(topN, number);
		ITopNOperator topNOp = opFactory.createTopNOp(
				topNInfo);

		ITopNExpression exp = expFactory.createTopNExp(topNOp);

		return exp;
	}

	/**
	 * Reverses createConditionExpression. It returns a five-slot Vector: colType marker, column
	 * name, operator string, values, and a trailing empty string. An unknown operator code is
	 * logged and rejected with 910048.
	 */
	private static Vector getCondition(IConditionExpression conditionExp)
			throws JDException, ConditionException {

		String conditions = null;
		String cols = null;
		String colsType = null;
		Object values = null;
		ITupleOperator op = conditionExp.getOperator();

		int opType = op.operatorType();

		switch (opType) {
		case 556793872:
			conditions = DHTMLConstant.EQUALS;
			break;
		case 556793920:
			conditions = DHTMLConstant.MORE_THAN;
			break;
		case 556793984:
			conditions = DHTMLConstant.MORE_THAN_EQUALS;
			break;
		case 556794112:
			conditions = DHTMLConstant.LESS_THAN;
			break;
		case 556794368:
			conditions = DHTMLConstant.LESS_THAN_EQUALS;
			break;
		case 556793888:
			conditions = DHTMLConstant.NOT_EQUALS;
			break;
		case 556793860:
			conditions = DHTMLConstant.LIKE;
			break;
		case 556793864:
			conditions = DHTMLConstant.NOT_LIKE;
			break;
		case 556793857:
			conditions = DHTMLConstant.IN;
			break;
		case 556793858:
			conditions = DHTMLConstant.NOT_IN;
			break;
		case 1093664769:
			conditions = DHTMLConstant.BETWEEN;
			break;
		case 1093664770:
			conditions = DHTMLConstant.NOT_BETWEEN;
			break;
		case 288358401:
			conditions = DHTMLConstant.IS_NULL;
			break;
		case 288358402:
			conditions = DHTMLConstant.IS_NOT_NULL;
			break;
		default:
			if (JDLog.isError(3))
				JDLog.error(3, 2910279);

			throw new JDException(910048);
		}

		IVariableExpression col = null;

		if (opType == 288358401
				|| opType == 288358402) {

			// For the one-operand and three-operand shapes, the column side must have type 32769,
			// or the method throws 910046.
			IExpression exp1 = ((ISingleConditionExpression) conditionExp)
					.getExpression();

			if (exp1.expressionType() != 32769) {
				if (JDLog.isError(2)) {
					JDLog.error(2, 2910280);
				}
				throw new JDException(910046);
			}
			col = (IVariableExpression) exp1;

			if (col instanceof IFormula)
				colsType = Formula;
			else
				colsType = DbFiled;
			cols = col.getName();
			// Null tests carry no value; an empty string keeps the values slot filled.
			values = "";
		} else if (opType == 1093664769
				|| opType == 1093664770) {
			IExpression exp1 = ((ITripleConditionExpression) conditionExp)
					.getExpression1();
			IExpression exp2 = ((ITripleConditionExpression) conditionExp)
					.getExpression2();
			IExpression exp3 = ((ITripleConditionExpression) conditionExp)
					.getExpression3();

			if (exp1.expressionType() != 32769) {
				if (JDLog.isError(2)) {
					JDLog.error(2, 2910280);
				}
				throw new JDException(910046);
			}
			col = (IVariableExpression) exp1;
			if (col instanceof IFormula)
				colsType = Formula;
			else
				colsType = DbFiled;
			cols = col.getName();

			// Both BETWEEN bounds must be constants (type 32770), or the method throws 910047.
			// They come back as a two-element Vector in lower, upper order.
			if (exp2.expressionType() != 32770
					|| exp3.expressionType() != 32770) {
				if (JDLog.isError(2))
					JDLog.error(2, 2910281);

				throw new JDException(910047);
			}

			Vector temValues = new Vector();
			temValues.add(((IConstant) exp2).getValue());
			temValues.add(((IConstant) exp3).getValue());
			values = temValues;
		} else {
			IExpression exp1 = ((IBinaryConditionExpression) conditionExp)
					.getExpression1();
			IExpression exp2 = ((IBinaryConditionExpression) conditionExp)
					.getExpression2();

			// The binary shape also accepts type 32772 on the column side, which the one- and
			// three-operand shapes do not.
			if (exp1.expressionType() != 32769
					&& exp1.expressionType() != 32772) {
				if (JDLog.isError(2))
					JDLog.error(2, 2910280);

				throw new JDException(910046);
			}
			col = (IVariableExpression) exp1;
			cols = col.getName();

			if (col instanceof IFormula)
				colsType = Formula;
			else
				colsType = DbFiled;

			if (opType == 556793857
					|| opType == 556793858) {

				// IN / NOT IN may carry a list of constants or a single one
				if (exp2.expressionType() == 32784) {
					IVariableList vlist = (IVariableList) exp2;
					Vector temValues = new Vector();
					for (int i = 0; i < vlist.size(); i++) {
						IVariableExpression var = vlist.getVariableExp(i);
						if (var.expressionType() != 32770) {
							if (JDLog.isError(2))
								JDLog.error(2, 2910281);

							throw new JDException(910047);
						}
						IConstant value = (IConstant) var;
						temValues.add(value.getValue());
					}
					values = temValues;
				} else {
					if (exp2.expressionType() != 32770) {
						if (JDLog.isError(2))
							JDLog.error(2, 2910281);

						throw new JDException(910047);
					}
					IConstant value = (IConstant) exp2;
					values = value.getValue();
				}

			} else {
				if (exp2.expressionType() != 32770) {
					if (JDLog.isError(2))
						JDLog.error(2, 2910281);

					throw new JDException(910047);
				}
				IConstant value = (IConstant) exp2;
				values = value.getValue();
			}
		}

		// The slot order here is the layout of the returned record: kind, column, operator,
		// values, then an empty string.
		Vector ve = new Vector();
		ve.add(colsType);
		ve.add(cols);
		ve.add(conditions);
		ve.add(values);
		ve.add("");
		return ve;
	}

	/**
	 * Set expressions are recognized by bit 0x2000 in the type code. Sort (139265) and top-N
	 * (139266) both have this bit, so they also pass isSet.
	 */
	private static boolean isSet(IExpression exp) {
		int type = exp.expressionType();

		if ((type & 0x2000) == 8192)
			return true;

		return false;
	}

	private static boolean isSort(IExpression exp) {
		int type = exp.expressionType() ;
		
		if (type == 139265)
			return true;

		return false;
	}

	private static boolean isTopN(IExpression exp) {
		int type = exp.expressionType();

		if (type == 139266)
			return true;

		return false;
	}

	/**
	 * Tuple (condition) expressions are recognized by bit 0x1000 in the type code.
	 */
	private static boolean isTup(IExpression exp) {
		int type = exp.expressionType();

		if ((type & 0x1000) == 4096)
			return true;

		return false;
	}

	/**
	 * Flattens a tree root-first into a Vector of sort and top-N nodes, ending with at most one
	 * tuple. A null tree gives an empty Vector. A set node that is neither sort nor top-N is
	 * logged and rejected with 910043.
	 */
	private static Vector parseIExpression(IExpression exp) throws JDException {

		Vector exVector = new Vector();

		boolean hasSort = false;
		boolean hasTopN = false;

		if (exp != null) {
			if (isSet(exp)) {
				if ((isSort(exp) && !hasSort) || (isTopN(exp) && !hasTopN)) {
					exVector.add(exp);
				}
				else {
					if (JDLog.isError(2))
						JDLog.error(2, 2910282);

					throw new JDException(910043);
				}

				IExpression sub = ((ISetExpression) exp).getExpression();
				// Walking ends when a set node has no child or after the first tuple is added, so
				// the tuple is always the last element.
				while (sub != null) {
					if (isSet(sub))
						if ((isSort(sub) && !hasSort)
								|| (isTopN(sub) && !hasTopN)) {
							exVector.add(sub);
							sub = ((ISetExpression) sub).getExpression();
						} else {
							if (JDLog.isError(2))
								JDLog.error(2, 2910282);

							throw new JDException(910043);
						}
					else {
						if (isTup(sub)) {
							exVector.add(sub);
							sub = null;
						}
					}
				}
			} else {
				// A tree that is a bare condition flattens to one element. A root that is neither
				// a set nor a tuple throws 910043.
				if (isTup(exp))
					exVector.add(exp);
				else {
					if (JDLog.isError(2))
						JDLog.error(2, 2910282);

					throw new JDException(910043);
				}
			}
		}

		return exVector;
	}

	/**
	 * Searches down the chain through set nodes and returns the first tuple found. It returns null
	 * on a null tree or on any node that is neither a set nor a tuple.
	 */
	private static ITupleExpression parseIExpressionToFilter(IExpression exp) {
		if (exp != null) {
			if (isTup(exp))
				return (ITupleExpression) exp;
			if (isSet(exp)) {
				return parseIExpressionToFilter(((ISetExpression) exp)
						.getExpression());
			}

			return null;
		}

		return null;
	}

	/**
	 * Returns the first sort node on the way down. A tuple stops the search with null, because
	 * tuples are never sets.
	 */
	private static ISortExpression parseIExpressionToSort(IExpression exp) {
		if (exp != null) {
			if (isSort(exp))
				return (ISortExpression) exp;
			if (isSet(exp)) {
				return parseIExpressionToSort(((ISetExpression) exp)
						.getExpression());
			}

			return null;
		}

		return null;
	}

	/**
	 * The same downward search, looking for a top-N node. Example: sort→topN→filter returns the
	 * middle node.
	 */
	private static ITopNExpression parseIExpressionToTopN(IExpression exp) {
		if (exp != null) {

			if (isTopN(exp))
				return (ITopNExpression) exp;
			if (isSet(exp)) {
				return parseIExpressionToTopN(((ISetExpression) exp)
						.getExpression());
			}

			return null;
		}

		return null;
	}

	/**
	 * 在已有的表达式树中加入指定的Filter。
	 * 
	 * @param exp
	 *            已有的表达式树的根
	 * @param tupleExp
	 *            要加入的表达式
	 * @return 加入表达式例的树的根
	 */
	private static IExpression setFilterExpression(IExpression exp,
			ITupleExpression tupleExp) throws JDException,
			ConditionException {

		// Replaces the first tuple in the flattened list, or removes it when tupleExp is null. If
		// there was none, the new tuple is appended, because buildIExpression requires a tuple to
		// come last.
		Vector ve = parseIExpression(exp);

		boolean find = false;
		for (int i = 0; i < ve.size(); i++) {
			IExpression ex = (IExpression) ve.get(i);
			if (isTup(ex)) {
				if (tupleExp != null)
					ve.set(i, tupleExp);
				else
					ve.remove(i);
				find = true;
				break;
			}
		}

		if (!find && tupleExp != null)
			ve.add(tupleExp);

		return buildIExpression(ve);

	}

	/**
	 * 使用排序条件数组，构造排序表达式，并加入到已有的表达式树中。
	 * 
	 * @param exp
	 *            已有的表达式树的根
	 * @param cols
	 *            []
	 * @param orders
	 *            排序指定
	 * @return 加入排序的表达式的树的根
	 * @throws JDException
	 * @throws ConditionException
	 */
	public static IExpression setSortConditions(IExpression exp, String[] cols,
			String orders[]) throws JDException, ConditionException {
		// Public entry point: builds the sort from the arrays and splices it in. Null arrays give
		// a null sort expression, which removes any existing sort.
		ISortExpression sortExp = createSortIExpression(cols, orders);

		IExpression re = setSortExpression(exp, sortExp);
		return re;
	}

	/**
	 * 在已有的表达式树中加入指定的排序表达式。
	 * 
	 * @throws ConditionException
	 */
	private static IExpression setSortExpression(IExpression exp,
			ISortExpression sortExp) throws JDException,
			ConditionException {

		// Follows the same replace-or-remove pattern as the filter, but a new sort goes in at
		// index 0 and becomes the root. Example: topN→filter plus a new sort gives
		// sort→topN→filter.
		Vector ve = parseIExpression(exp);

		boolean find = false;
		for (int i = 0; i < ve.size(); i++) {
			IExpression ex = (IExpression) ve.get(i);
			if (isSort(ex)) {
				if (sortExp != null)
					ve.set(i, sortExp);
				else
					ve.remove(i);
				find = true;
				break;
			}
		}

		if (!find && sortExp != null)
			ve.add(0, sortExp);

		return buildIExpression(ve);
	}

	/**
	 * 在已有的表达式树中加入指定的TopN表达式。
	 * 
	 * @param exp
	 *            已有的表达式树的根
	 * @param topNExp
	 *            要加入的TopN表达式
	 * @return 在表达式树中加入TOPN 的本达式后，建立的新的表达式树的根
	 */
	private static IExpression setTopNExpression(IExpression exp,
			ITopNExpression topNExp) throws JDException,
			ConditionException {

		// A new top-N also goes to the front, so adding one to sort→filter gives topN→sort→filter.
		Vector ve = parseIExpression(exp);

		boolean find = false;
		for (int i = 0; i < ve.size(); i++) {
			IExpression ex = (IExpression) ve.get(i);
			if (isTopN(ex)) {
				if (topNExp != null)
					ve.set(i, topNExp);
				else
					ve.remove(i);
				find = true;
				break;
			}
		}

		if (!find && topNExp != null)
			ve.add(0, topNExp);

		return buildIExpression(ve);
	}

	private static String getLogicTypeByLogicExpression(
			IBinaryLogicExpression logicExp) throws JDException {
		// Maps the operator code back to AND or OR. Any other code throws 910049 without logging,
		// unlike the other failures in this class.
		int logicType = ((IBinaryLogicOperator) logicExp.getOperator())
				.operatorType();

		String logic = null;
		switch (logicType) {
		case -2125463550:
			logic = DHTMLConstant.AND;
			break;
		case -2125463548:
			logic = DHTMLConstant.OR;
			break;
		default:
			throw new JDException(910049);
		}

		return logic;
	}

	/**
	 * 递归地解析IBinaryLogicExpression对象，将结构信息填入condition
	 * 
	 * @param condition
	 * @param logicExp
	 */
	private static void parseBinaryLogicExpression(Stack condition,
			IBinaryLogicExpression logicExp) throws JDException,
			ConditionException {

		// Walks a left-deep logic tree from the top. For ((a AND b) OR c) the stack is filled
		// bottom to top with c, OR, b, AND, a, so popping gives the original order a, AND, b, OR,
		// c.
		IExpression exp1 = logicExp.getExpression1();
		IExpression exp2 = logicExp.getExpression2();

		String logic = getLogicTypeByLogicExpression(logicExp);

		Vector conditions;
		// The right operand must be a plain condition of one of these three type codes; otherwise
		// the method logs and throws 910043.
		if (exp2.expressionType() != 1314818
				&& exp2.expressionType() != 1576962
				&& exp2.expressionType() != 1183746) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910282);
			}
			throw new JDException(910043);
		} else {
			conditions = getCondition((IConditionExpression) exp2);

		}

		// The right operand's condition is pushed before the logic string that joins it, which
		// gives the pop order described above.
		condition.push(conditions);
		condition.push(logic);

		// A plain condition on the left ends the recursion. Type 1314817 is treated as a nested
		// logic node and recursed into; anything else throws 910043.
		if (exp1.expressionType() == 1314818
				|| exp1.expressionType() == 1576962
				|| exp1.expressionType() == 1183746) {
			conditions = getCondition((IConditionExpression) exp1);
			condition.push(conditions);
		} else if (exp1.expressionType() == 1314817)
			parseBinaryLogicExpression(condition,
					(IBinaryLogicExpression) exp1);
		else {
			if (JDLog.isError(2))
				JDLog.error(2, 2910282);

			throw new JDException(910043);
		}
	}

	/**
	 * 从已有的表达式树中获取排序框记录。
	 * 
	 * @param exp
	 *            已有的表达式树根
	 * @return Sort条件。String[][2]
	 */
	public static String[][] toSortConditions(IExpression exp)
			throws ConditionException, JDException {

		// Finds the first sort node in the tree. If there is none, the method returns null rather
		// than an empty array.
		ISortExpression sortExp = parseIExpressionToSort(exp);

		if (sortExp == null) {
			String[][] EmptyStr = null;

			return EmptyStr;
		}

		IOperator op = sortExp.getOperator();

		IOperatorInformation info = ((ISortOperator) op).getOperatorInformation();

		Vector cols = new Vector();
		Vector order = new Vector();
		// The operator information may be a collector of several sort infos or a single sort info.
		// Each gives one row of column name and ASCENDING or DESCENDING.
		if (OperatorInfoToolkit.isSortInformationCollector(info.informationType())) {
			ISortInformationCollector infos = ((ISortInformationCollector) info);
			for (int i = 0; i < infos.size(); i++) {
				ISortInformation sortInfo = infos.getSortInformation(i);
				IReference re = sortInfo.getReference();
				cols.add(re.getName());
				int sortType = sortInfo.getSortType();

				String sortTypes = null;
				// Sort types 1 and 2 match what createSortIExpression writes; any other value is
				// logged and rejected with 910051.
				switch (sortType) {
				case 1:
					sortTypes = DHTMLConstant.ASCENDING;
					break;
				case 2:
					sortTypes = DHTMLConstant.DESCENDING;
					break;
				default:
					if (JDLog.isError(2)) {
						JDLog.error(2, 2910284);
					}
					throw new JDException(910051);
				}

				order.add(sortTypes);
			}
		} else if (OperatorInfoToolkit.isSortInformation(info.informationType())) {
			ISortInformation sortInfo = ((ISortInformation) info);
			IReference re = sortInfo.getReference();
			cols.add(re.getName());
			int sortType = sortInfo.getSortType();
			String sortTypes = null;
			switch (sortType) {
			case 1:
				sortTypes = DHTMLConstant.ASCENDING;
				break;
			case 2:
				sortTypes = DHTMLConstant.DESCENDING;
				break;
			default:
				if (JDLog.isError(2)) {
					JDLog.error(2, 2910284);
				}
				throw new JDException(910051);
			}

			order.add(sortTypes);
		}

		// Builds rows of [column, order] from the two parallel Vectors. Information of neither
		// kind yields a zero-row array.
		String[][] conditions = new String[cols.size()][2];

		for (int i = 0; i < cols.size(); i++) {
			conditions[i][0] = (String) cols.get(i);
			conditions[i][1] = (String) order.get(i);
		}

		return conditions;
	}

}
