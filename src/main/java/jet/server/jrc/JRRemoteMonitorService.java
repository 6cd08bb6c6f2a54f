package jet.server.jrc;

import jet.server.jrserver.JRRptServer;

import jet.server.intf.jrs.RemoteMonitorService;

public class JRRemoteMonitorService implements RemoteMonitorService {

	public JRRemoteMonitorService(JRRptServer jRRptServer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getMonitorServerURL() {
		throw new UnsupportedOperationException("not written yet");
	}
}
