package jet.export.pdf;

/**
 * A text drawn in a PDF at (x, y) in points, with its style.
 */
public class ExportText {

	String text;
	float x;
	float y;
	ExportTextStyle expTextStyle;

	public ExportText(String text, float x, float y, ExportTextStyle expTextStyle) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.expTextStyle = expTextStyle;
	}
}
