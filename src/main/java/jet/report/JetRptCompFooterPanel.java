package jet.report;

public class JetRptCompFooterPanel extends JetRptFooterPanel {

	/** Of the kind of object a data object's footer panel is (the creators and results tell it by 516). */
	public JetRptCompFooterPanel() {
		setObjectType(516);
	}

}
