package jet.report;

public class JetRptBarcode extends JetRptField {

	/** The kind of object a barcode is (the creators and results tell it by 264). */
	public int getObjectType() {
		return 264;
	}

	public boolean isParamDataSource() {
		throw new UnsupportedOperationException("not written yet");
	}

}
