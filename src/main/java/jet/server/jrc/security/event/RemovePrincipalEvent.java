package jet.server.jrc.security.event;

/**
 * Tells that a principal was removed in a realm.
 */
public class RemovePrincipalEvent extends AbstractSecurityEvent {

	public RemovePrincipalEvent(String basePath) {
		super(basePath);
	}
}
