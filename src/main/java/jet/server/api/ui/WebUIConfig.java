package jet.server.api.ui;

/**
 * The configuration of the server's web pages.
 */
public interface WebUIConfig {
}
