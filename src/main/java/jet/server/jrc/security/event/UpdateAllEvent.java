package jet.server.jrc.security.event;

/**
 * Tells that all the security data changed in a realm.
 */
public class UpdateAllEvent extends AbstractSecurityEvent {

	public UpdateAllEvent(String basePath) {
		super(basePath);
	}
}
