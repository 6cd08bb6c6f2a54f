/*
 * Builds the drawn shapes for an open–high–low–close stock chart from a Chart4DDataSet whose four
 * values per cell land in value[..][..][0..3]. init reads them, passes them to resetVal, then lays
 * out two point arrays in chart units. stockBar holds a four-corner bar per cell built from values
 * 0 and 3, and stockLine holds a vertical segment per cell built from values 1 and 2. locate maps
 * both arrays through layer.transform, sorts each bar into its row's up or down path, and adds the
 * segment plus small square markers for all four values. init must run before locate.
 */
package chart.chart2d;

import chart.data.Chart4DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Graph2DStockOHLC extends Graph2DStock {
	/**
	 * Per-cell values indexed [row][column][0..3] in V1..V4 order; nulls stay 0.
	 */
	private float[][][] value;
	private GeneralPath tempPath;
	private float startX;
	Graph2DStockOHLC(ChartDataSet dataset, Chart2DPaper paper,	Chart2DLayer layer) {
		super(dataset, paper, layer);
	}
	@Override
	public void init() {
		// Set before super.init() so it is already in place while the superclass initializes.
		stockType = 2;
		super.init();
		tempPath = new GeneralPath();
		// Fill patterns built from the configured colours for rising and falling bars.
		stockUpBarPattern = new ChartColorPattern(objectProperties.getStockUpBarColor());
		stockDownBarPattern = new ChartColorPattern(objectProperties.getStockDownBarColor());
		
		stockOItemShapes = new Shape[row][col];
		stockCItemShapes = new Shape[row][col];
		stockHItemShapes = new Shape[row][col];
		stockLItemShapes = new Shape[row][col];
		// One up path and one down path per row collect all bars of that row.
		upShapes = new Shape[row];
		downShapes = new Shape[row];
		stockLineShapes = new Shape[row];
		for (int i=0; i<row; i++) {
			upShapes[i] = new GeneralPath();
			downShapes[i] = new GeneralPath();
			stockLineShapes[i] = new GeneralPath();
			for (int j=0; j<col; j++) {
				stockOItemShapes[i][j] = new GeneralPath();
				stockCItemShapes[i][j] = new GeneralPath();
				stockHItemShapes[i][j] = new GeneralPath();
				stockLItemShapes[i][j] = new GeneralPath();
			}
		}
		
		// Four corner points per cell at index i*4*col+4*j, so each array holds 4*row*col points.
		stockBar = new float[4*row * col][2];
		tStockBar = new float[4*row * col][2];
		value = new float[row][col][4];
		for (int i=0; i<row; i++) {
			for ( int j=0; j<col; j++) {
				// Each value is read on its own when non-null; a null one stays 0.
				if (((Chart4DDataSet)dataset).getV1(i, j) != null)
					value[i][j][0] = ((Chart4DDataSet)dataset).getV1(i, j).floatValue();
				if (((Chart4DDataSet)dataset).getV2(i, j) != null)
					value[i][j][1] = ((Chart4DDataSet)dataset).getV2(i, j).floatValue();
				if (((Chart4DDataSet)dataset).getV3(i, j) != null)
					value[i][j][2] = ((Chart4DDataSet)dataset).getV3(i, j).floatValue();
				if (((Chart4DDataSet)dataset).getV4(i, j) != null)
					value[i][j][3] = ((Chart4DDataSet)dataset).getV4(i, j).floatValue();
			}
		}
		resetVal(value);
		// Offsets the bar's left edge so the bar, 2*unitX*barWidth/5 wide, is centred on the same
		// x as the line segment. For unitX 50 and bar width 1, the left edge is 15, the width 20,
		// the right edge 35 and the centre 25.
		startX = unitX/2 - unitX*objectProperties.getBarWidth()/5;
		for (int i=0; i<row; i++) {
			for (int j=0; j<col; j++) {
				// Corners run left/V1, right/V1, right/V4, left/V4, so the rectangle spans from
				// the first value to the fourth. Corners are stored even for null cells, which
				// locate then skips.
				stockBar[i * 4 * col + 4 * j][0] = startX + j * unitX;
				stockBar[i * 4 * col + 4 * j][1] = (layer.availableValue(value[i][j][0])) * unitY;
				stockBar[i * 4 * col + 4 * j + 1][0] = stockBar[i * 4 * col + 4 * j][0]  + 2 * unitX*objectProperties.getBarWidth()/5;
				stockBar[i * 4 * col + 4 * j + 1][1] = stockBar[i * 4 * col + 4 * j][1];
				stockBar[i * 4 * col + 4 * j + 2][0] = stockBar[i * 4 * col + 4 * j + 1][0];
				stockBar[i * 4 * col + 4 * j + 2][1] = (layer.availableValue(value[i][j][3])) * unitY;
				stockBar[i * 4 * col + 4 * j + 3][0] = stockBar[i * 4 * col + 4 * j][0];
				stockBar[i * 4 * col + 4 * j + 3][1] = stockBar[i * 4 * col + 4 * j + 2][1];
			}
		}
		for (int i=0; i<row; i++) {
			for (int j=0; j<col; j++) {
				// Segment at the column centre unitX/2 + j*unitX, from value 1 to value 2, with
				// two points per cell at index i*2*col+2*j.
				stockLine[i * 2 * col + 2 * j][0] = unitX/2 + j * unitX;
				stockLine[i * 2 * col + 2 * j + 1][0] = stockLine[i * 2 * col + 2 * j][0];
				stockLine[i * 2 * col + 2 * j][1] = unitY * (layer.availableValue(value[i][j][1]));
				stockLine[i * 2 * col + 2 * j + 1][1] = unitY * (layer.availableValue(value[i][j][2]));
			}
		}
		
	}
	@Override
	public void locate() {
		super.locate();
		layer.transform(stockLine,tStockLine);
		// Both arrays must be transformed before any path is built from the t-arrays.
		layer.transform(stockBar,tStockBar);
		for (int i=0; i<row; i++) {
			for (int j=0; j<getShowColumn(); j++) {
				tempPath.reset();
				// A bar is drawn only when V1 and V4 both exist.
				if (((Chart4DDataSet)dataset).getV1(i, j) != null && ((Chart4DDataSet)dataset).getV4(i, j) != null) {
					tempPath.moveTo(tStockBar[i * 4 * col + 4 * j][0],tStockBar[i * 4 * col + 4 * j][1]);
					tempPath.lineTo(tStockBar[i * 4 * col + 4 * j + 1][0],tStockBar[i * 4 * col + 4 * j + 1][1]);
					tempPath.lineTo(tStockBar[i * 4 * col + 4 * j + 2][0],tStockBar[i * 4 * col + 4 * j +2 ][1]);
					tempPath.lineTo(tStockBar[i * 4 * col + 4 * j + 3][0],tStockBar[i * 4 * col + 4 * j + 3][1]);
					tempPath.closePath();
					// Rising bars, where the first value is below the fourth, go to upShapes;
					// equal or falling ones go to downShapes. For example, 10 then 12 is up, and
					// 12 then 12 is down.
					if (value[i][j][0] < value[i][j][3]) 
						((GeneralPath)upShapes[i]).append(tempPath, false);
					else
						((GeneralPath)downShapes[i]).append(tempPath, false);
				}
			}
		}
		for (int i=0; i<row; i++)
			for (int j=0; j<getShowColumn(); j++) {
				tempPath.reset();
				// Needs both V2 and V3. It adds the segment to the row path and a 10-wide square
				// centred on each transformed end: H on the first end, L on the second.
				if (((Chart4DDataSet)dataset).getV2(i, j) != null && ((Chart4DDataSet)dataset).getV3(i, j) != null) {
					tempPath.moveTo(tStockLine[i * 2 * col + 2 * j][0],tStockLine[i * 2 * col + 2 * j][1]);
					tempPath.lineTo(tStockLine[i * 2 * col + 2 * j + 1][0],tStockLine[i * 2 * col + 2 * j + 1][1]);
					((GeneralPath)stockLineShapes[i]).append(tempPath, false);
					
					((GeneralPath)stockHItemShapes[i][j]).moveTo(tStockLine[i * 2 * col + 2 * j][0] - 5, tStockLine[i * 2 * col + 2 * j][1] + 5);
					((GeneralPath)stockHItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] + 5, tStockLine[i * 2 * col + 2 * j][1] + 5);
					((GeneralPath)stockHItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] + 5, tStockLine[i * 2 * col + 2 * j][1] - 5);
					((GeneralPath)stockHItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j][0] - 5, tStockLine[i * 2 * col + 2 * j][1] - 5);
					((GeneralPath)stockHItemShapes[i][j]).closePath();
					
					((GeneralPath)stockLItemShapes[i][j]).moveTo(tStockLine[i * 2 * col + 2 * j + 1][0] - 5, tStockLine[i * 2 * col + 2 * j + 1][1] + 5);
					((GeneralPath)stockLItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] + 5, tStockLine[i * 2 * col + 2 * j + 1][1] + 5);
					((GeneralPath)stockLItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] + 5, tStockLine[i * 2 * col + 2 * j + 1][1] - 5);
					((GeneralPath)stockLItemShapes[i][j]).lineTo(tStockLine[i * 2 * col + 2 * j + 1][0] - 5, tStockLine[i * 2 * col + 2 * j + 1][1] - 5);
					((GeneralPath)stockLItemShapes[i][j]).closePath();
				}
			}
		// O and C markers sit on the bar's left corners for V1 and V4, moved by unitX/10 along x
		// in transformed units. This loop does not touch tempPath.
		for (int i=0; i<row; i++) 
			for (int j=0; j<getShowColumn(); j++) {
				if (((Chart4DDataSet)dataset).getV1(i, j) != null && ((Chart4DDataSet)dataset).getV4(i, j) != null) {
					((GeneralPath)stockOItemShapes[i][j]).moveTo(tStockBar[i * 4 * col + 4 * j][0] + unitX/10 - 5, tStockBar[i * 4 * col + 4 * j][1] + 5);
					((GeneralPath)stockOItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j][0] + unitX/10 + 5, tStockBar[i * 4 * col + 4 * j][1] + 5);
					((GeneralPath)stockOItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j][0] + unitX/10 + 5, tStockBar[i * 4 * col + 4 * j][1] - 5);
					((GeneralPath)stockOItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j][0] + unitX/10 - 5, tStockBar[i * 4 * col + 4 * j][1] - 5);
					((GeneralPath)stockOItemShapes[i][j]).closePath();
					
					((GeneralPath)stockCItemShapes[i][j]).moveTo(tStockBar[i * 4 * col + 4 * j + 3][0] + unitX/10 - 5, tStockBar[i * 4 * col + 4 * j + 3][1] + 5);
					((GeneralPath)stockCItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j + 3][0] + unitX/10 + 5, tStockBar[i * 4 * col + 4 * j + 3][1] + 5);
					((GeneralPath)stockCItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j + 3][0] + unitX/10 + 5, tStockBar[i * 4 * col + 4 * j + 3][1] - 5);
					((GeneralPath)stockCItemShapes[i][j]).lineTo(tStockBar[i * 4 * col + 4 * j + 3][0] + unitX/10 - 5, tStockBar[i * 4 * col + 4 * j + 3][1] - 5);
					((GeneralPath)stockCItemShapes[i][j]).closePath();
				}
			}
	}
}
