/*
 * Adds nothing to JetRptGroupFooterPanel; only its type differs.
 */
package jet.report;

public class JetRptCompGroupFooterPanel extends JetRptGroupFooterPanel {

}
