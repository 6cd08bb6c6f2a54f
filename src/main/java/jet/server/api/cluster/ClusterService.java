package jet.server.api.cluster;

/**
 * The cluster of report servers this server belongs to.
 */
public interface ClusterService {

	public Member getLocalMember();

	public Member getAdminMember();

	public Member[] getAllMembers();
}
