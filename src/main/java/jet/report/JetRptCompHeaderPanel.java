package jet.report;

public class JetRptCompHeaderPanel extends JetRptHeaderPanel {

}
