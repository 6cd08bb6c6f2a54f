package jet.report.table;

import java.util.Vector;

import jet.report.JetRptContainer;

/**
 * The grid of a table: its row group and its column group, which holds the columns in order.
 */
public class JetRptTableGrid extends JetRptContainer {

	public JetRptTableColGroup getTableColGroup() {
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetRptTableColGroup)
				return (JetRptTableColGroup) c.elementAt(i);
		return null;
	}

	public int getTableColumnNum() {
		JetRptTableColGroup g = getTableColGroup();
		return g == null ? 0 : g.getChildren().size();
	}

	/** The column at index, from the left. */
	public JetRptTableColumn getTableColumn(int index) {
		return (JetRptTableColumn) getTableColGroup().getChildren().elementAt(index);
	}
}
