package jet.naming;

/**
 * Sizes, in units, of the parameter form the designer lays out: the spaces around it and
 * between lines, and the default sizes and places of labels, fields and the submit button. The
 * values are not written yet: reading one throws.
 */
public class ReportConstant {
	public static final int PF_BSPACE = size("PF_BSPACE");
	public static final int PF_FIELD_DEFHEIGHT = size("PF_FIELD_DEFHEIGHT");
	public static final int PF_LBL_DEFWIDTH = size("PF_LBL_DEFWIDTH");
	public static final int PF_LNSPACE = size("PF_LNSPACE");
	public static final int PF_LSPACE = size("PF_LSPACE");
	public static final int PF_PARAM_DEFWIDTH = size("PF_PARAM_DEFWIDTH");
	public static final int PF_PARAM_DEFXPOS = size("PF_PARAM_DEFXPOS");
	public static final int PF_RSPACE = size("PF_RSPACE");
	public static final int PF_SUBMIT_DEFWIDTH = size("PF_SUBMIT_DEFWIDTH");
	public static final int PF_SUBMIT_DEFXPOS = size("PF_SUBMIT_DEFXPOS");
	public static final int PF_TSPACE = size("PF_TSPACE");
	public static final int PF_WIDTH_CORRECT = size("PF_WIDTH_CORRECT");

	/** The size name, in units. */
	private static int size(String name) {
		throw new UnsupportedOperationException("not written yet");
	}
}
