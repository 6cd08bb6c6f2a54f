package jet.server.event.subscriber;

import java.util.Vector;

import jet.server.event.EventHandler;
import jet.server.event.Selector;
import jet.server.event.Subscriber;
import jet.server.event.TopicEvent;
import jet.server.log.ServiceLogger;

/**
 * Makes subscribers and gives the events posted in this server to them.
 */
public class SubscribeService {

	private static final SubscribeService instance = new SubscribeService();

	private final Vector<LocalSubscriber> subscribers = new Vector<LocalSubscriber>();

	private SubscribeService() {
	}

	public static SubscribeService newInstance() {
		return instance;
	}

	/**
	 * @return a subscriber of the events of this server.
	 */
	public Subscriber createSubscriber(EventHandler handler) {
		return new LocalSubscriber(handler);
	}

	/**
	 * @return a subscriber of the events of the server at host and port (its RMI port); mode is
	 *         how it receives them.
	 */
	public Subscriber createSubscriber(String host, int port, EventHandler handler, int mode) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Gives the event to each active subscriber with a selector that accepts it. A handler's
	 * failure is logged.
	 */
	public void publish(TopicEvent event) {
		Object[] all = subscribers.toArray();
		for (int i = 0; i < all.length; i++) {
			LocalSubscriber s = (LocalSubscriber) all[i];
			if (s.accept(event)) {
				try {
					s.handler.process(event);
				} catch (RuntimeException e) {
					ServiceLogger.logError(e);
				}
			}
		}
	}

	private class LocalSubscriber implements Subscriber {

		private final EventHandler handler;

		private final Vector<Selector> selectors = new Vector<Selector>();

		private volatile boolean active;

		LocalSubscriber(EventHandler handler) {
			this.handler = handler;
		}

		boolean accept(TopicEvent event) {
			if (!active)
				return false;
			for (int i = 0; i < selectors.size(); i++)
				if (selectors.elementAt(i).accept(event))
					return true;
			return false;
		}

		public void addSelector(Selector selector) {
			selectors.addElement(selector);
		}

		public void activate() {
			if (!active) {
				active = true;
				subscribers.addElement(this);
			}
		}

		public void deactivate() {
			active = false;
			subscribers.removeElement(this);
		}

		public boolean isActive() {
			return active;
		}

		public void destroy() {
			deactivate();
			selectors.removeAllElements();
		}

		public boolean isValid() {
			return true;
		}

		public void update() {
		}
	}
}
