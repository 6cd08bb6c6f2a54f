package jet.webreport;

import java.io.FileNotFoundException;
import java.io.IOException;

import jet.webreport.service.FileStream;

/**
 * Remote access to the files of the server by int handles: open, read, write, seek and close.
 */
public interface FileAccessService {
	public void destroy();

	public boolean exists(String filePath);

	public FileStream openEx(String filePath, String mode) throws FileNotFoundException;

	/** Opens filePath in mode ("r", "rw") and returns its handle. */
	public int open(String filePath, String mode) throws FileNotFoundException;

	public void close(int handle) throws IOException;

	public long getpos(int handle) throws IOException;

	public long length(int handle) throws IOException;

	public byte[] read(int handle, int len) throws IOException;

	public void seek(int handle, long pos) throws IOException;

	public void write(int handle, byte[] data) throws IOException;

	public FileStream getFileStream(int handle) throws FileNotFoundException;
}
