package jet.server.db.version;

import java.io.Serializable;

/**
 * What a result version keeps of one report (sheet) of the result: the sheet's name and display
 * name, the result file, and the formats viewed, made for page level security and under
 * security constraints (bits by format).
 */
public class ResultDetailedInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String report;

	private final String reportDisplayname;

	private final String result;

	private final long viewedFormats;

	private final long plsResultBits;

	private final long secConstraintBits;

	public ResultDetailedInfo(String report, String reportDisplayname, String result, long viewedFormats,
			long plsResultBits, long secConstraintBits) {
		this.report = report;
		this.reportDisplayname = reportDisplayname;
		this.result = result;
		this.viewedFormats = viewedFormats;
		this.plsResultBits = plsResultBits;
		this.secConstraintBits = secConstraintBits;
	}

	/** @return the name of the report (sheet), or the key of a whole result. */
	public String getReport() {
		return report;
	}

	public String getReportDisplayname() {
		return reportDisplayname;
	}

	/** @return the result file. */
	public String getResult() {
		return result;
	}

	public long getViewedFormats() {
		return viewedFormats;
	}

	public long getPlsResultBits() {
		return plsResultBits;
	}

	public long getSecConstraintBits() {
		return secConstraintBits;
	}
}
