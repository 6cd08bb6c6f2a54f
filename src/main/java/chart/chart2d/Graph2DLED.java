/*
 * Draws each series/category value as one indicator cell whose fill is chosen by the value's
 * range. init reads the dataset and properties, builds hint texts and values, and either lays out
 * a grid of cell centres or, in image mode, defers layout. locate turns those centres or placed
 * images into item and series shapes. paint, search and searchSeries then read those shapes, so
 * locate must run after init and before any of them. getRangeIndex maps a cell's numeric or string
 * value to an indicator range, and getFillPatternForRange turns that range into a colour or image
 * fill.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartCustomizedPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartTextStyle;
import chart.util.ChartHintLabel;
import chart.util.ChartSpaceManger;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jet.util.ImageLoader;

/**
 * This class which extends Chart2DObject is used to draw LED graph.
 **/
public class Graph2DLED extends Chart2DObject {

	/**
	 * row is the series count and col the category count; allNumber is their product, the number
	 * of cells drawn.
	 */
	int row = 0;
	int col = 0;
	int allNumber = 0;

	/**
	 * seriesShapes[i] is the union of all item shapes of series i; itemShapes[i][j] is the cell
	 * for series i, category j. Both stay null if init returns early.
	 */
	private Shape[] seriesShapes;
	private Shape[][] itemShapes;
	private float range;
	boolean[][] isNullValue;
	String[][][] hintLabel;
	float[][] value;
	String[][] stringV;
	/**
	 * point holds one cell centre per item, indexed i * col + j in series-major order.
	 */
	protected float[][] point;
	protected float[][] tpoint;
	public final static Color DEFAULT_COLOR = Color.black;
	public int showValueSqlType = 0;
	/**
	 * margin is subtracted from the cell side before scaling by radiusR, so neighbouring cells
	 * keep a gap.
	 */
	int margin = 2;
	int rownum = 0;
	int colnum = 0;
	float scaleX;
	float scaleY;
	float radiusR;

	int graphStyle = 6;

	boolean usedImageFill = false;
	float horizonalMargin;
	float verticalMargin;
	// Indicator value colors
	private ChartFillPattern[] indicatorFillColors;
	// Indicator value image used
	private Vector<String> indicatorFillImages;
	// Indicator min values
	private Vector<String> indicatorMinValues;
	// Indicator max values
	private Vector<String> indicatorMaxValues;
	// Indicator range names
	private Vector<String> indicatorRangeNames;
	// Other value color
	private ChartFillPattern indicatorOtherColor;
	// Other value image used
	private String indicatorOtherImage;
	// Other value name
	private String indicatorOtherName;

	private ChartSpaceManger manager = null;
	private int[] canDrawImageIndex = null;
	/**
	 * wg and hg pad each image item horizontally and vertically in image mode.
	 */
	private float wg = 2;

	private float hg = 2;

	private String path = "";
	private ChartLabelBase[][] categoryLabels;
	private ChartLabelBase[] seriesLabels;
	private ChartTextStyle nameTextStyle;

	/**
	 * labelsPoint[i][j] is the top-left position of the category name drawn under cell [i][j],
	 * filled only when showName is set.
	 */
	protected float[][][] labelsPoint;

	private boolean showName = false;

	/**
	 * singleH is the height of one grid row; it also places names near the bottom of their cell.
	 */
	private float singleH;

	/**
	 * Constructor of this class.
	 * 
	 * @param dataset
	 *            the data source to access the data information which
	 *            encapsulated in the dataset.
	 * @param paper
	 *            the canvas holding this Graph2DLED instance.
	 * @param layer
	 *            the layer where the Graph2DLED is.
	 */
	Graph2DLED(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * chart.chart2d.Chart2DObject#init()
	 */
	@Override
	public void init() {
		super.init();
		row = dataset.getSeriesSize();
		col = dataset.getCategorySize();
		allNumber = row * col;
		// With no series or no category, nothing is laid out and the shape arrays stay null.
		if (row == 0 || col == 0) {
			return;
		}
		showValueSqlType = this.dataset.getChartDataSetModel().getValueSqlType();
		showName = this.paper.getProperties().getGraphProperties().isShowPieName();
		// Properties must be read before the hint labels, because the value type and indicator
		// settings they load are needed there and in getRangeIndex.
		initialProperties();
		if (showName) {
			initialLabels();
			this.labelsPoint = new float[row][col][2];
		}
		initialMinMaxValue();
		initialHintLabels();
		seriesShapes = new Shape[row];
		itemShapes = new Shape[row][col];
		// compute range

		float origWidth = this.paper.getBounds().width;
		float origHeight = this.paper.getBounds().height;

		// The drawable area is the paper scaled by scaleX/scaleY minus the configured margins.
		float width = this.paper.getBounds().width * scaleX - horizonalMargin;
		float height = this.paper.getBounds().height * scaleY - verticalMargin;
		float minlen = 0;
		float maxlen = 0;
		minlen = Math.min(width, height);
		maxlen = Math.max(width, height);

		int n1 = 1;
		int n2 = 1;
		boolean getn = false;
		// A zero-sized area leaves point and tpoint unset.
		if (width == 0 || height == 0) {
			return;
		}
		// Finds the smallest count n1 along the shorter side for which some n2 along the longer
		// side gives n1 * n2 >= allNumber. Example: 400x200 with 6 items: n1=1 allows at most 2,
		// too few; n1=2 allows up to 4 and j=3 gives 6, so n1=2, n2=3.
		for (int i = 1; i <= allNumber; i++) {
			n1 = i;
			for (int j = 1; j <= (int) (maxlen / (minlen / n1)); j++) {
				if (n1 * j >= allNumber) {
					n2 = j;
					getn = true;
					break;
				}
			}
			if (getn) {
				break;
			}
		}
		// The shorter count goes to the shorter side: a wide area gets rownum=n1, colnum=n2, a
		// tall one the reverse.
		if (width >= height) {
			rownum = n1;
			colnum = n2;
		} else {
			rownum = n2;
			colnum = n1;
		}
		float offsetX = 0;
		float offsetY = 0;

		singleH = height / rownum;
		singleH = (singleH < 0) ? 0 : singleH;
		// Cells are square, so the side is the smaller of row height and column width; for 400x200
		// with a 2x3 grid that is min(100, 133.3) = 100.
		range = Math.min(singleH, width / colnum);
		float r = range / 2;

		float xStart = r;
		float xStp = xStart / 4;

		point = new float[allNumber][2];
		tpoint = new float[allNumber][2];

		// Offsets centre the scaled area in the paper and shift it by half of each margin.
		offsetX = (origWidth - width) / 2 + horizonalMargin / 2;
		offsetY = (origHeight - height) / 2 + verticalMargin / 2;
		// Item k lands in grid row k / colnum and column k % colnum at the cell centre; with
		// colnum=3, item 4 is row 1, column 1, centre (1.5 * 133.3, 1.5 * 100) before offsets.
		for (int i = 0; i < allNumber; i++) {
			int inrow = i / colnum;
			int incol = i - inrow * colnum;

			float x = (incol + 0.5f) * (width / colnum + 0.0f);
			float y = (inrow + 0.5f) * (height / rownum + 0.0f);

			this.point[i][0] = x + offsetX;
			this.point[i][1] = y + offsetY;

		}

	}

	/**
	 * initial hintLabels
	 * 
	 */
	private void initialHintLabels() {
		// isNullValue must be read first; null cells keep value 0, stringV null and an empty hint
		// triple.
		boolean isOneGroup = this.dataset.getChartDataSetModel().isOneGroup();
		isNullValue = ((Chart1DDataSet) this.dataset).isNullValue();
		// A single group with one series uses one-row arrays, the same shape the general branch
		// would produce when row is 1.
		if (isOneGroup && row == 1) {
			value = new float[1][col];
			stringV = new String[1][col];
			hintLabel = new String[1][col][3];

			for (int j = 0; j < col; j++) {
				if (!isNullValue[0][j]) {
					if (showValueSqlType == 0) {
						Number tempValue = ((Chart1DDataSet) this.dataset).getValue(0, j);
						value[0][j] = tempValue.floatValue();
						hintLabel[0][j][0] = this.dataset.getFormatedHintValue(tempValue);
						// When category and series are shown, ChartHintLabel replaces the whole
						// three-entry triple, so the value set in slot 0 just above survives only
						// if it writes it back.
						if (this.layer.isShowCategoryAndSeries()) {
							ChartHintLabel charthintlabel = new ChartHintLabel(this, this.dataset, this.paper, 3);
							hintLabel[0][j] = charthintlabel.hintLabelShowCategoryAndSeriesFor2d(0, j);

						} else {
							hintLabel[0][j][0] = this.dataset.getFormatedHintValue(tempValue);
						}

					} else {
						String stringValue = ((Chart1DDataSet) this.dataset).getStringValues(0, j);
						stringV[0][j] = stringValue;
						hintLabel[0][j][0] = stringValue;
						if (this.layer.isShowCategoryAndSeries()) {
							ChartHintLabel charthintlabel = new ChartHintLabel(this, this.dataset, this.paper, 3);
							hintLabel[0][j] = charthintlabel.hintLabelShowCategoryAndSeriesFor2d(0, j);

						} else {
							hintLabel[0][j][0] = stringValue;
						}

					}
				}
			}
		} else {
			value = new float[row][col];
			stringV = new String[row][col];
			hintLabel = new String[row][col][3];

			for (int i = 0; i < row; i++)
				for (int j = 0; j < col; j++) {
					// Each non-null cell stores either its float value or its string, depending on
					// showValueSqlType, because getRangeIndex reads one or the other.
					if (!isNullValue[i][j]) {
						if (showValueSqlType == 0) {
							Number tempValue = ((Chart1DDataSet) this.dataset).getValue(i, j);
							value[i][j] = tempValue.floatValue();
							hintLabel[i][j][0] = this.dataset.getFormatedHintValue(tempValue);
							if (this.layer.isShowCategoryAndSeries()) {
								ChartHintLabel charthintlabel = new ChartHintLabel(this, this.dataset, this.paper, 3);
								hintLabel[i][j] = charthintlabel.hintLabelShowCategoryAndSeriesFor2d(i, j);

							} else {
								hintLabel[i][j][0] = this.dataset.getFormatedHintValue(tempValue);
							}

						} else {
							String stringValue = ((Chart1DDataSet) this.dataset).getStringValues(i, j);
							stringV[i][j] = stringValue;
							hintLabel[i][j][0] = stringValue;
							if (this.layer.isShowCategoryAndSeries()) {
								ChartHintLabel charthintlabel = new ChartHintLabel(this, this.dataset, this.paper, 3);
								hintLabel[i][j] = charthintlabel.hintLabelShowCategoryAndSeriesFor2d(i, j);
							} else {
								hintLabel[i][j][0] = stringValue;
							}

						}
					}
				}

		}
	}

	/**
	 * initial Min/Max Value
	 * 
	 */
	private void initialMinMaxValue() {

	}

	/**
	 * initial labels
	 * 
	 */
	private void initialLabels() {

		String[] categoryNames = this.dataset.getChartDataSetModel().getFilteredCategoryNames();
		String[] seriesNames = this.dataset.getChartDataSetModel().getFilteredSeriesNames();

		nameTextStyle = this.paper.getProperties().getAxisXProperties().getLabelTextStyle();
		// Names are drawn unrotated and unsheared whatever the X-axis label settings are.
		nameTextStyle.setRotation(0);
		nameTextStyle.setShearing(0);
		if (categoryNames != null) {
			int categoryLen = categoryNames.length;
			// Every series gets its own label object for each category name, so labels at the same
			// category are painted at separate positions.
			categoryLabels = new ChartLabelBase[row][col];
			for (int j = 0; j < col; j++)
				for (int i = 0; i < row; i++) {
					categoryLabels[i][j] = new ChartLabelBase(categoryNames[j]);
					categoryLabels[i][j].setChartTextStyle(nameTextStyle);
				}

		}

		if (seriesNames != null) {
			int seriesLen = seriesNames.length;
			// seriesLabels is sized by the filtered series names, not by row.
			seriesLabels = new ChartLabelBase[seriesLen];
			for (int i = 0; i < seriesLen; i++) {
				seriesLabels[i] = new ChartLabelBase(seriesNames[i]);
				seriesLabels[i].setChartTextStyle(nameTextStyle);
			}
		}

	}

	/**
	 * initial properties
	 * 
	 */
	private void initialProperties() {

		graphStyle = this.objectProperties.getLEDStyle();

		scaleX = this.paper.getProperties().getScaleX() == 1.0f ? 1.0f : this.paper.getProperties().getScaleX();
		scaleY = this.paper.getProperties().getScaleY() == 1.0f ? 1.0f : this.paper.getProperties().getScaleY();
		radiusR = this.paper.getProperties().getGraphProperties().getRadiusRange();

		horizonalMargin = this.objectProperties.getHorizonalMargin();
		verticalMargin = this.objectProperties.getVerticalMargin();

		indicatorFillColors = this.objectProperties.getIndicatorColors();
		indicatorFillImages = this.objectProperties.getIndicatorImages();
		indicatorMinValues = this.objectProperties.getIndicatorMinValues();
		indicatorMaxValues = this.objectProperties.getIndicatorMaxValues();
		indicatorRangeNames = this.objectProperties.getIndicatorRangeNames();
		indicatorOtherColor = this.objectProperties.getIndicatorOtherColor();
		indicatorOtherImage = this.objectProperties.getIndicatorOtherImage();
		indicatorOtherName = this.objectProperties.getIndicatorOtherName();

		usedImageFill = this.objectProperties.getLEDUsedImage();

		path = this.objectProperties.getIndictorImagePath();

	}

	/**
	 * get Item Shapes
	 * 
	 * @return itemShapes
	 * 
	 */
	@Override
	Shape[][] getItemShapes() {
		return itemShapes;
	}

	/**
	 * get Static Hint Location
	 * 
	 * @return Location
	 * 
	 */
	@Override
	float[][] getStaticHintLocation() {
		return null;
	}

	/**
	 * get Shape By Item
	 * 
	 * @param seriesIndex
	 * @param categoryIndex
	 * 
	 * @return Shape
	 * 
	 */
	@Override
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		return itemShapes[seriesIndex][categoryIndex];
	}

	/**
	 * get Shape By Series
	 * 
	 * @return Shape
	 * 
	 */
	@Override
	public Shape getShapeBySeries(int seriesIndex) {
		return seriesShapes[seriesIndex];
	}

	/**
	 * search
	 * 
	 * @param mouseX
	 * @param mouseY
	 * 
	 * @return String
	 * 
	 */
	@Override
	public String[] search(int mouseX, int mouseY) {
		// drilldown is cleared first so a miss leaves it null; a hit sets it to {series, category}
		// and returns that cell's hint triple.
		drilldown = null;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (!usedImageFill) {
					if (itemShapes[i][j].contains(mouseX, mouseY)) {
						drilldown = new int[2];
						drilldown[0] = i;
						drilldown[1] = j;
						return hintLabel[i][j];
					}
				} else {
					// In image mode only items up to canDrawImageIndex, the last one placed by
					// locate, have shapes, so later items are skipped.
					if (i < canDrawImageIndex[0]) {
						if (itemShapes[i][j].contains(mouseX, mouseY)) {
							drilldown = new int[2];
							drilldown[0] = i;
							drilldown[1] = j;
							return hintLabel[i][j];
						}
					} else if (i == canDrawImageIndex[0]) {
						if (j <= canDrawImageIndex[1]) {
							if (itemShapes[i][j].contains(mouseX, mouseY)) {
								drilldown = new int[2];
								drilldown[0] = i;
								drilldown[1] = j;
								return hintLabel[i][j];
							}
						}
					}

				}
			}
		}

		return null;
	}

	/**
	 * Search the index of the series at the specified position.
	 * 
	 * @param x
	 *            the x coordinate of the position.
	 * @param y
	 *            the y coordinate of the position.
	 * 
	 * @return the index of the series at the position. return -1 if the
	 *         specified position is not inside any series.
	 */
	@Override
	public int searchSeries(int x, int y) {
		// Returns the first series whose combined shape contains the point, or -1.
		for (int i = 0; i < seriesShapes.length; i++) {
			if (seriesShapes[i].contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Locate all the items in specified coordinate system in pixels, and build
	 * all the Shape instances, which correspond to the items in current chart,
	 * used during paint, search and modify shapes.
	 * 
	 */
	@Override
	public void locate() {
		if (!usedImageFill) {
			// Shapes below are built from point itself; the transformed copy goes to tpoint.
			layer.transform(point, tpoint);

			// Cell size is the square side minus margin, scaled by radiusR; with range 100, margin
			// 2 and radiusR 0.8 it is 78.4.
			float w = (range - margin) * radiusR;
			float h = (range - margin) * radiusR;

			Graph2DBasicGraph graph = new Graph2DBasicGraph(graphStyle);

			for (int i = 0; i < row; i++) {
				seriesShapes[i] = new GeneralPath();
				for (int j = 0; j < col; j++) {

					// graphStyle picks the basic shape drawn at each centre.
					graph.setXYWH(point[i * col + j][0], point[i * col + j][1], w, h);
					itemShapes[i][j] = graph.getShape();
					((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);

					if (showName) {
						float lw = (float) nameTextStyle.getDimension(categoryLabels[i][j].getLabelText()).getWidth();
						float lh = (float) nameTextStyle.getDimension(categoryLabels[i][j].getLabelText()).getHeight();
						labelsPoint[i][j][0] = point[i * col + j][0] - lw / 2;
						// The name is centred horizontally on the cell and its top sits lh + 3
						// above the bottom of the grid row.
						labelsPoint[i][j][1] = point[i * col + j][1] + singleH / 2 - lh - 3;
					}

				}
			}
		} else {
			// In image mode items are packed by ChartSpaceManger instead of the grid, each taking
			// the size of its own image.
			manager = new ChartSpaceManger(paper.getBounds().width, paper.getBounds().height);
			canDrawImageIndex = new int[2];

			Graph2DBasicGraph graph = new Graph2DBasicGraph(0);

			boolean finish = false;

			float lw = 0;
			float lh = 0;

			for (int i = 0; i < row; i++) {
				seriesShapes[i] = new GeneralPath();

				for (int j = 0; j < col && !finish; j++) {

					int index = getRangeIndex(i, j);
					ChartFillPattern fill = getFillPatternForRange(index);

					// The fill here is always built as a ChartCustomizedPattern by
					// getFillPatternForRange, so the cast holds and gives the image size.
					int[] wh = ((ChartCustomizedPattern) fill).getImageWidthAndHeight();

					if (showName) {
						lw = (float) nameTextStyle.getDimension(categoryLabels[i][j].getLabelText()).getWidth();
						lh = (float) nameTextStyle.getDimension(categoryLabels[i][j].getLabelText()).getHeight();
					}

					// The item box is as wide as the wider of image and name, and as tall as image
					// plus name, each padded by wg and hg.
					float tempW = lw > wh[0] ? lw : wh[0];

					float w = tempW + wg;
					float h = wh[1] + hg + lh;

					// Once addComponent returns true finish is set and placement ends with the
					// current item.
					if (manager.addComponent(w, h)) {
						// getComponentXY gives the left edge and the bottom of the placed box, so
						// the shape is centred at x + w/2 and y - h/2.
						graph.setXYWH(manager.getComponentXY()[0] + w / 2, manager.getComponentXY()[1] - h / 2, w, h);

						itemShapes[i][j] = graph.getShape();
						((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);
						canDrawImageIndex[0] = i;
						canDrawImageIndex[1] = j;

						if (showName) {
							labelsPoint[i][j][0] = manager.getComponentXY()[0] + w / 2 - lw / 2;
							labelsPoint[i][j][1] = manager.getComponentXY()[1] - lh + 3;

						}
						finish = true;
						break;
					} else {
						graph.setXYWH(manager.getComponentXY()[0] + w / 2, manager.getComponentXY()[1] - h / 2, w, h);

						itemShapes[i][j] = graph.getShape();
						((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);
						canDrawImageIndex[0] = i;
						canDrawImageIndex[1] = j;

						if (showName) {
							labelsPoint[i][j][0] = manager.getComponentXY()[0] + w / 2 - lw / 2;
							labelsPoint[i][j][1] = manager.getComponentXY()[1] - lh + 3;

						}
						if (finish) {
							break;
						}
					}

				}
			}
		}

	}

	/**
	 * Paint LED graph using the specified graphics context.
	 * 
	 * @param g2
	 *            the graphics context.
	 */
	@Override
	public void paint(Graphics2D g2) {
		// Black is set as the default colour before any pattern fills.
		g2.setColor(Color.black);
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// The range is recomputed per cell on every paint, so a value change takes effect
				// without relocating.
				int index = getRangeIndex(i, j);
				ChartFillPattern fill = getFillPatternForRange(index);

				if (!usedImageFill) {
					fill.fill(g2, itemShapes[i][j]);
					// Outlines are drawn only in colour mode; image items never get a contour.
					if (this.objectProperties.isContour()) {
						this.objectProperties.getContourPen().draw(g2, itemShapes[i][j]);
					}
					if (showName) {
						categoryLabels[i][j].locate();
						categoryLabels[i][j].paint(g2, labelsPoint[i][j][0], labelsPoint[i][j][1]);
					}

				} else {
					// Items past canDrawImageIndex were not placed by locate and are neither
					// filled nor labelled.
					if (i < canDrawImageIndex[0]) {
						fill.fill(g2, itemShapes[i][j]);

						if (showName) {
							categoryLabels[i][j].locate();
							categoryLabels[i][j].paint(g2, labelsPoint[i][j][0], labelsPoint[i][j][1]);
						}

					} else if (i == canDrawImageIndex[0]) {
						if (j <= canDrawImageIndex[1]) {
							fill.fill(g2, itemShapes[i][j]);

							if (showName) {
								categoryLabels[i][j].locate();
								categoryLabels[i][j].paint(g2, labelsPoint[i][j][0], labelsPoint[i][j][1]);
							}
						}
					}

				}

			}
		}

	}

	/**
	 * get Fill Pattern For Range
	 * 
	 * @param index
	 * @return fill
	 * 
	 */
	private ChartFillPattern getFillPatternForRange(int index) {
		// Colour mode returns a stored pattern; image mode builds a new ChartCustomizedPattern on
		// every call.
		ChartFillPattern fill = null;
		if (!usedImageFill) {
			if (index == -1) {
				fill = indicatorOtherColor;
			} else {
				fill = indicatorFillColors[index];
			}
		} else {
			// Index -1 means no range matched, so the "other" colour or image is used.
			if (index == -1) {
				float x = 0f;
				float y = 0f;
				float w = 1f;
				float h = 1f;
				w = (x + w) > 1f ? (1f - x) : w;
				h = (y + h) > 1f ? (1f - y) : h;

				Rectangle2D.Float anchor = new Rectangle2D.Float(x, y, w, h);

				int l = 1;
				float alpha = 0;
				// The anchor covers the whole shape (0,0 to 1,1), so the image is stretched over
				// the item bounds.
				String imageName = ImageLoader.getFilePath(path, indicatorOtherImage);
				fill = new ChartCustomizedPattern(imageName, anchor, l, alpha);

			} else {
				float x = 0f;
				float y = 0f;
				float w = 1f;
				float h = 1f;
				w = (x + w) > 1f ? (1f - x) : w;
				h = (y + h) > 1f ? (1f - y) : h;

				Rectangle2D.Float anchor = new Rectangle2D.Float(x, y, w, h);

				int l = 1;
				float alpha = 0;
				String imageName = ImageLoader.getFilePath(path, indicatorFillImages.get(index));
				fill = new ChartCustomizedPattern(imageName, anchor, l, alpha);
			}

		}
		return fill;
	}

	/**
	 * get Range Index
	 * 
	 * @param row
	 * @param col
	 * 
	 */
	private int getRangeIndex(int row, int col) {
		// Returns the matching range index, or -1 when none matches. Entries 0 and 1 of the
		// min/max lists are read only for string equality; numeric and string ranges start at
		// entry 2.
		int index = -1;

		Vector startV = indicatorMinValues;
		Vector endV = indicatorMaxValues;

		Object value1;
		switch (showValueSqlType) {
		case 0:
			value1 = this.value[row][col];

			// Ranges are tried only when both lists have equal length with more than two entries;
			// the first match wins.
			if (startV.size() > 2 && startV.size() == endV.size()) {

				for (int i = 2; i < startV.size(); i++) {
					try {
						float start = (new Float(startV.get(i).toString())).floatValue();
						float end = (new Float(endV.get(i).toString())).floatValue();
						float tempV = (new Float(value1.toString())).floatValue();

						// Ranges are half-open: with min "0" and max "10" at entry 2, value 0 maps
						// to 2 but value 10 does not.
						if ((start <= tempV)) {
							if ((end > tempV)) {
								index = i;
								return index;
							}

						}
					} catch (Exception e) {
						JRLog.error(3, "Inidcator chart used error type for min or max value");
						return -1;
					}
				}
			}

			break;

		case 1:
			value1 = this.stringV[row][col];

			// Type 1 compares the string to entry 0 ignoring case: a match gives range 0, anything
			// else, null included, gives range 1.
			if (value1 != null && value1.toString().equalsIgnoreCase((String) startV.get(0))) {
				index = 0;
			} else {
				index = 1;
			}

			break;

		case 2:
			value1 = this.stringV[row][col];

			// Type 2 uses lexicographic String.compareTo on the same half-open ranges; with min
			// "B" and max "D", "C" matches and "D" does not.
			if (value1 != null && startV.size() > 2 && startV.size() == endV.size()) {

				for (int i = 2; i < startV.size(); i++) {
					if (((String) startV.get(i)).compareTo(value1.toString()) <= 0) {
						if (((String) endV.get(i)).compareTo(value1.toString()) > 0) {
							index = i;
							return index;
						}
					}
				}
			}

			break;
		}

		// Type 0 with too few ranges, or any other value type, falls through to -1.
		return index;
	}

}
