package jet.connect;

import java.io.DataInput;
import java.io.IOException;

/**
 * A page of an NDbBuffer.
 */
public class NDbPage extends DbPage {

	public NDbPage(NDbBuffer buffer, int pageNumber) {
		super(buffer, pageNumber);
	}

	public void read(DataInput in) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Fills the record's cells from row i of the page. */
	public void refreshRecord(int i, Record record, boolean bWithoutGroup) {
		throw new UnsupportedOperationException("not written yet");
	}
}
