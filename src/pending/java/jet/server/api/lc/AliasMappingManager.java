package jet.server.api.lc;

import jet.server.api.RptServerException;
import jet.server.db.lc.AliasMappingKeyTable;
import jet.server.db.lc.AliasMappingTable;

public interface AliasMappingManager {
	public void setAliasMappingKeyTable(AliasMappingKeyTable keyTable, AliasMappingTable mappingTable);

	public void init() throws RptServerException;
}
