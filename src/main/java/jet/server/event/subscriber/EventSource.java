package jet.server.event.subscriber;

import jet.server.event.Selector;

/**
 * The events of a server, as the subscribers of other hosts reach them (its SubscribeService,
 * offered by RemoteObjectFactory under SubscribeService.REMOTE_NAME).
 */
public interface EventSource {

	/** Gives handler the events that the selectors accept, in place of the ones it took before. */
	void subscribe(RemoteHandler handler, Selector[] selectors);

	void unsubscribe(RemoteHandler handler);
}
