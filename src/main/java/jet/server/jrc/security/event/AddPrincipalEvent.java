package jet.server.jrc.security.event;

/**
 * Tells that a principal (user, role or group) was added in a realm.
 */
public class AddPrincipalEvent extends AbstractSecurityEvent {

	public AddPrincipalEvent(String basePath) {
		super(basePath);
	}
}
