package jet.server.lease;

/**
 * What a member does when it gets or loses a lease: the holder of a lease runs the action, the
 * others pause it.
 */
public interface JRLeaseAction {

	/** @return the id of the action. */
	String getActionID();

	/** Starts the action on this member; @return whether it started. */
	boolean activate();

	/** Pauses the action on this member; @return whether it paused. */
	boolean pause();
}
