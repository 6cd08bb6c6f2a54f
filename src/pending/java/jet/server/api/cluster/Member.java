package jet.server.api.cluster;

public interface Member {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
