package jet.report;

public class JetRptRoundBoxShape extends JetRpt2DGeometryObject {

}
