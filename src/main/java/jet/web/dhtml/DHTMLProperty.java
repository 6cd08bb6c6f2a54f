package jet.web.dhtml;

/**
 * The settings of the web viewer: how many restricted actions run at once, and which actions are
 * restricted.
 */
public class DHTMLProperty {
	public int getMaxConcurrent() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** True when the action op waits in the queue of restricted actions. */
	public boolean isRestrictAction(int op) {
		throw new UnsupportedOperationException("not written yet");
	}
}
