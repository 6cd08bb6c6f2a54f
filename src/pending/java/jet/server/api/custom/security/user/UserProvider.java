package jet.server.api.custom.security.user;

public interface UserProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
