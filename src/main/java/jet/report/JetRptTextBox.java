package jet.report;

public class JetRptTextBox extends JetRptDataContainer {

	/** Of the kind of object a text box is (the creators and results tell it by 262181). */
	public JetRptTextBox() {
		setObjectType(262181);
	}

}
