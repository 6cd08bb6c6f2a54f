package jet.dataservice.api;

import jet.util.IntKeyHashtable;

public interface JSortInfo {

	IntKeyHashtable[] getSortInfo();
}
