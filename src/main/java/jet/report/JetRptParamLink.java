package jet.report;

import jet.controls.JetString;

public class JetRptParamLink extends JetRptSubLink {

	public String sNMainColumn;

	public String sNSubColumn;

	public int iNIsColumn;

	public JetString operator = new JetString(this, "Operator");

}
