/*
 * Adds nothing to JRObjectTemplate; only its type differs.
 */
package jet.report;

public class JetRptControl extends JRObjectTemplate {

}
