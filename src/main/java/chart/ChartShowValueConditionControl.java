/*
 * Keeps a list of show-value conditions, at most one per distinct ChartShowValueInfo as judged by
 * isEqual when added through the info-based methods, each condition holding its own
 * sub-conditions. It also carries SQL type, precision and scale settings for the category and
 * series axes. The info-based addCondition overloads look up a match through getShowValueCondition
 * and append a new condition only when none matches, so repeated calls with equal info grow one
 * condition's sub-conditions rather than the list. initAppletP replaces the whole list and the six
 * numeric settings from a map, and getConditions hands out the live list itself.
 */
package chart;

import chart.util.ChartRenderTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ChartShowValueConditionControl {
	
	/**
	 * Starts as a Vector and is swapped for an ArrayList by initAppletP; insertion order is also
	 * lookup order, so when two entries match, the earlier one is found.
	 */
	List<ChartShowValueCondition > cond;
	int categorySqlType = 0;
	int seriesSqlType = 0;
	
	int categoryPrecision = 0;
	int categoryScale = 0;
	int seriesPrecision = 0;
	int seriesScale = 0;
	
	public ChartShowValueConditionControl() {
		cond = new Vector<ChartShowValueCondition>();
	}
	
	/**
	 * A null info is ignored without error; sub is passed on as given.
	 */
	public void addCondition(ChartShowValueInfo info, ChartShowValueSubCondition sub) {
		if(info != null) {
			ChartShowValueCondition c = getShowValueCondition(info);
			if(c == null) {
				c = new ChartShowValueCondition(info);
				cond.add(c);
			}
			c.addCondition(sub);
		}
	}
	
	/**
	 * Same lookup-or-create step as the two-argument overload, but the sub-condition is placed at
	 * the given position in that condition's own list.
	 */
	public void addCondition(ChartShowValueInfo info, ChartShowValueSubCondition sub, int index) {
		if(info != null) {
			ChartShowValueCondition c = getShowValueCondition(info);
			if(c == null) {
				c = new ChartShowValueCondition(info);
				cond.add(c);
			}
			// The condition found or created just above is the one that receives the
			// sub-condition.
			c.addCondition(sub, index);
		}
	}
	
	/**
	 * Linear scan using the same match rule as getShowValueCondition; entries whose info is null
	 * never match.
	 */
	public boolean hasShowValue(ChartShowValueInfo info) {
		if(info != null) {
			ChartShowValueInfo info1;
			for(int i = 0; i < cond.size(); i++) {
				info1 = cond.get(i).getShowValueInfo();
				if(info1 != null && info1.isEqual(info)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Registers an empty condition only when no existing entry matches, so calling it twice with
	 * equal info leaves one entry.
	 */
	public void addShowValueCondition(ChartShowValueInfo info) {
		if(info != null) {
			ChartShowValueInfo info1;
			for(int i = 0; i < cond.size(); i++) {
				info1 = cond.get(i).getShowValueInfo();
				if(info1 != null && info1.isEqual(info)) {
					return;
				}
			}
			cond.add(new ChartShowValueCondition(info));
		}
	}
	
	public ChartShowValueCondition getShowValueCondition(ChartShowValueInfo info) {
		ChartShowValueCondition c = null;
		if(info != null) {
			ChartShowValueInfo info1;
			for(int i = 0; i < cond.size(); i++) {
				info1 = cond.get(i).getShowValueInfo();
				if(info1 != null && info1.isEqual(info)) {
					return cond.get(i);
				}
			}
		}
		return null;
	}
	
	/**
	 * Appends without the isEqual check used by the info-based methods, so an equal info can be
	 * listed twice; lookups then return the earlier entry.
	 */
	public void addCondition(ChartShowValueCondition condition) {
		if(cond == null) {
			cond = new Vector<ChartShowValueCondition>();
			cond.add(condition);
		} else {
			cond.add(condition);
		} 
	}
	
	public List getConditions() {
		return cond;
	}

	/**
	 * Each of the six numeric keys must hold an Integer, because a missing key unboxes null and
	 * throws NullPointerException. The list under conditionalShowValueInfoKey must also be
	 * present. Its elements are cast to HashMap and each one loads a fresh condition, and any
	 * conditions held before are discarded.
	 */
	public void initAppletP(HashMap map) {
		this.categorySqlType = (Integer)map.get("categorySqlType");
		this.seriesSqlType = (Integer)map.get("seriesSqlType");
		this.categoryPrecision = (Integer)map.get("categoryPrecision");
		this.categoryScale = (Integer)map.get("categoryScale");
		this.seriesPrecision = (Integer)map.get("seriesPrecision");
		this.seriesScale = (Integer)map.get("seriesScale");
		
		ArrayList showValues = (ArrayList)map.get(ChartRenderTools.conditionalShowValueInfoKey);
		cond = new ArrayList<ChartShowValueCondition >();
		for(int i = 0 ; i < showValues.size(); i ++) {
			ChartShowValueCondition showVC = new ChartShowValueCondition();
			showVC.initAppletP((HashMap)showValues.get(i));
			cond.add(showVC);
		}
	}
	
	public void setCategorySqlType(int type) {
		this.categorySqlType = type;
	}
	
	public void setSeriesSqlType(int type) {
		this.seriesSqlType = type;
	}
	
	public void setCategoryPrecision(int precision) {
		this.categoryPrecision = precision;
	}
	
	public void setSeriesPrecision(int precision) {
		this.seriesPrecision = precision;
	}
	
	public void setCategoryScale(int scale) {
		this.categoryScale = scale;
	}
	
	public void setSeriesScale(int scale) {
		this.seriesScale = scale;
	}
	
	public int getCategorySqlType() {
		return this.categorySqlType;
	}
	
	public int getSeriesSqlType() {
		return this.seriesSqlType;
	}
	
	public int getCategoryPrecision() {
		return this.categoryPrecision;
	}
	
	public int getSeriesPrecision() {
		return this.seriesPrecision;
	}
	
	public int getCategoryScale() {
		return this.categoryScale;
	}
	
	public int getSeriesScale() {
		return this.seriesScale;
	}
}
