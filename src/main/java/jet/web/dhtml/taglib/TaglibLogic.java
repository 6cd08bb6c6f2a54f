package jet.web.dhtml.taglib;

import java.util.Hashtable;

/**
 * Answers the tag library of the web viewer about its runtime information.
 */
public final class TaglibLogic {
	private TaglibLogic() {
	}

	/** The runtime information the keys ask for. */
	public static Hashtable getInfo(Hashtable key) {
		throw new UnsupportedOperationException("not written yet");
	}
}
