package jet.report.mode.renderer;

public class JetRptBarCodeRender extends JetRptRender {
}
