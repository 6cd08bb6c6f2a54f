package jet.datastream;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.util.Containable;

/**
 * <code>Containable</code> of <code>Communicator</code>.
 */
public class CommNode implements Containable {
	/** Communicator described by this node. */
	private Communicator comm;

	/**
	 * Construct.
	 * 
	 * @param comm
	 *            communicator.
	 */
	public CommNode(Communicator comm) {
		this.comm = comm;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see jet.util.Containable#getChildren()
	 */
	public Vector getChildren() {
		// Linked communicators are requested from index 1 until one is null. An out-of-range index
		// also ends the list and keeps the nodes already found. Each call builds a new list of new
		// nodes.
		Vector v = new Vector();
		Communicator commNext;
		try {
			int curComm = 1;
			while ((commNext = comm.getLinkedComm(curComm++)) != null) {
				v.addElement(new CommNode(commNext));
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			JRLog.trace(3, 300019);
		}

		return v;
	}

	/**
	 * Get the communicator described by this node.
	 * 
	 * @return the communicator.
	 */
	public Communicator getComm() {
		return comm;
	}
}
