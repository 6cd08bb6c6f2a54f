package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionPageFooter extends JetRptFooterPanel {

}
