package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionFooter extends JetRptFooterPanel {

}
