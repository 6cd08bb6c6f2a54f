/*
 * Turns a parsed condition tree into the text of a report formula, so that a conditional-format
 * rule can be evaluated as a formula. Expression2String walks the tree recursively and hands
 * leaves to Variable2String, operators to getFormulaOp and string literals to quoteString. When a
 * binary comparison sets a field, formula or parameter against a constant or list, the code first
 * looks up that operand's SQL type in the catalog, in a crosstab aggregate or in a business-logic
 * node. It writes the matching data type onto the right-hand constants, which changes how
 * Variable2String renders them. All methods are static and keep no state between calls.
 */
package jet.report.conditionalFormatting;

import com.mirevo.api.datatypes.Types;
import com.mirevo.util.JRLog;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBinaryBooleanExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleBooleanExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleTupleExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.formula.Functions;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUField;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUHDSField;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;

public class IExpressionToFormulaTool
{
	/**
	 * Renders one leaf operand as formula text, returning null for any variable kind not handled
	 * below.
	 */
	private static String Variable2String(IVariableExpression var) throws ConditionException
	{
		// Fields, formulas and parameters become a quoted name reference, so a field Amount
		// renders as @"Amount".
		if (ExpressionToolKit.isReference(var.expressionType()) || ExpressionToolKit.isFormula(var.expressionType())
				|| ExpressionToolKit.isParameter(var.expressionType()))
		{
			return "@\"" + var.getName() + "\"";

		} else if (ExpressionToolKit.isConstant(var.expressionType()))
		{
			IConstant constant = (IConstant) var;
			if (constant.isSpecialField())
				// the name will be %totalpages% for example, so I return the name directly
				return ((IConstant) var).getName();

			int dataType = var.getDataType();
			
			// Constants of the three date and time kinds are parsed from their stored text with
			// these formula functions and rebuilt as constructor calls.
			Functions f = new Functions();
			DbDateTime dd = null;
			
			long d, y, m, h, mi, s;
			String todate = null, totime = null, totimestamp = null;
			
			switch (dataType)
			{
				// Emits todate(year,month,day) from the parsed value; parts are plain longs, so no
				// zero padding is added.
				case 91:

				{
					dd = f.ToDate(new DbChar(((IConstant) var).getValue()));
					d = f.Day((DbDate) dd).value;
					y = f.Year((DbDate) dd).value;
					m = f.Month((DbDate) dd).value;
					todate = "todate(" + y + "," + m + "," + d + ")";
					return todate;

				}

				case 92:
				{

					// Emits totime(hour,minute,second) from the value text parsed as a time.
					dd = f.ToTime(new DbChar(((IConstant) var).getValue()));

					h = f.Hour((DbTime) dd).value;
					mi = f.Minute((DbTime) dd).value;
					s = f.Second((DbTime) dd).value;

					totime = "totime(" + h + "," + mi + "," + s + ")";
					return totime;
				}

				case 93:
				{
					// Emits todatetime with six parts, year first and second last, from the value
					// parsed as a date-time.
					dd = f.ToDateTime(new DbChar(((IConstant) var).getValue()));
					dd.toString();
					d = f.Day((DbTimestamp) dd).value;
					y = f.Year((DbTimestamp) dd).value;
					m = f.Month((DbTimestamp) dd).value;
					h = f.Hour((DbTimestamp) dd).value;
					mi = f.Minute((DbTimestamp) dd).value;
					s = f.Second((DbTimestamp) dd).value;
					totimestamp = "todatetime(" + y + "," + m + "," + d + "," + h + "," + mi + "," + s + ")";
					return totimestamp;
				}

				// Text constants must be wrapped in a formula string literal whose delimiter
				// depends on the quotes they contain.
				case 12:
					String exp = ((IConstant) var).getValue();
					exp = quoteString(exp);

					return exp;

				// Any other data type, such as a number, is emitted as its stored value text
				// without quoting.
				default:
					return ((IConstant) var).getValue();
			}
		} else if (ExpressionToolKit.isVariableList(var.expressionType()))
		{
			IVariableList list = (IVariableList) var;
			String ret = "";
			// Each element is rendered recursively and joined, so constants 1 and 2 give [1,2].
			for (int i = 0; i < list.size(); i++)
			{
				ret += Variable2String(list.getVariableExp(i)) + ",";
			}
			// Drops the trailing comma; an empty list keeps ret empty and renders as [].
			if (ret.length() > 0)
				ret = ret.substring(0, ret.length() - 1);
			return "[" + ret + "]";
		}
		return null;
	}

	/**
	 * Builds a formula string literal that survives any mix of single and double quotes in the
	 * value.
	 */
	private static String quoteString(String exp)
	{
		// A null value becomes the empty literal "".
		if (exp == null)
		{
			return "\"\"";
		}
		int i = exp.indexOf("'");
		int j = exp.indexOf("\"");

		// With one kind of quote present the other is used as the delimiter; with none, double
		// quotes are used.
		if (i < 0 && j < 0)
		{
			return "\"" + exp + "\"";
		} else if (i < 0)
		{
			return "'" + exp + "'";
		} else if (j < 0)
		{
			return "\"" + exp + "\"";
		} else
		{

			// With both kinds present each double quote is spliced in as a separate single-quoted
			// piece, so a"b'c becomes "a" + '"' + "b'c".
			String ret = "\"";

			for (int k = 0; k < exp.length(); k++)
			{
				char c = exp.charAt(k);
				if (c != '\"')
				{
					ret += c;
				} else
				{
					ret += "\" + '\"' + \"";
				}
			}

			ret += "\"";
			return ret;
		}
	}

	/**
	 * Dispatches on the expression kind and recurses into children; catalog, data source, query,
	 * object, node type and node name are consulted only by the binary branch to type its right
	 * operand. The right-hand constants are changed in place before they are rendered.
	 */
	public static String Expression2String(IExpression exp, JetUUniverse catalog, String dataSourceName, String queryName, ConditionalFormatable object, int blNodeType, String blName) throws ConditionException
	{
		String expStiring = "";

		if (ExpressionToolKit.isVariableExp(exp.expressionType()))
		{
			return Variable2String((IVariableExpression) exp);
		} else if (ExpressionToolKit.isMultiLogicExp(exp.expressionType()))
		{
			IMultiLogicExpression mt = (IMultiLogicExpression) exp;
			ITupleOperator op = mt.getOperator();
			IExpression[] ixps = mt.getExpressions();

			// Joins the children with the shared operator inside parentheses, so a AND b renders
			// as ( a && b); the array must hold at least one child.
			String ret = "( ";
			ret += Expression2String(ixps[0], catalog, dataSourceName, queryName, object, blNodeType, blName);
			for (int i = 1; i < ixps.length; i++)
			{
				ret += getFormulaOp(op.operatorType());
				// A child whose operator has the code rendered as negation in the single branch is
				// written as !(inner) around its inner expression.
				if (((ITupleExpression) ixps[i]).getOperator().operatorType() == 290455553)
				{
					ret += " !("
							+ Expression2String(((ISingleLogicExpression) ixps[i]).getExpression(), catalog, dataSourceName, queryName, object, blNodeType, blName) + ")";
				} else
				{
					ret += Expression2String(ixps[i], catalog, dataSourceName, queryName, object, blNodeType, blName);
				}
			}
			ret += ")";
			return ret;
		} else if (ExpressionToolKit.isSingleExp(exp.expressionType()))
		{
			// Single-operand expressions wrap the rendered operand in isnull, notnull or a
			// negation.
			ISingleBooleanExpression tmp = (ISingleBooleanExpression) exp;
			expStiring = Expression2String(tmp.getExpression(), catalog, dataSourceName, queryName, object, blNodeType, blName);
			int opType = tmp.getOperator().operatorType();
			// Any other operator code leaves the switch and falls through to the
			// unsupported-expression log at the end.
			switch (opType)
			{
				case 288358401:
					return "isnull(" + expStiring + ")";
				case 288358402:
					return "notnull(" + expStiring + ")";
				case 290455553:
					return "!(" + expStiring + ")";
			}
		} else if (ExpressionToolKit.isBinaryExp(exp.expressionType()))
		{
			String leftExp = "";
			String rightExp = "";
			IBinaryBooleanExpression tmp = (IBinaryBooleanExpression) exp;

			int expType = tmp.getExpression1().expressionType();
			int exp2Type = tmp.getExpression2().expressionType();
			// Only comparisons against a constant or list get their right side typed from the left
			// operand's definition.
			if (ExpressionToolKit.isConstant(exp2Type) || ExpressionToolKit.isVariableList(exp2Type))
			{
				// check the left operator

				if (ExpressionToolKit.isReference(expType) || ExpressionToolKit.isFormula(expType) || ExpressionToolKit.isParameter(expType))
				{
					String mappingName = ((IVariableExpression) tmp.getExpression1()).getName();
					boolean hasSetRightDataType = false;
					// A crosstab-qualified name is split into bracketed parts to find the field or
					// aggregate it points to.
					if (ReportTools.isCrosstabQualifyName(mappingName))
					{
						JetRptObject robj = (JetRptObject) object;
						JetRptCTCrossTab crosstab = (JetRptCTCrossTab) robj.getParent();
						String regex = "\\[(.*?)\\]";
						Pattern pat = Pattern.compile(regex);
						Matcher mat = pat.matcher(mappingName);
						String row = null;
						String column = null;
						String aggInfoStr = null;
						int iTmp = 0;
						// The first three bracket groups are taken as row, column and aggregate
						// index, in that order; later groups are ignored.
						while (mat.find())
						{
							if (iTmp == 0)
							{
								row = mat.group(1);
							} else if (iTmp == 1)
							{
								column = mat.group(1);
							} else if (iTmp == 2)
							{
								aggInfoStr = mat.group(1);
							}
							iTmp++;
						}
						// A blank index group counts as no aggregate.
						if (aggInfoStr.trim().length() == 0)
						{
							aggInfoStr = null;
						}
						if (aggInfoStr != null)
						{
							// The index must be numeric text, otherwise parseInt throws
							// NumberFormatException.
							int aggInfoIndex = Integer.parseInt(aggInfoStr);

							Vector children = crosstab.getChildren();
							for (int i = 0; i < children.size(); i++)
							{
								Object obj = children.get(i);
								if (obj instanceof JetRptCTAggInfo)
								{
									JetRptCTAggInfo aggInfo = (JetRptCTAggInfo) obj;
									// For the matching aggregate a special field or any function
									// other than Maximum or Minimum forces data type 3 on the
									// constant. Maximum and Minimum instead switch the lookup to
									// the aggregate's relative field and stop the scan.
									if (aggInfo.index.get() == aggInfoIndex)
									{
										if (robj instanceof JetRptCTAggSpecialField)
										{
											IConstant cst = (IConstant) tmp.getExpression2();
											cst.setDataType(3);
											hasSetRightDataType = true;
										} else
										{
											String func = aggInfo.aggFunc.get();
											if (func.equals("Maximum") || func.equals("Minimum"))
											{
												mappingName = aggInfo.getRelativeField();
												break;
											}
											IConstant cst = (IConstant) tmp.getExpression2();
											cst.setDataType(3);
											hasSetRightDataType = true;
										}

									} // end of if
								} // end of if
							} // end of for
						} else if (column.trim().length() == 0)
						{
							// With no aggregate and a blank column group the last dot-separated
							// segment of the row is used, so Orders.Region gives Region.
							String[] flds = row.split("\\.");
							mappingName = flds[flds.length - 1];
						} else
						{
							// Otherwise the last segment of the column group is used, trimmed.
							String[] flds = column.split("\\.");
							mappingName = flds[flds.length - 1].trim();
						}
					} // end of if ReportTools.isCrosstabQualifyName(mappingName)

					// The catalog lookup is skipped once the crosstab branch has already typed the
					// right operand.
					if (!hasSetRightDataType)
					{
						// catalog
						JetUResourceEntity e = catalog.getResourceByName(dataSourceName, queryName, mappingName);
						if (e != null)
						{
							// sqlType stays 0 when the entity matches none of the listed classes.
							int sqlType = 0;
							if (e instanceof JetUFormula)
							{
								JetUFormula f = (JetUFormula) e;
								sqlType = f.getSqlType();
							} else if (e instanceof JetUField)
							{
								JetUField f = (JetUField) e;
								sqlType = f.getSqlType();
							} else if (e instanceof JetUCompColQueryField)
							{
								JetUCompColQueryField f = (JetUCompColQueryField) e;
								sqlType = f.getSqlType();
							} else if (e instanceof JetUFldQueryField)
							{
								JetUFldQueryField f = (JetUFldQueryField) e;
								sqlType = f.getSqlType();
							} else if (e instanceof JetUFmlQueryField)
							{
								JetUFmlQueryField f = (JetUFmlQueryField) e;
								sqlType = f.getSqlType();
							} else if (e instanceof JetUFileQueryField)
							{
								JetUFileQueryField f = (JetUFileQueryField) e;
								sqlType = f.getSqlType();
							} else if (e instanceof JetUHDSField)
							{
								JetUHDSField f = (JetUHDSField) e;
								sqlType = f.getSqlType();
							} else if (e instanceof JetUParameter)
							{
								JetUParameter f = (JetUParameter) e;
								sqlType = f.getColDesc().getSqlType();
							} else if (e instanceof JetUProcField)
							{
								JetUProcField f = (JetUProcField) e;
								sqlType = f.getSqlType();
							} else if (e instanceof JetUUDSField)
							{
								JetUUDSField f = (JetUUDSField) e;
								sqlType = f.getSqlType();
							}

							// reference this sqlType to define the dataType of the
							// right operator.
							if (ExpressionToolKit.isConstant(exp2Type))
							{
								// The SQL type is converted to a data type that Variable2String
								// switches on.
								IConstant cst = (IConstant) tmp.getExpression2();
								cst.setDataType(Types.sqlTypeToType(sqlType));
							} else if (ExpressionToolKit.isVariableList(exp2Type))
							{
								IVariableList list = (IVariableList) tmp.getExpression2();
								// Every list member gets the same type, so each value in an
								// in-list is rendered the same way.
								for (int i = 0; i < list.size(); i++)
								{
									list.getVariableExp(i).setDataType(Types.sqlTypeToType(sqlType));
								}
							}
						} else if (e == null && blNodeType != 0)
						{ // No Resource directly matched in Universe, maybe in BLNode.
							// With no catalog match the name is resolved as a business-logic node;
							// sqlType stays 0 if none is found or it is not a data element.
							int sqlType = 0;

							Scope scp = new Scope(object.getRptReport(), catalog, dataSourceName, queryName, blName, blNodeType);
							BLNode blNode = scp.getBLNodeByBLQualifyName(mappingName);

							if (blNode != null && blNode instanceof DataElementInfo)
							{
								sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(catalog, scp, (DataElementInfo) blNode);
							}

							// reference this sqlType to define the dataType of the
							// right operator.

							if (ExpressionToolKit.isConstant(exp2Type))
							{
								IConstant cst = (IConstant) tmp.getExpression2();
								cst.setDataType(Types.sqlTypeToType(sqlType));
							} else if (ExpressionToolKit.isVariableList(exp2Type))
							{
								IVariableList list = (IVariableList) tmp.getExpression2();
								for (int i = 0; i < list.size(); i++)
								{
									list.getVariableExp(i).setDataType(Types.sqlTypeToType(sqlType));
								}
							}
						}
					}

				} else
				{
					// A left side that is not a field, formula or parameter is accepted only when
					// both sides are variables; anything else throws.
					if (ExpressionToolKit.isVariableExp(tmp.getExpression1().expressionType()) && ExpressionToolKit.isVariableExp(tmp.getExpression2().expressionType()))
					{
						if (ExpressionToolKit.isConstant(tmp.getExpression1().expressionType()))
						{
							IConstant constant = (IConstant) tmp.getExpression1();
							// A special field compared with an operator other than in or notin
							// types the right constant: pagenumber sets type 4, username sets type
							// 12.
							if (constant.isSpecialField() == true && tmp.getOperator().operatorType() != 556793857 && tmp.getOperator().operatorType() != 556793858)
							{
								if (constant.getName().equalsIgnoreCase("pagenumber"))
									((IVariableExpression) tmp.getExpression2()).setDataType(4);
								else if (constant.getName().equalsIgnoreCase("username"))
									((IVariableExpression) tmp.getExpression2()).setDataType(12);
							}
						}
					} else
					{
						throw new RuntimeException("Expression error : " + tmp.toExpString());
					}
				}
			}

			// Operands are rendered only after typing, since the data type set above decides the
			// quoting and date wrapping of constants.
			leftExp = Expression2String(tmp.getExpression1(), catalog, dataSourceName, queryName, object, blNodeType, blName);
			rightExp = Expression2String(tmp.getExpression2(), catalog, dataSourceName, queryName, object, blNodeType, blName);
			int opType = tmp.getOperator().operatorType();
			String opStr = getFormulaOp(opType);
			return leftExp + opStr + rightExp;
		} else if (ExpressionToolKit.isTripleExp(exp.expressionType()))
		{

			// Three-operand expressions render as x between(low,high).
			ITripleTupleExpression tmp = (ITripleTupleExpression) exp;

			String exp1 = Expression2String(tmp.getExpression1(), catalog, dataSourceName, queryName, object, blNodeType, blName);
			String exp2 = Expression2String(tmp.getExpression2(), catalog, dataSourceName, queryName, object, blNodeType, blName);
			String exp3 = Expression2String(tmp.getExpression3(), catalog, dataSourceName, queryName, object, blNodeType, blName);

			String ret = exp1 + " between" + "(" + exp2 + "," + exp3 + ")";
			int opType = tmp.getOperator().operatorType();
			// One operator code returns the between text as is, the other wraps it in a negation.
			if (opType == 1093664769)
			{
				return ret;
			} else if (opType == 1093664770)
			{
				return "!(" + ret + ")";
			}

			// Any other triple operator yields a placeholder instead of formula text.
			return "<triple not implemented>";
		}

		// Reached for unknown kinds and for single expressions with an unhandled operator; the
		// error is logged and a placeholder string is returned.
		JRLog.error(2, "[ConditionalFormatting] Find not supported IExpression :" + exp.expressionType());

		return "<unspported expression type>";
	}

	/**
	 * Maps an operator code to its formula token padded with spaces, so results can be
	 * concatenated directly. An unknown code is logged and returns a placeholder, so the caller
	 * still gets a string.
	 */
	private static String getFormulaOp(int operatorType)
	{
		String ret = null;
		switch (operatorType)
		{
			case -2125463550:
				ret = " && ";
				break;
			case -2125463548:
				ret = " || ";
				break;
			case 556793872:
				ret = " == ";
				break;
			case 556793984:
				ret = " >= ";
				break;
			case 556793920:
				ret = " > ";
				break;
			case 556794368:
				ret = " <= ";
				break;
			case 556794112:
				ret = " < ";
				break;
			case 556793888:
				ret = " != ";
				break;
			case 556793857:
				ret = " in ";
				break;
			case 556793858:
				ret = " notin ";
				break;
			case 556793860:
				ret = " like ";
				break;
			case 556793864:
				ret = " notlike ";
				break;
			default:
				ret = "<unspported operator type>";
				JRLog.error(2, "[ConditionalFormatting] Find not supported Operator :" + operatorType);
		}
		return ret;
	}
}
