package jet.server.db.core;

import jet.server.db.cfg.PropsTable;

public class GlobalDataService {

	public static void shutdown() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static GlobalDataService getInstance() {
		throw new UnsupportedOperationException("not written yet");
	}

	public PropsTable getPropsTable() {
		throw new UnsupportedOperationException("not written yet");
	}
}
