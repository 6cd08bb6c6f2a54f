package jet.util;

import java.io.DataInput;
import java.io.IOException;

/**
 * Data read at a position that can be moved (a file, or a block of one).
 */
public interface RandomInputable extends DataInput, RandomAccessable {
	public int read() throws IOException;

	public int read(byte[] b) throws IOException;

	public int read(byte[] b, int off, int len) throws IOException;

	public void close() throws IOException;

	/** Writes the whole content to the file fileName. */
	public void saveTo(String fileName) throws IOException;
}
