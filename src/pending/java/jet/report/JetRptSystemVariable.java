package jet.report;

public class JetRptSystemVariable extends JetRptField {

}
