/*
 * Concrete conditional item whose condition is kept as a JetFilterExpression child and whose
 * controlled properties are its JetRptChartConditionCtrlProp children, plus a flag for the value
 * function. getCondition turns the filter expression into an IExpression, and isEquals compares
 * conditions and properties. setChartValueFillIExpressionProperty rewrites the children from a
 * ChartValFillIExpressionProperty so that there is at most one new expression and exactly two
 * property children, fill colour (name 0) and transparency (name 1).
 * getChartValueFillIExpressionProperty reads them back into a new property object.
 */
package jet.report.chart;

import chart.properties.control.ChartValFillIExpressionProperty;

import com.mirevo.util.JRLog;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.ireport.conditional.ConditionalControlItem;
import jet.ireport.conditional.ControlledProperty;
import jet.report.filter.JetFilterExpression;
import jet.reportLogic.objectLogic.JetFilterExpressionFactory;
import jet.reportLogic.objectLogic.JetFilterExpressionToolKit;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class JetRptChartShValExpCtrlItem extends JetRptChartShValConditionalItem {

	private JetBoolean enableValueFunc;

	public JetRptChartShValExpCtrlItem(){

		// Created after the superclass label properties, matching its index 2 in the map.
		enableValueFunc = new JetBoolean(this, "EnableValueFunc", false);
		enableValueFunc.enableAllChangeBys(false);

	}

	@Override
	public boolean canBeBrowse(){
		return false;
	}

	private static volatile HashMap<String, Integer> nameIdx = null;

	@Override
	public HashMap<String, Integer> getIndecialMap(){
		if (nameIdx == null){
			synchronized (getClass()){
				if (nameIdx == null){
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
					// Starts from the superclass map and numbers new entries after it: IsCusLabel
					// 0, CusLabelText 1, EnableValueFunc 2. The super call takes its own
					// getClass() lock, which here is this same lock re-entered.
					HashMap<String, Integer> supers = super.getIndecialMap();
					tempIdx.putAll(supers);

					int index = supers.size();
					//InitialPropertyName index and jetproperty
					tempIdx.put("EnableValueFunc", index++);

					nameIdx = tempIdx;
				}
			}
		}

		return nameIdx;
	}

	@Override
	public String getInstancePrefix(){
		return "ChartShValExpCtrlItem";
	}

	@Override
	public IExpression getCondition(){
		JetFilterExpression filterExp = getJFilterExpression();
		try{
			return JetFilterExpressionToolKit.convertToIExpression(filterExp);
		}catch (ConditionException e){
			JRLog.error(3, "Exception Error", e);
		}
		return null;
	}

	@Override
	public List<ControlledProperty> getControlledProperties(){
		List<ControlledProperty> retList = new Vector<ControlledProperty>();

		Vector<JetObject> children = getChildren();
		if (children != null){
			for (JetObject child : children){
				if (child instanceof ControlledProperty){
					retList.add((ControlledProperty) child);
				}
			}
		}

		return retList;
	}

	@Override
	public boolean isEquals(ConditionalControlItem obj){
		if (obj == null){
			return false;
		}

		IExpression iexp1 = getCondition();
		IExpression iexp2 = obj.getCondition();
		boolean bRet = false;
		// Two null conditions count as equal; otherwise both must be non-null and equal by
		// IExpression.equals.
		if (iexp1 == null){
			if (iexp2 != null){
				bRet = false;
			}else{
				bRet = true;
			}
		}else{
			if (iexp2 == null){
				bRet = false;
			}else{
				bRet = iexp1.equals(iexp2);
			}
		}

		// The label settings and the value-function flag take no part in the comparison.
		bRet = bRet && isControlledPropertiesEqual(obj);

		return bRet;
	}

	/**
	 * @return the enableValueFunc
	 */
	public boolean isEnableValueFunction(){
		return enableValueFunc.booleanValue();
	}

	public JetFilterExpression getJFilterExpression(){
		Vector<JetObject> children = getChildren();
		if (children != null){
			JetFilterExpression filterExp = null;
			// Only the first filter-expression child is used; the result is null when there are no
			// children or none of them is a filter expression.
			for (JetObject child : children){
				if (child instanceof JetFilterExpression){
					filterExp = (JetFilterExpression) child;
					break;
				}
			}
			return filterExp;
		}

		return null;
	}

	protected void setChartValueFillIExpressionProperty(ChartValFillIExpressionProperty property){
		this.enableCustomizedLabel(property.getIsUseConditionLabel());
		this.setCustomizedLabel(property.getConditionLabel());
		this.enableValueFunc.set(property.getIsUsePercentValue());

		// get children
		Vector<JetObject> children = getChildren();
		JetFilterExpression filterExp = null;
		List<JetRptChartConditionCtrlProp> props = new Vector<JetRptChartConditionCtrlProp>();
		// The snapshot is taken before any child is added or removed, so the steps below work on
		// the old children; if several filter expressions exist, only the last one found is
		// removed below.
		for (JetObject child : children){
			if (child instanceof JetFilterExpression){
				filterExp = (JetFilterExpression) child;
			}else if (child instanceof JetRptChartConditionCtrlProp){
				props.add((JetRptChartConditionCtrlProp) child);
			}
		}

		// set expression first
		IExpression iexp = property.getExpression();
		// The old expression is removed when the new one is null, and kept when the new one
		// fails to convert.
		if (iexp != null){
			try{
				// The new expression is added before the old one is removed, and the removal runs
				// only after creation and adding succeed.
				ObjectLogicFactory.getBasicComponentLogic().add(this, JetFilterExpressionFactory.createFromIExression(iexp));
				if (filterExp != null){
					ObjectLogicFactory.getBasicComponentLogic().remove(filterExp);
				}
			}catch (ConditionException e){
				JRLog.trace(5, "[CHART,VALUEFILLEXP]Can not convert IExp to JExp, iExp=" + iexp, e);
			}
		}else if (filterExp != null){
			ObjectLogicFactory.getBasicComponentLogic().remove(filterExp);
		}

		// set properties second
		JetRptChartConditionCtrlProp prop1, prop2;

		// Leaves exactly two property children. With none, two editable ones are created; with
		// one, a second is added; with four, the third and fourth are removed and the first two
		// are reused.
		int size = props.size();
		if (size == 0){
			prop1 = new JetRptChartConditionCtrlProp();
			prop1.setEditable();
			ObjectLogicFactory.getBasicComponentLogic().add(this, prop1);

			prop2 = new JetRptChartConditionCtrlProp();
			prop2.setEditable();
			ObjectLogicFactory.getBasicComponentLogic().add(this, prop2);
		}else if (size == 1){
			prop1 = props.get(0);
			prop2 = new JetRptChartConditionCtrlProp();
			prop2.setEditable();
			ObjectLogicFactory.getBasicComponentLogic().add(this, prop2);
		}else{
			prop1 = props.get(0);
			prop2 = props.get(1);
			for (int i = 2; i < size; i++){
				ObjectLogicFactory.getBasicComponentLogic().remove(props.get(i));
			}
		}

		// property 0 is the fill color, property 1 the transparency
		int vType = property.getFillColorType();
		// Type 0 stores the string as a plain value; type 2 stores it as changed by another object
		// with change-by type 0, and any other type with change-by type 2. Both properties receive
		// the same query info.
		if (vType == 0){
			prop1.resetProperty(0, property.getFillColorStr());
		}else{
			if (vType == 2){
				prop1.resetProperty(0, property.getFillColorStr(), true,
								0, property.getQueryInfo());
			}else{
				prop1.resetProperty(0, property.getFillColorStr(), true,
								2, property.getQueryInfo());
			}
		}

		vType = property.getTransparencyType();
		if (vType == 0){
			prop2.resetProperty(1, property.getTranspStr());
		}else{
			if (vType == 2){
				prop2.resetProperty(1, property.getTranspStr(), true,
								0, property.getQueryInfo());
			}else{
				prop2.resetProperty(1, property.getTranspStr(), true,
								2, property.getQueryInfo());
			}
		}
	}

	protected ChartValFillIExpressionProperty getChartValueFillIExpressionProperty(){
		ChartValFillIExpressionProperty property = new ChartValFillIExpressionProperty();

		property.setIsUseConditionLabel(isCustomizedLabel());
		property.setConditionLabel(getCustomizedLabel());
		//is use value
		property.setIsUsePercentValue(enableValueFunc.booleanValue());

		// get children
		Vector<JetObject> children = getChildren();
		JetFilterExpression filterExp = null;
		List<JetRptChartConditionCtrlProp> props = new Vector<JetRptChartConditionCtrlProp>();
		// Unlike getJFilterExpression, this loop keeps the last filter expression found.
		for (JetObject child : children){
			if (child instanceof JetFilterExpression){
				filterExp = (JetFilterExpression) child;
			}else if (child instanceof JetRptChartConditionCtrlProp){
				props.add((JetRptChartConditionCtrlProp) child);
			}
		}

		// If conversion fails, the failure is logged and the returned property carries no
		// expression set by this call.
		try{
			property.setExpression(JetFilterExpressionToolKit.convertToIExpression(filterExp));
		}catch (ConditionException e){
			JRLog.trace(5, "[CHART,VALUEFILLEXP]Can not convert JExp to IExp", e);
		}

		for (JetRptChartConditionCtrlProp prop : props){
			// fill color
			if (prop.getPropertyName() == 0){
				if (prop.isChangeByOther()){
					// This is the inverse of the setter's mapping: change-by type 0 gives type 2
					// and any other change-by type gives 1. So type 1 is written as change-by 2
					// and read back as 1.
					if (prop.getChangeByType() == 0){
						property.setFillColorType(2);
					}else{
						property.setFillColorType(1);
					}
					// Fill colour and transparency share one query info, so whichever of the two
					// comes later among the children sets it.
					property.setQueryInfo(prop.getChangeByScope());
					property.setFillColorStr(prop.getChangeByObject());
				}else{
					property.setFillColorType(0);
					property.setFillColorStr(prop.getUnitStringValue());
				}
			// transparency
			}else if (prop.getPropertyName() == 1){
				if (prop.isChangeByOther()){
					if (prop.getChangeByType() == 0){
						property.setTransparencyType(2);
					}else{
						property.setTransparencyType(1);
					}
					property.setQueryInfo(prop.getChangeByScope());
					property.setTranspStr(prop.getChangeByObject());
				}else{
					property.setTransparencyType(0);
					property.setTranspStr(prop.getUnitStringValue());
				}
			}
		}

		return property;
	}
}
