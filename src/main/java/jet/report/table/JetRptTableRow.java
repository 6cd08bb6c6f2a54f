/*
 * A plain table row that sets no object type and keeps only the shared row properties.
 */
package jet.report.table;

public class JetRptTableRow extends JetRptTableRowObject {
}
