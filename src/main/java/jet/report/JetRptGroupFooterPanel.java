package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptGroupFooterPanel extends JetRptFooterPanel {

}
