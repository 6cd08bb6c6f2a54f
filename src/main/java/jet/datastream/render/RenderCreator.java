package jet.datastream.render;

import jet.datastream.DSField;
import jet.datastream.DSParameterField;

public class RenderCreator {

	public static Render createConcreteRender(int arg0, DSField arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Render createConcreteRender(int arg0, DSParameterField arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void setCommonRenderProperteis(Render arg0, DSField arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
