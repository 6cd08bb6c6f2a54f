package jet.rptengine.layoutManager;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.Vector;
import jet.datastream.DSPicture;
import jet.report.JetRptField;

public class ParagraphTextTools {

	/** The width a picture of the paragraph takes: that of its image. */
	public static int getPictureW(DSPicture picture) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isDirtyField(JetRptField field) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void layoutMultiLineElements(Vector elements, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The height of a line of text in the font, in pixels. */
	public static int textHeight(Font font) {
		FontRenderContext frc = new FontRenderContext(null, true, true);
		return (int) Math.ceil(font.getLineMetrics("Xg", frc).getHeight());
	}

}
