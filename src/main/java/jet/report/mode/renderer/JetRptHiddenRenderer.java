package jet.report.mode.renderer;

public class JetRptHiddenRenderer extends JetRptRender {
}
