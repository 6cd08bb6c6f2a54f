package jet.thinviewer;

import jet.datastream.render.Render;

/**
 * A field of a library component shown as a plain field in the viewer.
 */
public class JReportLCField extends JReportField implements JReportLCObject {
	public JReportLCField() {
	}

	public void treatRender(Render render) {
		throw new UnsupportedOperationException("not written yet");
	}
}
