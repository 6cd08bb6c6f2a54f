package jet.server.crd;

import jet.server.api.crd.CRDInfo;

import jet.server.api.crd.CompletedCRDInfo;

import java.util.Date;

public class ExtCompletedCRDInfo implements CompletedCRDInfo {

	public ExtCompletedCRDInfo(ExtCRDInfo crdInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCompletedTime(Date date) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setStartTime(Date date) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSuccess(boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setId(Object id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSuccess() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Date getCompletedTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Date getStartTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CRDInfo getCrdInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCatalogPath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getId() {
		throw new UnsupportedOperationException("not written yet");
	}
}
