package jet.report;

public class JetRptReportHeaderPanel extends JetRptHeaderPanel {

	/** Of the kind of object a report header panel is (the creators and results tell it by 513). */
	public JetRptReportHeaderPanel() {
		setObjectType(513);
	}

}
