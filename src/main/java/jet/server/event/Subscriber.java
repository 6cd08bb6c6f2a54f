package jet.server.event;

/**
 * Receives the events that its selectors accept, while it is active, and gives them to its
 * {@link EventHandler}.
 */
public interface Subscriber {

	void addSelector(Selector selector);

	/** Starts receiving. */
	void activate() throws Exception;

	/** Stops receiving. */
	void deactivate() throws Exception;

	boolean isActive();

	/** @return whether the subscriber can receive at all (its event source is there). */
	boolean isValid();

	/** Stops receiving for good and frees what the subscriber holds. */
	void destroy();

	/** Makes the event source take the current selectors. */
	void update() throws Exception;
}
