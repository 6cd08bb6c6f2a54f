package jet.ie.io;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class RAStreamInput {

	public RAStreamInput(InputStream arg0, long arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RAStreamInput(ZipInputStream arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RAStreamInput(InputStream arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
