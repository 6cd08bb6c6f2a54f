/*
 * Converts filter conditions between the data engine's IExpression trees and the web layer's
 * Expression/Atom form, and builds sort descriptions from report components. transIExpression
 * walks an engine tree recursively and turns each node into an Expression. Its first Atom is the
 * operator name, followed by either a field display name plus one quoted, comma-separated values
 * Atom, or nested Expressions. transExpression reverses this: it looks operators up by name in
 * optmap, maps display names back to fields, unformats values and rebuilds the tree through the
 * engine factories. Both directions share one Map holding FieldName entries plus locale and
 * encoding settings under the jrd.param keys.
 */
package jet.webreport.service;

import com.mirevo.util.JDLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.api.APITools;
import jet.api.Designer;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperator;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.webreport.beans.Atom;
import jet.webreport.beans.Expression;
import jet.webreport.beans.FieldName;
import jet.webreport.util.StringUtil;

/**
 * All members are static, so every method takes its field metadata from the caller's Map rather
 * than from instance state.
 */
public final class ExpressionKit {

	/**
	 * Marks written around each value when values are joined into one Atom.
	 * transConditionExpression passes them to StringUtil.split and strips one character from each
	 * end of every piece, so each value must carry exactly one mark on each side.
	 */
	public static final String[] GROUPING = {"'", "'"};
	/**
	 * Separator written between quoted values; transConditionExpression splits on its first
	 * character only.
	 */
	public static final String DELIMITER = ",";
	
	/**
	 * Characters escaped in each value before it is quoted, so a backslash or quote inside a value
	 * is written in escaped form; transConditionExpression unescapes each piece after splitting.
	 */
	public static final char[] ESCAPES = {
		'\\', '\''
	};
	
	// 操作符映射表
	private static final HashMap optmap;
	
	static {
		// Keys are the operator names read from the first Atom of an Expression, and values are
		// the engine operator codes tested by the switches in transExpression and
		// transConditionExpression, so a new key also needs a matching case there.
		optmap = new HashMap();
		optmap.put("AND", new Integer(-2125463550));	// 逻辑操作 F
		optmap.put("OR", new Integer(-2125463548));		// 逻辑操作 F
		optmap.put("NOT", new Integer(290455553));			// 逻辑操作 T
		optmap.put("EQUALS", new Integer(556793872));		// 二元条件操作
		optmap.put("NOT EQUALS", new Integer(556793888));	// 二元条件操作
		optmap.put("MORE THAN", new Integer(556793920));		// 二元条件操作
		optmap.put("MORE THAN EQUALS", new Integer(556793984));	// 二元条件操作
		optmap.put("LESS THAN", new Integer(556794112));		// 二元条件操作
		optmap.put("LESS THAN EQUALS", new Integer(556794368));	// 二元条件操作
		optmap.put("LIKE", new Integer(556793860));		// 二元条件操作
		optmap.put("NOT LIKE", new Integer(556793864));// 二元条件操作
		optmap.put("IN", new Integer(556793857));			// 二元条件操作
		optmap.put("NOT IN", new Integer(556793858));	// 二元条件操作
		optmap.put("BETWEEN", new Integer(1093664769));	// 三元条件操作
		optmap.put("NOT BETWEEN", new Integer(1093664770));	// 三元条件操作
		optmap.put("ISNULL", new Integer(288358401));	// 一元条件操作
		optmap.put("NOT ISNULL", new Integer(288358402));	// 一元条件操作
	}

	
	/**
	 * The lookup is exact and case-sensitive, so "OR" gives its mapped code while "or" or an
	 * unknown name gives -1, which both switches reject as an illegal operator.
	 */
	public static int getOP(String ops) {
		Integer i = (Integer)optmap.get(ops);
		return i==null? -1: i.intValue();
	}
	
	/**
	 * Entry point with no parent: returns the Expression built for exp itself, or null when exp is
	 * null, not a tuple expression, or of an unhandled type.
	 */
	public static Expression transIExpression(IExpression exp, Map map) {
		return transIExpression(null, exp, map);
	}
	
	/**
	 * With a parent E, the translated node is appended to E and E is returned; with E null, the
	 * translated node itself is returned. This lets the logic translators pass their own
	 * Expression down so each child lands as a nested element after the operator Atom.
	 */
	private static Expression transIExpression(Expression E, IExpression exp, Map map) {
		if(exp==null || !(exp instanceof ITupleExpression)) {
			return E;
		}
		ITupleExpression e = (ITupleExpression)exp;
		int type = e.expressionType();
		Expression _E = null;
		
		// Chooses the translator by expression type; the three condition cases share one
		// translator, which later branches on the operator code instead.
		switch(type) {
			case 3149825:
				IMultiLogicExpression exp1 = (IMultiLogicExpression) exp;
				_E = transIMultiLogicExpression(exp1, map);
				break;
			case 1183745:
				ISingleLogicExpression exp2 = (ISingleLogicExpression) exp;
				_E = transISingleLogicExpression(exp2, map);
				break;
			case 1183746:
			case 1314818:
			case 1576962:
				IConditionExpression exp3 = (IConditionExpression)exp;			// 条件表达式
				_E = transIConditionExpression(exp3, map);
				break;
			default:
				break;
		}
		// A null child result, from an unhandled type or a failed operator lookup, is dropped
		// rather than appended.
		if(E==null) {
			E = _E;
		} else if(_E!=null) {
			E.append(_E);
		}
		return E;
	}
	
	
	/**
	 * Builds (operator, child, child, ...) for a node holding any number of child expressions; the
	 * Expression name stays empty when getName throws.
	 */
	private static Expression transIMultiLogicExpression(IMultiLogicExpression exp, Map map) {
		String expName = "";
		try {
			expName = exp.getName();
		} catch (ConditionException e) {
		}
		Expression E = new Expression(expName);
		int op =  exp.getOperator().operatorType();
		String ops = null;
		try {
			ops = OperatorTypes.getOpTypeName(op);
		} catch (ConditionException e) {
			if(JDLog.isError(2)) {
				JDLog.error(2, e);
			}
			// Without an operator name the node cannot be rebuilt later, so the whole subtree is
			// dropped and the parent skips it.
			return null;
		}
		
		E.append(new Atom(ops));
		
		// Each child is appended to E by the three-argument transIExpression, so children keep
		// their order after the operator Atom.
		IExpression[] exps = exp.getExpressions();
		for(int i=0;i<exps.length;i++) {
			transIExpression(E, exps[i], map);
		}
		return E;
	}
	
	/**
	 * Same shape as the many-child case but with exactly one child, giving (operator, child).
	 */
	private static Expression transISingleLogicExpression(ISingleLogicExpression exp, Map map) {
		String expName = "";
		try {
			expName = exp.getName();
		} catch (ConditionException e) {
		}
		Expression E = new Expression(expName);
		int op =  exp.getOperator().operatorType();
		String ops = null;
		try {
			ops = OperatorTypes.getOpTypeName(op);
		} catch (ConditionException e) {
			if(JDLog.isError(2)) {
				JDLog.error(2, e);
			}
			return null;
		}
		E.append(new Atom(ops));
		
		IExpression exp1 = exp.getExpression();
		
		transIExpression(E, exp1, map);
		
		return E;
	}
	
	/**
	 * 翻译IConditionExpression	
	 * @param exp 条件表达式
	 * @param map FieldName map 用于建立底层数据特征 
	 * @return Expression
	 */
	private static Expression transIConditionExpression(IConditionExpression exp, Map map) {
		// The result shape is (operator, field display name, values Atom). The display name comes
		// from the FieldName stored in map under the variable's name, and the values Atom is
		// omitted for the one-operand operators.
		String expName = "";
		try {
			expName = exp.getName();
		} catch (ConditionException e) {
		}
		Expression E = new Expression(expName);

		int op =  exp.getOperator().operatorType();
		String ops = null;
		try {
			ops = OperatorTypes.getOpTypeName(op);
		} catch (ConditionException e) {
			if(JDLog.isError(2)) {
				JDLog.error(2, e);
			}
			return null;
		}
		
		E.append(new Atom(ops));
		
		Atom left = null;
		
		List list = null;
		
		// Branches on operator code: the two one-operand codes take only the field, the two
		// three-operand codes take a field and two bounds, and every other code is read as a
		// binary condition.
		switch(op) {
			case 288358401:
			case 288358402:
				IExpression le = ((ISingleConditionExpression)exp).getExpression();
				IVariableExpression ve = (IVariableExpression) le;
				
				try {
					expName = ve.getName();
					FieldName col = (FieldName)map.get(expName);
					left = new Atom(col.getDispName());
				} catch (ConditionException e) {
					if(JDLog.isError(2)) {
						JDLog.error(2, e);
					}
				}
				if(left!=null) {
					E.append(left);
				}
				break;
			case 1093664769:
			case 1093664770:
				le = ((ITripleConditionExpression)exp).getExpression1();
				IExpression r1 = ((ITripleConditionExpression)exp).getExpression2();
				IExpression r2 = ((ITripleConditionExpression)exp).getExpression3();
				
				ve = (IVariableExpression) le;
				
				try {
					expName = ve.getName();
					FieldName col = (FieldName)map.get(expName);
					left = new Atom(col.getDispName());
				} catch (ConditionException e) {
					if(JDLog.isError(2)) {
						JDLog.error(2, e);
					}
				}
				if(left!=null) {
					E.append(left);
				}
				
				// Both bounds go into one list and so into a single Atom such as '1','5'.
				// transConditionExpression later splits that Atom into a two-item variable list
				// and takes items 0 and 1 as the bounds.
				list = getValuesOfExpression(null, (IVariableExpression)r1, expName, map);
				list = getValuesOfExpression(list, (IVariableExpression)r2, expName, map);
				break;
			default:
				le = ((IBinaryConditionExpression)exp).getExpression1();
				IExpression re = ((IBinaryConditionExpression)exp).getExpression2();
				
				ve = (IVariableExpression) le;
				
				try {
					expName = ve.getName();
					FieldName col = (FieldName)map.get(expName);
					left = new Atom(col.getDispName());
				} catch (ConditionException e) {
					if(JDLog.isError(2)) {
						JDLog.error(2, e);
					}
				}
				if(left!=null) {
					E.append(left);
				}
				
				
				list = getValuesOfExpression(null, (IVariableExpression)re, expName, map);
				
				break;
		}
		
		// Each value is escaped, wrapped in GROUPING marks and joined with DELIMITER; for example
		// values 1 and 5 give '1','5' when escaping leaves them unchanged. The Atom's type comes
		// from the last value, since the loop overwrites type on each pass.
		if(list!=null) {
			StringBuffer buf = new StringBuffer();
			String M = GROUPING[0];
			int size = list.size();
			int type = 0;
			for(int i=0; i<size; i++) {
		        Dumb dumb = (Dumb)list.get(i);
		        type = dumb.type;
		        
		        String val = StringUtil.escape(dumb.value, ESCAPES);

		        if(i>0) {
		        	// 分隔符
			        buf.append(DELIMITER);
		        }
		        buf.append(M).append(val).append(M);
			}
			Atom atom = new Atom(buf.toString());
			// This type code tells transConditionExpression whether to rebuild the values as
			// constants, parameters, special constants, field references or formulas.
			atom.setType(type);
			E.append(atom);
		}
		
		return E;
	}
	
        /**
         * Appends the values held by one engine variable to list, creating a LinkedList when list
         * is null, and returns that list. Each value is paired with a type code that
         * transConditionExpression reads back: names become 4, 16 or 8 by variable kind, and
         * constants become 1, or 2 when special.
         */
        private static List getValuesOfExpression(List list, IVariableExpression exp, String colName, Map map) {
            list = list==null? new LinkedList(): list;

            FieldName col = (FieldName)map.get(colName);
            int sqlType = col.getSqlType();
            int precision = col.getPrecision();
            int scale = col.getScale();
            String pattern = col.getFormatPattern();
            Locale locale = (Locale)map.get("jrd.param.locale");
            String encoding = (String)map.get("jrd.param.encoding");

            int etype = exp.expressionType();
            String value = null;
            switch(etype) {
                case 32769:
                    try {
                        value = exp.getName();
                    } catch (ConditionException e) {
                        if(JDLog.isError(2)) {
                            JDLog.error(2, e);
                        }
                    }
                    list.add(new Dumb(value, 4));

                    break;
                case 32770:
                    IConstant cons = (IConstant)exp;
                    try {
                        value = cons.getValue();
                    } catch (ConditionException e) {
                        if(JDLog.isError(2)) {
                            JDLog.error(2, e);
                        }
                    }
                    if(cons.isSpecialField()) {
                        list.add(new Dumb(value, 2));
                    } else {
                        // Plain constants are formatted with the column's SQL type, precision,
                        // scale, pattern, locale and encoding. transConditionExpression applies
                        // DataKit.unformatValue with the same settings to turn display text back
                        // into the stored value.
                        String fvalue = DataKit.formatValue(sqlType, precision, scale, value, pattern, locale, encoding);
                        list.add(new Dumb(fvalue, 1));
                    }
                    break;
                case 32772:
                    try {
                        value = exp.getName();
                    } catch (ConditionException e) {
                        if(JDLog.isError(2)) {
                            JDLog.error(2, e);
                        }
                    }
                    list.add(new Dumb(value, 16));
                    break;
                case 32776:
                    try {
                        value = exp.getName();
                    } catch (ConditionException e) {
                        if(JDLog.isError(2)) {
                            JDLog.error(2, e);
                        }
                    }
                    list.add(new Dumb(value, 8));
                    break;
                case 32784:
                    // Nested lists are flattened: each readable member is appended to the same
                    // list in order, and unreadable members are skipped. If size throws, size
                    // stays 0 and nothing is added.
                    IVariableList el = (IVariableList)exp;
                    int size = 0;
                    try {
                        size = el.size();
                    } catch (ConditionException e) {
                        if(JDLog.isError(2)) {
                            JDLog.error(2, e);
                        }
                    }
                    for(int i=0; i<size; i++) {
                        IVariableExpression tmp = null;
                        try {
                            tmp = el.getVariableExp(i);
                        } catch (ConditionException e) {
                            if(JDLog.isError(2)) {
                                JDLog.error(2, e);
                            }
                        }
                        if(tmp!=null) {
                            getValuesOfExpression(list, tmp, colName, map);
                        }
                    }
                    break;
                default:
                    break;
            }
            return list;
        }

	/**
	 * Builds an engine IExpression from the web form using the default factories; returns null
	 * when either factory is missing or the top node cannot be built.
	 */
	public static IExpression transExpression(Expression exp, Map map) {
		IExpressionFactory expFactory = getIExpressionFactory();
		IOperatorFactory optFactory = getIOperatorFactory();
		return transExpression(expFactory, optFactory, exp, map);
	}
	
	private static IExpression transExpression(IExpressionFactory expFactory, 
			IOperatorFactory optFactory, Expression exp, Map map) {
		if(expFactory==null || optFactory==null) {
			return null;
		}
		// An Atom at position 1 marks a leaf condition (operator, field, values). Otherwise
		// positions 1 onward hold nested Expressions, each translated recursively and in order
		// into exps.
		if(exp.get(1).atom()) {
			return transConditionExpression(expFactory, optFactory, exp, map);	// 条件表达式
		}
		
		int size = exp.size();
		IExpression[] exps = new IExpression[size - 1];
		for(int i=1; i<size; i++) {
			Expression _exp = (Expression)exp.get(i);
			exps[i - 1] = transExpression(expFactory, optFactory, _exp, map);
		}
		
		// Accepts only the two many-child logic codes and the NOT code. Any other code, including
		// -1 from an unknown name, raises ConditionException, which is logged and yields null.
		String ops = exp.get(0).value();
		int op = getOP(ops);
		
		try {
			IOperator operator;
			switch(op) {
				case -2125463550:	// 多元逻辑操作
				case -2125463548:
					operator = optFactory.createMultiLogicOp(op);
					return expFactory.createMultiLogicExp((IMultiLogicOperator)operator, exps);
				case 290455553:				//一元逻辑操作
					operator = optFactory.createNotOp();
					// The one-operand form uses only the first nested expression; any further ones
					// are ignored.
					return expFactory.createSingleLogicExp((ISingleLogicOperator)operator, (IBooleanExpression)exps[0]);
				default:// 非法的操作符
					throw new ConditionException(op);
			}
		} catch (ConditionException e) {
			if(JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return null;
	}
	
	/**
	 * trans expression which is ConditionExpression
	 * like: <tt>(&gt;, fieldA, value)</tt>
	 */
	private static IExpression transConditionExpression(IExpressionFactory expFactory, 
			IOperatorFactory optFactory, Expression exp, Map map) {
		if(expFactory==null || optFactory==null) {
			return null;
		}

		IConditionExpression ret = null;
		
		IOperator operator = null;
		
		IVariableExpression lexp = null;
		IVariableExpression rexp = null;
		
		String pattern = null;
		
		// field name
		String lname = exp.get(1).value();
			
		// The field may be given by key or by display name, since transIConditionExpression writes
		// display names. It is then replaced by the internal name used to build the reference.
		FieldName col = findFieldName(map, lname);
		lname = col.getName();
		
		//value 
		pattern = col.getFormatPattern();
		int sqlType = col.getSqlType();
		int precision = col.getPrecision();
		int scale = col.getScale();
		Locale locale = (Locale)map.get("jrd.param.locale");
		String encoding = (String)map.get("jrd.param.encoding");
		
		int fType = col.getFieldType();
		
		// Only database fields and formulas get a left operand; for any other field lexp stays
		// null. When the top bit of the field type is set, the reference is created with the extra
		// true flag.
		if(col.isDbField()) {
			try {
				if((fType & 0x80000000) != 0) {
					lexp = expFactory.createReference(lname, true);
				} else {
					lexp = expFactory.createReference(lname);
				}
			} catch (ConditionException e) {
				if(JDLog.isError(2)) {
					JDLog.error(2, e);
				}
				return null;
			}
		} else if(col.isFormula()){
			try {
				lexp = expFactory.createFormula(lname);
			} catch (ConditionException e) {
				if(JDLog.isError(2)) {
					JDLog.error(2, e);
				}
				return null;
			}
		}

		// Expressions with only operator and field, such as the one-operand conditions, skip value
		// parsing and leave rexp null.
		if(exp.size()>2) {
			Atom atom = exp.get(2);
			String rname = atom.value();
			
			// The values Atom is split on the delimiter, with the grouping marks passed along.
			// More than one piece means a list of values as written by transIConditionExpression;
			// for example '1','5' gives two pieces.
			List rlist = StringUtil.split(rname, DELIMITER.charAt(0), GROUPING);
			int size = rlist.size();
			if(size>1) {
				// 是一个或条件, 则将后面的参数放在IVariableList中
				try {
					IVariableList vlist = expFactory.createVariableList("");
					for(int i=0; i<size; i++) {
						String tmp = (String)rlist.get(i);
						// Each piece is trimmed, unescaped and stripped of its first and last
						// character, so '1' becomes 1. It is then turned back from display format
						// into the stored value.
						tmp = tmp.trim();//去首尾的空格
						tmp = StringUtil.unescape(tmp);
						tmp = tmp.substring(1, tmp.length()-1);

						String value = DataKit.unformatValue(sqlType, precision, scale, tmp, pattern, locale, encoding);
						
						IExpression constant;
						// Switches on the Atom type set by transIConditionExpression. In a list,
						// field (4) and formula (16) values add nothing to the variable list, and
						// unknown types are treated as constants.
						switch(atom.getType()) {
							case 4:
								// 字段
								break;
							case 1:
								// 常量
								constant = expFactory.createConstant(value);
								vlist.addConstant((IConstant)constant);
								break;
							case 8:
								// 参数变量
								constant = expFactory.createParameter(value, false);
								vlist.addParameter((IParameter)constant);
								break;
							case 2:
								// 特殊变量, e.g. 当前日期
								constant = expFactory.createConstant(value, true);
								vlist.addConstant((IConstant)constant);
								break;
							case 16:	// 公式
								break;
							default:
								// 默认认为是常量
								constant = expFactory.createConstant(value);
								vlist.addConstant((IConstant)constant);
								break;
						}
					}
					rexp = vlist;
				} catch (ConditionException e) {
					if(JDLog.isError(2)) {
						JDLog.error(2, e);
					}
					return null;
				}
			} else {
				// 单值
				String tmp = (String)rlist.get(0);
				tmp = tmp.trim();//去首尾的空格
				tmp = StringUtil.unescape(tmp);
				tmp = tmp.substring(1, tmp.length()-1);
				//UnFormat参数值,成为原值
				String value = DataKit.unformatValue(sqlType, precision, scale, tmp, pattern, locale, encoding);
				// A single value can also become a field reference, using the same top-bit rule as
				// the left side, or a formula; unknown types fall back to a constant.
				try {
					switch(atom.getType()) {
						case 1:
							// 常量
							rexp = expFactory.createConstant(value);
							break;
						case 8:
							// 参数变量
							rexp = expFactory.createParameter(value, false);
							break;
						case 2:
							// 特殊变量
							rexp = expFactory.createConstant(value, true);
							break;
						case 4:
							// 字段
							if((fType & 0x80000000) != 0) {
								rexp = expFactory.createReference(value, true);
							} else {
								rexp = expFactory.createReference(value);
							}
							break;
						case 16:	// 公式
							rexp = expFactory.createFormula(value);
							break;
						default:
							// 默认认为是常量
							rexp = expFactory.createConstant(value);
							break;
					}
				} catch (ConditionException e) {
					if(JDLog.isError(2)) {
						JDLog.error(2, e);
					}
					return null;
				}
			}
		}
		
		String ops = exp.get(0).value();
		int op = getOP(ops);
		
		// Binary codes pass both operands and one-operand codes pass only the field. Three-operand
		// codes take items 0 and 1 of the variable list built above as the bounds, which needs the
		// values Atom to hold at least two values. Unknown codes log the operator name and return
		// null.
		try {
			switch(op) {
				case 556793872:				// 二元条件操作
				case 556793888:
				case 556793920:
				case 556793984:
				case 556794112:
				case 556794368:
				case 556793860:
				case 556793864:
					operator = optFactory.createBinaryConditionOp(op);
					ret = expFactory.createBinaryConditionExp((IBinaryConditionOperator)operator, lexp, rexp);
					break;
				case 556793857:				// 二元条件操作
				case 556793858:
					operator = optFactory.createBinaryConditionOp(op);
					ret = expFactory.createBinaryConditionExp((IBinaryConditionOperator)operator, lexp, rexp);
					break;
				case 288358401:	// 一元条件操作
				case 288358402:
					operator = optFactory.createSingleConsitionOp(op);
					ret = expFactory.createSingleConditionExp((ISingleConditionOperator)operator, lexp);
					break;
				case 1093664769:	// 三元条件操作
				case 1093664770:
					operator = optFactory.createTripleConditionOp(op);
					IVariableList vlist = (IVariableList)rexp;
					ret = expFactory.createTripleConditionExp((ITripleConditionOperator) operator, lexp, 
							vlist.getVariableExp(0), vlist.getVariableExp(1));
					break;
				default:// 非法的操作符
					if(JDLog.isError(2)) {
						JDLog.error(2, ops);
					}
					return null;
			}
		} catch (ConditionException e) {
			if(JDLog.isError(2)) {
				JDLog.error(2, e);
			}
			return null;
		}
		
		return ret;
	}
	
	/**
	 * Returns the default expression factory, or null after logging when it cannot be created;
	 * transExpression checks for null.
	 */
	public static IExpressionFactory getIExpressionFactory() { 
		IExpressionFactory expFactory = null;
		try {
			expFactory = ExpressionFactoryCreator.getIExpressionFactory();
		} catch (ConditionException e) {
			if(JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return expFactory;
	}
	/**
	 * Gets a factory for the named dataset and blName through the designer's catalog API.
	 */
	static public IExpressionFactory getIExpressionFactory(Designer designer, String datasetName, String blName) {
		return APITools.getIExpressionFactory(designer.getCatalogAPI(), datasetName, blName);
	}
	/**
	 * Same pattern as getIExpressionFactory, for operator factories.
	 */
	public static IOperatorFactory getIOperatorFactory() {
		IOperatorFactory optFactory = null;
		try {
			optFactory = ExpressionFactoryCreator.getIOperatorFactory();
		} catch(ConditionException e) {
			if(JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		return optFactory;
	}
	
	
	/**
	 * Pairs a value with the type code that transIConditionExpression copies onto the values Atom.
	 */
	private static class Dumb {
		int type;
		String value;
		Dumb(String value, int type) {
			this.type = type;
			this.value = value;
		}
	}
	
	/**
	 * 根据报表或页面中组件的名称取出JetRptObject
	 * 然后取出其对应的过滤表达式
	 * @param ds DesignService
	 * @param report JetRptReport
	 * @param rptset_id Report ID
	 * @param sheet_id Sheet ID
	 * @param compName component name
	 * @return List
	 */
	public static List getFilterExpression(DesignService ds, JetRptReport report, 
			String rptset_id, String sheet_id, String subKey, String compName) {
		// Holds at most one IExpression; other component kinds, a lookup exception or a null
		// result leave it empty.
		List list = new ArrayList();
		JetRptObject comp = (JetRptObject) report.nameToObject(compName);
		// Only data containers and data sets are asked for a filter; any other component yields an
		// empty list.
		if(comp instanceof JetRptDataContainer || comp instanceof JetRptDataSet) {
			IExpression exp = null;
			try {
				exp = ds.getIExpressionForBrowseAction(rptset_id, sheet_id, subKey, compName);
			} catch (JRSInvalidParameterException e) {
				if(JDLog.isError(2)) {
					JDLog.error(2, e);
				}
			}
			// 直接使用返回的IExpression
			if(exp!=null) {
				list.add(exp);
			}
		}
		return list;
	}
	/**
	 * 根据报表或页面中组件的名称取出JetRptObject
	 * 然后取出排序表达式
	 * @param ds DesignService
	 * @param report JetRptReport
	 */
	public static List getSortExpression(DesignService ds, JetRptReport report, 
			String rptset_id, String sheet_id, String subKey, String compName, Map map) {
		// Returns a list holding one SORTBY Expression whose children are (order, display name)
		// pairs, or an empty list when nothing sortable is found.
		List list = new ArrayList();

		Expression exp = new Expression("");
		exp.append(new Atom("SORTBY"));

		JetRptObject comp = (JetRptObject) report.nameToObject(compName);
		if(comp instanceof JetRptGroupPanel) {
			JetRptGroupPanel panel = (JetRptGroupPanel)comp;
			
			// sortBy and sortOrder are parallel vectors: item i of each gives a column and its
			// order, and the order is upper-cased.
			Vector sortBy = panel.sortBy.get();
			if(sortBy==null) {
				return list;
			}
			int size = sortBy.size();
			if(size==0) {
				return list;
			}
			
			Vector order = panel.sortOrder.get();
			
			for(int i=0; i<size; i++) {
				String colName = (String)sortBy.get(i);
				String orderType = ((String)order.get(i)).toUpperCase();
				
				Expression _exp = new Expression("");
				_exp.append(new Atom(orderType));
				
				FieldName col = findFieldName(map, colName);
				if(col == null) continue;
				Atom atom = new Atom(col.getDispName());
				// The matched FieldName in the shared map is changed to type 1, so later users of
				// the map see the new type.
				col.setType(1);
				_exp.append(atom);
				
				exp.append(_exp);
			}
		} else if (comp instanceof JetRptSectionObject || comp instanceof JetRptNewTable) {
			JetRptSortContainer sort = null;
			try {
				sort = ds.getSortContainerForBrowseAction(rptset_id, sheet_id, subKey, compName);
			} catch(JRSInvalidParameterException e1) {
				if(JDLog.isError(2)) {
					JDLog.error(2, e1);
				}
				return list;
			}
			if(sort==null || sort.size()==0) {
				return list;
			}
			
			Vector children = sort.getChildren();
			for(Iterator it=children.iterator(); it.hasNext(); ) {
				JetRptSort _sort = (JetRptSort)it.next();
				
				String colName = _sort.getColumn();
				// Order code 0 becomes ASCENDING, 1 becomes DESCENDING, and any other value
				// becomes ORIGINAL.
				String orderType = "ORIGINAL";
				int order = _sort.getOrder();
				if(order==0) {
					orderType = "ASCENDING";
				} else if(order==1) {
					orderType = "DESCENDING";
				}
				Expression _exp = new Expression("");
				_exp.append(new Atom(orderType));
				
				FieldName col = findFieldName(map, colName);
				// Columns not found in the map are skipped, so the output can hold fewer pairs
				// than the sort container.
				if(col == null) continue;

				Atom atom = new Atom(col.getDispName());

				_exp.append(atom);
				
				exp.append(_exp);
			}
		}
		
		// Position 0 is the SORTBY Atom, so a size above 1 means at least one pair was added.
		if(exp.size() > 1)
			list.add(exp);
		return list;
	}

	/**
	 * Object[]<br>
	 *  0: null<br>
	 *  1: String[] 排序字段<br>
	 *  2: String[] 排序方式 true: 'asc'
	 */
	public static Object[] transSortExpression(Expression exp, Map map) {
		// Reads a SORTBY Expression as built by getSortExpression, one entry per child, mapping
		// each display name back to its internal column name. Slot 0 is always null. An order
		// counts as ascending only if its text contains ASCENDING, so ASCENDING gives "true" while
		// DESCENDING and ORIGINAL give "false".
		Object[] array = new Object[3];
		
		int size = exp.size();
		String[] cols = new String[size-1];
		String[] ords = new String[size-1];
		
		for(int i=1; i<size; i++) {
			Expression _exp = (Expression)exp.get(i);
			String orderType = _exp.get(0).value();
			String colName = _exp.get(1).value();

			FieldName col = findFieldName(map, colName);
			cols[i-1] = col.getName();
			ords[i-1] = orderType.indexOf("ASCENDING")!=-1? "true": "false";			
		}
		
		array[0] = null;
		array[1] = cols;
		array[2] = ords;
		return array;
	}
	
	/**
	 * Looks the name up as a key first, then scans the map's FieldName values for a matching
	 * display name, skipping other entries such as the locale and encoding settings. Returns null
	 * when neither matches; when several display names are equal, the first in the map's iteration
	 * order wins.
	 */
	private static FieldName findFieldName(Map map, String name) {
		FieldName col = (FieldName)map.get(name);
		if(col == null) {
			for(Iterator it=map.values().iterator(); it.hasNext(); ) {
				Object o = it.next();
				if(o instanceof FieldName) {
					col = (FieldName)o;
					if(col.getDispName().equals(name)) {
						return col;
					}
				}
			}
			return null;
		} else {
			return col;
		}
	}
	
    
}
