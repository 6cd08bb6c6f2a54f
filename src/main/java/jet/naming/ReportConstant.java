package jet.naming;

import guitools.toolkit.Unit;

/**
 * Sizes, in units, of the parameter form the designer lays out: the spaces around it and
 * between lines, and the default sizes and places of labels, fields and the submit button. A
 * row holds a label at the left space and its parameter control to the right of the label; the
 * submit button stands under the controls.
 */
public class ReportConstant {
	/** Top, bottom, left and right spaces of the form. */
	public static final int PF_TSPACE = px(5);
	public static final int PF_BSPACE = px(5);
	public static final int PF_LSPACE = px(5);
	public static final int PF_RSPACE = px(5);
	/** Space between two rows. */
	public static final int PF_LNSPACE = px(4);
	/** Height of a row's label, control and of the button. */
	public static final int PF_FIELD_DEFHEIGHT = px(20);
	public static final int PF_LBL_DEFWIDTH = px(100);
	public static final int PF_PARAM_DEFXPOS = PF_LSPACE + PF_LBL_DEFWIDTH + px(5);
	public static final int PF_PARAM_DEFWIDTH = px(150);
	public static final int PF_SUBMIT_DEFWIDTH = px(60);
	public static final int PF_SUBMIT_DEFXPOS = PF_PARAM_DEFXPOS;
	/** Added to the form's width for its borders. */
	public static final int PF_WIDTH_CORRECT = px(2);

	/** Units of pixels screen pixels (96 to the inch). */
	private static int px(int pixels) {
		return Unit.convertPixelToUnit(pixels, 96);
	}
}
