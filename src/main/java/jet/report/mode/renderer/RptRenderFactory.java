package jet.report.mode.renderer;

import jet.report.mode.common.RptRenderer;

/**
 * Makes renderers by render type.
 */
public class RptRenderFactory {

	/** A new renderer of renderType. */
	public static RptRenderer createRptRenderer(int renderType) {
		throw new UnsupportedOperationException("not written yet");
	}
}
