package jet.server.jrc.security.event;

/**
 * Tells that privileges changed in a realm.
 */
public class UpdatePrivilegesEvent extends AbstractSecurityEvent {

	public UpdatePrivilegesEvent(String basePath) {
		super(basePath);
	}
}
