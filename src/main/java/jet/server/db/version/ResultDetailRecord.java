package jet.server.db.version;

/** A report (sheet) of a version of a result of the resource tree, as its row keeps it. */
public class ResultDetailRecord extends ResultDetailedInfo {

	private static final long serialVersionUID = 1L;

	public ResultDetailRecord(String report, String reportDisplayname, String result, long viewedFormats, long plsResultBits, long secConstraintBits) {
		super(report, reportDisplayname, result, viewedFormats, plsResultBits, secConstraintBits);
	}
}
