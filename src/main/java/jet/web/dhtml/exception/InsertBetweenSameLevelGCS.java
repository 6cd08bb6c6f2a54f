package jet.web.dhtml.exception;

/**
 * Thrown when a column would be inserted between group columns of one level.
 */
public class InsertBetweenSameLevelGCS extends Exception {
	private static final long serialVersionUID = 1L;

	public InsertBetweenSameLevelGCS() {
	}
}
