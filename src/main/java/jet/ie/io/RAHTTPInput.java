package jet.ie.io;

import java.net.URL;

import jet.util.RandomInputable;

public class RAHTTPInput {

	public RAHTTPInput(URL arg0, String arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The result read from the URL, for random access. */
	public RandomInputable getRandomInputable() {
		throw new UnsupportedOperationException("not written yet");
	}

}
