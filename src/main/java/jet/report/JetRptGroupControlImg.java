package jet.report;

public class JetRptGroupControlImg extends JRObjectTemplate {

}
