package jet.server.db.security2;

import java.util.Vector;

public interface GroupTable {

	Vector getAllGroups();
}
