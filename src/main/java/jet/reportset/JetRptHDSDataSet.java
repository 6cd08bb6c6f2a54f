/*
 * A data set kind for which isHDS returns true; reading its formula-where or field tables throws
 * UnsupportedOperationException.
 */
package jet.reportset;

import java.util.Hashtable;

public class JetRptHDSDataSet extends JetRptDataSet {

	public Hashtable getFormulaWheres() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getFields() {
		throw new UnsupportedOperationException("not written yet");
	}
}
