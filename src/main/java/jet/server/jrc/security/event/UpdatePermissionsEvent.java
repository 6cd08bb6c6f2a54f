package jet.server.jrc.security.event;

/**
 * Tells that permissions changed in a realm.
 */
public class UpdatePermissionsEvent extends AbstractSecurityEvent {

	public UpdatePermissionsEvent(String basePath) {
		super(basePath);
	}
}
