package jet.report;

public class JetRptReportHeaderPanel extends JetRptHeaderPanel {

}
