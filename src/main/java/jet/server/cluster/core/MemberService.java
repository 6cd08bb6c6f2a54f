package jet.server.cluster.core;

/**
 * What this member knows of its place in the cluster.
 */
public interface MemberService {

	/** @return whether this member is the coordinator of the cluster (the first of the view). */
	boolean isCoordinator();
}
