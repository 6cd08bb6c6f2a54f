package jet.report.mode.renderer;

public class JetRptImageBtnRender extends JetRptRender {
}
