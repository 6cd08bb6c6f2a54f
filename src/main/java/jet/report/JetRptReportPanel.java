package jet.report;

import jet.controls.JetObject;
import java.util.Vector;
import jet.controls.JetString;

public class JetRptReportPanel extends JetRptGroupPanel {

	/** The file the report was loaded from. */
	private transient String path;

	public int iNResultBufferSize;

	public int iNAppletWidth;

	public int iNAppletHeight;

	public JetString fontNamess = new JetString(this, "FontNamess");

	public JetRptDataSource getDataSource() {
		return (JetRptDataSource) firstChild(JetRptDataSource.class);
	}

	public void beforeSave() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The report panel that holds obj, or null. */
	public static JetRptReportPanel getReportPanel(JetObject obj) {
		Object o = obj;
		while (o instanceof JetObject && !(o instanceof JetRptReportPanel))
			o = ((JetObject) o).getParent();
		return (JetRptReportPanel) o;
	}

	public Vector getBodyObjects() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTable getTable() {
		return (JetRptTable) firstChild(JetRptTable.class);
	}

	public boolean isBundled() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPath(String arg0) {
		path = arg0;
	}

	public String getPath() {
		return path;
	}
}
