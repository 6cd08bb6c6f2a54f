/*
 * Works over a JDataService and is built with either a group accessor or a structure-engine data
 * accessor. closeAllUnusedDataChannels takes the same FcWithDcManager that OnScreenFilterTool's
 * methods receive, and updateQueryIDFetcher takes a fresh SDataAccessor.
 */
package jet.rptengine.util;

import jet.dataservice.api.JDataService;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.structurengine.engine.SDataAccessor;

public class DataChannelManager {

	public DataChannelManager(JDataService dataService, GTAccessor accessor) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataChannelManager(JDataService dataService, SDataAccessor accessor) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeAllDataChannels() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeAllUnusedDataChannels(FcWithDcManager fcWithDcManager) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateQueryIDFetcher(SDataAccessor accessor) {
		throw new UnsupportedOperationException("not written yet");
	}

}
