/*
 * The container for the rows of a table grid, kept beside the grid's column group.
 */
package jet.report.table;

import jet.report.JetRptContainer;

public class JetRptTableRowGroup extends JetRptContainer {
}
