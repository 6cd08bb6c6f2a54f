/*
 * Every accessor throws UnsupportedOperationException when called, and the class keeps no fields,
 * so no sort key, order or validity can be read.
 */
package jet.rptservice.engine.infocenter;

public class SortInfo {

	public String getSortBy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAsc() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isValid() {
		throw new UnsupportedOperationException("not written yet");
	}

}
