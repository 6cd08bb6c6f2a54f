package jet.report;

public class JetRptChartBorderStyle extends JetRptObject {

}
