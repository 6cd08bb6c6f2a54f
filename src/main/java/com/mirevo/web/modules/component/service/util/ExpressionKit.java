/*
 * Converts data-engine tuple expressions (and/or, not and condition nodes) into the web layer's
 * Expression and Atom trees, and converts between those trees and report sort containers, drill
 * filters and on-screen filter selections. Translation is recursive: each call builds a node and
 * appends it to the parent it was given, so the tree is assembled depth-first. Column names are
 * resolved to business-layer nodes for display names, resource types and column metadata, using
 * objects looked up in a shared dependents map under the DEPEND_* keys. Conversion errors are
 * logged rather than thrown, and the failing branch simply contributes no node.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.dataengine.api.expression.ConditionException;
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
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.OnScreenFilter;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.BusinessEntityInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportset.DataSet;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.IDrillFilter;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessView;

/**
 * The unqualified field-type constants used below (CONSTANT, SPECIALFIELD, REFERENCE, FORMULA,
 * PARAMETER) are inherited through ExpressionService.
 */
public class ExpressionKit extends ExpressionService {
	
	/**
	 * Keys of the dependents map: DEPEND_DATASET maps to a DataSet, DEPEND_ANCHORS to a
	 * List<String>, DEPEND_DC to a JetRptDataContainer, DEPEND_DB to a JetUDatabase and DEPEND_BV
	 * to a JBusinessView; DEPEND_REPORT is final while the others are mutable statics.
	 */
	public static final String DEPEND_REPORT = "REPORT";
	public static String DEPEND_DATASET = "DSET";
	public static String DEPEND_ANCHORS = "ANCHORS";
	public static String DEPEND_CATALOG = "CAT";
	public static String DEPEND_DATABASE = "DB";
	public static String DEPEND_BV = "BV";
	public static String DEPEND_DC = "DC";

	/**
	 * @param exp
	 * @param dependents
	 *                context:
	 *                key = DEPEND_DATASET
	 *                value: DataSet
     *                key = DEPEND_ANCHORS
     *                value: List<String>
	 * @return
	 */
	public static Expression transIExpression(IExpression exp, Map dependents) {
		// Starts with no parent, so the result is the new tree itself, or null when exp is null,
		// not a tuple, of an unlisted type, or fails to convert.
		return transIExpression(null, exp, dependents);
	}
	

	/**
	 * When E is given, the translated node is appended to E and E is returned; the and/or and not
	 * translators pass their new node as E, which is how children end up under their operator.
	 */
	private static Expression transIExpression(Expression  E, IExpression exp, Map dependents) {
		// Non-tuple input leaves the parent unchanged.
		if (exp == null || !(exp instanceof ITupleExpression))
			return E;
		ITupleExpression e = (ITupleExpression) exp;
		Expression _E = null;
		try {
			// Expression types not listed here leave _E null, so nothing is appended.
			switch (e.expressionType()) {
			case 3149825 :
				//and or
				IMultiLogicExpression exp1 = (IMultiLogicExpression) exp;
				_E = transIMultiLogicExpression( exp1, dependents);
				break;
			case 1183745 :
				//not
				ISingleLogicExpression exp2 = (ISingleLogicExpression) exp;
				_E = transISingleLogicExpression( exp2, dependents);
				break;
			case 1183746:
			case 1314818:
			case 1576962:
				IConditionExpression exp3 = (IConditionExpression) exp;
				_E = transIConditionExpression(exp3, dependents);
				break;
			}
		} catch (ConditionException e1) {
			WRException we = new WRException(327684,
					e1);
			Logger.logE(we);
		} catch (JSONException e2) {
			WRException we = new WRException(
					196609, e2);
			Logger.logE(we);
		}
		// A null E marks the top-level call, where the new node becomes the result.
		if (E == null) {
			E = _E;	
		}else {
			if(_E != null)
			E.addExpression(_E);
		}
		return E;
	}

	/**
	 * The node is named from OperatorTypes.getOpTypeName of the operator; each operand is
	 * translated with this node as parent, and operands that yield null are dropped.
	 */
	private static Expression transIMultiLogicExpression(IMultiLogicExpression exp, Map dependents) throws ConditionException {
		int op = exp.getOperator().operatorType();
		String ops = OperatorTypes.getOpTypeName(op);
		Expression E = new Expression(ops);
		IExpression[] exps = exp.getExpressions();
		for (int i = 0; i < exps.length; i++) {
			transIExpression(E, exps[i], dependents);
		}
		return E;
	}

	/**
	 * Same as the multi-logic case but with exactly one operand appended under the operator node.
	 */
	private static Expression transISingleLogicExpression(
			ISingleLogicExpression exp, Map dependents) throws ConditionException {
		int op = exp.getOperator().operatorType();
		String ops = OperatorTypes.getOpTypeName(op);
		Expression E = new Expression(ops);
		IExpression exp1 = exp.getExpression();
		transIExpression(E, exp1, dependents);
		return E;
	}

	/**
	 * Builds a condition node whose first child is the column atom (LAtom) and whose second child,
	 * when present, is a single atom (RAtom) carrying every right-hand value; later readers rely
	 * on the column being at index 0. The left operand is always cast to IVariableExpression and
	 * its name taken as the column name.
	 */
	private static Expression transIConditionExpression(IConditionExpression exp,
			Map dependents) throws ConditionException, JSONException {
		int op = exp.getOperator().operatorType();
		String ops = OperatorTypes.getOpTypeName(op);
		Expression E = new Expression(ops);
		// LAtom starts with an UNKNOWN resource type so it stays valid if resolution below fails.
		Atom LAtom = new JNodeImpl(ResourceTypes.UNKNOWN.intType());
		Atom RAtom = null;
		IExpression le;
		IExpression re;
		IExpression r1,r2;
		String realName = null;
		String disName = null;
		int resourceType = ResourceTypes.UNKNOWN.intType();
		BLNode blNode = null;
		DataSet dataSet = null;
		switch (op) {
		case 288358401:
		case 288358402:
			// single condition
			le =  ((ISingleConditionExpression) exp).getExpression();
			realName = ((IVariableExpression) le).getName();
			break;
		case 1093664769:
		case 1093664770:
			// triple condition
			le =  ((ITripleConditionExpression) exp).getExpression1();
			r1 = ((ITripleConditionExpression) exp).getExpression2();
			r2 = ((ITripleConditionExpression) exp).getExpression3();
			realName = ((IVariableExpression) le).getName();
			// The first call creates RAtom and the second appends to it, so operands "1" and "9"
			// give one atom with real values ["1","9"].
			RAtom = getValuesOfExpression(RAtom,(IVariableExpression)r1, realName, dependents);
			RAtom = getValuesOfExpression(RAtom,(IVariableExpression)r2, realName, dependents);
			break;
		default:
			// binary condition
			le =  ((IBinaryConditionExpression) exp).getExpression1();
			re =  ((IBinaryConditionExpression) exp).getExpression2();
			realName = ((IVariableExpression) le).getName();
			RAtom = getValuesOfExpression(RAtom,(IVariableExpression)re, realName, dependents);
			break;
		}
		if (realName != null)
			{
			String condRef = null;
			try {
				// dependents must not be null here, since the resulting NullPointerException is
				// not caught by the WRException handler.
				dataSet = (DataSet) dependents.get(DEPEND_DATASET);
				List<String> anchors = (List<String>)dependents.get(DEPEND_ANCHORS);
				
				// a matching anchor is replaced by the name preceding it in the list
				if(anchors != null){
					// condRef keeps the name as given and is set on the atom only when an anchor after
					// the first matches; realName then becomes the entry before the match. For example,
					// anchors ["A","B"] and realName "b" give condRef "b" and realName "A". The
					// loop continues after a match, so the new name is compared with later entries
					// too.
					condRef = realName;
					int size = anchors.size();
					for(int i = 0; i < size; i++){
						String v = anchors.get(i);
						if(i > 0 && v.equalsIgnoreCase(realName)){
							LAtom.setCondRef(condRef);
							realName = anchors.get(i-1);
						}
					}
				}
				
				// With a dataset, the business node comes from the data container's business scope
				// when one is supplied, otherwise from the dataset by name; column metadata uses
				// the database of the dataset's current universe that matches its data source
				// name.
				if (dataSet != null) {
					JetRptDataContainer dc = (JetRptDataContainer) dependents.get(DEPEND_DC);
					if(dc != null){
						Scope scope = DataKit.buildBusinessScope(dc);
						blNode = scope.getBLNodeByBLQualifyName(realName);
					}else{
						blNode = DataKit.getBLNode(realName, dataSet);
					}
					disName = blNode.getDisplayName();
					resourceType = DataKit.getResourceType(blNode);
					String dsName = dataSet.getDataSourceName();
					JetUUniverse catalog = dataSet.getCurrentUniverse();
					JetUDatabase database = catalog
							.getDatabase(dsName);
					DataKit.buildColMeta(LAtom, database, blNode);
				} else {
					JetUDatabase database = (JetUDatabase) dependents.get(DEPEND_DATABASE);
					JBusinessView bv = (JBusinessView) dependents.get(DEPEND_BV);
					blNode = bv.get(realName);
					resourceType = DataKit.getResourceType(blNode);
					disName = blNode.getDisplayName();
					DataKit.buildColMeta(LAtom,database, blNode);
				}
				
			} catch (WRException e) {
				// On a WRException the display name falls back to the column name, and the
				// resource type keeps whatever value it had reached, UNKNOWN if the failure came
				// first.
				Logger.logE(e);
				disName = realName;
			}
			LAtom.setDispName(disName);
			LAtom.setInstName(realName);
			LAtom.setResourceType(resourceType);
			// The column atom is appended before the value atom, keeping the column-first order.
			E.addExpression(new Expression(LAtom));
			}
		if (RAtom != null)
			E.addExpression(new Expression(RAtom));
		return E;
	}

	/**
	 * Adds the operand's value to RAtom, creating the atom when none is passed in, and returns it
	 * so callers can chain. realval is captured before the switch and a single value is appended
	 * to it; for example, an atom holding ["a"] plus the constant "b" becomes ["a","b"] for both
	 * real and display values.
	 */
	private static Atom getValuesOfExpression(Atom RAtom,IVariableExpression exp, String colName, Map dependents) throws ConditionException, JSONException {

		String value = null;
		String fvalue = null;
		Object[] realval = null;
		if (RAtom == null) {
			RAtom = new Atom();
		}else {
			realval = RAtom.getRealValue();
		}
		JSONArray array2 = null;
		if(realval == null){
			array2 = new JSONArray();
		}else {
			array2 = new JSONArray(realval);
		}
		switch (exp.expressionType()) {
		case 32770:
			// constant
			IConstant cons = (IConstant) exp;
			value = cons.getValue();
			if(cons.isSpecialField()){
				RAtom.setFieldType(SPECIALFIELD);
			}else{
				fvalue = null;
				RAtom.setFieldType(CONSTANT);
			}
			break;
		case 32769:
			// column reference
			value = exp.getName();
			RAtom.setFieldType(REFERENCE);
			break;
		case 32772:
			// formula
			value = exp.getName();
			RAtom.setFieldType(FORMULA);
			break;
		case 32776:
			// global parameter
			value = exp.getName();
			// A global parameter sets the resource type rather than the field type, so the field
			// type keeps any earlier setting.
			RAtom.setResourceType(PARAMETER);
			break;
		case 32784:
			// list of values
			IVariableList el = (IVariableList) exp;
			int size = el.size();
			for (int i = 0; i < size; i++) {
				IVariableExpression tmp = el.getVariableExp(i);
				getValuesOfExpression(RAtom, tmp, colName, dependents);
			}
			break;
		default:
			if (Logger.I)
				Logger.logI("ExpressionKit.getValuesOfExpression expression value Type is default");
			break;
		}
		if (value != null) {
			if (realval != null) {
				String[] newArray = new String[realval.length + 1];
				System.arraycopy(realval, 0, newArray, 0, realval.length);
				newArray[realval.length] = value;
				RAtom.setRealValue(newArray);
				RAtom.setDispValue(newArray);
			} else {
				RAtom.setRealValue(new String[] { value });
				RAtom.setDispValue(new String[] { value });
			}
		}

		return RAtom;
	}

	static String getROperandInEngineFormat(String value,int type) {
		String ret = null;

		if (value == null || value.length() <= 0)
			return null;
		if(type == CONSTANT){
			ret = value;
		}else{
			ret = new StringBuilder("@").append(value).toString();
		}
		return ret;
	}

	/**
	 * Root container node for sort entries; each entry is added as a child.
	 */
	public static Expression getSortExpression(){
		Expression E = new Expression("AND");
		return E;
		
	}
	/**
	 * @param exp a JSON string or an Expression
	 * @param dependents
	 * @return
	 * @throws WRException 
	 */
	public static JetRptSortContainer Expression2Sort(Object exp, Map dependents) throws WRException{
		String className = exp.getClass().getSimpleName();
		if(className.equals("String"))
			return Expression2Sort((String) exp, dependents);
		return Expression2Sort((Expression) exp);
	}
	/**
	 * JSON parse failures are rethrown as a WRException; the parsed result goes back through the
	 * two-argument overload.
	 */
	public static JetRptSortContainer Expression2Sort(String exp, Map dependents) throws WRException{
		JetRptSortContainer sortContainer = null;
		try {
			sortContainer = Expression2Sort(Expression.parse(exp), dependents);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		
		return sortContainer;
	}
	/**
	 * Each child is one sort entry whose op gives the direction and whose first child holds the
	 * column atom; only "asc" means ascending, so a child with op "dsc" on "Region" yields
	 * JetRptSort("Region", false).
	 */
	public static JetRptSortContainer Expression2Sort(Expression exp){
		JetRptSortContainer sortContainer = new JetRptSortContainer();
		List<Expression> exps =  exp.getExpressions();
		String op;
		for(int i = 0; i < exps.size(); i++){
			Expression _E = exps.get(i);
			op = _E.getOP();
			Atom atom = _E.getExpressions().get(0).getAtom();
			JetRptSort sort = new JetRptSort(atom.getInstName(), op.equals("asc"));
			sortContainer.add(sort);
		}
		return sortContainer;
	}
	/**
	 * Returns two parallel arrays, mapped field names then directions: children asc on X and dsc
	 * on Y give [[map(X), map(Y)], ["ASCENDING","DESCENDING"]]. DEPEND_DATASET must be present
	 * because getMappingName reads from the dataset.
	 */
	public static List<String[]> expression2Sort(Expression exp, Map dependents) {
		List<String[]> sorts = new ArrayList<String[]>(2);
		List<Expression> exps =  exp.getExpressions();
		DataSet dset = (DataSet)dependents.get(ExpressionKit.DEPEND_DATASET);
		String op;
		List<String> fields = new ArrayList<String>(), types = new ArrayList<String>();
		for(int i = 0; i < exps.size(); i++){
			Expression _E = exps.get(i);
			op = _E.getOP();
			Atom atom = _E.getExpressions().get(0).getAtom();
			fields.add(getMappingName(atom.getInstName(), dset));
			types.add(op.equals("asc") ? "ASCENDING" : "DESCENDING");
		}
		sorts.add(fields.toArray(new String[0]));
		sorts.add(types.toArray(new String[0]));
		return sorts;
	}
	/**
	 * Builds the sort tree that Expression2Sort reads: sort order 0 becomes an "asc" node and
	 * order 1 a "dsc" node, each holding one column atom. The display name is resolved in the same
	 * way as for conditions; if that fails, the atom keeps only its instance name.
	 */
	public static Expression transSortExpression(JetRptSortContainer sortContainer, Map dependents ){
		Expression sortExp = getSortExpression();
		Vector<JetRptSort> sortInfos = sortContainer.getChildren();
		// A null children vector is treated as no sorts.
		int size =sortInfos == null ? 0: sortInfos.size();
		for(int i = 0; i < size; i++){
			JetRptSort sort = sortInfos.get(i);
			String column = sort.getColumn();
			int order = sort.getOrder();
			Expression exp = null;
			if(order == 0){
				exp = new Expression("asc");
			}else if(order == 1){
				exp = new Expression("dsc");
			}
			
			Atom atom = new Atom();
			atom.setInstName(column);
			try {
				BLNode blNode = null;
				JetRptDataContainer dc = (JetRptDataContainer) dependents.get(DEPEND_DC);
				DataSet dataSet = (DataSet)dependents.get(DEPEND_DATASET);
				if(dc != null){
					Scope scope = DataKit.buildBusinessScope(dc);
					blNode = scope.getBLNodeByBLQualifyName(column);
				}else{
					blNode = DataKit.getBLNode(column, dataSet);
				}
				String dispName = blNode.getDisplayName();
				atom.setDispName(dispName);
			} catch (WRException e) {
				Logger.logE(e);
			}
			Expression columnExp = new Expression(atom);
			exp.addExpression(columnExp);
			sortExp.addExpression(exp);
		}
		return sortExp;
	}
	/**
	 * When the dataset has no mapping for the qualified name, the name itself is returned and the
	 * miss is logged at info level.
	 */
	public static String getMappingName(String BLQualifyName, DataSet dataset){
		 String name = dataset.getRefMappingName(BLQualifyName);
		 if(name == null){
			 name = BLQualifyName;
			 if(Logger.I)
			    Logger.logI("ExpressionKit.getMappingName:: error blName = " + BLQualifyName);
		 }
		 return name;
	}
	
	public static String getBLQualifyName(String mappingName) {
		String name = null;
		return name;
	}
	

	public static IExpressionInfo createIExpressionInfo(String name, String disp, String desc, IExpression iexp){
		IExpressionInfo iexpInfo = new IExpressionInfo();
		iexpInfo.setIExp(iexp);
		iexpInfo.setName(name);
		iexpInfo.setDisplayName(disp);
		iexpInfo.setDescription(desc);
		return iexpInfo;
	}

	/**
	 * Produces an AND of EQUALS conditions, one per drill filter, each pairing an atom for the
	 * resource name (with its business display name) and an atom holding the filter's single
	 * value. The component structure is fetched only when there is at least one filter and is
	 * reused for every atom.
	 */
	public static Expression transDrillFilter(DrillFilterInfo dInfo, JetRptDataContainer dc) {
		Expression exp = new Expression("AND");
		IDrillFilter[] iFilters = dInfo.getDrillFilters();
		if(iFilters.length > 0){
			List<Object> dcStruct = ComponentKit.getComponentStructure(dc);
			for(IDrillFilter iFilter:iFilters){
				Expression temp = new Expression("EQUALS");
				Atom latom = new Atom();
				latom.setInstName(iFilter.getResourceName());
				BusinessEntityInfo binfo = dInfo.getBusinessEntityInfo(iFilter.getResourceName());
				latom.setDispName(binfo.getBusinessDisplayName());
				temp.addExpression(new Expression(latom));
				setResourceTye(latom,dcStruct);
				Atom ratom = new Atom();
				ratom.setRealValue(new String[]{iFilter.getValue()});
				temp.addExpression(new Expression(ratom));
				exp.addExpression(temp);
			}
		}
		return exp;
	}

	/**
	 * dcStruct holds an Integer kind at index 0 followed by name lists; the atom is first set to
	 * OTHERS and is only changed when one of those lists contains its instance name, with the
	 * first list checked before the second.
	 */
	private static void setResourceTye(Atom atom, List<Object> dcStruct) {
		atom.setResourceType(ResourceTypes.OTHERS.intType());
		int type = (Integer)dcStruct.get(0);
		switch(type){
		case 3:
			// crosstab: columns and rows
			List<String> cols = (List<String>)dcStruct.get(1);
			List<String> rows = (List<String>)dcStruct.get(2);
			if(cols.contains(atom.getInstName()))			{
				atom.setResourceType(ResourceTypes.CTCOL.intType());
			}else if(rows.contains(atom.getInstName())){
				atom.setResourceType(ResourceTypes.CTROW.intType());
			}
			break;
		case 4:
			// chart: categories and series
			List<String> cateVector = (List<String>)dcStruct.get(1);
			List<String> seriVector = (List<String>)dcStruct.get(2);
			if(cateVector.contains(atom.getInstName()))
				atom.setResourceType(ResourceTypes.CATEGORY.intType());
			else if(seriVector.contains(atom.getInstName()))
				atom.setResourceType(ResourceTypes.SERIES.intType());
			break;
		default:
			// For any other kind, index 1 holds the group names.
			List<String> grps = (List<String>)dcStruct.get(1);
			if(grps.contains(atom.getInstName()))
			atom.setResourceType(ResourceTypes.GROUP.intType());
			break;
		}
	}
	
	/**
	 * Keeps the drill filters from dInfo whose resource name appears as the column atom of some
	 * child of exp, in dInfo's order. The array is sized by the child count, so three children
	 * matching two filters give a length-3 array whose last slot is null. A null exp or dInfo
	 * yields an empty array.
	 */
	public static IDrillFilter[] transExpression2IDrillFilter(Expression exp,
			DrillFilterInfo dInfo) {
		if(exp != null && dInfo != null){
			int idx = 0;
			List<Expression> exps = exp.getExpressions();
			IDrillFilter[] ifilters = new IDrillFilter[exps.size()];
			IDrillFilter[] idDrillFilters = dInfo.getDrillFilters();
			List<String> nameList = new ArrayList<String>();
			for(Expression temp: exps){
				List<Expression> subexps = temp.getExpressions();
				Atom latom = subexps.get(0).getAtom();
				nameList.add(latom.getInstName());
			}
			for(IDrillFilter filter:idDrillFilters ){
				if(nameList.contains(filter.getResourceName())){
					ifilters[idx++]  = filter;
				}
			}
			return ifilters;
		}else{
			return new IDrillFilter[0];
		}
		
	}

	/**
	 * Builds an AND of conditions, one per filter control that has at least one selected value, in
	 * key-set iteration order. Only the first filter entry of each control is used to find the
	 * source atom by data source, query and column. One value gives EQUALS and several give IN,
	 * for example ["East","West"] gives IN with both values in a single atom.
	 */
	public static Expression transScreenExpression(
			Map<JetRptFilterControl, List<String>> vMap, JNodeImpl.ResourceMap srcMap) {
		Expression exp = new Expression("AND");
		for(Iterator<JetRptFilterControl> ctrls=vMap.keySet().iterator();ctrls.hasNext();){
			JetRptFilterControl ctrl = ctrls.next();
			List<OnScreenFilter.OSFEntry> entries = ctrl.getFilterEntries();
			OnScreenFilter.OSFEntry entry = entries.get(0);
			String inst = entry.getBLColumnName();
			String ds = entry.getDataSourceName();
			String query = entry.getQueryName();
			List<String> values = vMap.get(ctrl);
			Atom o = srcMap.get(ds, query, inst);
			Expression temp = null;
			if(values.size() > 0){
				if(values.size() == 1)
					temp = new Expression("EQUALS");
				else
					temp = new Expression("IN");
				Atom latom = new Atom();
				latom.setInstName(o.getInstName());
				latom.setDispName(o.getDispName());
				temp.addExpression(new Expression(latom));
				Atom ratom = new Atom();
				ratom.setRealValue(values.toArray(new String[values.size()]));
				temp.addExpression(new Expression(ratom));
				exp.addExpression(temp);
			}
		}
		return exp;
	}
}
