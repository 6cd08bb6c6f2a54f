package jet.rptengine.layoutManager;

import java.awt.Font;
import java.util.Vector;
import jet.datastream.DSPicture;
import jet.report.JetRptField;

public class ParagraphTextTools {

	public int getPictureW(DSPicture arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isDirtyField(JetRptField arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object layoutMultiLineElements(Vector arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int textHeight(Font arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
