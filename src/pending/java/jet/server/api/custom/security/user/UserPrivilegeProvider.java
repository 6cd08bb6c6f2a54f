package jet.server.api.custom.security.user;

public interface UserPrivilegeProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
