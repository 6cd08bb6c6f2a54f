package jet.server.jrserver.http;

import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.jrserver.JRRptServer;
import jet.server.jrserver.JRUserSessionManager;

/**
 * The report server that serves HTTP clients.
 */
public class JRHttpRptServer extends JRRptServer implements HttpRptServer {

	private JRHttpUserSessionManager httpSsnMan = null;

	public JRHttpRptServer() {
		super();
	}

	/** The users' sessions kept with their HTTP sessions (made on first use). */
	public synchronized HttpUserSessionManager getHttpUserSessionManager() {
		if (httpSsnMan == null)
			httpSsnMan = new JRHttpUserSessionManager((JRUserSessionManager) getUserSessionManager());
		return httpSsnMan;
	}
}
