package jet.report;

public class JetRptReportFooterPanel extends JetRptFooterPanel {

}
