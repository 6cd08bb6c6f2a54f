package jet.report;

import jet.controls.JetString;

public class JetRptCTDBField extends JetRptDBField {

}
