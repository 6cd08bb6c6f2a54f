package jet.datastream.render;

import java.awt.Font;

import guitools.toolkit.Unit;
import jet.datastream.DSField;
import jet.datastream.DSParameterField;

public class RenderCreator {

	/**
	 * The render of the field by its render type (0 text, 14 hidden), its resolution and font set
	 * and laid out.
	 */
	public static Render createConcreteRender(int arg0, DSField arg1) {
		Render render;
		switch (arg0) {
		case 0:
			render = new RenderText(arg1);
			break;
		case 14:
			render = new RenderHidden();
			render.setField(arg1);
			break;
		default:
			throw new UnsupportedOperationException("not written yet");
		}
		setCommonRenderProperteis(render, arg1);
		return render;
	}

	public static Render createConcreteRender(int arg0, DSParameterField arg1) {
		return createConcreteRender(arg0, (DSField) arg1);
	}

	/**
	 * Sets the resolution of the field's report and the field's font (FontFace, Bold, Italic,
	 * FontSize in units, sized in pixels at that resolution) on the render, then lays it out.
	 */
	public static void setCommonRenderProperteis(Render arg0, DSField arg1) {
		int res = arg1.getResolution();
		arg0.setResolution(res);
		String fontName = RenderUtil.getStringPropertyByName(arg1, "FontFace");
		int fontStyle = Font.PLAIN;
		// a face named with a leading "*" carries its own style
		if (fontName != null && !fontName.startsWith("*")) {
			if (RenderUtil.getBooleanPropertyByName(arg1, "Bold"))
				fontStyle |= Font.BOLD;
			if (RenderUtil.getBooleanPropertyByName(arg1, "Italic"))
				fontStyle |= Font.ITALIC;
		}
		Object size = RenderUtil.getPropertyByName(arg1, "FontSize");
		float fontSize = Unit.convertUnitToPixel(size == null ? 0 : ((Number) size).intValue(), res);
		arg0.setFont(RenderGraphicsToolkit.getFont(fontName, fontStyle, fontSize));
		arg0.locate();
	}

}
