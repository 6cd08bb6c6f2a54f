package jet.ie.io;

public class RAByteArrayInputStream {

	public RAByteArrayInputStream(byte[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
