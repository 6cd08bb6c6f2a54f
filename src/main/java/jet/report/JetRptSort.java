package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * One sort of a data container: the column sorted on and the order (0 ascending, 1 descending).
 */
public class JetRptSort extends JetRptObject {
	private static final long serialVersionUID = 1L;

	private JetString column = new JetString(this, "Column");
	private JetNumber order = new JetNumber(this, "Order", 0);

	public JetRptSort() {
	}

	public JetRptSort(String column, boolean ascending) {
		this.column.set(column);
		order.set(ascending ? 0 : 1);
	}

	public String getInstancePrefix() {
		return "Sort";
	}

	public String getColumn() {
		return column.get();
	}

	public void setColumn(String name) {
		column.set(name);
	}

	/** 0 ascending, 1 descending. */
	public int getOrder() {
		return order.get();
	}

	public void setOrder(int o) {
		order.set(o);
	}

	public boolean isAsc() {
		return order.get() == 0;
	}
}
