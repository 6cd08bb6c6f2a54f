package jet.report;

public class JetRptTable extends JetRptDataContainer {

	/** The kind of object a table is (the creators and results tell it by 16385). */
	public int getObjectType() {
		return 16385;
	}

}
