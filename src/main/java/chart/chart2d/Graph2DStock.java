package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.Chart4DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * Stock chart with one series per row and one category per column. The stockType field picks the
 * HL, HLC or OHLC layout; a subclass sets it in init(), and locate(), paint and search read it.
 */
public class Graph2DStock extends Chart2DObject {

	protected int col; //x

	protected int row; //y

	protected int stockType;

	protected ChartPenStyle stockLinePen;

	protected float[][] stockLine;

	protected float[][] tStockLine;

	protected GeneralPath stockBarPath;

	protected float[][] stockBar;

	protected float[][] tStockBar;

	protected ChartFillPattern stockUpBarPattern;

	protected ChartFillPattern stockDownBarPattern;

	protected float[][] smallLine;

	protected float[][] tSmallLine;

	protected GeneralPath smallLinePath;

	protected float unitX;

	protected float unitY;

	protected float startX;

	protected float startY;

	private static final int HL = 0;

	private static final int HLC = 1;

	private static final int OHLC = 2;

	protected static final float gap = 5.0f;

	protected Shape[] stockLineShapes;

	protected Shape[][] stockOItemShapes;

	protected Shape[][] stockCItemShapes;

	protected Shape[] smallLineShapes;

	protected Shape[][] stockHItemShapes;

	protected Shape[][] stockLItemShapes;

	protected Shape[] downShapes;

	protected Shape[] upShapes;

	private int mouseX;

	private int mouseY;

	private float[][] hint;

	private float[][] tHint;

	private float[][] xArea;

	private float[][] tXArea;

	private Shape[] searchShapes;

	private String[] hintLabel = null;

	/**
	 * <code>Graph2DStock</code> constructor.
	 * 
	 * @param layer
	 *            <code>Chart2DLayer</code>
	 */
	Graph2DStock(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
	}

	/**
	 * Initializes the stock line data, pen and hint area.
	 *
	 */
	public void init() {
		super.init();

		row = dataset.getSeriesSize();
		col = dataset.getCategorySize();

		unitX = layer.getXUnit();
		unitY = layer.getYUnit();

		// Two points per series and category: the top end at i*2*col+2*j and the bottom end at the
		// next index. For example, with col=3, series 1 and category 2 use indices 10 and 11.
		stockLine = new float[2 * row * col][2];
		tStockLine = new float[2 * row * col][2];

		stockLinePen = new ChartPenStyle();
		stockLinePen.setPenColor(new ChartColorPattern(
				objectProperties.getStockLineColor()));
		stockLinePen.setPenWidth(objectProperties.getLineThickness());

		hint = new float[2][2];
		tHint = new float[2][2];

		xArea = new float[col][2];
		tXArea = new float[col][2];

		// Every stock type places its mark at the middle of each category.
		// With unitX=20 and i=2, the mark is at 50.
		float m = 0.5f;
		for (int i = 0; i < col; i++) {
			xArea[i][0] = unitX * (i + m);
		}

		// The hint area runs from a tenth of a unit into the first column to nine tenths into the
		// last shown column. With 4 shown columns and unitX=20 that is 2 to 78. Vertically it
		// spans the Y axis min to max.
		hint[0][0] = unitX / 10;
		// The Y axis must be a ChartNumericAxis or this cast throws.
		hint[0][1] = (float) (((ChartNumericAxis) layer.getAxisY()).getMin() * unitY);

		hint[1][0] = (getShowColumn() - 1) * unitX + 9 * unitX / 10;
		hint[1][1] = (float) (((ChartNumericAxis) layer.getAxisY()).getMax() * unitY);

	}

	/**
	 * Calculate the position in panel where the object will be displayed.
	 */
	public void locate() {

		// Both areas are transformed to panel coordinates before the search strips below are built
		// from them.
		layer.transform(hint, tHint);
		layer.transform(xArea, tXArea);

		// One strip per category, rebuilt on every locate: 2 pixels wide, centred on the category
		// mark and spanning the full value range.
		searchShapes = new Shape[col];
		for (int i = 0; i < col; i++) {
			searchShapes[i] = new GeneralPath();
			((GeneralPath) searchShapes[i]).moveTo(tXArea[i][0] - 1,
					tHint[1][1]);
			((GeneralPath) searchShapes[i]).lineTo(tXArea[i][0] - 1,
					tHint[0][1]);
			((GeneralPath) searchShapes[i]).lineTo(tXArea[i][0] + 1,
					tHint[0][1]);
			((GeneralPath) searchShapes[i]).lineTo(tXArea[i][0] + 1,
					tHint[1][1]);
			((GeneralPath) searchShapes[i]).closePath();
		}

		// Only non-HLC types are cleared here. For those, stockLineShapes, stockOItemShapes and
		// stockCItemShapes must already hold row×col GeneralPaths.
		if (stockType != HLC) {
			for (int i = 0; i < row; i++) {
				((GeneralPath) stockLineShapes[i]).reset();
				for (int j = 0; j < col; j++) {
					((GeneralPath) stockOItemShapes[i][j]).reset();
					((GeneralPath) stockCItemShapes[i][j]).reset();
				}
			}
		}

	}

	/**
	 * Draw the <code>Graph2DStock</code>.
	 * 
	 * @param g2
	 *            The <code>Graphics2D</code> for <code>Graph2DStock</code> to
	 *            draw *
	 */
	public void paint(Graphics2D g2) {
		for (int i = 0; i < row; i++) {
			// An unknown stockType draws nothing for the series.
			switch (stockType) {
			case HL:
				drawLine(g2, i);
				break;
			case HLC:
				drawLine(g2, i);
				drawSmallLine(g2, i);
				break;
			case OHLC:
				drawLine(g2, i);
				drawBar(g2, i);
				break;
			default:
				break;
			}
		}

		//draw the hint lines if interactive is true
		if (paper.getProperties().isInteractive()) {
			// Uses the last position passed to search().
			drawHintLine(g2, mouseX, mouseY);
		}
	}

	/**
	 * Draw line.
	 * 
	 * @param i
	 *            the index of series
	 */
	private void drawLine(Graphics2D g2, int i) {
		stockLinePen.draw(g2, this.stockLineShapes[i]);
	}

	/**
	 * Draw bar.
	 * 
	 * @param i
	 *            the index of series
	 */
	private void drawBar(Graphics2D g2, int i) {
		// Fills are drawn first so the optional contour ends up on top.
		stockUpBarPattern.fill(g2, upShapes[i]);
		stockDownBarPattern.fill(g2, downShapes[i]);

		if (objectProperties.isContour()) {
			//draw the contour of bar.
			objectProperties.getContourPen().draw(g2, upShapes[i]);
			objectProperties.getContourPen().draw(g2, downShapes[i]);
		}

	}

	/**
	 * Draw small line.
	 * 
	 * @param i
	 *            the index of series
	 */
	private void drawSmallLine(Graphics2D g2, int i) {
		stockLinePen.draw(g2, smallLineShapes[i]);
	}

	/**
	 * Draw the hint lines.
	 * 
	 * @param x
	 *            the x location of mouse
	 * @param y
	 *            the y location of mouse
	 */
	private void drawHintLine(Graphics2D g2, int x, int y) {
		g2.setColor(Color.black);
		// The cursor must lie strictly inside the transformed hint area, with the transformed max
		// (tHint[1][1]) above the min (tHint[0][1]) in panel coordinates.
		if (x > tHint[0][0] && x < tHint[1][0] && y > tHint[1][1]
				&& y < tHint[0][1]) {
			g2.drawLine(x, (int) tHint[0][1], x, (int) tHint[1][1]);
		}
	}

	/**
	 * Return the hint labels for the searched location.
	 * 
	 *  + x the x location of mouse 
	 * + y the y location of mouse
	 * 
	 * @return the hint labels
	 */

	private String[] getHintLabel(int x, int y) {
		// Checks every series and category. Each match builds a new hintLabel array, so the last
		// matching cell wins; null is returned when nothing matches.
		Number tempValueO = null;
		Number tempValueH = null;
		Number tempValueL = null;
		Number tempValueC = null;

		StringBuffer labelO = new StringBuffer();
		StringBuffer labelH = new StringBuffer();
		StringBuffer labelL = new StringBuffer();
		StringBuffer labelC = new StringBuffer();
		hintLabel = null;

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				int k = j;

				// On a scroll chart the visible column j maps to dataset column j plus the scroll
				// start, capped at col-1.
				if (paper.isScrollChart()) {
					if ((k + paper.platform.showScrollLabelStart()) >= col) {
						k = col - 1;
					} else {
						k = k + paper.platform.showScrollLabelStart();
					}
				}

				// The buffers are reused for each cell, so they are emptied first.
				labelO.setLength(0);
				labelH.setLength(0);
				labelL.setLength(0);
				labelC.setLength(0);
				switch (stockType) {
				case HL:
					// HL matches on x alone. The other types also require y inside the hint area.
					// A match means x is within one pixel of the category mark.
					if ((x < tXArea[j][0] + 1) && (x > tXArea[j][0] - 1)
							&& stockType == HL) {
						// Array size is two header slots plus the value count: 4 for HL, 5 for
						// HLC, 6 for OHLC.
						intHintString(4, i, k);

						// The dataset class must match stockType: Chart2DDataSet for HL,
						// Chart3DDataSet for HLC and Chart4DDataSet for OHLC.
						tempValueH = ((Chart2DDataSet) dataset).getX(i, k);
						tempValueL = ((Chart2DDataSet) dataset).getY(i, k);
					} else {
						continue;
					}
					break;
				case HLC:
					if ((y > tHint[1][1]) && (y < tHint[0][1])
							&& (x < tXArea[j][0] + 1)
							&& (x > tXArea[j][0] - 1) && stockType == HLC) {
						intHintString(5, i, k);

						tempValueH = ((Chart3DDataSet) dataset).getX(i, k);
						tempValueL = ((Chart3DDataSet) dataset).getY(i, k);
						tempValueC = ((Chart3DDataSet) dataset).getZ(i, k);
					} else {
						continue;
					}
					break;
				case OHLC:
					if ((y > tHint[1][1]) && (y < tHint[0][1])
							&& (x < tXArea[j][0] + 1)
							&& (x > tXArea[j][0] - 1) && stockType == OHLC) {
						intHintString(6, i, k);
						tempValueO = ((Chart4DDataSet) dataset).getV1(i, k);
						tempValueH = ((Chart4DDataSet) dataset).getV2(i, k);
						tempValueL = ((Chart4DDataSet) dataset).getV3(i, k);
						tempValueC = ((Chart4DDataSet) dataset).getV4(i, k);
					} else {
						continue;
					}
					break;
				default:
					break;
				}

				// Close is shown for HLC and OHLC, and Open only for OHLC. A null value still
				// produces its label text with nothing after it.
				if (stockType != HL) {
					if (tempValueC == null) {
						labelC.append(" Close:").append("");
					} else {
						labelC.append(" Close: ").append(
								dataset.getFormatedHintValue(tempValueC));
					}
					if (stockType == OHLC) {
						if (tempValueO == null) {
							labelO.append(" Open: ").append("");
						} else {
							labelO.append(" Open: ").append(
									dataset.getFormatedHintValue(tempValueO));
						}
					}
				}

				if (tempValueH == null) {
					labelH.append(" High:  ").append("");
				} else {
					labelH.append(" High:  ").append(
							dataset.getFormatedHintValue(tempValueH));
				}

				if (tempValueL == null) {
					labelL.append(" Low:  ").append("");
				} else {
					labelL.append(" Low:   ").append(
							dataset.getFormatedHintValue(tempValueL));
				}

				// Without the category and series headers the array is two slots shorter, so every
				// value slot moves down by 2. OHLC then uses slots 0 to 3.
				int index = 0;

				if (!layer.isShowCategoryAndSeries()) {
					index = 2;
				}

				switch (stockType) {
				case HL:
					hintLabel[2 - index] = labelH.toString();
					hintLabel[3 - index] = labelL.toString();
					break;
				case HLC:
					hintLabel[2 - index] = labelH.toString();
					hintLabel[3 - index] = labelL.toString();
					hintLabel[4 - index] = labelC.toString();
					break;
				case OHLC:
					hintLabel[2 - index] = labelO.toString();
					hintLabel[3 - index] = labelH.toString();
					hintLabel[4 - index] = labelL.toString();
					hintLabel[5 - index] = labelC.toString();
					break;
				default:
					break;
				}
			}
		}
		return hintLabel;
	}

	/**
	 * Stock graphs give no fixed hint location.
	 */
	public float[][] getStaticHintLocation() {
		return null;
	}

	/**
	 * Judge this polygon contained by the mousePoint.
	 * 
	 * @param mouseX
	 *            the x location of mouse
	 * @param mouseY
	 *            the y location of mouse
	 */
	public boolean contains(int mouseX, int mouseY) {
		return false;
	}

	/**
	 * @see chart.chart2d.Chart2DObject#search(int,int)
	 */
	public String[] search(int x, int y) {

		// Kept so paint() can draw the hint line at this position.
		mouseX = x;
		mouseY = y;

		return getHintLabel(x, y);
	}

	/**
	 * get the shape of stock line
	 */
	public Shape getStockLineShapes(int seriesIndex) {
		return stockLineShapes[seriesIndex];
	}

	/**
	 * get the shape of stock's open item
	 */
	public Shape getStockOItemShapes(int seriesIndex, int categoryIndex) {
		return stockOItemShapes[seriesIndex][categoryIndex];
	}

	/**
	 * get the shape of stock's close item
	 */
	public Shape getStockCItemShapes(int seriesIndex, int categoryIndex) {
		return stockCItemShapes[seriesIndex][categoryIndex];
	}

	/**
	 * get the shape of series
	 */
	public Shape getShapeBySeries(int seriesIndex) {
		// searchShapes holds one strip per category, so the index must be below col.
		return searchShapes[seriesIndex];
	}

	/**
	 * get the shape of item
	 */
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		return null;
	}

	/**
	 * Stock graphs provide no item shapes.
	 * 
	 * @return null
	 */
	public Shape[][] getItemShapes() {
		return null;
	}

	/**
	 * Get Series searched by using mouseX and mouseY.
	 * 
	 * @param x
	 *            location of mouse on X
	 * @param y
	 *            location of mouse on Y
	 * @return Series
	 */
	public int searchSeries(int x, int y) {
		// Returns the first category whose strip meets the 5×5 box around the cursor, or -1 if
		// none does.
		for (int i = 0; i < col; i++) {
			if (searchShapes[i].intersects(x - 2, y - 2, 5, 5)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * k is the full slot count. When headers are shown, slots 0 and 1 hold the category and the
	 * series.
	 */
	public void intHintString(int k, int i, int j) {
		if (layer.isShowCategoryAndSeries()) {
			hintLabel = new String[k];
			hintLabel[0] = getCategoryString(j);
			hintLabel[1] = getSerieString(i);
		} else {
			hintLabel = new String[k - 2];
		}
	}

	public String getCategoryString(int j) {
		StringBuffer buffer = new StringBuffer();
		// Returns an empty string when the model has no category title.
		if (paper.model.getCategoryNmae() != null)
		{
			buffer.append(" " + paper.model.getCategoryNmae() + ": ");

			buffer.append(dataset.getFormatedHintCategoryValue(paper.model
					.getCategoryName(j), j));

			return buffer.toString();

		}

		return "";
	}

	public String getSerieString(int i) {
		StringBuffer buffer = new StringBuffer();

		if (paper.model.getSeriesN() != null) {
			buffer.append(paper.model.getSeriesN() + ": ");
			// The series index wraps around the name list: with 5 names, series 7 uses name 2. An
			// empty name list makes the modulo throw.
			buffer.append(" "
					+ dataset.getFormatedHintSeriesValue(paper.model
							.getSeriesName(i
									% paper.model.getSeriesNames().size()), i
							% paper.model.getSeriesNames().size()));

			return buffer.toString();

		}
		return "";
	}

	/**
	 * On a scroll chart, moves the visible window to the front of each series. With mx=2 and
	 * mlen=3, columns 2, 3 and 4 are copied to 0, 1 and 2, and columns past mlen stay unchanged.
	 * Nothing happens if the window starts below 0 or runs past col.
	 */
	void resetVal(float[][][] values) {
		if (paper.isScrollChart()) {
			int mx = paper.platform.showScrollLabelStart();
			int mlen = paper.platform.showScrollLabelCount();

			if (mx < 0) {
				return;
			}
			if (mx + mlen > col) {
				return;
			}

			for (int i = 0; i < row; i++) {
				float[][] rowVals = values[i].clone();
				// Because mx is at least 0 and j rises, each source column k is read before it can
				// be overwritten.
				for (int j = 0, k = mx; j < mlen; j++, k++) {
					float[] colVal = rowVals[k].clone();
					copyValues(colVal, values[i][j]);
				}
			}
		}
	}

	/**
	 * Copies only as many entries as the shorter array holds.
	 */
	void copyValues(float[] src, float[] des) {
		for (int i = 0; i < src.length && i < des.length; i++)
			des[i] = src[i];
	}

	/**
	 * Number of columns on screen: the scroll label count on a scroll chart, otherwise every
	 * category.
	 */
	int getShowColumn() {
		if (paper.isScrollChart()) {
			return getScrollLabelCount();
		} else {
			return col;
		}
	}
}
