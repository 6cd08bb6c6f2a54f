package jet.universe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a process's output stream to its end, so the process does not block on it.
 */
public class StreamGobbler extends Thread {

	private final InputStream in;
	private final boolean error;
	private final StringBuffer text = new StringBuffer();

	/** A reader of the stream; error tells that it is the error stream. */
	public StreamGobbler(InputStream in, boolean error) {
		this.in = in;
		this.error = error;
	}

	public void run() {
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = r.readLine()) != null)
				text.append(line).append('\n');
		} catch (IOException e) {
			// the process ended
		}
	}

	/** The text read so far. */
	public String getText() {
		return text.toString();
	}

	public boolean isError() {
		return error;
	}
}
