package jet.dataservice.impl.adapter;

import jet.dataengine.api.DSException;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;

public abstract class AbstractAdapter {

	public DataFragment buildDummyData(AdapterInfo adapterInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataFragment extract(Object o, AdapterInfo adapterInfo) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}
}
