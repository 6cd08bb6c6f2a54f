package jet.report.mode.renderer;

public class JetRptTextAreaRender extends JetRptRender {
}
