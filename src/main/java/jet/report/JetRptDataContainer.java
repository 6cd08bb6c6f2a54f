/*
 * Holds the settings shared by report objects that draw from a data set: the data set reference
 * and inheritance flag, sort and group columns, selection settings with an others bucket, the Spec
 * vectors, branch, group order, styles and a runtime instance name. Its accessors look among
 * direct children by class for the section page panel, group filters and extended column
 * attributes, while getAllMessageToItemList gathers message-to-action items from its whole
 * subtree.
 */
package jet.report;

import jet.util.TreeIterater;
import jet.controls.JetEnumeration;
import java.util.List;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.reportset.JetRptDataSet;

public class JetRptDataContainer extends JetRptRectangle {

	/**
	 * Its name string is dataInherit, lower-case unlike the others, and it is passed true.
	 */
	public JetBoolean dataInherit = new JetBoolean(this, "dataInherit", true);

	public JetReference dataSet = new JetReference(this, "DataSet");

	public JetVector sortBy = new jet.controls.JetColumnVector(this, "SortBy");

	public JetNumber selectN = new JetNumber(this, "SelectN", 0);

	public JetString groupBy = new jet.controls.JetColumnName(this, "GroupBy");

	public JetNumber groupType = new JetNumber(this, "GroupType", 0);

	public JetEnumeration selectType = new JetEnumeration(this, "SelectType", 0);

	{	// the select types by name (All, Top, Bottom, Range), each numbered as its place, as the logic sets them
		// Instance initializers run in text order, so this block must stay below the selectType
		// field; placed above it, selectType would still be null here.
		for (String name : jet.naming.EnumerationConstant.SELECTTYPE_STR_NAMES)
			selectType.add(name);
	}

	public JetBoolean keepOthers = new JetBoolean(this, "KeepOthers");

	public JetVector specOprands = new JetVector(this, "SpecOprands");

	public JetVector specNames = new JetVector(this, "SpecNames");

	public JetVector specOperators = new JetVector(this, "SpecOperators");

	public JetVector specOpNum = new JetVector(this, "SpecOpNum");

	public JetString othersName = new JetString(this, "OthersName");

	public JetNumber selectStartPosition = new JetNumber(this, "SelectStartPosition", 0);

	public JetVector branch = new JetVector(this, "Branch");

	/**
	 * Starts from the order string GroupConstant gives for 0.
	 */
	public JetString groupOrder = new JetString(this, "GroupOrder", jet.dataengine.groupengine.GroupConstant.getStringForOrder(0));

	public JetBoolean styleInherit = new JetBoolean(this, "StyleInherit");

	public JetBoolean cache = new JetBoolean(this, "Cache");

	public JetString styleFile = new JetString(this, "StyleFile");

	public JetVector styleList = new JetVector(this, "StyleList");

	public JetString runTimeInstName = new JetString(this, "RunTimeInstName");

	public JetRptSectionPagePanel getPage() {
		return (JetRptSectionPagePanel) firstChild(JetRptSectionPagePanel.class);
	}

	public List<JetRptMsgToActionItem> getAllMessageToItemList() {
		List<JetRptMsgToActionItem> ret = new Vector<JetRptMsgToActionItem>();
		// The walk ends when next returns null; items are collected in the order the iterator
		// meets them, from the whole tree rather than only direct children.
		TreeIterater it = new TreeIterater(this, false);
		Object o;
		while ((o = it.next()) != null)
			if (o instanceof JetRptMsgToActionItem)
				ret.add((JetRptMsgToActionItem) o);
		return ret;
	}

	/** Whether a security is named for the container's pages: its property Security, where it has one (as a subreport). */
	public boolean isSecurity() {
		jet.controls.JetProperty p = getPropertyByName("Security");
		// A missing Security property, a null value, or an empty string form all count as no
		// security.
		return p != null && p.getNormalObject() != null && p.getNormalObject().toString().length() > 0;
	}

	public Vector getGroupFilters() {
		return childrenOf(JetRptGroupFilter.class);
	}

	public JetRptExdColumns getColumnAttrs() {
		return (JetRptExdColumns) firstChild(JetRptExdColumns.class);
	}

	public void setColumnAttrs(JetRptExdColumns columns) {
		// Only the first column-attribute child is found and removed, so the call replaces it
		// instead of adding a second; passing null only removes the current one.
		JetRptExdColumns old = getColumnAttrs();
		if (old != null)
			remove(old);
		if (columns != null)
			add(columns);
	}


	/** The data set this container uses (its own reference), or null. */
	public JetRptDataSet getDataSet() {
		// A reference to anything that is not a JetRptDataSet, or to nothing, gives null.
		Object ds = dataSet.getObject();
		return ds instanceof JetRptDataSet ? (JetRptDataSet) ds : null;
	}

	public JetString name = new JetString(this, "Name");
}
