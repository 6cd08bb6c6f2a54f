package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptPageHeaderPanel extends JetRptHeaderPanel {

}
