package jet.thinviewer;

import jet.connect.Record;

/**
 * Told when the user clicks on a field of the viewer.
 */
public interface ClickActionListener {
	/** The field of record was clicked. */
	public void clickOnField(Record record);
}
