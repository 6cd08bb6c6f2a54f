package server.servlet.http;

/**
 * An attribute dictionary of a request that resets itself when its request is reused.
 */
public interface HttpRequestListener {

	public void resetHttpRequest(HttpRequest request);
}
