package jet.ie;

import java.io.IOException;
import java.io.InputStream;

import jet.util.RandomInputable;

/**
 * Reads the bytes of a font stored in a result file: from the current position of the input up
 * to the position end.
 */
public class FontInputStream extends InputStream {

	private final RandomInputable in;

	/** The position after the font's last byte. */
	private final long end;

	public FontInputStream(RandomInputable in, int end) {
		this.in = in;
		this.end = end;
	}

	public int read() throws IOException {
		if (in.getPosition() >= end)
			return -1;
		return in.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		long left = end - in.getPosition();
		if (left <= 0)
			return -1;
		return in.read(b, off, (int) Math.min(len, left));
	}
}
