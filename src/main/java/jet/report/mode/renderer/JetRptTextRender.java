package jet.report.mode.renderer;

public class JetRptTextRender extends JetRptRender {
}
