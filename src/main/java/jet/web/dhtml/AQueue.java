package jet.web.dhtml;

/**
 * The queue of the restricted actions of the web viewer.
 */
public class AQueue {
	/** Tries to take a place for a restricted action; 0 when taken. */
	public static int tryPreemptive() {
		throw new UnsupportedOperationException("not written yet");
	}
}
