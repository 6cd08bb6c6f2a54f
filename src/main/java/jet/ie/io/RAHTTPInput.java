package jet.ie.io;

import java.net.URL;

public class RAHTTPInput {

	public RAHTTPInput(URL arg0, String arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
