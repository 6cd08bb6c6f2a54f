package jet.server.api;

import java.util.Vector;

/**
 * The files of a report result: the result files of its sheets and the data files (rsd, wst).
 */
public interface ResultFiles {

	/** The names of the result files. */
	public Vector getResultFileNames();

	public boolean hasRsdFile();

	public boolean hasWstFile();

	public String getRsdFileName();
}
