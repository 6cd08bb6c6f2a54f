package jet.server.cluster;

/**
 * Told when this member has to take over the shared memory of the cluster, because the member
 * that held it left.
 */
public interface ClusteredServerChangeListener {
}
