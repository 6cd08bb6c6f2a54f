package jet.server;

import jet.cs.ExProperties;
import jet.ReportEnv;
import jet.server.api.http.HttpUtil;
import jet.server.jrc.admin.JRAdminService;
import jet.server.jrserver.JRRptServer;
import server.servlet.http.HttpAdminServer;
import server.servlet.http.HttpDashboardServer;

/**
 * Starts the report server: the HTTP container, its admin server and, with a dashboard licence,
 * its dashboard server (port httpserver.dashboard.port), with the settings of
 * bin/server.properties under the report home (system property "reporthome", or the first
 * argument). The container checks the installed licence key through ServerEnv; without a valid
 * key the start is refused.
 */
public class HttpServer {

	private HttpServer() {
	}

	public static void main(String[] args) {
		if (args.length > 0)
			System.setProperty("reporthome", args[0]);
		if (System.getProperty("reporthome") == null) {
			System.err.println("Usage: java jet.server.HttpServer <report home>  (or -Dreporthome=<report home>)");
			System.exit(2);
		}
		try {
			start();
		} catch (IllegalStateException e) {
			System.err.println("The report server does not start: " + e.getMessage());
			System.exit(1);
		} catch (Exception e) {
			System.err.println("The report server does not start: " + e);
			System.exit(1);
		}
	}

	/**
	 * Builds and starts the servers of the report home; quitWithoutExit on the returned server
	 * stops them all.
	 */
	public static server.servlet.http.HttpServer start() throws Exception {
		server.servlet.http.HttpServer server = new server.servlet.http.HttpServer(new ExProperties(), false);
		HttpAdminServer admin = new HttpAdminServer(ServerEnv.getServerProps(), server);
		server.setAdminServer(admin);
		admin.start();
		server.start();
		if (ReportEnv.isDashBoard()) {
			HttpDashboardServer dashboard = new HttpDashboardServer(ServerEnv.getServerProps(), server);
			server.setDashboardServer(dashboard);
			dashboard.start();
		}
		// the administration of the server's cluster over RMI (rmi.server.enabled)
		if (ServerEnv.isRMIServerEnable())
			new JRAdminService((JRRptServer) HttpUtil.getHttpRptServer()).registerClusterAdminService();
		return server;
	}
}
