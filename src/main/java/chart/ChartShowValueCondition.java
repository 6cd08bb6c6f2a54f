/*
 * Holds one series' conditional-fill setup: sub-conditions, a grid of expression indices, the fill
 * type, a fallback "other" colour and label, and SQL type, precision and scale.
 * getValueConditionFill returns the fill of the first sub-condition whose range holds a value,
 * else otherColor. initAppletP fills all of this from a map. getRangeFillConditions orders
 * sub-conditions by where they first appear in the index grid.
 */
package chart;

import chart.data.ChartTypeInfo;
import chart.graphics.ChartFillPattern;
import chart.util.ChartRenderTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Description: class hold the conditions for one series.provide conditions info
 * to renderer.
 * 
 */

public class ChartShowValueCondition {

	ChartShowValueInfo info; 

	/**
	 * Order matters: getValueConditionFill and getSubCondition return the first match.
	 */
	List<ChartShowValueSubCondition> conditions = new Vector<ChartShowValueSubCondition>();

	List<List<Integer>> conditionIndexList = null;

	int conditionType;

	ChartFillPattern otherColor = null;

	boolean isOtherLabelCustomize = false;

	String customizeOtherLabel;
	
	
	/***
	 * Constructor for ChartShowValueCondition.
	 */
	public ChartShowValueCondition() {

	}

	public ChartShowValueCondition(ChartShowValueInfo infos) {
		info = infos;
	}

	public void addCondition(ChartShowValueSubCondition sub) {
		conditions.add(sub);
	}

	/**
	 * List.add throws IndexOutOfBoundsException when index is outside 0 to size.
	 */
	public void addCondition(ChartShowValueSubCondition sub, int index){
		conditions.add(index,sub);
	}
	
	public void clearConditions() {
		conditions.clear();
	}

	public ChartShowValueSubCondition getCondition(int index) {
		if (index >= 0 && index < conditions.size())
			return conditions.get(index);
		return null;
	}

	public int getConditionType() {
		return conditionType;
	}

	public void setConditionType(int type) {
		conditionType = type;
	}

	public ChartShowValueInfo getShowValueInfo() {
		return info;
	}

	public void setConditionIndexList(List index) {
		conditionIndexList = index;
	}

	public List getConditionIndexList() {
		return conditionIndexList;
	}

	/**
	 * Returns -1 when no grid is set. Otherwise row and col must be in range.
	 */
	public int getExpressionIndex(int row, int col) {
		if (conditionIndexList != null)
			return conditionIndexList.get(row).get(col).intValue();
		return -1;
	}

	public List<ChartShowValueSubCondition> getSubConditons() {
		return conditions;
	}

	public ChartFillPattern getOtherColor() {
		return otherColor;
	}

	public void setOtherColor(ChartFillPattern c) {
		otherColor = c;
	}

	public String getOtherCusLabel() {
		return customizeOtherLabel;
	}

	public void setOtherCusLabel(String otherLabel) {
		customizeOtherLabel = otherLabel;
	}

	/**
	 * Series type 0 counts as one-dimensional. Returns false when info is null.
	 */
	public boolean isChart1DData() {
		boolean b = false;
		if (info != null) {
			int seriesType = ChartTypeInfo.getSeriesType(info.getChartType());
			if (seriesType == 0)
				b = true;
		}
		return b;
	}

	public ChartShowValueSubCondition getSubCondition(int expressionIndex) {
		for (int i = 0; i < conditions.size(); i++) {
			if ((conditions.get(i)).getExpressionIndex() == expressionIndex)
				return conditions.get(i);
		}
		return null;
	}

	/**
	 * Falls back to otherColor, which may be null, when no range contains v.
	 */
	public ChartFillPattern getValueConditionFill(float v) {

		if (conditions != null) {
			for (int i = 0; i < conditions.size(); i++) {
				if (conditions.get(i).valueInRange(v))
					return conditions.get(i).getFillColor();
			}
		}
		return otherColor;
	}

	/**
	 * Every scalar key read here must be present. A missing one throws NullPointerException from
	 * toString or unboxing. Expression and range sub-conditions are appended after any existing
	 * ones, because conditions is not cleared.
	 */
	public void initAppletP(HashMap map){
		
		info = new ChartShowValueInfo();
		info.setValueOrignName(map.get("ValueOrignName").toString());
		info.setValueDisplayName(map.get("ValueDisplayName").toString());
		info.setChartType(((Integer)map.get("ChartType")).intValue());
		info.setAxisType(((Integer)map.get("AxisType")).intValue());
		info.setValueType(((Integer)map.get("ValueType")).intValue());
		
		conditionType = ((Integer)map.get("FillType")).intValue();
		otherColor = ChartRenderTools.mapFillPattern(map.get("OtherColor").toString());
		
		customizeOtherLabel = map.get("OtherLabel").toString();
		ArrayList expressions = new ArrayList();
		expressions = (ArrayList)map.get(ChartRenderTools.conditionalFillByExpressionKey);
		if(expressions != null && expressions.size() > 0){
			for(int i=0;i<expressions.size();i++){
				ChartShowValueSubCondition sub = new ChartShowValueSubCondition();
				sub.initAppletP((HashMap)expressions.get(i));
				conditions.add(sub);
			}
		}
		
		ArrayList ranges = new ArrayList();
		ranges = (ArrayList)map.get(ChartRenderTools.conditionalFillByRangeKey);
		if(ranges != null && ranges.size() > 0){
			for(int i=0;i<ranges.size();i++){
				ChartShowValueSubCondition sub = new ChartShowValueSubCondition();
				sub.initAppletP((HashMap)ranges.get(i));
				conditions.add(sub);				
			}
		}
		
		conditionIndexList = (List)map.get(ChartRenderTools.conditionalExpressionIndexListKey);
		
		sqlType = ((Integer)map.get("SqlType")).intValue();
		precision = ((Integer)map.get("Precision")).intValue();
		scale = ((Integer)map.get("Scale")).intValue();
	}

	// this method used to get range condition in not "single fill" type chart
	public List<ChartShowValueSubCondition> getRangeFillConditions() {
		// Collects the ids of sub-conditions with an index of 0 or more, plus -1 for Other. It
		// then walks the grid row by row, moving each id on its first sighting so it appears once.
		// With ids 0,1,2 and grid [[1,-1],[0,1]], the result is 1, Other, 0; id 2 is left out. The
		// result is empty when no grid is set.
		List<ChartShowValueSubCondition> rst = new Vector<ChartShowValueSubCondition>();
		// 1.get all index in list
		if (conditionIndexList != null) {
			Vector<Integer> indexs = new Vector<Integer>();
			for (int i = 0; i < conditions.size(); i++) {
				int id = conditions.get(i).getExpressionIndex();
				if (id >= 0)
					indexs.add(Integer.valueOf(id));
			}
			indexs.add(Integer.valueOf(-1)); 
			// 2.init result by order in grid
			Vector<Integer> idx = new Vector<Integer>();
			for (int i = 0; i < conditionIndexList.size(); i++) {
				List ser = (List)conditionIndexList.get(i);
				if (ser == null) continue;
				for (int j = 0; j < ser.size(); j++) {
					int d = ((Integer)ser.get(j)).intValue();
					for (int k = 0; k < indexs.size(); k++) {
						int expId = (indexs.get(k)).intValue();
						if (d == expId) {
							idx.add(indexs.get(k));
							indexs.remove(k);
						}
					}
				}
			}
			for (int i = 0; i < idx.size(); i++) {
				int expId = (idx.get(i)).intValue();
				if (expId >= 0)
					rst.add(getSubCondition(expId));
				else {
					// The -1 entry becomes a new "Other" sub-condition filled with otherColor.
					ChartShowValueSubCondition sub = new ChartShowValueSubCondition();
					sub.setFillColor(otherColor);
					sub.setExpressionIndex(-1);
					sub.setLegendText("Other");
					rst.add(sub);// add 'Other' entry
				}
			}
		}
		return rst;
	}

	/**
	 * Fill types 1, 4 and 5 count as single fill.
	 */
	public boolean singleFillType() {
		return (conditionType == 4
				|| conditionType == 1
				|| conditionType == 5);
	}

	public void setIsCustomizedOtherLabel(boolean b) {
		isOtherLabelCustomize = b;
	}

	public boolean getIsCustomizedOtherLabel() {
		return isOtherLabelCustomize;
	}

	/**
	 * Set from the map by initAppletP or through the setters below.
	 */
	public int sqlType;
	public int precision;
	public int scale;

	public void setSqlType(int type) {
		sqlType = type;
	}

	public void setPrecision(int p) {
		precision = p;
	}

	public void setScale(int s) {
		scale = s;
	}

	public int getSqlType() {
		return sqlType;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}
}
