/*
 * Maps a render type number to a new renderer of the matching class.
 */
package jet.report.mode.renderer;

import jet.report.mode.common.RptRenderer;

/**
 * Makes renderers by render type.
 */
public class RptRenderFactory {

	/** A new renderer of renderType (see JetRptRender.getRenderType); null for an unknown type. */
	public static RptRenderer createRptRenderer(int renderType) {
		// Each case returns the class whose getRenderType equals that case, so
		// createRptRenderer(r.getRenderType()) yields a fresh renderer of r's class.
		switch (renderType) {
		case 0:
			return new JetRptTextRender();
		case 1:
			return new JetRptRankRender();
		case 2:
			return new JetRptBarCodeRender();
		case 3:
			return new JetRptImageRender();
		case 4:
			return new JetRptTextFieldRender();
		case 5:
			return new JetRptTextAreaRender();
		case 6:
			return new JetRptChkBoxRender();
		case 7:
			return new JetRptRadioBtnRender();
		case 8:
			return new JetRptListRender();
		case 9:
			return new JetRptDDListRender();
		case 10:
			return new JetRptImageBtnRender();
		case 11:
			return new JetRptButtonRender();
		case 12:
			return new JetRptSubmitBtnRender();
		case 13:
			return new JetRptResetBtnRender();
		case 14:
			return new JetRptHiddenRenderer();
		// Numbers outside 0 to 14, such as -1 or 15, give null, which callers must check for.
		default:
			return null;
		}
	}
}
