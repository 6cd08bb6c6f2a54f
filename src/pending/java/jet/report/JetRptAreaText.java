package jet.report;

import jet.controls.JetUnitNumber;
import jet.datastream.DSTemplatible;

public class JetRptAreaText extends JetRptField {

}
