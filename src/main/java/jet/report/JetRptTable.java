package jet.report;

public class JetRptTable extends JetRptDataContainer {

}
