package jet.report.mode.renderer;

public class JetRptRadioBtnRender extends JetRptRender {
}
