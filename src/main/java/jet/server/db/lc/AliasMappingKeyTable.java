package jet.server.db.lc;

import java.util.List;
import java.util.Map;

public class AliasMappingKeyTable {

	public void setAliasMappingTable(AliasMappingTable mappingTable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map queryAllAliasMapping() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteAllAliasMapping() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void saveAliasMapping(String key, List fields) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteAliasMapping(String key) {
		throw new UnsupportedOperationException("not written yet");
	}
}
