package jet.ie.io;

import java.net.URL;

import jet.util.RandomInputable;

public class RAHTTPInput {

	public RAHTTPInput(URL url, String sessionId, int socketTimeout) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The result read from the URL, for random access. */
	public RandomInputable getRandomInputable() {
		throw new UnsupportedOperationException("not written yet");
	}

}
