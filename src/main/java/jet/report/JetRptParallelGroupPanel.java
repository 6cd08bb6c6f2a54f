package jet.report;

public class JetRptParallelGroupPanel extends JetRptGroupPanel {

}
