/*
 * Holds the settings of one shown chart value: axis type, chart type, value type, display name and
 * original value name, plus an optional fill-color function child. setChartValProperty copies a
 * ChartValProperty into these fields and removes every child that is not a fill-color function. It
 * then creates, configures or removes the fill-color child according to the condition fill type.
 * getChartValProperty builds a new ChartValProperty from the same fields and that child. The two
 * package-private constructors run the default constructor to create the properties, then fill
 * them through resetChartTypedValue.
 */
package jet.report.chart;

import chart.properties.control.ChartValInfo;
import chart.properties.control.ChartValProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.report.JetRptContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class JetRptChartShowValueFunc extends JetRptContainer {
	private JetNumber forAxis;
	
	private JetNumber forType;
	
	private JetString showValueName;
	
	private JetString showValueDisp;	
	
	private JetNumber showValueType;
	
	public JetRptChartShowValueFunc() {
		super();
		removePropertiesAndGroups();
		// Axis and chart type default to -1 and the value type to 0 until one of the setters fills
		// them.
		forAxis = new JetNumber(this, "ForAxisType", -1);
		forAxis.enableAllChangeBys(false);
		forType = new JetNumber(this, "ForChartType", -1);
		forType.enableAllChangeBys(false);
		showValueName = new JetString(this, "ShowValueName");
		showValueName.enableAllChangeBys(false);
		showValueDisp = new JetString(this, "ShowValueDisp");
		showValueDisp.enableAllChangeBys(false);
		showValueType = new JetNumber(this, "ShowValueType", 0);
		showValueType.enableAllChangeBys(false);
	}

	public boolean canBeBrowse() {
		return false;
	}

	private static volatile HashMap<String, Integer> nameIdx = null;
	
	public HashMap<String, Integer> getIndecialMap() {
		if(nameIdx==null) {
			synchronized(this.getClass()) {
				if(nameIdx==null) {
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();				
					tempIdx.put("ForAxisType", 0);
					tempIdx.put("ForChartType", 1);
					tempIdx.put("ShowValueName", 2);
					tempIdx.put("ShowValueDisp", 3);
					tempIdx.put("ShowValueType", 4);
					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	}
	
	public String getInstancePrefix() {
		return "ChartShowValueFunction";
	}
	
	/**
	 * Leaves the value type at 0 and the display name empty.
	 */
	JetRptChartShowValueFunc(int axisType, int chartType, String valueName) {
		this();
		resetChartTypedValue(axisType, chartType, 0, "", valueName);
	}
	
	JetRptChartShowValueFunc(int axisType, int chartType, int valueType, String valueDisp, String valueName) {
		this();
		resetChartTypedValue(axisType, chartType, valueType, valueDisp, valueName);
	}

	private void resetChartTypedValue(int axisType, int chartType, int valueType, String valueDisp, String valueName) {
		forAxis.set(axisType);
		forType.set(chartType);
		showValueType.set(valueType);
		showValueDisp.set(valueDisp);
		showValueName.set(valueName);
	}
	
	/**
	 * Changes only the three value fields; the axis and chart type keep their current values.
	 */
	public void resetShowValue(int showValueType, String showValueDisp, String showValueName) {
		this.showValueType.set(showValueType);
		this.showValueDisp.set(showValueDisp);
		this.showValueName.set(showValueName);
	}
	
	public int getForAxisType() {
		return forAxis.intValue();
	}
	
	public int getForChartType() {
		return forType.intValue();
	}
	
	public int getShowValueType() {
		return showValueType.intValue();
	}

	public String getShowValueName() {
		return showValueName.get();
	}
	
	public String getShowValueDisp() {
		return showValueDisp.get();
	}

	public void setChartValProperty(ChartValProperty property) {
		ChartValInfo valueInfo = property.getChartValInfo();
		forAxis.setInt(valueInfo.getAixsType());
		forType.setInt(valueInfo.getChartType());
		showValueType.setInt(valueInfo.getValueType());
		showValueDisp.set(valueInfo.getValueDisplayName());
		showValueName.set(valueInfo.getValueOrignName());
		
		// Iterates over a copy because children are removed inside the loop; every child that is
		// not a fill-color function is removed, and a fill-color child is kept for reuse.
		List<JetObject> toDelete = new Vector<JetObject>(getChildren());
		JetRptChartShValFillColorFunction fillColorFunc = null;
		for (JetObject delObj : toDelete) {
			if (delObj instanceof JetRptChartShValFillColorFunction) {
				fillColorFunc = (JetRptChartShValFillColorFunction)delObj;
			} else {
				ObjectLogicFactory.getBasicComponentLogic().remove(delObj);
			}
		}
		
		int fillType = property.getConditionFillType();
		// Type 0 removes the fill child. Types 1 and 2 configure it from the range properties and
		// type 5 from the expression properties, creating and adding it first if absent. Any other
		// type leaves an existing child untouched.
		if (fillType == 0) {
			if (fillColorFunc != null)
				ObjectLogicFactory.getBasicComponentLogic().remove(fillColorFunc);
		} else if (fillType == 1) {
			if (fillColorFunc == null) {
				fillColorFunc = new JetRptChartShValFillColorFunction();
				fillColorFunc.setEditable();
				ObjectLogicFactory.getBasicComponentLogic().add(this, fillColorFunc);
			}
			fillColorFunc.setFillColorFunction(fillType, property.getChartValRangeProp());
		} else if (fillType == 2) {
			if (fillColorFunc == null) {
				fillColorFunc = new JetRptChartShValFillColorFunction();
				fillColorFunc.setEditable();
				ObjectLogicFactory.getBasicComponentLogic().add(this, fillColorFunc);
			}
			fillColorFunc.setFillColorFunction(fillType, property.getChartValRangeProp());
		} else if (fillType == 5) {
			if (fillColorFunc == null) {
				fillColorFunc = new JetRptChartShValFillColorFunction();
				fillColorFunc.setEditable();
				ObjectLogicFactory.getBasicComponentLogic().add(this, fillColorFunc);
			}
			fillColorFunc.setFillColorFunction(fillType, property.getChartValIExpressionProp());
		}
	}

	public ChartValProperty getChartValProperty() {
		ChartValProperty property = new ChartValProperty();
		
		ChartValInfo valueInfo = new ChartValInfo();
		valueInfo.setAxisType(forAxis.intValue());
		valueInfo.setChartType(forType.intValue());
		valueInfo.setValueDisplayName(showValueDisp.get());
		valueInfo.setValueType(showValueType.intValue());
		valueInfo.setValueOrignName(showValueName.get());
		property.setChartValInfo(valueInfo);

		List<?> children = getChildren();
		JetRptChartShValFillColorFunction fillColorFunc = null;
		// If more than one fill-color child exists, the last one found is used.
		for (Object delObj : children) {
			if (delObj instanceof JetRptChartShValFillColorFunction) {
				fillColorFunc = (JetRptChartShValFillColorFunction)delObj;
			}
		}

		// With no fill child, or a child that has no settings, the fill type is reported as 0 and
		// no range or expression properties are set.
		if (fillColorFunc  == null) {
			property.setConditionFillType(0);
		} else {
			JetRptChartShValConditionalCtrl settings = fillColorFunc.getFillColorFunctionSetting();
			if (settings == null) {
				property.setConditionFillType(0);
			} else {
				property.setConditionFillType(fillColorFunc.getFillColorType());
				// Settings that are not range items are cast to expression items.
				if (settings instanceof JetRptChartShValRangeCtrlItems) {
					property.setChartValRangeProp(((JetRptChartShValRangeCtrlItems)settings).getChartValueFillRangeProperties());
				} else {
					property.setChartValIExpressionProp(((JetRptChartShValExpCtrlItems)settings).getChartValFillIExpressionProperties());
				}
			}
		}

		return property;
	}
}
