package jet.report.mode.renderer;

public class JetRptTextFieldRender extends JetRptRender {
}
