package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * Paragraphs taken out of a report (to be put back elsewhere): copies of the objects they hold.
 */
public class ParagraphInfo {

	private Vector objectCopies = new Vector();

	public Vector getObjectCopies() {
		return objectCopies;
	}

}
