package jet.report.mode.renderer;

public class JetRptListRender extends JetRptRender {
}
