package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptGroupHeaderPanel extends JetRptHeaderPanel {

}
