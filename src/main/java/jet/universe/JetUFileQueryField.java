package jet.universe;

import jet.controls.JetNumber;

/**
 * A field of a file query.
 */
public class JetUFileQueryField extends JetUQueryField implements JetUDBField {

	public JetUFileQueryField() {
		super();
	}

	public JetUFileQueryField(String strName, String strDesc) {
		super(strName, strDesc);
	}

	public JetNumber colIndex;

	void init() {
		super.init();
		colIndex = new JetNumber(this, "ColIndex");
	}

	/** The one-based index of the column in the file query's result. */
	public int getColIndex() {
		return colIndex.get();
	}

	/** The file query the field belongs to. */
	public JetUFileQuery getFileQuery() {
		return getParent() instanceof JetUFileQuery ? (JetUFileQuery) getParent() : null;
	}
}
