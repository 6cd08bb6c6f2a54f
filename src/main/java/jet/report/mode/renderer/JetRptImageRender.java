package jet.report.mode.renderer;

public class JetRptImageRender extends JetRptRender {
}
