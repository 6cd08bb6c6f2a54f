package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionHeader extends JetRptHeaderPanel {

}
