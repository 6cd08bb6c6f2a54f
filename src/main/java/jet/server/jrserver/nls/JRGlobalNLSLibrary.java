package jet.server.jrserver.nls;

import jet.server.api.nls.GlobalNLSLibrary;

/**
 * The server's library of the translations that apply to every report.
 */
public class JRGlobalNLSLibrary implements GlobalNLSLibrary {

	public JRGlobalNLSLibrary() {
	}
}
