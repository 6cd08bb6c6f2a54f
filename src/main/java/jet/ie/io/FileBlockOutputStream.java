package jet.ie.io;

import java.io.IOException;
import java.io.OutputStream;

import jet.util.RAFile;
import jet.util.RandomAccessable;

/**
 * Writes into a file from a position on (reset). The file stays open when the stream is closed:
 * whoever opened it closes it.
 */
public class FileBlockOutputStream extends OutputStream implements RandomAccessable {

	private final RAFile file;

	public FileBlockOutputStream(RAFile file) {
		this.file = file;
	}

	/** Moves to the position the next bytes are written at. */
	public void reset(long position) throws IOException {
		file.seek(position);
	}

	public void write(int b) throws IOException {
		file.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		file.write(b, off, len);
	}

	public void seek(long position) throws IOException {
		file.seek(position);
	}

	public int skipBytes(int n) throws IOException {
		file.seek(file.getPosition() + n);
		return n;
	}

	public long getPosition() throws IOException {
		return file.getPosition();
	}

	public long length() throws IOException {
		return file.length();
	}

	public void close() {
	}
}
