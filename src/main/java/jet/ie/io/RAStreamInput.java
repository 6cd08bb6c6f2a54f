package jet.ie.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Random access input over a stream: the whole stream is read into memory when it is made.
 */
public class RAStreamInput extends RAByteArrayInputStream {

	/**
	 * @param length the length of the stream when known (a first size of the buffer); 0 or less
	 *            when not
	 */
	public RAStreamInput(InputStream in, long length) throws IOException {
		readAll(in, length);
	}

	/**
	 * Reads the first entry of the zip stream, on which no entry is open yet.
	 */
	public RAStreamInput(ZipInputStream in, int length) throws IOException {
		in.getNextEntry();
		readAll(in, length);
	}

	public RAStreamInput(InputStream in, int length) throws IOException {
		readAll(in, length);
	}

	private void readAll(InputStream in, long length) throws IOException {
		byte[] b = new byte[(int) Math.max(length > 0 ? length : 0, 8192)];
		int n = 0;
		int r;
		while ((r = in.read(b, n, b.length - n)) >= 0) {
			n += r;
			if (n == b.length) {
				byte[] bigger = new byte[b.length * 2];
				System.arraycopy(b, 0, bigger, 0, n);
				b = bigger;
			}
		}
		buf = b;
		count = n;
		pos = 0;
	}

}
