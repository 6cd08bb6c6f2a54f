package jet.rptengine;

/**
 * The data stream of a communicator whose engine made none: it holds no records, only the link to
 * the communicator.
 */
public class JNullStream extends JDataStream {

	public JNullStream(JCommunicator comm) {
		super();
		this.comm = comm;
		this.communicator = comm;
	}

}
