package jet.server.jrc;

import java.util.Properties;

import jet.server.jrserver.JRRptServer;

import jet.server.intf.jrs.MemberMonitor;

public class JRMemberMonitor implements MemberMonitor {

	public JRMemberMonitor(JRRptServer jRRptServer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public long runTestReport(Properties props) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void stopServer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRemoteRealmsPath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Properties getCommonProps() {
		throw new UnsupportedOperationException("not written yet");
	}
}
