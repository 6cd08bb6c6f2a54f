/*
 * Adds nothing to JetRptDetailPanel; all behavior and properties come from it.
 */
package jet.report;

public class JetRptParallelDetailPanel extends JetRptDetailPanel {

}
