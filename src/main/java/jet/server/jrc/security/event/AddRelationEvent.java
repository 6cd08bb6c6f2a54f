package jet.server.jrc.security.event;

/**
 * Tells that a principal was put into another in a realm.
 */
public class AddRelationEvent extends AbstractSecurityEvent {

	public AddRelationEvent(String basePath) {
		super(basePath);
	}
}
