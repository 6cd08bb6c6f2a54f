package jet.server.intf.jrs;

/**
 * A report server that can stand in a cluster.
 */
public interface ClusteredServer {
}
