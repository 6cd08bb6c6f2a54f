package jet.server.db.cfg;

import java.sql.SQLException;
import java.util.Properties;

public class PropsTable {

	public Properties queryProp(String prefKey) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void doUpdateProp(String prefKey, Properties pref, boolean bValue) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteProp(String prefKey) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateProp(String string, String key, String value) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
