package jet.ie.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import jet.util.RandomAccessable;
import jet.util.VersionControlable;

/**
 * Reads the data of a result file. It knows the version of the file it reads (0 for the current
 * one), which the readers of the older layouts ask; when the stream under it can seek, so can it.
 */
public class PJFDataInput extends DataInputStream implements VersionControlable {

	private int version = 0;

	public PJFDataInput(InputStream in) {
		super(in);
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/** Reads a time written by PJFDataOutput.writeUTC: milliseconds since 1970-01-01 UTC. */
	public long readUTC() throws IOException {
		return readLong();
	}

	/** Moves to the position of the stream under this one, which must be able to seek. */
	public void seek(long position) throws IOException {
		if (!(in instanceof RandomAccessable))
			throw new IOException("the stream cannot seek");
		((RandomAccessable) in).seek(position);
	}

	/** The position in the stream under this one, or -1 when it does not know it. */
	public long getPosition() throws IOException {
		return (in instanceof RandomAccessable) ? ((RandomAccessable) in).getPosition() : -1;
	}
}
