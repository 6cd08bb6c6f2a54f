package jet.report;

public class JetRptMultiValueContainer extends JetRptDataContainer {

	/** Of the kind of object a multi-value container is (the creators and results tell it by 262183). */
	public JetRptMultiValueContainer() {
		setObjectType(262183);
	}

}
