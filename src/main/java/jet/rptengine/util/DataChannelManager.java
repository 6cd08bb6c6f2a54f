package jet.rptengine.util;

import jet.dataservice.api.JDataService;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.structurengine.engine.SDataAccessor;

public class DataChannelManager {

	public DataChannelManager(JDataService arg0, GTAccessor arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataChannelManager(JDataService arg0, SDataAccessor arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeAllDataChannels() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeAllUnusedDataChannels(FcWithDcManager arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateQueryIDFetcher(SDataAccessor arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
