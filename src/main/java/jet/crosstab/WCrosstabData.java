/*
 * A CrosstabData, whose record, cell, nodes and formula values CrosstabDataAdapter reads through
 * the inherited fields; it adds four methods taking header lists, a flag and aggregate values.
 */
package jet.crosstab;

import java.util.List;

public class WCrosstabData extends CrosstabData {

	public void setXHdValues(List list) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setYHdValues(List list) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFormulaPrepared(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAggValues(Object o) {
		throw new UnsupportedOperationException("not written yet");
	}
}
