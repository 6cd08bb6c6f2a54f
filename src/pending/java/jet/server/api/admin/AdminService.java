package jet.server.api.admin;

public interface AdminService {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
