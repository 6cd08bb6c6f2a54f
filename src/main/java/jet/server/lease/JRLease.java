package jet.server.lease;

/**
 * A lease that one member of the cluster holds at a time, for a while (its valid time).
 */
public interface JRLease {

	/** @return the type of the lease; the actions of this type run on its holder. */
	String getType();

	/** @return for how many seconds a lease holds without being renewed. */
	long getValidTime();
}
