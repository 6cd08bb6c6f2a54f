package jet.ie;

/**
 * The address table of a block of a result file: where its declarations, templates, data, pages,
 * sub reports, fonts, linked reports and link targets start in the file.
 */
public class RSTBlockAddressTable {

	public long declEntry;

	public long tmplEntry;

	public long dataDeclEntry;

	public long pagesetEntry;

	public long datasetEntry;

	public long changByFLMImgEntry;

	public int subReportCount;

	public long[] subReportsEntry;

	public long exportTimeInfoAdd;

	public long fontsEntry;

	public int linkReportCount;

	public long[] linkReportsEntry;

	public long[] linkCommNLSEntry;

	public int linkAncestorCount;

	public long[] linkAncestorsEntry;

	public int linkTargetCount;

	public long linkTargetsEntry;
}
