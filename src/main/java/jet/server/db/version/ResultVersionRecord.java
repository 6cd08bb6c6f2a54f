package jet.server.db.version;

public class ResultVersionRecord extends AbstractVersionRecord {

	private int reportAmount;

	public ResultVersionRecord(int version, String string, int i, String string2, long lValue, String string3, long lValue2, int i2, int i3, int i4, int i5, String string4, String string5, long lValue3, int i6, String string6, long lValue4, boolean bValue, int i7, String string7) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setReportAmount(int reportAmount) {
		this.reportAmount = reportAmount;
	}

	public String getResultFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReportName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCatalogVerNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCatalogResNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getReportVerNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getReportResNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getParamFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getResultFmts() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLaunchType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getTaskID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getExpirationTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getExpire() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getExpireationMethod() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSpecifiedFolder() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getReportAmount() {
		return reportAmount;
	}

	public int getResourceID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultVersionRecord() {
		throw new UnsupportedOperationException("not written yet");
	}
}
