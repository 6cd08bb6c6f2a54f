package jet.webreport.service;

import java.io.IOException;

/**
 * An open file of the file access service.
 */
public interface FileStream {
	public void close() throws IOException;

	public long length() throws IOException;

	public long getpos() throws IOException;

	public void seek(long pos) throws IOException;

	/** Reads at most len bytes from the current position. */
	public byte[] read(int len) throws IOException;

	public void write(byte[] data) throws IOException;
}
