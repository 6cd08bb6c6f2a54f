/*
 * Adds nothing to JetRptDetailPanel; only its type differs.
 */
package jet.report;

public class JetRptCompDetailPanel extends JetRptDetailPanel {

}
