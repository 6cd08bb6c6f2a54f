package jet.report;

import java.util.Vector;
import jet.controls.JetString;
import jet.report.chart.JetRptChartPlatform;

public class JetRptReportPanel extends JetRptGroupPanel {

	public int iNResultBufferSize;

	public int iNAppletWidth;

	public int iNAppletHeight;

	public JetString fontNamess = new JetString(this, "FontNamess");

	public JetRptDataSource getDataSource() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void beforeSave() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JetRptDataSource getReportPanel(JetRptChartPlatform arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getBodyObjects() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTable getTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBundled() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPath(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}
}
