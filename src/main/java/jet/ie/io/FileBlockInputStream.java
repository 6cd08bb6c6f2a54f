package jet.ie.io;

import java.io.IOException;
import java.io.InputStream;

import jet.util.RAFile;

/**
 * Reads a block of a file: the given number of bytes from the position the file stands at
 * (reset). At the end of the block it reports the end of the stream.
 */
public class FileBlockInputStream extends InputStream {

	private final RAFile file;

	private long remaining = 0;

	public FileBlockInputStream(RAFile file) {
		this.file = file;
	}

	/** Starts a block of the given length at the current position of the file. */
	public void reset(long length) {
		this.remaining = length;
	}

	public int read() throws IOException {
		if (remaining <= 0)
			return -1;
		int b = file.read();
		if (b >= 0)
			remaining--;
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		if (remaining <= 0)
			return -1;
		int n = file.read(b, off, (int) Math.min(len, remaining));
		if (n > 0)
			remaining -= n;
		return n;
	}

	public int available() {
		return (int) Math.min(Integer.MAX_VALUE, remaining);
	}
}
