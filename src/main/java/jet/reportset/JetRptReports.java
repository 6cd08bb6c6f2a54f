/*
 * Holds a report set's reports; the set creates it when missing.
 */
package jet.reportset;

import jet.report.JetRptContainer;

public class JetRptReports extends JetRptContainer {

}
