package jet.dataengine8.util;

public class JBoolean {

	public JBoolean(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
