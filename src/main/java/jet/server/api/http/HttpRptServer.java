package jet.server.api.http;

import jet.server.api.RptServer;

/**
 * A report server that serves HTTP clients: it adds the manager of the users' HTTP sessions.
 */
public interface HttpRptServer extends RptServer {

	public HttpUserSessionManager getHttpUserSessionManager();
}
