package jet.server.db.security2;

import jet.server.jrc.resource.ResourceTreeManagerImpl;

import java.util.Date;

public class AclsWithResourceTable {

	public AclRecord addRecord(String resourceName, int i, String string, String string2, Date date) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void mergeOldInformation(ResourceTreeManagerImpl resourceTreeManager) {
		throw new UnsupportedOperationException("not written yet");
	}
}
