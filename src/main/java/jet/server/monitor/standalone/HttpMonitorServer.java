package jet.server.monitor.standalone;

import java.util.Properties;

import jet.cs.ExProperties;
import server.servlet.http.HttpServerBase;

/**
 * The HTTP server of the standalone report monitor.
 */
public class HttpMonitorServer extends HttpServerBase {

	public HttpMonitorServer(ExProperties properties) {
		super(properties, true);
	}

	/** @return the servlet mappings of the monitor server. */
	public Properties getMappings() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initLoader() {
		// The monitor server loads no servlets of its own.
	}

	protected int getServicePort() {
		throw new UnsupportedOperationException("not written yet");
	}

	protected int getSecureServicePort() {
		throw new UnsupportedOperationException("not written yet");
	}

	protected String getThreadGroupName() {
		return "Monitor Service";
	}

	public void startHandler() {
		throw new UnsupportedOperationException("not written yet");
	}
}
