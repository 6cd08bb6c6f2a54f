/*
 * Keeps one sort key: its field as the first child, plus a sort type code and an ignore-case flag.
 */
package jet.report.filter.set;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.report.JetRptContainer;
import jet.report.filter.variable.JetReferenceExpression;

/**
 * A sort key: the field (its child) with the sort order and case handling.
 */
public class JetSortInfo extends JetRptContainer {

	private JetNumber sortType = new JetNumber(this, "SortType");

	private JetBoolean ignoreCase = new JetBoolean(this, "IgnoreCase");

	/**
	 * Casts the first child, so that child must be a reference.
	 */
	public JetReferenceExpression getReference() {
		return getChildren().isEmpty() ? null : (JetReferenceExpression) getChildren().elementAt(0);
	}

	/**
	 * Removes whatever child is first, then inserts reference at index 0 so getReference finds it;
	 * null leaves the key without a child.
	 */
	public void setReference(JetReferenceExpression reference) {
		if (!getChildren().isEmpty())
			remove((JetReferenceExpression) getChildren().elementAt(0));
		if (reference != null)
			add(reference, 0);
	}

	public int getSortType() {
		return sortType.get();
	}

	public void setSortType(int type) {
		sortType.set(type);
	}

	public boolean isIgnoreCase() {
		return ignoreCase.get();
	}

	public void setIgnoreCase(boolean ignore) {
		ignoreCase.set(ignore);
	}
}
