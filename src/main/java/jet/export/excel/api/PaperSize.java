package jet.export.excel.api;

/**
 * A paper size of the page setup, by its Excel paper size code.
 */
public class PaperSize {

	private final short index;

	public PaperSize(short index) {
		this.index = index;
	}

	/** The Excel paper size code. */
	public short getIndex() {
		return index;
	}
}
