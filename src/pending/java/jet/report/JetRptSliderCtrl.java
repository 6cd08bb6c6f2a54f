package jet.report;

public class JetRptSliderCtrl extends JetRptFilterControl {

}
