package jet.server.tools.migration;

import java.util.Hashtable;

import jet.server.ServerEnv;
import jet.server.jrc.JRDataService;

/**
 * The realms' data in the new home: the server's database of the report home that ServerEnv
 * takes (-Dreporthome), behind its licence check.
 */
public class DataToolkitV6 {

	private final Hashtable dataServices = new Hashtable();

	/** Takes the new home's settings; the licence check stays in force. */
	public DataToolkitV6() {
		ServerEnv.check();
	}

	/** The realm's data: its tables in the server's database. */
	public JRDataService getDataService(String realmName) {
		JRDataService dataService = (JRDataService) dataServices.get(realmName);
		if (dataService == null) {
			dataService = new JRDataService(realmName);
			dataServices.put(realmName, dataService);
		}
		return dataService;
	}

	/** Makes the realm's resource tables in the new home's database (they are made at first use). */
	public void getResourceManager(String realmName) {
		getDataService(realmName).getResourceNodeTable();
	}
}
