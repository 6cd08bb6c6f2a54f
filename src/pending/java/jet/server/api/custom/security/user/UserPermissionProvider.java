package jet.server.api.custom.security.user;

public interface UserPermissionProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
