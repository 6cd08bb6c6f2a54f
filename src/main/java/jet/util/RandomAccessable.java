package jet.util;

import java.io.IOException;

/**
 * Something read or written at a position that can be moved.
 */
public interface RandomAccessable {
	public void seek(long position) throws IOException;

	public long getPosition() throws IOException;

	public long length() throws IOException;

	/** Moves the position on by n bytes (fewer at the end); returns how many. */
	public int skipBytes(int n) throws IOException;
}
