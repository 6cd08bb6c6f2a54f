package jet.server.db.cfg;

import java.util.Properties;

public class PropsTable {

	public Properties queryProp(String prefKey) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void doUpdateProp(String prefKey, Properties pref, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteProp(String prefKey) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateProp(String string, String key, String value) {
		throw new UnsupportedOperationException("not written yet");
	}
}
