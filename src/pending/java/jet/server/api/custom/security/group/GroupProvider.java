package jet.server.api.custom.security.group;

public interface GroupProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
