/*
 * Describes one level of grouping for a report or chart and links the levels into a parent/child
 * chain. Each constructor takes the property objects of a JetRptMap or JetChartGroupInfo by
 * reference, so later changes to those objects show through here. Each constructor also registers
 * the new level as its parent's child. The other members are plain accessors for the sort field,
 * special function, group filters and links.
 */
package jet.rptservice.util;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.JetRptMap;
import jet.report.chart.JetChartGroupInfo;
import jet.report.specialFunc.SpecialFunction;

public class GroupStructionInfo {
	/**
	 * Single child link; a second level built with the same parent replaces the first one.
	 */
	GroupStructionInfo child;
	GroupStructionInfo parent;
	String groupFld;
	String sortFld;

	SpecialFunction specFunc;
	/**
	 * True only when the constructor got a non-null map or chart group info; otherwise every group
	 * property stays null.
	 */
	boolean bHasGroupInfo = false;
	public JetString groupOrder = null;
	public JetNumber groupType = null;

	public JetVector sortBy = null;
	public JetVector sortOrder = null;

	public JetVector specNames = null;
	public JetVector specOperators = null;
	public JetVector specOprands = null;
	public JetVector specOpNum = null;
	public JetBoolean keepOthers = null;
	public JetString othersName = null;

	public JetEnumeration selectType = null;
	public JetNumber selectN = null;
	public JetNumber selectStartPosition = null;
	public JetNumber selectSkip = null;

	Vector vecGroupFilters = null;

	/**
	 * Defaults to empty, but each constructor overwrites it with its keyName argument, null
	 * included.
	 */
	String keyName = "";

	public GroupStructionInfo(String groupFld, JetRptMap map,
			SpecialFunction specFunc, String keyName,
			GroupStructionInfo parent) {
		this.groupFld = groupFld;
		// The report-map form also takes the map's group filters but sets no selectSkip.
		if (map != null) {
			bHasGroupInfo = true;
			this.groupOrder = map.groupOrder;
			this.groupType = map.groupType;
			this.sortBy = map.sortBy;
			this.sortOrder = map.sortOrder;
			this.specNames = map.specNames;
			this.specOperators = map.specOperators;
			this.specOprands = map.specOprands;
			this.specOpNum = map.specOpNum;
			this.keepOthers = map.keepOthers;
			this.othersName = map.othersName;
			this.selectType = map.selectType;
			this.selectN = map.selectN;
			this.selectStartPosition = map.selectStartPosition;
			this.vecGroupFilters = map.getGroupFilters();
		}
		this.specFunc = specFunc;
		this.keyName = keyName;
		// The parent link points one way until the next line makes the parent point back at this
		// level.
		this.parent = parent;
		if (parent != null)
			parent.child = this;
	}

	public GroupStructionInfo(String groupFld, JetChartGroupInfo groupInfo,
			SpecialFunction specFunc, String keyName,
			GroupStructionInfo parent) {
		this.groupFld = groupFld;
		// The chart form sets selectSkip but no group filters, so getGroupFilters returns null
		// unless setGroupFilters is called.
		if (groupInfo != null) {
			bHasGroupInfo = true;
			this.groupOrder = groupInfo.groupOrder;
			this.groupType = groupInfo.groupType;
			this.sortBy = groupInfo.sortBy;
			this.sortOrder = groupInfo.sortOrder;
			this.specNames = groupInfo.specNames;
			this.specOperators = groupInfo.specOperators;
			this.specOprands = groupInfo.specOprands;
			this.specOpNum = groupInfo.specOpNum;
			this.keepOthers = groupInfo.keepOthers;
			this.othersName = groupInfo.othersName;
			this.selectType = groupInfo.selectType;
			this.selectN = groupInfo.selectN;
			this.selectStartPosition = groupInfo.selectStartPosition;
			this.selectSkip = groupInfo.selectSkip;
		}
		this.specFunc = specFunc;
		this.keyName = keyName;
		this.parent = parent;
		if (parent != null)
			parent.child = this;
	}

	// get and set function
	public void setSortFld(String sortFld) {
		this.sortFld = sortFld;
	}

	public String getSortFld() {
		return sortFld;
	}

	public String getGroupFld() {
		return groupFld;
	}

	public void setSpecialFunction(SpecialFunction specFunc) {
		this.specFunc = specFunc;
	}

	public Vector getGroupFilters() {
		return vecGroupFilters;
	}

	public void setGroupFilters(Vector vecGroupFilters) {
		this.vecGroupFilters = vecGroupFilters;
	}

	public SpecialFunction getSpecialFunction() {
		return specFunc;
	}

	public boolean hasGroupInfo() {
		return bHasGroupInfo;
	}

	public GroupStructionInfo getChild() {
		return child;
	}

	public GroupStructionInfo getParent() {
		return parent;
	}

	public String getKeyName() {
		return keyName;
	}
}
