/*
 * Stores alias mapping keys with integer IDs in JR_ALIAS_MAPPING_KEY and hands their fields to an
 * AliasMappingTable. That table must be supplied through setAliasMappingTable before any query or
 * delete. Reads build a map from key name to its field list.
 */
package jet.server.db.lc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.server.api.db.Database;
import jet.server.db.DBTable;

/**
 * The keys of the alias mappings, each with an ID under which AliasMappingTable keeps its fields.
 */
public class AliasMappingKeyTable extends DBTable {

	private AliasMappingTable mappingTable;

	public AliasMappingKeyTable(Database db) {
		super(db, "JR_ALIAS_MAPPING_KEY", "ID INT NOT NULL PRIMARY KEY, KEY_NAME VARCHAR(255) NOT NULL");
	}

	public void setAliasMappingTable(AliasMappingTable mappingTable) {
		this.mappingTable = mappingTable;
	}

	/** @return the fields (a List) of each key. */
	public Map queryAllAliasMapping() {
		Map ret = new HashMap();
		for (Object[] r : query("SELECT ID, KEY_NAME FROM " + table))
			ret.put(r[1], mappingTable.getFields(toInt(r[0])));
		return ret;
	}

	public void deleteAllAliasMapping() {
		// Clears every field row before the key rows, so that no field is left under a removed key
		// ID.
		mappingTable.deleteAll();
		update("DELETE FROM " + table);
	}

	public void saveAliasMapping(String key, List fields) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteAliasMapping(String key) {
		Object[] r = queryRow("SELECT ID FROM " + table + " WHERE KEY_NAME = ?", key);
		if (r == null)
			return;
		// An unknown key returns early, doing nothing; otherwise its fields are deleted before the
		// key row itself.
		mappingTable.deleteFields(toInt(r[0]));
		update("DELETE FROM " + table + " WHERE ID = ?", r[0]);
	}
}
