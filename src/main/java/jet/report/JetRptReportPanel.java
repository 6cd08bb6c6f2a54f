package jet.report;

import jet.controls.JetObject;
import java.util.Vector;
import jet.controls.JetString;
import jet.exception.UserException;

public class JetRptReportPanel extends JetRptGroupPanel {

	/** The file the report was loaded from. */
	private transient String path;

	/** The property ResultBufferSize: the result pages the report's data stream keeps in memory, the stream's default 10. */
	public int iNResultBufferSize = 10;

	public int iNAppletWidth;

	public int iNAppletHeight;

	public JetString fontNamess = new JetString(this, "FontNamess");

	public JetRptDataSource getDataSource() {
		return (JetRptDataSource) firstChild(JetRptDataSource.class);
	}

	/** Prepares the report to be saved: its data source records the mapping names the report uses. */
	public void beforeSave() {
		if (getDataSource() != null) {
			try {
				getDataSource().addMappngFldsToDS();
			} catch (UserException e) {
				throw new RuntimeException(e);
			}
		}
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

	/** Whether a catalog is bound into the report (a self-contained report: its data source holds it). */
	public boolean isBundled() {
		return getDataSource() != null && getDataSource().getBindUniverse() != null;
	}

	public void setPath(String filePath) {
		path = filePath;
	}

	public String getPath() {
		return path;
	}
}
