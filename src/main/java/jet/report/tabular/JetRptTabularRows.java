/*
 * Adds no members to JetRptContainer; its type alone sets it apart.
 */
package jet.report.tabular;

import jet.report.JetRptContainer;

public class JetRptTabularRows extends JetRptContainer {
}
