package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionPageHeader extends JetRptHeaderPanel {

}
