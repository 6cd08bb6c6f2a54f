package jet.rptengine;

public class JNullStream {

	public JNullStream(JCommunicator arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
