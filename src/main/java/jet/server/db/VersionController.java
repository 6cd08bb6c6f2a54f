package jet.server.db;

import java.util.Vector;

public interface VersionController {

	Vector adjustVersions(String cat, String rpt, String userID);

	VersionRecord getVersion(int i);

	void removeVersion(int i);

	void commit();
}
