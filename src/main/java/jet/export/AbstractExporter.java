package jet.export;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import com.mirevo.util.JRLog;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.util.EngineErrorListener;

/**
 * Base of the exporters: the communicators of the report results to export, the listeners told
 * of errors, and the checks and property readers they share.
 */
public abstract class AbstractExporter {

	/** the communicator being exported */
	protected Communicator _commu;

	/** all the communicators to export, in order */
	protected Communicator[] _commuList;

	/** told of the errors met while exporting; may be null */
	protected EngineErrorListener[] listeners;

	/**
	 * Exports to the file (and the files beside it that the format needs).
	 *
	 * @return the names of the files written
	 */
	public abstract List exportToFile(String filename) throws ExpException, JRStopEngineException;

	/**
	 * Exports to the stream.
	 */
	public abstract void exportToStream(OutputStream out) throws ExpException, JRStopEngineException;

	public void setErrorListeners(EngineErrorListener[] listeners) {
		this.listeners = listeners;
	}

	/**
	 * Waits until the engine has made all the pages of the communicator.
	 */
	protected void waitCommunicator() {
		if (_commu != null)
			_commu.waitFinished();
	}

	/**
	 * Makes the folder of the file when it does not exist yet.
	 */
	public static void checkFilePathExist(String filename) throws ExpException {
		if (filename == null)
			throw new ExpException(new IOException("No file name to export to."));
		File dir = new File(filename).getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs())
			throw new ExpException(new IOException("Can not create the folder " + dir));
	}

	/**
	 * Refuses a missing stream.
	 */
	protected void checkOutputStream(OutputStream out) throws ExpException {
		if (out == null)
			throw new ExpException(new IOException("No stream to export to."));
	}

	/**
	 * Logs an I/O failure on the file, tells the listeners when notify is set, and stops the
	 * export with it.
	 */
	protected void treatIOException(IOException e, String filename, boolean notify) throws ExpException {
		if (JRLog.isError(2))
			JRLog.error(2, "Export to " + filename + " failed", e);
		if (notify && listeners != null) {
			for (int i = 0; i < listeners.length; i++)
				listeners[i].noteError(Thread.currentThread(), e, 1, filename);
		}
		throw new ExpException(e);
	}

	protected int getIntProperty(JRObjectResult result, String name) {
		return CCUtil.getIntPropertyByName(result, name);
	}

	protected boolean getBoolProperty(JRObjectResult result, String name) {
		return CCUtil.getBooleanPropertyByName(result, name);
	}

	protected Color getColorProperty(JRObjectResult result, String name) {
		return CCUtil.getColorPropertyByName(result, name);
	}
}
