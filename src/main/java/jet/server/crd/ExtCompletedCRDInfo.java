/*
 * Records one finished run of a CRD by wrapping the ExtCRDInfo that ran, with the run's id, start
 * and end times and outcome. The times stay null and success stays false until set. The catalog
 * path is not stored here; each call reads it from the wrapped CRD.
 */
package jet.server.crd;

import java.io.Serializable;
import java.util.Date;

import jet.server.api.crd.CRDInfo;
import jet.server.api.crd.CompletedCRDInfo;

/**
 * A completed run of a CRD: the CRD, when the run started and ended, and whether it succeeded.
 */
public class ExtCompletedCRDInfo implements CompletedCRDInfo, Serializable {

	private static final long serialVersionUID = 1L;

	private final ExtCRDInfo crdInfo;

	private int id;

	private Date startTime;

	private Date completedTime;

	private boolean success;

	public ExtCompletedCRDInfo(ExtCRDInfo crdInfo) {
		this.crdInfo = crdInfo;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCatalogPath() {
		return crdInfo.getCatalogPath();
	}

	/**
	 * Hands out the wrapped ExtCRDInfo itself, typed as the base CRDInfo.
	 */
	public CRDInfo getCrdInfo() {
		return crdInfo;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getCompletedTime() {
		return completedTime;
	}

	public void setCompletedTime(Date completedTime) {
		this.completedTime = completedTime;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
