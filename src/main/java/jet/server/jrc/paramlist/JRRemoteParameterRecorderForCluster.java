package jet.server.jrc.paramlist;

public class JRRemoteParameterRecorderForCluster {

	public JRRemoteParameterRecorderForCluster(String realm) {
		throw new UnsupportedOperationException("not written yet");
	}
}
