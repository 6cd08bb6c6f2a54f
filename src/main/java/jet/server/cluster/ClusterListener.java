package jet.server.cluster;

/**
 * Told of changes of the members of the cluster, through the {@link ClusterTable}.
 */
public interface ClusterListener {
}
