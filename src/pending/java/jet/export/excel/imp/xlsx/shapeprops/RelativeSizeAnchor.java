package jet.export.excel.imp.xlsx.shapeprops;

/**
 * Where a user shape lies on a chart (cdr:relSizeAnchor): the top left and bottom right corners
 * as fractions of the chart's width and height.
 */
public class RelativeSizeAnchor {

	double fromX;
	double fromY;
	double toX;
	double toY;

	public RelativeSizeAnchor(double fromX, double fromY, double toX, double toY) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}
}
