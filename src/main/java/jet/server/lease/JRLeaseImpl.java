package jet.server.lease;

import java.io.Serializable;

/**
 * A plain {@link JRLease}.
 */
public class JRLeaseImpl implements JRLease, Serializable {

	private static final long serialVersionUID = 1L;

	/** The type of the lease of the scheduler. */
	public static final String SCHEDULER_LEASE = "Cluster_Scheduler_Lease";

	private final String type;

	private final long validTime;

	public JRLeaseImpl(String type, long validTime) {
		this.type = type;
		this.validTime = validTime;
	}

	/**
	 * @return the lease of the scheduler, valid for the given seconds.
	 */
	public static JRLease generateSchedulerLease(long validTime) {
		return new JRLeaseImpl(SCHEDULER_LEASE, validTime);
	}

	public String getType() {
		return type;
	}

	public long getValidTime() {
		return validTime;
	}
}
