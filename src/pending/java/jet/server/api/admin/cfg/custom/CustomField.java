package jet.server.api.admin.cfg.custom;

public interface CustomField {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
