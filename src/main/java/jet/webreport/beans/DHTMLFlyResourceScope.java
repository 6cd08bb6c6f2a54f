package jet.webreport.beans;

import java.io.Serializable;

/**
 * The scope of an on-the-fly resource as the viewer's clients give it: the report and the
 * business view it belongs to, and the keyword of the engine.
 */
public class DHTMLFlyResourceScope implements Serializable {
	private static final long serialVersionUID = 1L;

	private String reportName;
	private String BLName;
	private String keyword;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getBLName() {
		return BLName;
	}

	public void setBLName(String BLName) {
		this.BLName = BLName;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
