package jet.report;

public class JetRptReportFooterPanel extends JetRptFooterPanel {

	/** Of the kind of object a report footer panel is (the creators and results tell it by 516). */
	public JetRptReportFooterPanel() {
		setObjectType(516);
	}

}
