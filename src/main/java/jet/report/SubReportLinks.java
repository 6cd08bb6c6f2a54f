package jet.report;

import java.util.Vector;

/**
 * The value of a link property (JetLink). A link to another report (types 0 and 2) names the
 * report and holds the sub links (JetRptSubLink) that pass this report's column values to it;
 * a link of another type is a URL made of a prefix, the value of a column and a postfix.
 */
public class SubReportLinks implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public String rptName;
	public Vector links = new Vector();
	public String urlValue;

	int linkType;
	String urlPrefix;
	String urlColumnName;
	String urlBlColumnName;
	String urlPostfix;

	public SubReportLinks() {
	}
}
