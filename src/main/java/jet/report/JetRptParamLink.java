/*
 * A JetRptSubLink subclass that adds one plain int field, iNIsColumn.
 */
package jet.report;

import jet.controls.JetString;

public class JetRptParamLink extends JetRptSubLink {

	public int iNIsColumn;


}
