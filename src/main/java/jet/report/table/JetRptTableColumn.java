package jet.report.table;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.VisualBox;
import jet.report.JRObjectTemplate;

/**
 * A column of a table: its width and the data it is bound to.
 */
public class JetRptTableColumn extends JRObjectTemplate implements VisualBox {

	public JetUnitNumber colWidth = new JetUnitNumber(this, "ColWidth");
	public JetString hide = new JetString(this, "Hide");
	public JetBoolean suppressed = new JetBoolean(this, "Suppressed");

	private JetString bindDataName = new JetString(this, "BindDataName");

	/** The column's width (ColWidth), as the table's logic reads a column's width. */
	public JetUnitNumber getWidth() {
		return colWidth;
	}

	public boolean isInvisible() {
		return invisible.get();
	}

	public JetBoolean getSuppressed() {
		return suppressed;
	}

	public String getBindDataName() {
		return bindDataName.get();
	}

	public void setBindDataName(String s) {
		bindDataName.set(s);
	}

}
