package jet.report.filter.set;

import java.util.Vector;

import jet.dataengine.api.expression.ExpressionTypes;

/**
 * Sorts the records of its source expression by its sort keys (its JetSortInfo children).
 */
public class JetSortExpression extends JetSetExpression {

	public JetSortExpression() {
		setType(ExpressionTypes.SORT);
	}

	public void addSortInfo(JetSortInfo info) {
		add(info);
	}

	/** The sort keys, in order. */
	public Vector getSortInfoList() {
		Vector ret = new Vector();
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetSortInfo)
				ret.addElement(c.elementAt(i));
		return ret;
	}
}
