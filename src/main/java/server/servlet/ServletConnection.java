package server.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The connection over which a servlet request came: its stream, its two ends and the mapping of
 * paths to files.
 */
public interface ServletConnection {

	public InputStream getInputStream() throws IOException;

	public OutputStream getOutputStream() throws IOException;

	public String getServerName();

	public int getServerPort();

	public String getRemoteHost();

	public String getRemoteAddr();

	public String getRealPath(String path);
}
