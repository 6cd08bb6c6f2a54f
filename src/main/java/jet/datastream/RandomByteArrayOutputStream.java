package jet.datastream;

import java.io.ByteArrayOutputStream;

import jet.util.RandomAccessable;

/**
 * A byte array output stream that can go back (seek) to overwrite bytes already written; writing
 * past the end makes the array longer.
 */
public class RandomByteArrayOutputStream extends ByteArrayOutputStream implements RandomAccessable {

	/** Where the next byte is written; count is the length. */
	private int pos = 0;

	public RandomByteArrayOutputStream() {
		super();
	}

	public RandomByteArrayOutputStream(int size) {
		super(Math.max(size, 1));
	}

	private void ensure(int capacity) {
		if (capacity > buf.length) {
			byte[] nb = new byte[Math.max(capacity, buf.length << 1)];
			System.arraycopy(buf, 0, nb, 0, count);
			buf = nb;
		}
	}

	public synchronized void write(int b) {
		ensure(pos + 1);
		buf[pos++] = (byte) b;
		if (pos > count)
			count = pos;
	}

	public synchronized void write(byte[] b, int off, int len) {
		if (off < 0 || len < 0 || off + len > b.length)
			throw new IndexOutOfBoundsException();
		ensure(pos + len);
		System.arraycopy(b, off, buf, pos, len);
		pos += len;
		if (pos > count)
			count = pos;
	}

	public synchronized void reset() {
		super.reset();
		pos = 0;
	}

	/** Moves to the position the next bytes are written at; past the end, the gap holds zeros. */
	public synchronized void seek(long position) {
		if (position < 0 || position > Integer.MAX_VALUE)
			throw new IllegalArgumentException("position " + position);
		int p = (int) position;
		if (p > count) {
			ensure(p);
			java.util.Arrays.fill(buf, count, p, (byte) 0);
			count = p;
		}
		pos = p;
	}

	public synchronized int skipBytes(int n) {
		seek(pos + (long) n);
		return n;
	}

	public synchronized long getPosition() {
		return pos;
	}

	public synchronized long length() {
		return count;
	}
}
