package jet.datastream.render;

import jet.datastream.DSCTField;
import jet.datastream.DSDBField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSParameterForm;
import jet.datastream.DSSlider;
import jet.datastream.DSSystemField;

public class RenderUtil {

	public static boolean getBooleanPropertyByName(DSDBField arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean getBooleanPropertyByName(DSSystemField arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getIntPropertyByName(DSDBField arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getIntPropertyByName(DSSystemField arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getIntPropertyByName(DSCTField arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getPropertyByName(DSFilterControl arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getPropertyByName(DSParameterForm arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getPropertyByName(DSSlider arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getStringPropertyByName(DSDBField arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getStringPropertyByName(DSSystemField arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int parseAlignment(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
