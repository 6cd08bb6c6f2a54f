/*
 * Declares how alias mappings are kept: setAliasMappingKeyTable hands over the key and mapping
 * tables and init sets the manager up, then mappings are saved under a uid, read all at once,
 * listed by key, or parsed from JSON or from a catalog's dataset, table and alias references.
 */
package jet.server.api.lc;

import java.util.List;
import java.util.Map;

import jet.server.api.RptServerException;
import jet.server.db.lc.AliasMappingKeyTable;
import jet.server.db.lc.AliasMappingTable;

public interface AliasMappingManager {
	public void setAliasMappingKeyTable(AliasMappingKeyTable keyTable, AliasMappingTable mappingTable);

	public void init() throws RptServerException;

	public void saveAliasMappings(Map mappings, String uid) throws RptServerException;

	public Map getAllAlisasMappings() throws RptServerException;

	public List getAllKeys() throws RptServerException;

	public List getFieldsByKey(String key) throws RptServerException;

	public FieldInfo parseFieldInfo(String catalogFileName, String datasetName, String dataTableName, String[] aliasRefs)
			throws RptServerException;

	public Map parseAliasMapping(String json) throws RptServerException;
}
