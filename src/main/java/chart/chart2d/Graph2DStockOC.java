/*
 * Builds the drawn shapes for an open–close stock chart. init reads two numbers per cell from a
 * Chart2DDataSet into value and passes them to resetVal. It then stores one vertical segment per
 * cell in stockLine. locate maps stockLine through layer.transform into tStockLine and turns each
 * segment into a per-row line path plus a small square marker at each end. init must run before
 * locate, because locate reads the arrays and paths that init allocates.
 */
package chart.chart2d;

import chart.data.Chart2DDataSet;
import chart.data.ChartDataSet;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Graph2DStockOC extends Graph2DStock {
	/**
	 * Per-cell pair indexed [row][column][0 for X, 1 for Y]; entries whose data is null stay 0.
	 */
	protected float[][][] value;
	private float startX;
	/**
	 * Scratch path that is reset and reused for each segment before being appended to a row path.
	 */
	private GeneralPath tempPath;
	Graph2DStockOC(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
	}
	/**
	 * stockType is set before super.init() so the value is already in place while the superclass
	 * initializes.
	 */
	@Override
	public void init() {
		stockType = 0;
		super.init();
		tempPath = new GeneralPath();
		value = new float[row][col][2];
		stockOItemShapes = new Shape[row][col];
		stockCItemShapes = new Shape[row][col];
		stockLineShapes = new Shape[row];
		for (int i=0; i<row; i++) {
			stockLineShapes[i] = new GeneralPath();
			for (int j=0; j<col; j++) {
				stockOItemShapes[i][j] = new GeneralPath();
				stockCItemShapes[i][j] = new GeneralPath();
			}
		}
		for (int i=0; i<row; i++) {
			for (int j=0; j<col; j++) {
				// Y is read only when X exists; a cell with X but no Y keeps Y at 0 here but gets
				// no segment below.
				if (((Chart2DDataSet)dataset).getX(i, j) != null) {
					value[i][j][0] = ((Chart2DDataSet)dataset).getX(i, j).floatValue();
					if (((Chart2DDataSet)dataset).getY(i, j) != null) 
						value[i][j][1] = ((Chart2DDataSet)dataset).getY(i, j).floatValue();
				}
			}
		}
		resetVal(value);
		// Centres each segment in its column slot: for unitX 40 the first column sits at x 20, the
		// next at 60.
		startX = unitX/2;
		for (int i=0; i<row; i++) {
			for (int j=0; j<col; j++) {
				if (((Chart2DDataSet)dataset).getX(i, j) != null && ((Chart2DDataSet)dataset).getY(i, j) != null) {
					// Each cell owns two consecutive points at index i*2*col+2*j; for col 3, row
					// 1, column 2 uses point 10 (X end) and point 11 (Y end).
					stockLine[i * 2 * col + 2 * j][0] = j * unitX + startX;
					stockLine[i * 2 * col + 2 * j + 1][0] = stockLine[i * 2 * col + 2 * j][0];
					stockLine[i * 2 * col + 2 * j][1] = (layer.availableValue(value[i][j][0])) * unitY;
					stockLine[i * 2 * col + 2 * j + 1][1] = (layer.availableValue(value[i][j][1])) * unitY;
				}
			}
		}
	}
	@Override
	public void locate() {
		super.locate();
		layer.transform(stockLine,tStockLine);
		// Only the first getShowColumn() columns get shapes, and segments are appended onto the
		// row paths allocated in init.
		for (int i=0; i<row; i++)
			for (int j=0; j<getShowColumn(); j++) {
				tempPath.reset();
				// Each cell with both values adds its segment to its row path and a 10-wide square
				// centred on each transformed endpoint: the O marker at the X end and the C marker
				// at the Y end.
				if (((Chart2DDataSet)dataset).getX(i, j) != null && ((Chart2DDataSet)dataset).getY(i, j) != null) {
					tempPath.moveTo(tStockLine[i * 2 * col + 2 * j][0],tStockLine[i * 2 * col + 2 * j][1]);
					tempPath.lineTo(tStockLine[i * 2 * col + 2 * j + 1][0],tStockLine[i * 2 * col + 2 * j + 1][1]);
					((GeneralPath)stockLineShapes[i]).append(tempPath, false);
					((GeneralPath)stockOItemShapes[i][j]).moveTo(tStockLine[i * 2 * col + 2 * j][0] - 5, tStockLine[i * 2 * col + 2 * j][1] + 5);
					((GeneralPath)stockOItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] + 5, tStockLine[i * 2 * col + 2 * j][1] + 5);
					((GeneralPath)stockOItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] + 5, tStockLine[i * 2 * col + 2 * j][1] - 5);
					((GeneralPath)stockOItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] - 5, tStockLine[i * 2 * col + 2 * j][1] - 5);
					((GeneralPath)stockOItemShapes[i][j]).closePath();
					
					((GeneralPath)stockCItemShapes[i][j]).moveTo(tStockLine[i * 2 * col + 2 * j + 1][0] - 5, tStockLine[i * 2 * col + 2 * j + 1][1] + 5);
					((GeneralPath)stockCItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] + 5, tStockLine[i * 2 * col + 2 * j + 1][1] + 5);
					((GeneralPath)stockCItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] + 5, tStockLine[i * 2 * col + 2 * j + 1][1] - 5);
					((GeneralPath)stockCItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] - 5, tStockLine[i * 2 * col + 2 * j + 1][1] - 5);
					((GeneralPath)stockCItemShapes[i][j]).closePath();
				}
			}
	}
}
