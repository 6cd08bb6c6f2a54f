package jet.server.crd;

import jet.server.api.crd.CRDInfo;

import jet.server.api.crd.CompletedCRDInfo;

import java.util.Date;

public class ExtCompletedCRDInfo implements CompletedCRDInfo {

	private Date completedTime;

	private Date startTime;

	private boolean success;

	public ExtCompletedCRDInfo(ExtCRDInfo crdInfo) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCompletedTime(Date completedTime) {
		this.completedTime = completedTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setId(Object id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSuccess() {
		return success;
	}

	public Date getCompletedTime() {
		return completedTime;
	}

	public Date getStartTime() {
		return startTime;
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
