package jet.report;

public class JetRptReportHeaderPanel extends JetRptHeaderPanel {

	/** The kind of object a report header panel is (the creators and results tell it by 513). */
	public int getObjectType() {
		return 513;
	}

}
