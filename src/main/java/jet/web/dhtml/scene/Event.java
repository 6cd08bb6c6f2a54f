package jet.web.dhtml.scene;

import java.util.Hashtable;

/**
 * A request sent to the scenes of a session, with the parameters it came with.
 */
public class Event {
	private Hashtable params;

	public Event(Hashtable params) {
		this.params = params;
	}

	public Hashtable getParams() {
		return params;
	}
}
