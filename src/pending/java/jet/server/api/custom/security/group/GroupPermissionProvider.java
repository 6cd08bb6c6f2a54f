package jet.server.api.custom.security.group;

public interface GroupPermissionProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
