package server.servlet.http;

/**
 * Told of the events of an HTTP server and of its services.
 */
public interface ServerListener {

	public void serviceStarted(ServiceHandler service, Object msg);

	public void serviceStopped(ServiceHandler service, Object msg);

	public void serverStarted(HttpServerBase server, Object msg);

	public void serverStopped(HttpServerBase server, Object msg);

	public void fatalError(HttpServerBase server, Object msg);

	public void error(HttpServerBase server, Object msg);

	public void warning(HttpServerBase server, Object msg);

	public void message(HttpServerBase server, Object msg);
}
