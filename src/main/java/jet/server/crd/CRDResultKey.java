package jet.server.crd;

import jet.server.api.crd.CRDInfoKey;

public class CRDResultKey {

	public CRDResultKey(CRDInfoKey infoKey, int version) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CRDInfoKey getCRDKey() {
		throw new UnsupportedOperationException("not written yet");
	}
}
