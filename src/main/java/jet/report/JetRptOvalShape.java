package jet.report;

public class JetRptOvalShape extends JetRpt2DGeometryObject {

}
