package jet.server.api.rmi;

import jet.server.api.RemoteFileService;
import jet.server.api.http.HttpRptServer;

/**
 * Reaches a report server that runs in another JVM, by RMI (host and RMI port).
 */
public class RemoteReportServerToolkit {

	private RemoteReportServerToolkit() {
	}

	/** The remote report server, wrapped as a local one. */
	public static HttpRptServer getRemoteWrappedRptServer(String host, String rmiPort) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The files of the remote report server. */
	public static RemoteFileService getRemoteFileService(String host, String rmiPort) {
		throw new UnsupportedOperationException("not written yet");
	}
}
