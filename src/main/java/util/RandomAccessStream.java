package util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Hashtable;

/**
 * A growable byte buffer with a position, to build a record before it is written out in one
 * piece, or to parse a record read in one piece. Numbers are big-endian; a string is written as
 * DataOutput.writeUTF writes it (a two-byte length, then modified UTF-8), null as "".
 * <p>
 * read(len, in) fills the buffer from the position on and write(len, out) writes its first len
 * bytes; neither moves the position.
 */
public class RandomAccessStream {
	private byte[] buf;
	private int pointer;
	/** One past the last byte written. */
	private int count;
	/** Temporary files made by createTempFile, by their RandomAccessFile. */
	private static final Hashtable tempFiles = new Hashtable();

	public RandomAccessStream() {
		this(1024);
	}

	public RandomAccessStream(int initialSize) {
		buf = new byte[Math.max(initialSize, 16)];
	}

	private void ensure(int size) {
		if (size > buf.length) {
			byte[] n = new byte[Math.max(size, buf.length * 2)];
			System.arraycopy(buf, 0, n, 0, buf.length);
			buf = n;
		}
	}

	private void need(int n) throws EOFException {
		if (pointer + n > buf.length)
			throw new EOFException();
	}

	public int getPointer() {
		return pointer;
	}

	public void seek(int pos) {
		ensure(pos);
		pointer = pos;
	}

	public void skip(int n) {
		seek(pointer + n);
	}

	/** Returns the bytes written (up to the furthest byte written) and empties the stream. */
	public byte[] close() {
		byte[] r = new byte[count];
		System.arraycopy(buf, 0, r, 0, count);
		buf = new byte[16];
		pointer = 0;
		count = 0;
		return r;
	}

	// ------------------------------------------------------------------ writing

	public void writeByte(int b) {
		ensure(pointer + 1);
		buf[pointer++] = (byte) b;
		if (pointer > count)
			count = pointer;
	}

	/** Writes the bytes; null writes nothing (a chart link with no formula, Ai.output). */
	public void writeByteArray(byte[] bytes) {
		if (bytes != null)
			writeByteArray(bytes, 0, bytes.length);
	}

	public void writeByteArray(byte[] bytes, int off, int len) {
		ensure(pointer + len);
		System.arraycopy(bytes, off, buf, pointer, len);
		pointer += len;
		if (pointer > count)
			count = pointer;
	}

	public void writeInt(int v) {
		writeByte(v >>> 24);
		writeByte(v >>> 16);
		writeByte(v >>> 8);
		writeByte(v);
	}

	public void writeString(String s) throws IOException {
		byte[] utf = utf(s);
		if (utf.length > 65535)
			throw new IOException("string too long: " + utf.length + " bytes");
		writeByte(utf.length >>> 8);
		writeByte(utf.length);
		writeByteArray(utf);
	}

	/** How many bytes writeString writes for s. */
	public static int getLength(String s) {
		return 2 + utf(s).length;
	}

	private static byte[] utf(String s) {
		if (s == null || s.length() == 0)
			return new byte[0];
		java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream(s.length() + 2);
		try {
			new java.io.DataOutputStream(bo).writeUTF(s);
		} catch (IOException e) {
			// longer than 65535 bytes: count it all the same
			byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			return b;
		}
		byte[] all = bo.toByteArray();
		byte[] r = new byte[all.length - 2];
		System.arraycopy(all, 2, r, 0, r.length);
		return r;
	}

	/** Writes the first len bytes of the buffer to out. */
	public void write(int len, OutputStream out) throws IOException {
		ensure(len);
		out.write(buf, 0, len);
	}

	/** Writes the first len bytes of the buffer to out. */
	public void write(int len, DataOutput out) throws IOException {
		ensure(len);
		out.write(buf, 0, len);
	}

	// ------------------------------------------------------------------ reading

	public byte readByte() throws IOException {
		need(1);
		return buf[pointer++];
	}

	public byte[] readByteArray(int len) throws IOException {
		need(len);
		byte[] r = new byte[len];
		System.arraycopy(buf, pointer, r, 0, len);
		pointer += len;
		return r;
	}

	public int readInt() throws IOException {
		need(4);
		int v = ((buf[pointer] & 0xFF) << 24) | ((buf[pointer + 1] & 0xFF) << 16) | ((buf[pointer + 2] & 0xFF) << 8) | (buf[pointer + 3] & 0xFF);
		pointer += 4;
		return v;
	}

	public String readString() throws IOException {
		need(2);
		int len = ((buf[pointer] & 0xFF) << 8) | (buf[pointer + 1] & 0xFF);
		need(2 + len);
		String s = new java.io.DataInputStream(new java.io.ByteArrayInputStream(buf, pointer, 2 + len)).readUTF();
		pointer += 2 + len;
		return s;
	}

	/**
	 * Reads up to len bytes of in into the buffer from the position on; returns how many were
	 * read, fewer than len at the end of in.
	 */
	public int read(int len, RandomAccessFile in) throws IOException {
		ensure(pointer + len);
		int n = 0;
		while (n < len) {
			int r = in.read(buf, pointer + n, len - n);
			if (r < 0)
				break;
			n += r;
		}
		return n;
	}

	/** As read(int, RandomAccessFile), from a DataInput. */
	public int read(int len, DataInput in) throws IOException {
		if (in instanceof RandomAccessFile)
			return read(len, (RandomAccessFile) in);
		ensure(pointer + len);
		int n = 0;
		try {
			for (; n < len; n++)
				buf[pointer + n] = in.readByte();
		} catch (EOFException e) {
			// the input ended: n bytes were read
		}
		return n;
	}

	// ------------------------------------------------------------------ temporary files

	/** Makes a file prefix*suffix in directory dir and opens it in mode ("rw"); releaseTempFile deletes it. */
	public static RandomAccessFile createTempFile(String dir, String prefix, String suffix, String mode) throws IOException {
		File f = File.createTempFile(prefix, "." + suffix, dir == null ? null : new File(dir));
		RandomAccessFile raf = new RandomAccessFile(f, mode);
		tempFiles.put(raf, f);
		return raf;
	}

	/** Closes raf and deletes its file when createTempFile made it. */
	public static void releaseTempFile(RandomAccessFile raf) throws IOException {
		if (raf == null)
			return;
		File f = (File) tempFiles.remove(raf);
		raf.close();
		if (f != null)
			f.delete();
	}
}
