/*
 * Adds nothing to JetRptPagePanel; all behavior and properties come from it.
 */
package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionPagePanel extends JetRptPagePanel {

}
