package jet.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream reading a RandomInputable from its position on.
 */
public class RAFInputStream extends InputStream {
	private RandomInputable in;
	private long mark = -1;

	public RAFInputStream(RandomInputable in) throws IOException {
		this.in = in;
	}

	public int read() throws IOException {
		return in.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	public long skip(long n) throws IOException {
		long left = in.length() - in.getPosition();
		long k = Math.max(0, Math.min(n, left));
		in.seek(in.getPosition() + k);
		return k;
	}

	public int available() throws IOException {
		long left = in.length() - in.getPosition();
		return (int) Math.max(0, Math.min(Integer.MAX_VALUE, left));
	}

	public boolean markSupported() {
		return true;
	}

	public synchronized void mark(int readlimit) {
		try {
			mark = in.getPosition();
		} catch (IOException e) {
			mark = -1;
		}
	}

	public synchronized void reset() throws IOException {
		if (mark < 0)
			throw new IOException("no mark");
		in.seek(mark);
	}

	public void close() throws IOException {
		in.close();
	}
}
