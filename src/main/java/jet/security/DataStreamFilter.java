package jet.security;

import java.io.IOException;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.ie.io.PJFDataOutput;

/**
 * The data stream of a report result seen through the pages one user may see (see PageFilter).
 */
public class DataStreamFilter extends DataStream {
	public DataStreamFilter(Communicator communicator) {
		super(communicator);
	}

	/** Writes the pages the user may see, read through comm; returns the addresses written. */
	public long[] saveTo(PJFDataOutput out, Communicator comm, boolean isZip) throws IOException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}
}
