package jet.report.mode.renderer;

public class JetRptResetBtnRender extends JetRptRender {
}
