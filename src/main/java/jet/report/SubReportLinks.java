package jet.report;

import java.util.Vector;

/**
 * The value of a link to another report: the report linked to and the sub links (JetRptSubLink)
 * that pass the values of this report's columns to it.
 */
public class SubReportLinks implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public String rptName;
	public Vector links = new Vector();
	public String urlValue;

	public SubReportLinks() {
	}

	public SubReportLinks(String rptName) {
		this.rptName = rptName;
	}
}
