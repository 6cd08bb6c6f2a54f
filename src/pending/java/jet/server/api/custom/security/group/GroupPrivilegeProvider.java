package jet.server.api.custom.security.group;

public interface GroupPrivilegeProvider {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
