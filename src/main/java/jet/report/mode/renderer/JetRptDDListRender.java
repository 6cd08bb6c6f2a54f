package jet.report.mode.renderer;

public class JetRptDDListRender extends JetRptRender {
}
