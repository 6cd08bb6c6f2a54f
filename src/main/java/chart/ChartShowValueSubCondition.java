/*
 * Holds one conditional display rule: a float range with start and end types, fill and node
 * patterns, legend text and two flags. valueInRange tests a number against the range. initAppletP
 * fills fields from a map of string keys, each of them optional.
 */
package chart;

import chart.graphics.ChartFillPattern;
import chart.util.ChartRenderTools;

import java.util.HashMap;

public class ChartShowValueSubCondition {
	
	ChartFillPattern fillClr;
	
	ChartFillPattern nodeClr;
	
	String legendText;
	
	boolean isDefault;
	
	float startValue;
	
	float endValue;
	
	int startValueType;
	
	int endValueType;
	
	/**
	 * Stays -2 until setExpressionIndex or an ExpressionIndex map entry changes it.
	 */
	int expressionIndex = -2;
	
	boolean isUsePercent;
	
	boolean isCusLabel;
	
	public ChartShowValueSubCondition() { }
	
	public ChartShowValueSubCondition(ChartFillPattern fillColor, 
			ChartFillPattern nodeColor, 
			String text) {
		fillClr = fillColor;
		nodeClr = nodeColor;
		legendText = text;
	}
	
	public void setFillColor(ChartFillPattern color) {
		this.fillClr = color;
	}
	
	public ChartFillPattern getFillColor() {
		return this.fillClr;
	}
	
	public void setNodeColor(ChartFillPattern color) {
		this.nodeClr = color;
	}
	
	public ChartFillPattern getNodeColor() {
		return nodeClr;
	}
	
	public void setLegendText(String text) {
		this.legendText = text;
	}
	
	public String getLegendText() {
		return this.legendText;
	}
	
	public boolean isDefaultCondition() {
		return this.isDefault;
	}
	
	public void setIsDefaultCondition(boolean b) {
		this.isDefault = b;
	}
	
	public void setStartValue(float v) {
		this.startValue = v;
	}
	
	public void setEndValue(float v) {
		endValue = v;
	}
	
	public int getStartValueType() {
		return this.startValueType;
	}
	
	public void setStartValueType(int type) {
		this.startValueType = type;
	}
	
	public int getEndValueType() {
		return this.endValueType;
	}
	
	public void setEndValueType(int type) {
		this.endValueType = type;
	}
	
	/**
	 * Checks whether the value lies within [startValue, endValue], bounds inclusive.
	 */
	public boolean valueInRange(float v) {
		// Example with start 10 and end 20: 10 and 20 give true, 20.5 gives false. When start is
		// greater than end, no value is in range, and NaN is never in range. With both bounds left
		// at their default 0, only zero passes.
		return (v >= startValue && v <= endValue)? true:false;
	}
	
	public float getStartValue() {
		return startValue;
	}
	
	public float getEndValue() {
		return endValue;
	}
	
	public void setExpressionIndex(int index) {
		this.expressionIndex = index;
	}
	
	public int getExpressionIndex() {
		return this.expressionIndex;
	}
	
	/**
	 * Keys are read in this order, so a later key overrides an earlier one for the same field:
	 * FillColor replaces what Color set in fillClr, and ShowLabel replaces what Expression set in
	 * legendText. Numbers are parsed from toString, and text that does not parse throws
	 * NumberFormatException part way through, leaving the fields read before it already changed.
	 * Absent keys leave their fields as they were, and nodeClr is never set here.
	 */
	public void initAppletP(HashMap map) {
		if(map.get("Expression") != null) {
			legendText = map.get("Expression").toString();
		}
		
		if(map.get("Color") != null) {
			String color = map.get("Color").toString();
			fillClr = ChartRenderTools.mapFillPattern(color);
		}
		
		if(map.get("ExpressionIndex") != null) {
			expressionIndex = Integer.parseInt(map.get("ExpressionIndex").toString());
		} 
		
		if(map.get("StartValueType") != null) {
			startValueType = Integer.parseInt(map.get("StartValueType").toString());
		}
		
		if(map.get("StartValue") != null) {
			startValue = Float.parseFloat(map.get("StartValue").toString());
		}
		
		if(map.get("EndValueType") != null) {
			endValueType = Integer.parseInt(map.get("EndValueType").toString());
		}
		
		if(map.get("EndValue") != null) {
			endValue = Float.parseFloat(map.get("EndValue").toString());
		}
		
		if(map.get("FillColor") != null) {
			String color = map.get("FillColor").toString();
			fillClr = ChartRenderTools.mapFillPattern(color);
		}
		
		if(map.get("ShowLabel") != null) {
			legendText = map.get("ShowLabel").toString();
		}
	}
	
	public void setIsUsePercentage(boolean b) {
		this.isUsePercent = b;
	}
	
	public boolean getIsUsetPercentage() {
		return this.isUsePercent;
	}
	
	public void setIsCustomLabel(boolean b) {
		this.isCusLabel = b;
	}
	
	public boolean getIsCustomLabel() {
		return this.isCusLabel;
	}

}
