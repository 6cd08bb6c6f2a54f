/*
 * Holds a report instance name, a display name, an integer status and a bursting flag as plain
 * mutable properties; the constructor sets only the instance name, so the display name stays null
 * and the status 0 until set.
 */
package jet.rptservice.design;

public class ReportInformation {
	//报表实例名称
	private String rptInstName;
	//报表显示名称
	private String rptDisplayName;
	private int status;
  /**
   * Stays false unless setBurstingReport is called.
   */
  private boolean burstingReport = false;

	public ReportInformation(String instName) {
    setRptInstName(instName);
	}

	public String getRptDisplayName() {
		return this.rptDisplayName;
	}

	public void setRptDisplayName(String rptDisplayName) {
		this.rptDisplayName = rptDisplayName;
	}

	public String getRptInstName() {
		return this.rptInstName;
	}

	public void setRptInstName(String rptInstName) {
		this.rptInstName = rptInstName;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

   public void setBurstingReport(boolean isBurstingReport)
   {
      burstingReport = isBurstingReport;
   }

   public boolean isBurstingReport()
   {
      return burstingReport;
   }

}
