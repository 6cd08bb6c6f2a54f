package jet.report;

public class JetRptCompHeaderPanel extends JetRptHeaderPanel {

	/** Of the kind of object a data object's header panel is (the creators and results tell it by 513). */
	public JetRptCompHeaderPanel() {
		setObjectType(513);
	}

}
