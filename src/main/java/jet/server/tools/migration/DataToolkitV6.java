package jet.server.tools.migration;

import jet.server.jrc.JRDataService;

public class DataToolkitV6 {

	public JRDataService getDataService(String realmName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void getResourceManager(String realmName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
