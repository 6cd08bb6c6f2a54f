package jet.server.event.subscriber;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.event.EventHandler;
import jet.server.event.Selector;
import jet.server.event.Subscriber;
import jet.server.event.TopicEvent;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

/**
 * Makes subscribers and gives the events posted in this server to them.
 */
public class SubscribeService implements EventSource {

	/** The name under which a server offers its events to the subscribers of other hosts. */
	public static final String REMOTE_NAME = "SubscribeService";

	private static final SubscribeService instance = new SubscribeService();

	private final Vector<LocalSubscriber> subscribers = new Vector<LocalSubscriber>();

	/** The subscribers of other hosts: their handler to the subscriber that gives them the events. */
	private final Hashtable<RemoteHandler, LocalSubscriber> remotes = new Hashtable<RemoteHandler, LocalSubscriber>();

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
		return new RemoteSubscriber(host, port, handler);
	}

	public void subscribe(final RemoteHandler handler, Selector[] selectors) {
		unsubscribe(handler);
		final LocalSubscriber s = new LocalSubscriber(new EventHandler() {
			public void process(TopicEvent event) {
				try {
					handler.process(event);
				} catch (RemoteException e) {
					// the subscriber's host is gone
					unsubscribe(handler);
					ServiceLogger.logError(e);
				}
			}
		});
		for (int i = 0; i < selectors.length; i++)
			s.addSelector(selectors[i]);
		remotes.put(handler, s);
		s.activate();
	}

	public void unsubscribe(RemoteHandler handler) {
		LocalSubscriber s = remotes.remove(handler);
		if (s != null)
			s.destroy();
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
			Selector[] all = selectors.toArray(new Selector[0]);
			for (int i = 0; i < all.length; i++)
				if (all[i].accept(event))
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

	/**
	 * A subscriber of the events of the server at host and port: once active, that server's
	 * SubscribeService gives them to it through RMI.
	 */
	private static class RemoteSubscriber implements Subscriber, RemoteHandler {

		private final String host;

		private final int port;

		private final EventHandler handler;

		private final Vector<Selector> selectors = new Vector<Selector>();

		private EventSource source;

		private RemoteHandler stub;

		RemoteSubscriber(String host, int port, EventHandler handler) {
			this.host = host;
			this.port = port;
			this.handler = handler;
		}

		public void process(TopicEvent event) {
			handler.process(event);
		}

		public void addSelector(Selector selector) {
			selectors.addElement(selector);
		}

		/** @throws IllegalStateException where the server can't be reached. */
		public synchronized void activate() throws Exception {
			if (stub != null)
				return;
			source = (EventSource) RemoteObjectFactory.getRemoteObject(host, port, REMOTE_NAME);
			stub = (RemoteHandler) UnicastRemoteObject.exportObject(this, 0);
			try {
				update();
			} catch (Exception e) {
				UnicastRemoteObject.unexportObject(this, true);
				stub = null;
				throw e;
			}
		}

		public synchronized void deactivate() throws Exception {
			if (stub == null)
				return;
			try {
				source.unsubscribe(stub);
			} finally {
				UnicastRemoteObject.unexportObject(this, true);
				stub = null;
			}
		}

		public boolean isActive() {
			return stub != null;
		}

		public boolean isValid() {
			return source != null;
		}

		public void destroy() {
			try {
				deactivate();
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
			selectors.removeAllElements();
		}

		public synchronized void update() throws Exception {
			if (stub != null)
				source.subscribe(stub, selectors.toArray(new Selector[selectors.size()]));
		}
	}
}
