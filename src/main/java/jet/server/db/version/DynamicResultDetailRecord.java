package jet.server.db.version;

/** A report (sheet) of a version of a result of a report run from a real path, as its row keeps it. */
public class DynamicResultDetailRecord extends ResultDetailedInfo {

	private static final long serialVersionUID = 1L;

	public DynamicResultDetailRecord(String report, String reportDisplayname, String result, long viewedFormats, long plsResultBits, long secConstraintBits) {
		super(report, reportDisplayname, result, viewedFormats, plsResultBits, secConstraintBits);
	}
}
