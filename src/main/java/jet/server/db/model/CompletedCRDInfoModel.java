package jet.server.db.model;

/**
 * What the server's database keeps of a completed run of a CRD: also when it started and ended
 * (milliseconds) and whether it succeeded (1 or 0 as stored).
 */
public class CompletedCRDInfoModel extends AbstractCRDInfoModel {

	private long startTime;
	private long completedTime;
	private int success;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getCompletedTime() {
		return completedTime;
	}

	public void setCompletedTime(long completedTime) {
		this.completedTime = completedTime;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}
}
