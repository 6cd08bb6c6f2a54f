package jet.server.db.security2;

import java.util.Hashtable;

public interface GroupProfileTable {

	Hashtable[] getAllRecords();
}
