package jet.report.mode.renderer;

public class JetRptSubmitBtnRender extends JetRptRender {
}
