package jet.server.api.rmi;

import javax.servlet.http.HttpServletRequest;

import jet.server.api.RemoteFileService;
import jet.server.api.http.HttpRptServer;

/**
 * Chooses, for each request, the remote report server that serves it (system property
 * jrs.remote.dispatcher names the class).
 */
public interface RemoteDispatcher {

	public HttpRptServer getDispatchedServer(HttpServletRequest req) throws Exception;

	public RemoteFileService getDispatchedFileService(HttpServletRequest req) throws Exception;
}
