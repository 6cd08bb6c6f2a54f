package jet.export.pdf;

/**
 * A line drawn in a PDF, from (startX, startY) to (endX, endY) in points, with its style.
 */
public class ExportLine {

	float startX;
	float startY;
	float endX;
	float endY;

	ExportLineStyle lineStyle;

	public ExportLine(float startX, float startY, float endX, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	public void setExpLineStyle(ExportLineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}
}
