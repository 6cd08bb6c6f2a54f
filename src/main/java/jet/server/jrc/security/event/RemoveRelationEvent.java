package jet.server.jrc.security.event;

/**
 * Tells that a principal was taken out of another in a realm.
 */
public class RemoveRelationEvent extends AbstractSecurityEvent {

	public RemoveRelationEvent(String basePath) {
		super(basePath);
	}
}
