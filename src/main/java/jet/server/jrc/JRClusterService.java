package jet.server.jrc;

import java.util.Collections;
import java.util.List;

import jet.server.ServerEnv;
import jet.server.api.cluster.ClusterService;

import jet.server.cluster.ClusterEnv;
import jet.server.cluster.ClusterTable;
import jet.server.cluster.core.JRView;

import jet.server.api.cluster.Member;

/**
 * The cluster this server stands in, as its view of the members shows it. This server is its
 * local member, reached over RMI at rmi.host and rmi.port under its server id; a server outside a
 * cluster is the one member of its own.
 */
public class JRClusterService implements ClusterService {

	/** The members of the cluster and the listeners of their changes. */
	public final ClusterTable clusterTable = new ClusterTable();

	private JRMember localMember = null;

	private JRView view = null;

	public String getLocalHost() {
		return ServerEnv.getLocalRMIHost();
	}

	public String getLocalPort() {
		return ServerEnv.getServerRMIPort();
	}

	/**
	 * Makes this server the local member, signed by the time of its start, and the view that
	 * holds it.
	 */
	public void registerLocalMember() {
		localMember = new JRMember(ClusterEnv.getMemberID(), Long.valueOf(System.currentTimeMillis()),
				ServerEnv.getServerID(), getLocalHost(), getLocalPort(), ServerEnv.backupService != null);
		List members = Collections.singletonList(localMember);
		view = new JRView(view, localMember, String.valueOf(ClusterEnv.getMemberID()), members, false);
	}

	public void startupFinished() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeLocalMember() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void quit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Member getLocalMember() {
		return localMember;
	}

	/** @return the members of the view, the coordinator first. */
	public Member[] getAllMembers() {
		List members = view.getMembers();
		return (Member[]) members.toArray(new Member[members.size()]);
	}

	/** @return the coordinator of the view, the member that administers the cluster. */
	public Member getAdminMember() {
		return view.getCoordinator();
	}
}
