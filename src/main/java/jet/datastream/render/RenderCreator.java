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
	public static Render createConcreteRender(int renderType, DSField field) {
		Render render;
		switch (renderType) {
		case 0:
			render = new RenderText(field);
			break;
		case 14:
			render = new RenderHidden();
			render.setField(field);
			break;
		default:
			throw new UnsupportedOperationException("not written yet");
		}
		setCommonRenderProperteis(render, field);
		return render;
	}

	public static Render createConcreteRender(int renderType, DSParameterField field) {
		return createConcreteRender(renderType, (DSField) field);
	}

	/**
	 * Sets the resolution of the field's report and the field's font (FontFace, Bold, Italic,
	 * FontSize in units, sized in pixels at that resolution) on the render, then lays it out.
	 */
	public static void setCommonRenderProperteis(Render render, DSField field) {
		int res = field.getResolution();
		render.setResolution(res);
		String fontName = RenderUtil.getStringPropertyByName(field, "FontFace");
		int fontStyle = Font.PLAIN;
		// a face named with a leading "*" carries its own style
		if (fontName != null && !fontName.startsWith("*")) {
			if (RenderUtil.getBooleanPropertyByName(field, "Bold"))
				fontStyle |= Font.BOLD;
			if (RenderUtil.getBooleanPropertyByName(field, "Italic"))
				fontStyle |= Font.ITALIC;
		}
		Object size = RenderUtil.getPropertyByName(field, "FontSize");
		float fontSize = Unit.convertUnitToPixel(size == null ? 0 : ((Number) size).intValue(), res);
		render.setFont(RenderGraphicsToolkit.getFont(fontName, fontStyle, fontSize));
		render.locate();
	}

}
