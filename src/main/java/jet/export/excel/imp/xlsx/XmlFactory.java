package jet.export.excel.imp.xlsx;

import java.awt.Color;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.GradientInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.PatternFillInfo;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;
import jet.export.excel.imp.xlsx.shapeprops.SolidFill;

/**
 * Builds the fills and lines of the xlsx writer.
 */
public class XmlFactory {

	/** A fill of the color; a null color gives no fill. */
	public ColorFillInfo createColorFill(Color color) {
		if (color == null)
			return new NoFill();
		return new SolidFill(color.getRGB());
	}

	/** A gradient fill of the given direction type. */
	public GradientInfo createGradientFill(byte directionType) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** A line of the type: 0 solid, 1 dash, 2 dot, 3 dash dot, 4 dash dot dot, 5 none. */
	public LineStyle createLineStyle(int lineType) {
		return new jet.export.excel.imp.xlsx.shapeprops.LineStyle(lineType);
	}

	/** A pattern fill of the pattern. */
	public PatternFillInfo createPatternFill(int patternType) {
		throw new UnsupportedOperationException("not written yet");
	}
}
