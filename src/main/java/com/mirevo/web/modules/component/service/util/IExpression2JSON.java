/*
 * Converts data engine condition expressions into nested JSON arrays and turns such arrays back
 * into engine condition text; it also serializes report links as JSON objects. Going out,
 * IExpression2JSONArray dispatches on the expression type code to the logical or condition
 * handlers. The logical handlers recurse into their children, and the condition handler collects
 * operands through getValuesOfExpression. Coming back, JSONString2EngineFormat and
 * Condition2EngineFormat render the text, which the inherited String2IExpression parses against
 * the given dependents. Operands follow one convention in both directions: constants are wrapped
 * in single quotes and names are left bare. Most failures are logged and turned into null rather
 * than thrown.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetLinkDEF;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.jetc.ReadFailureException;
import jet.report.JetLink;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;
import jet.util.DbValueComparer;
import jet.util.LinkPar;

/**
 * All members are static and there are no fields; getEngineFormatOP and String2IExpression are
 * inherited from ExpressionService.
 */
public class IExpression2JSON extends ExpressionService {
	
	/**
	 * Returns null when exp is not a handled tuple expression, or when a JSONException is caught,
	 * logged and swallowed.
	 */
	public static String IExpression2JSONString(IExpression exp) {
		JSONArray jsonObj = null;
		try {
			jsonObj = IExpression2JSONArray(exp);
		} catch (JSONException e) {
			WRException we = new WRException(
					196609,
					e);
			Logger.logE(we);
		}
		return jsonObj == null ? null : jsonObj.toString();
	}
	
	public static JSONArray IExpression2JSONArray(IExpression exp) throws JSONException {
		return IExpression2JSONArray(null, exp);
	}
	
	/**
	 * With J null it returns the converted array itself; with J given it appends the converted
	 * array to J as one nested element and returns J. A null exp, a non-tuple expression or an
	 * unknown type code adds nothing, so at the top level the result is null.
	 */
	private static JSONArray IExpression2JSONArray(JSONArray J, IExpression exp) throws JSONException {
		if(exp != null && exp instanceof ITupleExpression) {
			ITupleExpression e = (ITupleExpression) exp;
			int type = e.expressionType();
			JSONArray result = null;
			
			switch(type) {
				case 3149825: // multi logic expression
					IMultiLogicExpression multiLogicExp = (IMultiLogicExpression) exp;
					result = IMultiLogicExpression2JSONArray(multiLogicExp);
					break;
					
				case 1183745: // single logic expression
					ISingleLogicExpression singleLogicExp = (ISingleLogicExpression)exp;
					result = ISingleLogicExpression2JSONArray(singleLogicExp);
					break;
					
				// Three type codes share one handler, which then tells the single, triple and
				// binary forms apart by operator code.
				case 1183746: // condition expressions
				case 1314818:
				case 1576962:
					IConditionExpression conditionExp = (IConditionExpression) exp;
					result = IConditionExpression2JSONArray(conditionExp);
					break;
					
				default:
					if(Logger.I)
						Logger.logI("IExpression2JSON.IExpression2JSONArray expression Type is default");
			}
			
			if(J == null) {
				J = result;
			} else {
				// A child whose conversion returned null is left out of the parent.
				if(result != null) {
					J.put(result);
				}
			}
			
			
		}
		return J;
		
	}
	
	/**
	 * Builds [operatorName, child1, child2, ...], with each child appended by the recursive call
	 * into this same array. If the operator name lookup fails, it returns null and the caller
	 * drops the whole subtree.
	 */
	private static JSONArray IMultiLogicExpression2JSONArray(IMultiLogicExpression exp) throws JSONException {
		JSONArray result = null;
		int op = exp.getOperator().operatorType();
		String ops = null;
		try {
			ops = OperatorTypes.getOpTypeName(op);
		} catch (ConditionException e) {
			WRException we = new WRException(
					327684,
					e);
			Logger.logE(we);
			return null;
		}
		
		JSONArray jsonAry = new JSONArray();
		jsonAry.put(ops);
		
		IExpression[] exps = exp.getExpressions();
		for (int i = 0; i < exps.length; i++) {
			IExpression2JSONArray(jsonAry, exps[i]);
		}
		
		result = jsonAry;
		return result;
	}
	
	/**
	 * Same as the multi form but with one operand, giving [operatorName, child]; an unconvertible
	 * child leaves only the operator name.
	 */
	private static JSONArray ISingleLogicExpression2JSONArray(ISingleLogicExpression exp) throws JSONException {
		JSONArray result = null;
		int op = exp.getOperator().operatorType();
		String ops = null;
		try {
			ops = OperatorTypes.getOpTypeName(op);
		} catch (ConditionException e) {
			WRException we = new WRException(
					327684,
					e);
			Logger.logE(we);
			return null;
		}
		
		JSONArray jsonAry = new JSONArray();
		jsonAry.put(ops);
		
		IExpression exp1 = exp.getExpression();
		
		IExpression2JSONArray(jsonAry, exp1);
		
		result = jsonAry;
		return result;
	}
	
	/**
	 * Produces [operatorName, variableName, value], where value is one operand or the whole list
	 * when several were collected. Every branch casts the left side to IVariableExpression.
	 */
	private static JSONArray IConditionExpression2JSONArray(IConditionExpression exp) {
		JSONArray result = null;
		
		IExpression leftExp = null, rightExp = null, value1Exp = null, value2Exp = null;
		int op = exp.getOperator().operatorType();
		String ops = null;
		try {
			ops = OperatorTypes.getOpTypeName(op);
		} catch (ConditionException e) {
			WRException we = new WRException(
					327684,
					e);
			Logger.logE(we);
			return null;
		}
		
		JSONArray jsonAry = new JSONArray();
		jsonAry.put(ops);
		
		IVariableExpression varExp = null;
		String expName = null;
		List list = null;
		// The first operator pair tests a lone operand and collects no values. The second pair
		// collects the from and to bounds into one list, so a range with two plain bounds gives
		// two entries. Any other operator is read as binary.
		switch (op) {
			case 288358401:
			case 288358402:
				// single condition
				leftExp = ((ISingleConditionExpression)exp).getExpression();
				varExp = (IVariableExpression)leftExp;
				
				break;
				
			case 1093664769:
			case 1093664770:
				// triple condition
				leftExp = ((ITripleConditionExpression)exp).getExpression1();
				value1Exp = ((ITripleConditionExpression)exp).getExpression2();
				value2Exp = ((ITripleConditionExpression)exp).getExpression3();
				
				varExp = (IVariableExpression)leftExp;
				//Get between from's value
				list = getValuesOfExpression(null, (IVariableExpression)value1Exp);
				
				//Get between to's value
				list = getValuesOfExpression(list, (IVariableExpression)value2Exp);
				break;
			default:
				// binary condition
				leftExp = ((IBinaryConditionExpression)exp).getExpression1();
				rightExp = ((IBinaryConditionExpression)exp).getExpression2();
				
				varExp = (IVariableExpression)leftExp;
				//Get condition's value
				list = getValuesOfExpression(null, (IVariableExpression)rightExp);
				break;
		}
		
		// If reading the name fails, the name is left out and the value moves up into the second
		// slot.
		try {
			expName = varExp.getName();
		} catch (ConditionException e) {
			WRException we = new WRException(
					327684,
					e);
			Logger.logE(we);
		}
		// e.g. var
		if (expName != null) {
			jsonAry.put(expName);
		}
		
		//N = 1, e.g. variable equals const ; N>1, e.g. variable in (const1, const2)
		if (list != null && list.size() > 0) {
			if (list.size() == 1) {
				jsonAry.put(list.get(0));
			} else {
				jsonAry.put(list);
			}
		}
		result = jsonAry;
		return result;
	}
	
	/**
	 * in jreport, { }, [ ] symbles has been used, so I use Java.lang.List to carry the values
	 * @param list
	 * @param exp
	 * @return List<String>
	 */
	private static List getValuesOfExpression(List list, IVariableExpression exp) {
		list = list == null ? new LinkedList() : list;
		int etype = exp.expressionType();
		String value = null;
		
		switch(etype) {
			case 32769: // named variables
			case 32772:
			case 32776:
				try {
					value = exp.getName();
				} catch (ConditionException e) {
					WRException we = new WRException(
							327684,
							e);
					Logger.logE(we);
				}
				// If getName failed, value stays null and null is still added.
				list.add(value);
				break;
				
			case 32770: // constant
				IConstant cons = (IConstant) exp;
				try {
					value = cons.getValue();
				} catch (ConditionException e) {
					WRException we = new WRException(
							327684,
							e);
					Logger.logE(we);
				}
				if (!cons.isSpecialField()) {
					
				}
				// A constant 5 becomes the text '5'; getROperandInEngineFormat later uses these
				// quotes to tell literals from names.
				list.add("'" + value + "'");
				break;
				
			case 32784: // variable list
				// process IVariableList
				IVariableList varList = (IVariableList) exp;
				int size = 0;
				try {
					size = varList.size();
				} catch (ConditionException e) {
					WRException we = new WRException(
							327684,
							e);
					Logger.logE(we);
				}
				// If size() failed, size stays 0 and nothing is added; an element that cannot be
				// read is skipped.
				for (int i = 0; i < size; i++) {
					IVariableExpression tmp = null; 
					try {
						tmp = varList.getVariableExp(i);
					} catch (ConditionException e) {
						WRException we = new WRException(
								327684,
								e);
						Logger.logE(we);
					}
					if(tmp != null) {
						getValuesOfExpression(list, tmp); // recurse into the nested variable
					}
				}
				break;
			default:
				if(Logger.I)
					Logger.logI("IExpression2JSON.getValuesOfExpression expression value Type is default");
		}	
		return list;
	}
	
	/**
	 * Parses the client JSON, renders it as engine text, then resolves that text with dependents.
	 * Either JSON failure returns null, and the second log message still shows the client string
	 * because exp is only reassigned on success.
	 */
	public static IExpression JSONString2IExpression(String exp, Map dependents) {
		IExpression iexp = null;
		JSONArray jsonAry = null;
		
		try {
			jsonAry = new JSONArray(exp);
		} catch (JSONException e) {
			if(Logger.I)
				Logger.logI("Cannot covert expression String(get from client) to JSONArray :: " + exp);	
			return null;
		}
		try {
			exp = JSONString2EngineFormat(jsonAry);
		} catch (JSONException e) {
			if(Logger.I)
				Logger.logI("Cannot covert expression String(get from client) to JSONArray :: " + exp);	
			return null;
		}
		
		Logger.logD("Expression in DataEngine format is " + exp);
		Logger.logD("dependents resource are " + dependents);
		iexp = String2IExpression(exp, dependents);
		
		return iexp;
	}
	
	/**
	 * The type of element 1 picks the shape. A String marks a leaf [op, name, value?]; anything
	 * else marks a logical node whose elements 1..n are rendered recursively and joined by the
	 * engine form of op with single spaces. For the array in main, the result is c1 + " " +
	 * getEngineFormatOP("AND") + " " + c2. A node with a single child yields that child's text
	 * alone.
	 */
	public static String JSONString2EngineFormat(JSONArray ary) throws JSONException {
		String result = null;
		Object left;
		
		left = ary.get(1);
		
		String cname = left.getClass().getSimpleName();
		if(cname.equals("String")) {	// only one condition
			return Condition2EngineFormat(ary);		
		} else {
			String op = (String) ary.get(0);
			StringBuffer buf = new StringBuffer();
			int size = ary.length();
			
			for(int i = 1; i < size; i ++) {
				
				buf.append(JSONString2EngineFormat(ary.getJSONArray(i)));
				if(i != size - 1)
					buf.append(" ").append(getEngineFormatOP(op)).append(" ");
			}
			
			result = buf.toString();
		}
		
		return result;
	}

	public static String LinkJSONString2IExpression(String linkJSONStr, Map paramBuffer){
		
		return null;
	}

	/**
	 * Renders a leaf as (@"name" OP value), with the name passed through transferQuote; a
	 * two-element array gets no value part. For ["MORE THAN","Customer ID","'5'"], the output is
	 * (@"Customer ID", then getEngineFormatOP of MORE THAN, then transferQuote of 5 in double
	 * quotes, then ).
	 */
	private static String Condition2EngineFormat(JSONArray ary) throws JSONException {
		StringBuffer buf = new StringBuffer();

		buf.append("(").append("@").append("\"").append(JetUResourceEntity.transferQuote(ary.getString(1))).append("\"");	
			
		String op = ary.getString(0);
		buf.append(" ").append(getEngineFormatOP(op)).append(" ");
		
		if(ary.length() == 3) {	// condition with a value

			Object val = ary.get(2);
			String cname = val.getClass().getSimpleName();
			
			if(cname.equals("String")) {	// single value
				buf.append("\"").append(getROperandInEngineFormat((String) val)).append("\"");
				
			} else if (cname.equals("JSONArray")) {

				JSONArray value = ary.getJSONArray(2);
				int size = value.length();
				// A one-element list is written like a single value, matching the collapse done
				// when building the JSON.
				if (size == 1) {
					
					buf.append("\"").append(getROperandInEngineFormat(value.getString(0))).append("\"");
					
				} else if (op.equals("BETWEEN")) {
					
					buf.append("\"")
						.append(getROperandInEngineFormat(value.getString(0)))
						.append("\"")
						.append("AND")
						.append("\"")
						.append(getROperandInEngineFormat(value.getString(1)))
						.append("\"");
					
				} else { 	// op in, ((1,2,3))
					
					// Any other multi-value operator gets a parenthesized comma list, e.g.
					// ("a","b","c").
					buf.append("(");
					
					for(int i = 0; i < size; i++) {
						
						buf.append("\"");
						buf.append(getROperandInEngineFormat(value.getString(i)));
						buf.append("\"");
						if(i != size -1)
							buf.append(",");
							
					}
						
					buf.append(")");
				}
			}
			
		}
		buf.append(")");
			
		return buf.toString();
	}
	
	
	/**
	 * A value wrapped in single quotes becomes transferQuote of its inner text, so '5' gives
	 * transferQuote("5"). Anything else is marked as a field with @, so Region gives "@" +
	 * transferQuote("Region"). Null or empty input returns null.
	 */
	static String getROperandInEngineFormat(String value) {

		String ret = null;
		if(value != null && value.length() > 0) {
			if(value.startsWith("'") && value.endsWith("'")) {
				ret = JetUResourceEntity.transferQuote(value.substring(1, value.length() - 1));
			} else {
				ret = "@" + JetUResourceEntity.transferQuote(value);
			}
		}
		return ret;
	}
	
	/**
	 * Returns "" for a null or empty link. Link type 0 gives a type-0 object holding a conditions
	 * array; types 1 and 3 give a type-3 object with column and URL prefix/postfix. Other types
	 * throw RuntimeException, which the JSONException handler does not catch; a JSONException
	 * returns null.
	 */
	public static String JetLink2Expression(JetLink jetLink){
		JSONObject jsonLink = new JSONObject();
		try {
			boolean hasLink = false;
			boolean hasDetail = false;
			if (jetLink == null || jetLink.isEmpty())
				return "";
			{// get from jet link
				hasLink = true;
			}// end, get from jet link
			if (!hasLink)
				return null;

			// convert expression with sub report field
			switch (jetLink.getLinkType()) {
				case 0: {
					JSONArray jsonArra = new JSONArray();
					// The conditions come from re-parsing the link's string form through
					// JetLinkDEF.
					JetLinkDEF linkDEF = new JetLinkDEF(jetLink.toString());
					Vector conditions = linkDEF.getLinkReportConditions();
					int cSize = conditions == null ? 0 : conditions.size();
					for (int i = 0; i < cSize; i++) {
						LinkPar condition = (LinkPar) conditions.get(i);
						String variable = condition.left;
						String right = condition.right;
						// Each condition becomes [operatorText, right, "$(left)"], with
						// operatorText looked up in DbValueComparer.strOper by the condition's
						// oper code.
						String op = DbValueComparer.strOper[condition.oper];
						JSONArray jsonCondition = new JSONArray();
						jsonCondition.put(op);
						jsonCondition.put(right);
						jsonCondition.put("$(" + variable + ")");
						jsonArra.put(jsonCondition);
					}
					jsonLink.put("type",		Integer.valueOf(0));
					jsonLink.put("condtitions",	jsonArra);
					return jsonLink.toString();
				}
				case 1:
				case 3: {
					// :: create expression for condition with user defined
					// URL(request parameters)
					jsonLink.put("type",	Integer.valueOf(3));
					jsonLink.put("column",	"$(" + jetLink.getColumnName() + ")");// link parameter field
					jsonLink.put("prefix",	jetLink.getURLPrefix());
					jsonLink.put("postfix", jetLink.getURLPostfix());
					return jsonLink.toString();
				}
				default:
					throw new RuntimeException("Unknown link type.");
			}
		} catch (JSONException e) {
			if (Logger.I)
				Logger.logI("Can not Convert to expression from jet link .");
		}

		return null;
	}
	
	/**
	 * Casts the "name", "sqlType" and "value" entries to String, and sqlType must parse as an
	 * integer. A null value or the text NULL in any case marks the DbValue null before setValue
	 * runs.
	 */
	private static DbValueComparer makeDbValueComparer(JSONObject jsonValue)  throws JSONException {
		DbValueComparer comparer = new DbValueComparer();
		
		// get column name
		String columnName = (String)jsonValue.get("name");
		comparer.columnName = columnName;
		
		// get column sql type
		int sqlType = Integer.parseInt((String)jsonValue.get("sqlType"));
		//get comparison value
		String realValue = (String)jsonValue.get("value");
		
		// create DbValue corresponding to column sql type
		DbValue value = null;
		DbColDesc desc = new DbColDesc(columnName, sqlType, 0, 0, 2);
		value = DbValue.makeDbValue(desc);
		
		// set comparison value to DbValue
		if(realValue == null || realValue.equalsIgnoreCase("NULL")) {
			value.setNull();
		}
		value.setValue(realValue);
		
		return comparer;
	}
	/**
	 * test code
	 * @param args
	 */
	public static void main(String [] args){
		
		// Builds ["AND", ["EQUALS","Customer ID",list of "'1'"], ["MORE THAN","Customer
		// ID","'5'"]] and prints its engine text. It then parses that text against a catalog
		// loaded from a local file, prints the expression, and exits the JVM.
		String queryName	= "WorldWideSales";
		String databaseName = "Data Source 1";

		String unv = "D:\\JReport\\Server10\\jreports\\SampleReports\\SampleReports.cat";

		// Test JSONString2EngineFormat
		JSONArray eary1 = new JSONArray();
		JSONArray eary2 = new JSONArray();
		JSONArray eary3 = new JSONArray();
		List values= new LinkedList();
		values.add("'1'");
		
		eary1.put("EQUALS");
		eary1.put("Customer ID");
		eary1.put(values);
		
		eary2.put("MORE THAN");
		eary2.put("Customer ID");
		eary2.put("'5'");
		
		eary3.put("AND");
		eary3.put(eary1);
		eary3.put(eary2);
		
		try {
			String result = JSONString2EngineFormat(eary3);
			System.out.print("+++++++++++++++++++++");
			System.out.println(result);
			
			
			JetUUniverse uni = JetUUniverse.LoadUniverse(unv);
			
			IExpression exp = ExpressionToolKit.parseStringToIExpression(result, uni, databaseName, queryName, new JetUFormula[0]);
			
			System.out.println(exp.toString());
			
			
		} catch (ReadFailureException e) {
			e.printStackTrace();
		} catch (UniverseFileException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		System.exit(0);

	}
}
