package jet.crosstab;

import jet.connect.DbValue;

public class CTGroup {

	public boolean valAt(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CTNode xnode() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CTNode ynode() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setValAt(DbValue dbValue, int i1) {
		throw new UnsupportedOperationException("not written yet");
	}
}
