package jet.server.api;

public interface ExpiryListener {
	int P7_UNWRITTEN = P7Unwritten.MARK;
	public void expire(UserSession us);
}
