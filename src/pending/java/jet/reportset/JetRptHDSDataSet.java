package jet.reportset;

import java.util.Hashtable;

public class JetRptHDSDataSet extends JetRptDataSet {

	public void setDataSourceName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getFormulaWheres() {
		throw new UnsupportedOperationException("not written yet");
	}

}
