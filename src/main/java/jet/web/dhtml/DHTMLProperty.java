package jet.web.dhtml;

/**
 * The settings of the web viewer: how many restricted actions run at once, and which actions are
 * restricted.
 */
public class DHTMLProperty {
	/** How many restricted actions run at once; 0 (the default) sets no limit. */
	private int maxConcurrent = 0;

	public int getMaxConcurrent() {
		return maxConcurrent;
	}

	/** True when the action op waits in the queue of restricted actions: without a limit none waits. */
	public boolean isRestrictAction(int op) {
		return maxConcurrent > 0;
	}
}
