package jet.server.db.lc;

import java.util.ArrayList;
import java.util.List;

import jet.server.api.db.Database;
import jet.server.db.DBTable;
import jet.server.jrc.resource.lc.JRFieldInfo;

/**
 * The fields of the alias mappings, one row each under the ID of its key (AliasMappingKeyTable):
 * the catalog, data source and query of the field and its details (one per line).
 */
public class AliasMappingTable extends DBTable {

	public AliasMappingTable(Database db) {
		super(db, "JR_ALIAS_MAPPING", "KEY_ID INT NOT NULL, SEQ INT NOT NULL, CATALOG VARCHAR(1024), DATA_SOURCE VARCHAR(255), QUERY VARCHAR(255), FIELD_DETAILS VARCHAR(4000)");
	}

	/** @return the fields (JRFieldInfo) of a key, in their order. */
	List getFields(int keyID) {
		List ret = new ArrayList();
		for (Object[] r : query("SELECT CATALOG, DATA_SOURCE, QUERY, FIELD_DETAILS FROM " + table + " WHERE KEY_ID = ? ORDER BY SEQ", Integer.valueOf(keyID)))
			ret.add(new JRFieldInfo((String) r[0], (String) r[1], (String) r[2], r[3] == null || ((String) r[3]).length() == 0 ? new String[0] : ((String) r[3]).split("\n")));
		return ret;
	}

	void deleteFields(int keyID) {
		update("DELETE FROM " + table + " WHERE KEY_ID = ?", Integer.valueOf(keyID));
	}

	void deleteAll() {
		update("DELETE FROM " + table);
	}
}
