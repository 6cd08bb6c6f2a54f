package jet.server.api.rmi;

/**
 * Makes the dispatcher of the requests to remote report servers: an instance of the class named
 * by the system property jrs.remote.dispatcher, made once.
 */
public class RemoteDispatcherFactory {

	/** The system property that names the class of the dispatcher. */
	private static final String DISPATCHER = "jrs.remote.dispatcher";

	private static RemoteDispatcher dispatcher = null;

	private RemoteDispatcherFactory() {
	}

	public static synchronized RemoteDispatcher getInstance() throws Exception {
		if (dispatcher == null) {
			String className = System.getProperty(DISPATCHER);
			if (className == null)
				throw new IllegalStateException("The system property " + DISPATCHER + " is not set.");
			dispatcher = (RemoteDispatcher) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
		}
		return dispatcher;
	}
}
