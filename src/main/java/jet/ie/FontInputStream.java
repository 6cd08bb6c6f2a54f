package jet.ie;

import jet.util.RandomInputable;

public class FontInputStream {

	public FontInputStream(RandomInputable arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
