package jet.export.util;

/**
 * A line to export, from its start point to its end point, with its line style.
 */
public class ExpLine {

	private int startX;
	private int startY;
	private int endX;
	private int endY;
	private ExpLineStyle lineStyle = new ExpLineStyle();

	public ExpLine(int startX, int startY, int endX, int endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	public int getStartX() {
		return startX;
	}

	public int getStartY() {
		return startY;
	}

	public int getEndX() {
		return endX;
	}

	public int getEndY() {
		return endY;
	}

	public ExpLineStyle getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(ExpLineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}
}
