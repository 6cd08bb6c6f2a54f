package jet.server.api;

/**
 * The environment of a report server as its clients see it.
 */
public interface ServerEnv {

	public String getHomePath();

	public WebPageOptions getWebPageOptions();
}
