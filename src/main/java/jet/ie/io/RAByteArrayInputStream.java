/*
 * Serves random-access reads from a byte array held in memory: pos walks over the first count
 * bytes of buf and is moved by the plain reads, seek and skipBytes. The typed reads go through an
 * inner DataInputStream whose stream calls back into read here. They therefore share pos, read
 * big-endian, and throw EOFException when bytes run out. Past count, the plain reads return -1.
 */
package jet.ie.io;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jet.util.RandomInputable;

/**
 * Random access input over a byte array held in memory.
 */
public class RAByteArrayInputStream implements RandomInputable {

	/** The bytes read; only the first count of them are data. */
	protected byte[] buf;

	/**
	 * Number of valid bytes in buf; no read goes beyond it.
	 */
	protected int count;

	/**
	 * Index of the next byte to read, kept between 0 and count.
	 */
	protected int pos;

	/** Reads through the methods of DataInputStream, at pos, with no buffer of its own. */
	private final DataInputStream data = new DataInputStream(new InputStream() {
		public int read() {
			return RAByteArrayInputStream.this.read();
		}

		public int read(byte[] b, int off, int len) {
			return RAByteArrayInputStream.this.read(b, off, len);
		}
	});

	public RAByteArrayInputStream(byte[] buf) {
		this.buf = buf;
		this.count = buf.length;
	}

	/** For subclasses that fill buf and count themselves. */
	protected RAByteArrayInputStream() {
		// Starts empty: count and pos stay 0 until the subclass sets them.
		this.buf = new byte[0];
	}

	public int read() {
		return (pos < count) ? (buf[pos++] & 0xff) : -1;
	}

	public int read(byte[] b) {
		return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len) {
		// At the end, a zero-length read gives 0 and any other read gives -1, as InputStream reads
		// do.
		if (pos >= count)
			return len == 0 ? 0 : -1;
		// Copies only what is left when fewer than len bytes remain: with count 10 and pos 8, a
		// read of 5 gives 2.
		int n = Math.min(len, count - pos);
		System.arraycopy(buf, pos, b, off, n);
		pos += n;
		return n;
	}

	public void close() {
	}

	public void saveTo(String fileName) throws IOException {
		FileOutputStream out = new FileOutputStream(fileName);
		try {
			out.write(buf, 0, count);
		} finally {
			out.close();
		}
	}

	public void seek(long position) throws IOException {
		if (position < 0)
			throw new IOException("negative seek offset");
		// A position past the end is clamped: with count 10, seek(15) leaves pos at 10.
		pos = (int) Math.min(position, count);
	}

	public long getPosition() {
		return pos;
	}

	public long length() {
		return count;
	}

	public int skipBytes(int n) {
		// Skips at most what remains, and nothing for a negative n.
		int k = Math.max(0, Math.min(n, count - pos));
		pos += k;
		return k;
	}

	public void readFully(byte[] b) throws IOException {
		readFully(b, 0, b.length);
	}

	public void readFully(byte[] b, int off, int len) throws IOException {
		// Checks before copying, so a short input throws without moving pos.
		if (len > count - pos)
			throw new EOFException();
		read(b, off, len);
	}

	public boolean readBoolean() throws IOException {
		return data.readBoolean();
	}

	public byte readByte() throws IOException {
		return data.readByte();
	}

	public int readUnsignedByte() throws IOException {
		return data.readUnsignedByte();
	}

	public short readShort() throws IOException {
		return data.readShort();
	}

	public int readUnsignedShort() throws IOException {
		return data.readUnsignedShort();
	}

	public char readChar() throws IOException {
		return data.readChar();
	}

	public int readInt() throws IOException {
		return data.readInt();
	}

	public long readLong() throws IOException {
		return data.readLong();
	}

	public float readFloat() throws IOException {
		return data.readFloat();
	}

	public double readDouble() throws IOException {
		return data.readDouble();
	}

	/** A line of bytes, each taken as a character, up to \n, \r or \r\n; null at the end. */
	public String readLine() {
		if (pos >= count)
			return null;
		StringBuilder sb = new StringBuilder();
		while (pos < count) {
			int c = buf[pos++] & 0xff;
			if (c == '\n')
				break;
			if (c == '\r') {
				// A \r followed by \n ends the line once, and both bytes are consumed.
				if (pos < count && buf[pos] == '\n')
					pos++;
				break;
			}
			sb.append((char) c);
		}
		return sb.toString();
	}

	public String readUTF() throws IOException {
		// Reads modified UTF-8 through this object's own readUnsignedShort and readFully.
		return DataInputStream.readUTF(this);
	}

}
