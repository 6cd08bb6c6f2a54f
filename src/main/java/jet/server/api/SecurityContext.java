package jet.server.api;

/**
 * Who runs a report, for the security of its data.
 */
public interface SecurityContext {

	public String getUserName();
}
