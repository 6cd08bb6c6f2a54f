package jet.report;

public class JetRptTable extends JetRptDataContainer {

	/** Of the kind of object a table is (the creators and results tell it by 16385). */
	public JetRptTable() {
		setObjectType(16385);
	}

}
