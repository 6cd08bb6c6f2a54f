package jet.report;

public class JetRptBarcode extends JetRptField {

	/** Of the kind of object a barcode is (the creators and results tell it by 264). */
	public JetRptBarcode() {
		setObjectType(264);
	}

	public boolean isParamDataSource() {
		throw new UnsupportedOperationException("not written yet");
	}

}
