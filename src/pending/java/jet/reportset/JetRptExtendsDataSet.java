package jet.reportset;

public class JetRptExtendsDataSet extends JetRptDataSet {

	public DataSet getBasedDataSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBasedType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBasedOnDataSet(DataSet arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getExtendsType() {
		throw new UnsupportedOperationException("not written yet");
	}

}
