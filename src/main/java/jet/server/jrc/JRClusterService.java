package jet.server.jrc;

import jet.server.api.cluster.ClusterService;

import jet.server.cluster.ClusterTable;

import jet.server.api.cluster.Member;

public class JRClusterService implements ClusterService {

	/** The members of the cluster and the listeners of their changes. */
	public final ClusterTable clusterTable = new ClusterTable();

	public String getLocalHost() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getLocalPort() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void registerLocalMember() {
		throw new UnsupportedOperationException("not written yet");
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
		throw new UnsupportedOperationException("not written yet");
	}

	public Member[] getAllMembers() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Member getAdminMember() {
		throw new UnsupportedOperationException("not written yet");
	}
}
