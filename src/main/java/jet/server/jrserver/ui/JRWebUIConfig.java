package jet.server.jrserver.ui;

import jet.server.api.ui.WebUIConfig;

/**
 * The configuration of the server's web pages.
 */
public class JRWebUIConfig implements WebUIConfig {

	public JRWebUIConfig() {
	}
}
