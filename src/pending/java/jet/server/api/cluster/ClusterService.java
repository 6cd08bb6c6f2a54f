package jet.server.api.cluster;

public interface ClusterService {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
