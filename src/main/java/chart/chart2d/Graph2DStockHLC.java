/*
 * Lays out high-low-close stock marks. init() reads each cell's high, low and close from a
 * three-value dataset, shifts the visible window in scroll charts, and stores chart-space points.
 * locate() maps those points to panel coordinates and builds the shapes that the parent's paint()
 * draws. init() must run before locate(), because locate() reads the arrays and shapes that init()
 * creates.
 */
package chart.chart2d;

import chart.data.Chart3DDataSet;
import chart.data.ChartDataSet;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * A Quotes class.
 * It displays the HLC stock lines in Chart2D.
 * 
 * @see <code>Chart2DPaper</code>
 * @see <code>Chart2DLayer</code>
 */
public class Graph2DStockHLC extends Graph2DStock {

	/**
	 * Indexed [series][category]; slot 0 holds high, 1 low and 2 close.
	 */
	private float[][][] value;

	/**
	 * Scratch path that is reset before each segment; GeneralPath.append copies its geometry, so
	 * reusing it leaves paths already built unchanged.
	 */
	private GeneralPath tempPath;

	Graph2DStockHLC(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
	}

	/**
	 * Initializes the HLC stock lines.
	 *
	 */
	public void init() {

		// This is set before the parent's setup because the parent's locate() skips its open/close
		// reset loop only for HLC, and this class never creates the open item shapes that loop
		// would touch.
		stockType = 1;
		super.init();
		// Centres each mark in its column, as the other stock types and the search strips do.
		startX = unitX / 2;
		// Holds high, low and close per cell. Each is read on its own; a null one stays 0.
		value = new float[row][col][3];
		// Two points per cell, the close point and one to its right, indexed like stockLine.
		smallLine = new float[2 * row * col][2];
		tSmallLine = new float[2 * row * col][2];
		tempPath = new GeneralPath();

		//initialize renderer
		stockHItemShapes = new Shape[row][col];
		stockLItemShapes = new Shape[row][col];
		stockCItemShapes = new Shape[row][col];
		stockLineShapes = new Shape[row];
		smallLineShapes = new Shape[row];

		for (int i = 0; i < row; i++) {
			stockLineShapes[i] = new GeneralPath();
			smallLineShapes[i] = new GeneralPath();
			for (int j = 0; j < col; j++) {
				stockHItemShapes[i][j] = new GeneralPath();
				stockLItemShapes[i][j] = new GeneralPath();
				stockCItemShapes[i][j] = new GeneralPath();
			}
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (((Chart3DDataSet) dataset).getX(i, j) != null)
					value[i][j][0] = ((Chart3DDataSet) dataset).getX(i, j)
							.floatValue();
				if (((Chart3DDataSet) dataset).getY(i, j) != null)
					value[i][j][1] = ((Chart3DDataSet) dataset).getY(i, j)
							.floatValue();
				if (((Chart3DDataSet) dataset).getZ(i, j) != null)
					value[i][j][2] = ((Chart3DDataSet) dataset).getZ(i,
							j).floatValue();
			}
		}
		// In a scroll chart this copies the visible columns to the front: with start 3 and count
		// 4, columns 3 to 6 move into slots 0 to 3.
		resetVal(value);

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (((Chart3DDataSet) dataset).getX(i, j) != null
						&& ((Chart3DDataSet) dataset).getY(i, j) != null) {

					// Each cell owns two consecutive points, high at i*2*col+2*j and low just
					// after it. With col=5, i=1 and j=2 these are 14 and 15, and with unitX=20
					// both sit at x=50.
					stockLine[i * 2 * col + 2 * j][0] = j * unitX + startX;
					stockLine[i * 2 * col + 2 * j + 1][0] = stockLine[i * 2
							* col + 2 * j][0];
					stockLine[i * 2 * col + 2 * j][1] = layer
							.availableValue(value[i][j][0])
							* unitY;
					stockLine[i * 2 * col + 2 * j + 1][1] = layer
							.availableValue(value[i][j][1])
							* unitY;

				}
				if (((Chart3DDataSet) dataset).getZ(i, j) != null) {
					smallLine[i * 2 * col + 2 * j][0] = j * unitX + startX;
					smallLine[i * 2 * col + 2 * j][1] = layer
							.availableValue(value[i][j][2])
							* unitY;

					// The close tick ends unitX/5 to the right at the same height, so with
					// unitX=20 it runs from x=50 to x=54.
					smallLine[i * 2 * col + 2 * j + 1][0] = smallLine[i * 2
							* col + 2 * j][0]
							+ unitX / 5;
					smallLine[i * 2 * col + 2 * j + 1][1] = smallLine[i * 2
							* col + 2 * j][1];
				}
			}
		}
	}

	/**
	 * Calculate the position in panel where the object will be displayed.
	 */
	public void locate() {
		super.locate();
		layer.transform(smallLine, tSmallLine);
		layer.transform(stockLine, tStockLine);

		for (int i = 0; i < row; i++) {
			// Only the shown columns are laid out; in a scroll chart these are the first slots,
			// which resetVal filled.
			for (int j = 0; j < getShowColumn(); j++) {
				tempPath.reset();
				// A cell gets a high-low segment only when both values are present. The segment is
				// appended to the series path, and squares of 2*gap pixels are centred on its high
				// and low points.
				if (((Chart3DDataSet) dataset).getX(i, j) != null
						&& ((Chart3DDataSet) dataset).getY(i, j) != null) {
					tempPath.moveTo(tStockLine[i * 2 * col + 2 * j][0],
							tStockLine[i * 2 * col + 2 * j][1]);
					tempPath.lineTo(tStockLine[i * 2 * col + 2 * j + 1][0],
							tStockLine[i * 2 * col + 2 * j + 1][1]);

					((GeneralPath) stockLineShapes[i]).append(tempPath, false);

					((GeneralPath) stockHItemShapes[i][j]).moveTo(
							tStockLine[i * 2 * col + 2 * j][0] - gap,
							tStockLine[i * 2 * col + 2 * j][1] + gap);
					((GeneralPath) stockHItemShapes[i][j]).lineTo(
							tStockLine[i * 2 * col + 2 * j][0] + gap,
							tStockLine[i * 2 * col + 2 * j][1] + gap);
					((GeneralPath) stockHItemShapes[i][j]).lineTo(
							tStockLine[i * 2 * col + 2 * j][0] + gap,
							tStockLine[i * 2 * col + 2 * j][1] - gap);
					((GeneralPath) stockHItemShapes[i][j]).lineTo(
							tStockLine[i * 2 * col + 2 * j][0] - gap,
							tStockLine[i * 2 * col + 2 * j][1] - gap);
					((GeneralPath) stockHItemShapes[i][j]).closePath();

					((GeneralPath) stockLItemShapes[i][j]).moveTo(
							tStockLine[i * 2 * col + 2 * j + 1][0] - gap,
							tStockLine[i * 2 * col + 2 * j + 1][1] + gap);
					((GeneralPath) stockLItemShapes[i][j]).lineTo(
							tStockLine[i * 2 * col + 2 * j + 1][0] + gap,
							tStockLine[i * 2 * col + 2 * j + 1][1] + gap);
					((GeneralPath) stockLItemShapes[i][j]).lineTo(
							tStockLine[i * 2 * col + 2 * j + 1][0] + gap,
							tStockLine[i * 2 * col + 2 * j + 1][1] - gap);
					((GeneralPath) stockLItemShapes[i][j]).lineTo(
							tStockLine[i * 2 * col + 2 * j + 1][0] - gap,
							tStockLine[i * 2 * col + 2 * j + 1][1] - gap);
					((GeneralPath) stockLItemShapes[i][j]).closePath();

				}
			}
		}
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < getShowColumn(); j++) {
				// Close ticks go into their own per-series path, and each tick also becomes the
				// cell's close item shape as an open line.
				if (((Chart3DDataSet) dataset).getZ(i, j) != null) {
					tempPath.reset();
					tempPath.moveTo(tSmallLine[i * 2 * col + 2 * j][0],
							tSmallLine[i * 2 * col + 2 * j][1]);
					tempPath.lineTo(tSmallLine[i * 2 * col + 2 * j + 1][0],
							tSmallLine[i * 2 * col + 2 * j + 1][1]);

					((GeneralPath) smallLineShapes[i]).append(tempPath, false);

					((GeneralPath) stockCItemShapes[i][j]).moveTo(
							tSmallLine[i * 2 * col + 2 * j][0],
							tSmallLine[i * 2 * col + 2 * j][1]);
					((GeneralPath) stockCItemShapes[i][j]).lineTo(
							tSmallLine[i * 2 * col + 2 * j + 1][0],
							tSmallLine[i * 2 * col + 2 * j + 1][1]);
				}
			}
		}
	}

}
