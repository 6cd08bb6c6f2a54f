package jet.universe;

/**
 * Told when catalogs and their objects change.
 */
public interface UUniverseListener {

	void objectChanged(JetUUniverse universe, JetUTreeNode object, int type);

	/** True when the object is in use; the users are written to the buffer. */
	boolean isInUse(JetUUniverse universe, JetUTreeNode object, StringBuffer buffer);

	void UniverseClosing(JetUUniverse universe);

	void UniverseChanged(JetUUniverse oldUniverse, JetUUniverse newUniverse);

	void UniverseNameChanged();
}
