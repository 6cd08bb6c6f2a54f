package jet.report.table;

public class JetRptTableGroupFooter extends JetRptTableRowObject {
}
