/*
 * Adds nothing to JetRptGroupHeaderPanel; only its type differs.
 */
package jet.report;

public class JetRptCompGroupHeaderPanel extends JetRptGroupHeaderPanel {

}
