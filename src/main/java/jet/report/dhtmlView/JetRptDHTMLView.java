/*
 * Declares a report container class adding nothing to JetRptContainer.
 */
package jet.report.dhtmlView;

import jet.report.JetRptContainer;

public class JetRptDHTMLView extends JetRptContainer {
}
