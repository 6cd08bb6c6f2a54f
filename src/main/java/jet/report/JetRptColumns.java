/*
 * Adds nothing to JetRptContainer; only its type differs.
 */
package jet.report;

public class JetRptColumns extends JetRptContainer {

}
