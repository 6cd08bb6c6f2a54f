package jet.report;

public class JetRptReportFooterPanel extends JetRptFooterPanel {

	/** The kind of object a report footer panel is (the creators and results tell it by 516). */
	public int getObjectType() {
		return 516;
	}

}
