/*
 * Builds and paints one pie per series, with one slice per category, and lays the pies out in a
 * grid sized to the paper. init reads the values, chooses the grid and creates a Graph2DPieArc for
 * each slice. Its vertex rows hold the position (row 0), the ellipse size (row 8) and the start
 * angle, extent and raw value (row 9). locate chains the slice angles, applies the tilt, explodes
 * a lone pie, places and culls value labels, and fills itemShapes and seriesShapes. paint
 * relocates and draws the slices in depth layers, so init must run before locate, and locate
 * before search or any shape getter.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.ChartShowValueCondition;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetModel;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * <P>Title:Graph2DPie</P>
 * <p>Description:Pie chart drawer</p>
 */
public class Graph2DPie extends Chart2DObject {
	/**
	 * Label type codes compared with getValueLabelType() in init; only the percent and
	 * value-plus-percent codes change the number handed to a slice.
	 */
	public static final int LABELTYPE_VLAUE = 0;
	public static final int LABELTYPE_CATEGORYNAME = 1;
	public static final int LABELTYPE_PERCENT = 2;
	public static final int LABELTYPE_VLAUE_PERCENT = 3;
	private Chart2DPaper paper;
	private ChartDataSet dataset;
	/**
	 * Slices indexed [series][category]; each row is one pie, and every entry stays null if init
	 * returns early on a zero-sized paper.
	 */
	private Graph2DPieArc[][] arc;
	private int col;
	private int row;
	/**
	 * Layer passed to each slice's draw: positive values are depth layers, 0 is drawn after them
	 * and -1 is always drawn last.
	 */
	private int shownFace;
	private ChartFillPattern[] pattern;
	/**
	 * Index 0 is the start rotation of the first slice and index 1 is the tilt in degrees, capped
	 * at 85 by locate.
	 */
	private float[] ortAngle;
	private int pointInPie = -1;
	/**
	 * Largest pie size allowed by a grid cell; init takes half of it as the radius.
	 */
	private float range;
	private Point2D.Double pieCenter;
	private float pieRadius;
	/**
	 * Explode offset of the slices of a single pie; dragPie recomputes it as half the distance the
	 * first slice's center has moved.
	 */
	private double explodeDistance;
	/**
	 * Snapshot per category of the single pie's x, y, bottom-face y, width and height, taken in
	 * locate so dragPie can shift slices from fixed originals.
	 */
	private double[][] v;
	/**
	 * Hit polygons per [series][category], rebuilt by setGraphicsToHtml from the current slice
	 * geometry.
	 */
	private Shape[][] itemShapes;
	private int selectedSeriesIndex = -1;
	private int selectedObjectIndex = -1;
	/**
	 * One merged path per category holding that category's slice from every pie.
	 */
	private Shape[] seriesShapes;
	//this para is for the real hint label
	private String[][][] hintLabel;
	private ChartTextStyle hintTextStyle;
	private boolean isContour = false;
	private boolean showPieName;
	private Point2D.Float[] pieNamePoint;
	private ChartLabelBase[] pieNames;
	private ChartTextStyle pieNameTextStyle;
	private Rectangle2D[] pieNameBounds;
	private float pieNameMaxHeight;
	/**
	 * Gap handed to PieLabelModification between labels.
	 */
	private int LabelGap = 2;
	/**
	 * Grid column and row counts and the integer pie gap copied from init for later label and cell
	 * layout.
	 */
	private int piecolnum = 1;
	private int pierownum = 1;
	private int piegap;
	private boolean isDonut;

	/**
	 * Constructor
	 * @param dataset ChartDataSet object
	 * @param paper Chart2DPaper object
	 * @param layer Chart2DLayer object
	 */
	public Graph2DPie(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
		this.dataset = dataset;
		this.paper = paper;
	}

	/**
	 * initialize
	 */
	@Override
	public void init() {
		super.init();
		// A category is a slice and a series is a pie, so hint labels and slices are all indexed
		// [series][category].
		col = dataset.getCategorySize();
		row = dataset.getSeriesSize();
		v = new double[col][5];
		hintLabel = new String[row][col][3];
		hintTextStyle = paper.getProperties().getHintTextStyle();
		// Hint text is kept on one line.
		hintTextStyle.setWordWrapper(false);
		pattern = paper.getChartPlatform().
				getFillPatternByArarry(0);
		explodeDistance =
				paper.getProperties().getGraphProperties().getPieExplodeDistance();
		ortAngle = new float[2];
		if (paper != null) {
			ortAngle[0] = paper.getProperties().getAngleX();
			ortAngle[1] = paper.getProperties().getAngleY();
			isContour = paper.properties.getGraphProperties().isContour();
		}

		itemShapes = new Shape[row][col];
		seriesShapes = new Shape[col];
		Number number = null;
		arc = new Graph2DPieArc[row][col];
		float[][] barValues = new float[row][col];
		double[] SumOfRows1 = new double[row];
		//save data and count the sum of rows
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				Number tempValue = ((Chart1DDataSet) dataset).getValue(i, j);
				float value;
				if (tempValue == null) {
					value = 0f;
				} else {
					value = tempValue.floatValue();
					if (layer.isShowCategoryAndSeries()) {
						ChartHintLabel charthintlabel = new
								ChartHintLabel(this, dataset, paper, 3);
						hintLabel[i][j] = charthintlabel.
								hintLabelShowCategoryAndSeriesFor2d(i, j);
					}
					else
					 hintLabel[i][j][0] = dataset.getFormatedHintValue(tempValue);
				}

				barValues[i][j] = value;
				SumOfRows1[i] += Math.abs(value);
			}

			// avoid dividing by zero when all the values are 0
			if (SumOfRows1[i] == 0.0) {
				SumOfRows1[i] = 1;
			}
		}

		float width = paper.getBounds().width; //the width of the paper.
		float height = paper.getBounds().height; //the height of the paper.
		float minlen = Math.min(width, height);
		float maxlen = Math.max(width, height);
		int n1 = 1; //the number of pies along the shorter side
		int n2 = 1; //the number of pies along the longer side
		int rownum = 0; //the number of rows of pies. Will be set by one of the n1 and n2 by comparing the width and height of the paper.
		int colnum = 0; //the number of columns of pies.
		boolean getn = false; //flag to control the loop to be break;
		// With a zero-sized paper no slice is built; locate and paint test slices for null before
		// use.
		if (width==0 || height ==0 )
			return;
		// Finds the smallest number of pies along the shorter side that, with as many pies along
		// the longer side as fit, holds every series. Example: 800x400 with 5 series: n1=1 allows
		// j up to 2 (too few), n1=2 allows j up to 4 and j=3 gives 6>=5, so n2=3.
		for (int i = 1; i <= row; i++) {
			n1 = i;
			for (int j = 1; j <=(int)(maxlen / (minlen / n1)); j++) {
				if (n1 * j >= row) {
					n2 = j;
					getn = true;
					break;
				}
			}
			if (getn)
				break;
		}
		//the max n is thought to be the length-based n. 
		if (width >= height) {
			rownum = n1;
			colnum = n2;
		} else {
			rownum = n2;
			colnum = n1;
		}

		showPieName =
				paper.getProperties().getGraphProperties().isShowPieName();
		if (showPieName) {
			pieNameTextStyle =
					paper.getProperties().getAxisXProperties().
					getLabelTextStyle();
			pieNameTextStyle.setRotation(0);
			pieNameTextStyle.setShearing(0f);
			List pieNameList = null;
			// Names come from the value names for a one-group model, otherwise from the series
			// names; the modulo below reuses names when there are fewer names than pies.
			if (dataset.getChartDataSetModel().isOneGroup()) {
				pieNameList = new ArrayList();
				String[] valuesName = dataset.getChartDataSetModel().
						getValuesName();
				int len = valuesName.length;
				for (int i = 0; i < len; i++) {
					pieNameList.add(valuesName[i]);
				}
			} else {
				pieNameList = dataset.getChartDataSetModel().getSeriesNames();
			}
			int size = row;
			pieNamePoint = new Point2D.Float[size];
			pieNames = new ChartLabelBase[size];
			pieNameBounds = new Rectangle2D[size];
			int seriesCnt = pieNameList.size();
			pieNameMaxHeight = 0f;
			for (int i = 0; i < size; i++) {
				pieNames[i] = setLabels(String.valueOf(pieNameList.
						get(i % seriesCnt)), pieNameTextStyle);
				pieNamePoint[i] = new Point2D.Float();
				pieNameBounds[i] = pieNameTextStyle.getDimension(String.
						valueOf(pieNameList.get(i % seriesCnt)));
				// Tracks the tallest name so every cell reserves the same height for its label.
				pieNameMaxHeight = (float) (pieNameMaxHeight > pieNameBounds[i].getHeight() ?
											pieNameMaxHeight : pieNameBounds[i].getHeight());
			}
		}
		float pieGap = 0;
		if (row > 1){
			pieGap = paper.properties.getGraphProperties().getPieGap();
			piegap = (int) pieGap;}
		piecolnum = colnum;
		pierownum = rownum;
		piegap = piegap;
		// Half the cell height less the gap and name height, capped by half the cell width.
		// Example: height 400, 2 rows, no gap or names gives 100; width 800 over 3 columns gives
		// 133.3, so range=100 and radius=50.
		float singleH = height / rownum / 2 - pieGap - pieNameMaxHeight; //the max size of a pie's height.
		singleH = singleH < 0 ? 0 : singleH;
		range = Math.min(singleH, (width / colnum / 2));
		float radius = range / 2f;
		//first pie in the paper
		float xStart = radius; //x coordinate of the ellipse
		float xStp = xStart / 4f; //the thickness of the ellipse
		float y; //y coordinate of the ellipse
		float x = 0f;
		double startAngle; //the angle where the pie starts
		double angle; // the angle of a piece in the pie
		double per; //the value of the pie in the percentage of the total in the pie.
		String showText = null;
		int pieNameToBottomMargin = 8;
		List legendLabel = dataset.getFilterLegendSeriesLabels();
		int valueLabelType = paper.getProperties().getGraphProperties().
				getValueLabelType();
		ChartDataSetModel model = paper.model;
		boolean isShadow = paper.getProperties().isShadowContents();
		ChartPenStyle contourPen = paper.getProperties().
				getGraphProperties().getContourPen();
		int donutW = paper.getProperties().getGraphProperties().getDonutWidth();
		for (int i = 0; i < row; i++) {
			// Grid row and column are 1-based. Example with 3 columns: pie 4 sits in row 2, column
			// 2.
			int inrow = i / colnum + 1; //the row of the pie
			int incol = i - (inrow - 1) * colnum + 1; //the column of the pie
			startAngle = 0;
			angle = 0;
			// Cell center minus half the 3*xStart ellipse width gives the ellipse's left edge; y
			// is the cell's vertical center.
			x = (incol * 2 - 1) * width / (colnum * 2) - 3 * xStart / 2;
			y = (inrow * 2 - 1) * height / (rownum * 2);
			if (showPieName) {
				// The pie is raised by half the name height, and its name is centered horizontally
				// in the cell below it.
				y -= pieNameMaxHeight / 2;
				pieNamePoint[i].x = (float) (width / colnum * incol -
											 width / colnum / 2 -
											 pieNameBounds[i].getWidth() / 2);
				pieNamePoint[i].y =  y  + range - paper.getProperties().
						getBottomMargin();
			}
			per = 0;
			for (int j = 0; j < col; j++) {
				arc[i][j] = new Graph2DPieArc();
				arc[i][j].setPattern(pattern[0]);
				arc[i][j].setIsDonut(isDonut);
				arc[i][j].setDonutWidth(donutW/100f);
				if (j != 0) {
					startAngle += angle;
				}
				// Each slice's extent is its share of the absolute total. Example: values 1 and 3
				// give 90 and 270 degrees; with an all-zero pie the sum of 1 yields 0 for every
				// slice.
				angle = Math.abs(barValues[i][j] * 360f /
										 (float) SumOfRows1[i]);
				// Fills rows 0 to 7: rows 0 and 3 hold x, y and depth for the top and bottom
				// faces, the others are zero; locate later rewrites row 3's y from the tilt.
				for (int k = 0; k < 2; k++) {
					//set the value of the first 8 data;
					arc[i][j].addVertex(x, y, xStart / 3f);
					arc[i][j].addVertex(0f, 0f, 0f);
					arc[i][j].addVertex(0f, 0f, 0f);
					arc[i][j].addVertex(x, (y + 2f * xStp), xStart / 3f);
				}
				//next add the value of the center point. 
				per = 0;
				// A null value is stored as Float.MIN_VALUE rather than zero.
				if (((Chart1DDataSet) dataset).getValue(i, j) == null)
					per = Float.MIN_VALUE;
				else
					per = ((Chart1DDataSet) dataset).getValue(i, j).
							floatValue();
				number = ((Chart1DDataSet) dataset).getOriginValue(i, j);
				// For percent types the label number becomes a ratio of the absolute total, e.g. 1
				// out of 4 gives 0.25; value-plus-percent also keeps the formatted raw value in
				// showText.
				switch (paper.getProperties().getGraphProperties().
						getValueLabelType()) {
					case LABELTYPE_PERCENT:
						if (number != null) {
							number = new Double(number.doubleValue() /
												SumOfRows1[i]);
						}
						break;
					case LABELTYPE_VLAUE_PERCENT:
						if (number != null) {
							showText = dataset.getFormatedHintValue(number);
							number = new Double(number.doubleValue() /
												SumOfRows1[i]);
						}
						break;
				}
				String hintText = dataset.getFormatedHintValue(number);
				// Row 8 holds the ellipse width and height before tilt.
				arc[i][j].addVertex(xStart * 3f, xStart * 3f, 0f);
				// Row 9 holds start angle, extent and value; locate overwrites the start angles by
				// chaining extents.
				arc[i][j].addVertex((float) startAngle, (float) angle, (float) per);
				arc[i][j].setAcrProperties(model, contourPen, number,
										   String.valueOf(legendLabel.get(j)),
										   valueLabelPosition,
										   valueLabelType, isShadow,
										   ortAngle[1], range, isContour,
										   hintText, showText, hintTextStyle,
										   paper.getProperties().getGraphProperties().isSuppressZeroLabel());
			}

		}
	}

	/**
	 * get the locations that need to draw pies; set the edage vertexes.
	 */
	@Override
	public void locate() {
		// Tilt is capped at 85 degrees before any vertical size is derived from it.
		if (ortAngle[1] >= 85f)
			ortAngle[1] = 85f;
		float ort = ortAngle[0];
		for (int i = 0; i < row; i++) {
			if (arc[i][0] != null) {
				// The first slice starts at the rotation angle; its height is the width times
				// cos(tilt), e.g. 150 at 60 degrees gives 75, and the bottom face drops by depth
				// times sin(tilt).
				arc[i][0].vertex[9][0] = ort;
				arc[i][0].vertex[8][1] = arc[i][0].vertex[8][0] *
						(float) Math.cos(ortAngle[1] * Math.PI / 180);
				arc[i][0].vertex[3][1] = arc[i][0].vertex[0][1] +
										 arc[i][0].vertex[0][2] *
										 (float) Math.sin(ortAngle[1] *
						Math.PI / 180);
			}
			for (int j = 1; j < col; j++) {
				if (arc[i][j] != null) {
					// Each later slice starts where the previous one ends.
					arc[i][j].vertex[9][0] = arc[i][j - 1].vertex[9][0] +
											 arc[i][j - 1].vertex[9][1];
					arc[i][j].vertex[8][1] = arc[i][j].vertex[8][0] *
											 (float) Math.cos(ortAngle[1] *
							Math.PI / 180);
					arc[i][j].vertex[3][1] = arc[i][j].vertex[0][1] +
											 arc[i][j].vertex[0][2] *
											 (float) Math.sin(ortAngle[1] *
							Math.PI / 180);

					float startAngle = arc[i][j].vertex[9][0];
					// Start angles past 360 are reduced by whole turns, e.g. 400 becomes 40.
					if (startAngle > 360) {
						startAngle -= Math.round(startAngle/360)*360;
					}
					arc[i][j].vertex[9][0] = startAngle;
				}
			}
		}

		if (row <= 0 || col <= 0 || arc[0][0] == null)
			return;
		pieCenter = arc[0][0].getArcCenter();
		pieRadius = (float) arc[0][0].getArcRadius();

		// Only a single pie keeps a snapshot and can be exploded; the initial explode uses the
		// loader mode of dragPie.
		if (row == 1) {
			for (int i = 0; i < col; i++) {
				v[i][0] = arc[0][i].vertex[0][0];
				v[i][1] = arc[0][i].vertex[0][1];
				v[i][2] = arc[0][i].vertex[3][1];
				v[i][3] = arc[0][i].vertex[8][0];
				v[i][4] = arc[0][i].vertex[8][1];
			}
			if (explodeDistance > 0) {
				dragPie(explodeDistance, true);
			}
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// The fill pattern is chosen by category, so a category has the same look in every
				// pie.
				arc[i][j].setPattern(pattern[j]);
				arc[i][j].locate(0);
			}
		}
		// Labels are placed first, then overlapping ones are dropped, and only then are hit shapes
		// built from the final geometry.
		adjustPieLabel();
		cutBefLabels(); //cut before label.
		setToHtml();
	}

	/**
	 * draw the pies in the paper
	 * @param g2 Graphics2D object
	 *
	 */
	@Override
	public void paint(Graphics2D g2) {
		if (col <= 0 || row <= 0) { //do not do anything if there's no value
			return;
		}
		//locate all the pies
		for (int i = 0; i < row; i++) {
			// The condition of category 0 decides whether the whole pie uses conditional fills;
			// condition types 0 and 2 do not turn it on.
			ChartShowValueCondition con = dataset.getCondition(i, 0);
			boolean useCondition = false;
			if (con != null && con.getConditionType() != 2
				&& con.getConditionType() != 0) {
				useCondition = true;
			}

			for (int j = 0; j < col; j++) {
				if (arc[i][j] != null) {
					// Slices are relocated on every paint so pattern and condition changes apply
					// before drawing.
					arc[i][j].setPattern(pattern[j]);
					arc[i][j].locate(0);
					if (useCondition) {
						arc[i][j].setIsUseConditionalFill(true);
						arc[i][j].setSubCondition(dataset.getSubCondition(i, j));
						arc[i][j].setCondition(dataset.getCondition(i, j));
					}
				}
			}
		}
		adjustPieLabel();
		cutBefLabels();

		// An untilted pie needs only its top face; otherwise one pass is drawn for each integer
		// layer below the projected depth (depth times sin(tilt)), then layer 0, then layer -1 on
		// top.
		if (ortAngle[1] == 0) {
			shownFace = 0;
			drawPies(g2);
		} else {
			if (arc[0][0] != null) {
				shownFace = 1;
				while (shownFace < arc[0][0].vertex[0][2] *
					   (float) Math.sin(ortAngle[1] *
										Math.PI / 180)) {
					drawPies(g2);
					shownFace++;
				}
				shownFace = 0;
				drawPies(g2);
			}

		}
		shownFace = -1;
		drawPies(g2);
		//draw the pieName
		if (showPieName) {
			for (int i = 0; i < pieNames.length; i++) {
				pieNames[i].locate();
				pieNames[i].paint(g2, pieNamePoint[i].x, pieNamePoint[i].y);
			}
		}
	}

	/**
	 * Draws every existing slice at the current shownFace layer, in series then category order.
	 */
	private void drawPies(Graphics2D g2) {
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (arc[i][j] != null) {
					arc[i][j].draw(g2, shownFace);
				}
			}
		}
	}

	/**
	 * Returns the explode distance floored and clamped at zero, whether or not a slice moved.
	 */
	public double drag(double x0, double y0, double x, double y) {
		// Dragging moves a slice only when the chart has a single pie and a slice is selected.
		if (arc.length == 1 && selectedSeriesIndex != -1) {
			dragselectPie(x0, y0, x, y);
		}
		explodeDistance = explodeDistance < 0 ? 0 : explodeDistance;
		explodeDistance = Math.floor(explodeDistance);
		return explodeDistance;
	}

	private void dragselectPie(double x0, double y0, double x1, double y1) {

		// The drag vector projected on the selected slice's radial axis is floored and halved
		// before moving the slices.
		double m = Math.floor(getM(arc[0][selectedSeriesIndex], x0, y0, x1, y1)) /
				2;
		dragPie(m, false);
		setToHtml();
	}

	/**
	 * Moves every slice of the single pie outward by m along its own middle direction and shrinks
	 * the pie so exploded slices stay in bounds; loader doubles the x shift and the shrink.
	 */
	private void dragPie(double m, boolean loader) {
		double newArcCenterX = 0.0;
		double newArcCenterY = 0.0;
		double newRadius = pieRadius;
		//when the pie is first loaded, the shrink offset is applied twice
		int increament = loader ? 2 : 1;

		for (int i = 0; i < arc[0].length; i++) {
			if (i == 0) {
				// The first slice decides the shrink for all. Example: pieRadius 75, arc radius 75
				// and m=10 give 75*75/85 ≈ 66.2, so d ≈ 8.8; a result above pieRadius is capped.
				if (m > (arc[0][i].getArcRadius() - pieRadius))
					newRadius = (arc[0][i].getArcRadius() * pieRadius) /
							(pieRadius + m);
				else
					newRadius = pieRadius;

				if (newRadius >= (pieRadius)) {
					newRadius = pieRadius;
				}

			}
			double function[];
			function = getTrangleFunction(arc[0][i]);
			double d;
			d = pieRadius - newRadius;
			// Offset is (m+d) along the unit vector toward the slice middle plus a further
			// d*increament in x.
			newArcCenterX = (m + d) * function[1] + d * increament;
			newArcCenterY = (m + d) * function[0];
			// If the snapshot width less 2d is still at least twice pieRadius, the slice returns
			// to its snapshot geometry; otherwise it is shifted and shrunk by 2*d*increament in
			// width and height.
			if (((v[i][3] - 2 * d) / 2) >= pieRadius) {
				arc[0][i].vertex[0][0] = (float) v[i][0];
				arc[0][i].vertex[0][1] = (float) v[i][1];
				arc[0][i].vertex[3][1] = (float) v[i][2];
				arc[0][i].vertex[8][0] = (float) v[i][3];
				arc[0][i].vertex[8][1] = (float) v[i][4];
			} else {
				arc[0][i].vertex[0][0] = (float) (v[i][0] + newArcCenterX);
				arc[0][i].vertex[0][1] = (float) (v[i][1] + newArcCenterY);
				arc[0][i].vertex[3][1] = (float) (v[i][2] + newArcCenterY);
				arc[0][i].vertex[8][0] = (float) (v[i][3] - 2 * d * increament);
				arc[0][i].vertex[8][1] = (float) (v[i][4] - 2 * d * increament);
			}
		}
		// Explode distance follows the first slice's center, halved.
		explodeDistance = pieCenter.distance(arc[0][0].getArcCenter()) / 2;
	}

	/**
	 * Returns the signed length of the drag from (x0,y0) to (x1,y1) measured along the line from
	 * the pie center through the slice's middle point.
	 */
	private double getM(Graph2DPieArc arc, double x0, double y0, double x1,
						double y1) {
		double m = 0.0; //Distance from point(x0,y0) to point(x1,y1)
		double x01 = 0.0; //the x value of the Projection point of p0 on line L
		double y01 = 0.0; //the y value of the Projection point of p0 on line L
		double x11 = 0.0; //the x value of the Projection point of p1 on line L
		double y11 = 0.0; //the y value of the Projection point of p1 on line L
		double k = 0.0; //the slope of line L
		double b0 = 0.0; //the b of line L corresponding to p0
		double b1 = 0.0; //the b of line L corresponding to p1
		Point2D mid = getMiddlePoint(arc);
		//Two projection point on the line L; p is the origin point; p, p0, p1 are on the same line L,
		// and the directions is aligned by the clockwise
		if (Math.round(pieCenter.x - mid.getX()) == 0) { //parallel y-axis
			x01 = pieCenter.x;
			y01 = y0;
			x11 = pieCenter.x;
			y11 = y1;
			return (y1 - y0) * Math.signum(mid.getY() - pieCenter.y);

		} else if (Math.round(pieCenter.y - mid.getY()) == 0) { //parallel x-axis
			x01 = x0;
			y01 = pieCenter.y;
			x11 = x1;
			y11 = pieCenter.y;
			return (x1 - x0) * Math.signum(mid.getX() - pieCenter.x);
		} else { //get the slope of line.
			// k is the slope perpendicular to the center-to-middle direction; the foot of the
			// perpendicular from the center onto the line of slope k through each point is that
			// point's projection on the radial axis.
			k = -(mid.getX() - pieCenter.x) / (mid.getY() - pieCenter.y);
			b0 = y0 - k * x0;
			x01 = (pieCenter.x - k * b0 + k * (pieCenter.y)) / (k * k + 1);
			y01 = k * x01 + b0;
			b1 = y1 - k * x1;
			x11 = (pieCenter.x - k * b1 + k * pieCenter.y) / (k * k + 1);
			y11 = k * x11 + b1;
			m = Point2D.distance(x01, y01, x11, y11);
		}

		if ((y11 - y01) * (pieCenter.y - y01) >= 0) { //p1,p0 is on the same side of p.
			m = -m; //Quadrant One and four
		}
		return m;
	}

	/**
	 * Point on the ellipse outline at the slice's mid-angle: sin(a+90) equals cos(a), so mid-angle
	 * 0 lands on the right edge (left + width, y) and the y axis points down.
	 */
	private Point2D.Double getMiddlePoint(Graph2DPieArc arc) {
		double labX = (float) (Math.sin( ( (arc.vertex[9][0] + arc.vertex[9][1] / 2 + 90) *
								 Math.PI / 180))
					  * arc.vertex[8][0] / 2 + arc.vertex[0][0] +
					  arc.vertex[8][0] / 2);
		double labY = (float) (Math.cos( ( (arc.vertex[9][0] + arc.vertex[9][1] / 2 + 90) *
								 Math.PI / 180))
					  * arc.vertex[8][1] / 2 + arc.vertex[0][1]);
		Point2D.Double mid = new Point2D.Double(labX, labY);
		return mid;
	}

	/**
	 * Approximates the slice by a polygon of the center, start point, one point per degree and end
	 * point, closed back to the center. Example: a 90 degree slice gives 89 inner points; under 1
	 * degree gives none.
	 */
	private GeneralPath getPolyOFChord(Graph2DPieArc arc) {
		float increaseDegree = (float) 1;
		double angle = arc.getArcExtendAngle();
		int number = (int) (angle / increaseDegree);
		number = number == 0 ? 1 : number;
		double increaseAngle = angle / number;
		GeneralPath path = new GeneralPath();
		Point2D.Double[] points = new Point2D.Double[number + 2];
		for (int i = 0; i < number + 2; i++) {
			points[i] = new Point2D.Double();
		}

		points[0] = arc.getArcCenter();

		points[1] = arc.getStartPoint();

		points[number + 1] = arc.getEndPoint();

		for (int i = 0; i < number - 1; i++) {
			points[i + 2].x = (float) (Math.sin(
					(arc.vertex[9][0] + increaseAngle * (i + 1) + 90) * Math.PI /
					180) * arc.vertex[8][0] / 2 + arc.vertex[0][0] +
							  arc.vertex[8][0] / 2);
			points[i + 2].y = (float) (Math.cos(
					(arc.vertex[9][0] + increaseAngle * (i + 1) + 90) * Math.PI /
					180) * arc.vertex[8][1] / 2 + arc.vertex[0][1]);
		}

		path.moveTo((float) points[0].x, (float) points[0].y);

		for (int i = 1; i < points.length; i++) {
			path.lineTo((float) points[i].x, (float) points[i].y);
		}
		path.lineTo((float) points[0].x, (float) points[0].y);
		return path;
	}

	/**
	 * Returns the unit vector from the pie center to the slice's middle point as {sin, cos}.
	 */
	private double[] getTrangleFunction(Graph2DPieArc arc) {
		double[] function = new double[2];
		Point2D.Double middle = getMiddlePoint(arc);
		double distance =
				Math.sqrt(Math.pow((middle.getX() - pieCenter.x), 2) +
						  Math.pow((middle.getY() - pieCenter.y), 2));
		double sin = (middle.getY() - pieCenter.y) / distance;
		double cos = (middle.getX() - pieCenter.x) / distance;
		function[0] = sin;
		function[1] = cos;
		return function;
	}

	@Override
	public String[] search(int mouseX, int mouseY) {
		drilldown = null;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (itemShapes [i][j].contains(mouseX, mouseY)) {
					drilldown = new int[2];
					drilldown[0] = i;
					drilldown[1] = j;
					return hintLabel[i][j];
				}
			}
		}
		return null;
	}

	private void setToHtml() {
		setGraphicsToHtml();
		setSeriesShape();
	}

	private void setGraphicsToHtml() {
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				itemShapes [i][j] = getPolyOFChord(arc[i][j]);
			}
		}
	}

	@Override
	public Shape getShapeBySeries(int seriesIndex) {
		return seriesShapes[seriesIndex];
	}

	@Override
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		return itemShapes[seriesIndex][categoryIndex];
	}

	public Shape[][] getItemShapes(int datesetIndex) {
		return itemShapes ;
	}

	public boolean contains(int mouseX, int mouseY) {

		return pointInPie != -1;

	}

	@Override
	public int searchSeries(int x, int y) {
		for (int i = 0; i < col; i++) {
			if (seriesShapes[i].contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

    /**
     * The pie chart has no fixed hint location.
     * @return float[][] always null
     */
	@Override
	 public float[][] getStaticHintLocation() {
		return null;
	}

	@Override
	Shape[][] getItemShapes() {
		return itemShapes ;
	}

	Shape[][] getItemShapesForDesigner(){
		Shape[][] itemShapesForDesigner = new Shape[row][col];	
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// A slice of 360 degrees or more uses an open arc so no radial edge is drawn; the
				// ellipse top is the center y less half the tilted height.
				if (arc[i][j].vertex[9][1] >= 360f) {
					itemShapesForDesigner[i][j] = new Arc2D.Double(arc[i][j].vertex[0][0],
						arc[i][j].vertex[0][1] - arc[i][j].vertex[8][1] / 2f, arc[i][j].vertex[8][0], arc[i][j].vertex[8][1],
						arc[i][j].vertex[9][0], arc[i][j].vertex[9][1], Arc2D.OPEN);
				} else {
					itemShapesForDesigner[i][j] = new Arc2D.Double(arc[i][j].vertex[0][0],
						arc[i][j].vertex[0][1] - arc[i][j].vertex[8][1] / 2f, arc[i][j].vertex[8][0], arc[i][j].vertex[8][1],
						arc[i][j].vertex[9][0], arc[i][j].vertex[9][1], Arc2D.PIE);
				}
			}
		}
		return itemShapesForDesigner;
	}

	public void setSelectedSeriesIndex(int i){
		selectedSeriesIndex = i;
	}

	public void setSelectedObjectIndex(int i){
		selectedObjectIndex = i;
	}

	/**
	 * Each category path is rebuilt from scratch, then gets that category's slice from every pie.
	 */
	private void setSeriesShape() {
		for (int i = 0; i < col; i++) {
			seriesShapes[i] = new GeneralPath();
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				((GeneralPath) seriesShapes[j]).append(itemShapes [i][j], false);
			}
		}
	}

	public Point2D.Double getPieCenter() {
		return pieCenter;
	}

	private ChartLabelBase setLabels(String text, ChartTextStyle style) {
		ChartLabelBase lab = null;
		if (text != null) {
			lab = new ChartLabelBase(text);
			lab.setChartTextStyle(style);

		}
		return lab;
	}

	/**
	 * Only for label position 50: within each pie, a label is hidden when its bounds cross the
	 * last kept label's bounds; then the last kept label is hidden if it crosses the first,
	 * closing the circle.
	 */
	public void cutBefLabels() {
			if(valueLabelPosition!=50)return;
			Line2D.Double[] lpath = null, path = null;
			int last = -1, first = -1;
			for (int i = 0; i < row; i++) {
				last = -1;
				first = -1;
				for (int j = 0; j < col; j++) {
					if (arc[i][j] != null && arc[i][j].getValueLabel() != null &&
						arc[i][j].getLabelPosition() != null) {
						if (last == -1) {
							last = j;
							first = j;
						} else {
							// Both bounds are sized from the current slice's label width plus 2
							// and its height.
							lpath = arc[i][last].getBefLabelBounds(arc[i][j].Lw + 2,
									arc[i][j].Lh);
							path = arc[i][j].getBefLabelBounds(arc[i][j].Lw + 2,
									arc[i][j].Lh);
							if (path != null) {
								if (lpath == null) {
									last = j;
								} else {
									if (lpath == null) {
										lpath =
												arc[i][last].getBefLabelBounds(
												arc[i][j].Lw + 2,
												arc[i][j].Lh);
									}
									boolean lap = false;
									for (int i1 = 0; i1 < lpath.length; i1++) {
										for (int j1 = 0; j1 < path.length; j1++) {
											if (lpath[i1].intersectsLine(path[j1]))
												lap = true;
										}
									}
									if (!lap) {
										last = j;
									} else {
										arc[i][j].setLabelPosition(null);
									}
								}
							}
						}
					}
				}
				if (first != -1 && last != first) {
					lpath = arc[i][first].getBefLabelBounds(arc[i][first].Lw + 2,
							arc[i][first].Lh);
					path = arc[i][last].getBefLabelBounds(arc[i][last].Lw + 2,
							arc[i][last].Lh);
					for (int i1 = 0; i1 < lpath.length; i1++) {
						for (int j1 = 0; j1 < path.length; j1++) {
							if (lpath[i1].intersectsLine(path[j1])) {
								arc[i][last].setLabelPosition(null);
								break;
							}
						}
					}
				}
			}
		}
	
/**
 * For every label position except 50, places labels per pie with PieLabelModification inside a
 * cell-sized area. Example cell width: 800 wide, 3 columns, gap 10 gives (800-20)/3 = 260.
 */
public void adjustPieLabel(){
if(valueLabelPosition==50)return;
boolean isNullPie=true;
ArrayList Parc = new ArrayList();
	Rectangle paperArea = new Rectangle(paper.getBounds());
	double x1 = -1, y1 = -1,x=0,y=0;
	Point2D.Double center = null;
	int singleWidth = paperArea.width - piegap > 0 ? (paperArea.width - (piecolnum-1)*piegap) / piecolnum : 0;
	int singleHeight = paperArea.height - piegap > 0 ? (paperArea.height - (pierownum-1)*piegap) / pierownum : 0;
	if (singleWidth == 0 || singleHeight == 0) return;
	// The first existing slice of the first pie gives the reference center; half a cell is the
	// fallback.
	for (int m = 0; m < col; m++) {
        if (arc[0][m] != null) {
            x1 = arc[0][m].getArcCenter().x;
            y1 = arc[0][m].getArcCenter().y;
            m=col;
			break;
        }
    }
    if(x1<0 && y1<0) {
		x1 = singleWidth/2;
		y1 = singleHeight/2;
	}
	
	// Parc collects only the current pie's slices and is cleared after each pie.
	for (int i = 0; i < row; i++) {
	    isNullPie = true;
		for (int j = 0; j < col; j++){
			if(arc[i][j] !=null){
				Parc.add(arc[i][j]);
				isNullPie=false;	
			}	
		}
	
    
	if(!isNullPie){
		center = new Point2D.Double();
		for (int k = 0; k < col; k++) {
	        if (arc[i][k] != null) {
	            x = arc[i][k].getArcCenter().x ;
	            y = arc[i][k].getArcCenter().y ;
				center = arc[i][k].getArcCenter();
				k=col;
	        }
	    }
	    x -= x1;
	    y -= y1;
		// Area origin is this pie's center less the reference center, e.g. (400,100) against
		// (133,100) gives (267,0).
		Rectangle PieArea = new Rectangle((int) x, (int) y,singleWidth,singleHeight); //fetch the pie area
		PieLabelModification pf = new PieLabelModification(Parc, LabelGap,PieArea,pieRadius,center, i,pierownum,piecolnum);
		// Position 49 spreads labels vertically when they overlap, hiding those with no slot, then
		// moves each labelled slice's leader label; other positions take adjustLabelLocation
		// results for slices whose label is outside the slice.
		if(valueLabelPosition==49){
			boolean isoverlap = pf.islabelovrlap();
			if (isoverlap) {
	  	   //locate overlaped labels first
				ArrayList l = pf.setLabelsLocation();
				for (int j = 0; j < col; j++) {
					if (l.get(j) != null) {
						Point2D.Double d1 = (Point2D.Double) l.get(j);
						arc[i][j].getLabelPosition().y = d1.y;
						arc[i][j].setOverlaped();
					} else {
						arc[i][j].setLabelPosition(null);
					}
				}
			}
			for (int j = 0; j < col; j++) {
				if (arc[i][j] != null && arc[i][j].getLabelPosition() != null &&
					arc[i][j].getStartPoint() != null &&
					arc[i][j].getValueLabel() != null) {
					if(!isoverlap){
					pf.moveSlimLegLabel(PieArea,arc[i][j], arc[i][j].getLabelPosition(),
										arc[i][j].getValueLabel().getLabelBaseDimension().width,
										arc[i][j].LabelSide());}
			else{
					pf.moveSlimLegLabel(PieArea,arc[i][j], arc[i][j].getLabelPosition(),
										arc[i][j].getValueLabel().getLabelBaseDimension().width,
										arc[i][j].LabelSide(), true);
			}
				}
			}
		}
		else{
		 ArrayList rl = pf.adjustLabelLocation();
		 for (int j = 0; j < col; j++){
			 	 Point2D.Double d = (Point2D.Double) rl.get(j);
				if(arc[i][j]!=null && !arc[i][j].isLabelInSlice()){
				arc[i][j].setLabelPosition(d); 
				}
			}
		}
		
	}
	Parc.clear();
	}
	
}

/**
 * Distance from the point to the infinite line through l, or 0 when either is null.
 */
private double PtoLineDis(Line2D l,Point2D.Double p){
	if(l!=null && p!=null){
	return l.ptLineDist(p);
	}
	return 0;
}

/**
 * Returns the point on the segment org to end where the distance to l first reaches dis, by linear
 * interpolation. Example: d1=2, d2=10, dis=6 gives tim=0.5, the midpoint; org is returned when
 * already far enough, end when any input is null or dis<=0.
 */
private Point2D.Double resetStrP(Line2D l,Point2D.Double org,Point2D.Double end,double dis){
	if(org==null ||end==null || dis<=0 || l==null)return end;
	 double d1=0;
	 double d2=0;
	d1 = l.ptLineDist(org); 
	d2 = l.ptLineDist(end);
	if(d1 >=dis)return org;
	double tim = Math.abs((dis-d1)/(d2-d1));
	Point2D.Double p = new Point2D.Double(org.x+tim*(end.x-org.x),org.y+tim*(end.y-org.y));
	return p;
	
}

/**
 * True when the point lies outside r, with one pixel of tolerance on each side.
 */
private boolean PointOutofPaper(double x, double y, Rectangle r) {
		if(x < r.x-1 || y < r.y-1 || x > (r.x + r.width+1) || y > (r.y + r.height+1))return true;
			return false;
	}

/**
 * Cell rectangle for pie n in row-major order. Example: 3 columns, n=4 gives row 1, column 1,
 * shifted left and up by one gap each.
 */
private Rectangle  GraphicsBound(int n){
	int singleWidth = paper.getBounds().width - piegap > 0 ? (paper.getBounds().width - (piecolnum-1)*piegap) / piecolnum: 0;
	int singleHeight = paper.getBounds().height - piegap > 0 ? (paper.getBounds().height - (pierownum-1)*piegap) / pierownum : 0;
	float w = paper.getBounds().width / piecolnum;
	float h = paper.getBounds().height / pierownum;
	int r = n/piecolnum;
	int c = n%piecolnum;
	return new Rectangle((int)(w*c-c*piegap), (int)(h*r-r*piegap), singleWidth, singleHeight);
}
	
/**
 * Set Donut style
 * @param is true-donut style
 */
public void setIsDonut(boolean is) {
	isDonut = is;
}

/**
 * Get Donut style
 * @return is true-donut style
 */
public boolean isDonut() {
	return isDonut;
}
}
