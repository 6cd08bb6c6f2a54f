/*
 * Draws a compact overview strip of a coordinate paper, with a scrollbar whose selected range is
 * highlighted and turned into category indices. The constructor picks an orientation from the
 * dataset chart types and copies the main paper's graph settings. init builds the scrollbar, and
 * it must run before locate, paint or any method that delegates to the scrollbar. locate lays out
 * the underlines and label style only on its first call, but resizes the scrollbar on every call.
 * paint then draws the underline, the charts (only when the main X axis asks for them), the
 * highlight and the scrollbar, in that order.
 */
package chart.chart2d;

import chart.ChartCoordinatePaper;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartAxisProperties;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartNodeProperties;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Chart2DSimplePaper extends Chart2DPaper {

	/**
	 * Stays null until init; every delegating method below dereferences it.
	 */
	Chart2DScrollbar scrollbar = null;

	ChartCoordinatePaper paper;
	/**
	 * Set only by isBench(List) during construction; true selects the vertical layout for margins,
	 * underlines, highlight offsets and graph-area stretching.
	 */
	boolean isBench = false;
	/**
	 * Both rectangles are positioned by locateUnderLine, but drawUnderLine strokes only element 1.
	 */
	Rectangle[] underLines;
	private Stroke strok;
	private ChartColorPattern underLineColor;
	/**
	 * Filled once by createImage; a non-null value makes later createImage calls return at once.
	 */
	protected BufferedImage img = null;
	protected ChartColorPattern fillH = null;
	/**
	 * Recomputed on every locate from the main paper's X axis, so it tracks changes to that axis
	 * setting.
	 */
	protected boolean showChartInScroll = false;

	public Chart2DSimplePaper(ChartPlatform platform,
			ChartCoordinatePaper coordinatePaper,
			ChartCoordinatePaperProperties properties) {
		super(platform, properties);
		// paper must be assigned before setDefalutValue, which reads its properties, including in
		// isBench for primary type 11.
		paper = coordinatePaper;
		setDefalutValue();
	}

	public void init() {
		super.init();
		// The primary layer wins when both layers exist.
		if (primLayer != null)
			scrollbar = new Chart2DScrollbar(null, this, primLayer);
		else if (secLayer != null)
			scrollbar = new Chart2DScrollbar(null, this, secLayer);

		scrollbar.init();
		scrollbar.setScrollLabelCount(platform.showScrollLabelCount());
		scrollbar.setIsBench(isBench);
		scrollbar.setLabelFilter(platform.getDataSetModel().getCategoryFilter());
		// These null checks let a repeated init keep the existing rectangles and colors.
		if (underLines == null) {
			underLines = new Rectangle[2];
			underLines[0] = new Rectangle();
			underLines[1] = new Rectangle();
		}
		if (fillH == null) {
			fillH = new ChartColorPattern(new Color(255, 171, 63));
			fillH.setAlpha(0.7f);
		}

		if (underLineColor == null) {
			underLineColor = new ChartColorPattern(Color.black);
			underLineColor.setAlpha(0.75f);
		}
	}

	public void setDefalutValue() {
		isBench(platform.getDataSetModel().getChartDataSets());
		// The 15-pixel margin goes on the bottom in the horizontal layout and on the left in the
		// vertical one.
		if (!isBench) {
			properties.setBottomMargin(15);
			properties.setLeftMargin(0);
			properties.setTopMargin(2);
			properties.setRightMargin(0);
		} else {
			properties.setLeftMargin(15);
			properties.setBottomMargin(0);
			properties.setTopMargin(0);
			properties.setRightMargin(2);
		}
		properties.setShowAxisX(false);
		properties.setShowAxisY(false);
		properties.setShowAxisY2(false);
		properties.getAxisXProperties().setPositionAxis(1);
		properties.getGraphProperties().setBulletDataSize("1;1;1");
		ChartFillPattern[] qualitivePattern = new ChartFillPattern[3];
		qualitivePattern[0] = new ChartColorPattern(new Color(127, 127, 127));
		qualitivePattern[1] = new ChartColorPattern(new Color(178, 178, 178));
		qualitivePattern[2] = new ChartColorPattern(new Color(204, 204, 204));
		ChartFillPattern[] comparativePattern = new ChartFillPattern[1];
		comparativePattern[0] = new ChartColorPattern(new Color(0, 0, 0));
		properties.getGraphProperties().setQualitativeRangesColorList(
				qualitivePattern);
		properties.getGraphProperties().setComparativeMeasureColorList(
				comparativePattern);
		properties.getGraphProperties().setQualitativeRangesWidth(80);
		properties.getGraphProperties().setComparativeMeasureWidth(70);
		properties.getGraphProperties().setSpecialFeatureMeasureWidth(50);
		properties.getGraphProperties().setIsHorizontal(
				paper.getProperties().getGraphProperties().getIsHorizontal());
		properties.getGraphProperties().setContour(false);
		properties.setReversePaintingOrder(paper.getProperties()
				.isReversePaintingOrder());
		properties.getGraphProperties().setVaryColorbyValues(
				paper.getProperties().getGraphProperties().isVaryColorbyValues());
		properties.getGraphProperties().setStockLineColor(
				paper.getProperties().getGraphProperties().getStockLineColor());
		properties.getGraphProperties().setStockUpBarColor(
				paper.getProperties().getGraphProperties().getStockUpBarColor());
		properties.getGraphProperties()
				.setStockDownBarColor(
						paper.getProperties().getGraphProperties()
								.getStockDownBarColor());

		// Passes the result of dup() instead of the main paper's unit-properties object.
		properties.getAxisXProperties().setUnitProperties(
				paper.getProperties().getAxisXProperties().getUnitProperties()
						.dup());
	}

	/**
	 * Guards the one-time layout work in locate.
	 */
	private boolean located = false;

	public void locate() {
		if (!located) {
			super.locate();
			locateUnderLine();
			properties.getGraphProperties().setContour(false);
			if (paper != null && paper.getAxisX1() != null)
				scrollbar.setLabelTextStyle(paper.getAxisX1().getProperties()
						.getLabelTextStyle());

			located = true;
		}
		// Runs on every call so the scrollbar always covers the paper's current size, anchored at
		// the origin.
		scrollbar.setBounds(new Rectangle(0, 0, super.getWidth(), super
				.getHeight()));
		scrollbar.locate();

		if (paper != null && paper.getAxisX1() != null
				&& paper.getAxisX1().getProperties() != null) {
			ChartAxisProperties axisp = paper.getAxisX1().getProperties();
			if (axisp.getIsShowChartInScroll()) {
				showChartInScroll = true;
			} else {
				showChartInScroll = false;
			}
		} else {
			showChartInScroll = false;
		}
	}

	/**
	 * Paints all charts into an offscreen image once, then nulls each entry and the charts array
	 * itself.
	 */
	void createImage() {
		if (img != null)
			return;
		img = new BufferedImage(getBounds().width, getBounds().height,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		g2.setColor(ChartColorPattern.transparent(Color.white, 0.1f));
		g2.fillRect(0, 0, getBounds().width, getBounds().height);

		if (charts != null) {
			// Reverse order paints the last chart first, so the first chart ends up on top.
			if (properties.isReversePaintingOrder()) {
				for (int i = charts.length - 1; i >= 0; i--) {
					charts[i].paint(g2);
				}
			} else {
				for (int i = 0; i < charts.length; i++) {
					charts[i].paint(g2);
				}
			}
			for (int i = 0; i < charts.length; i++) {
				charts[i] = null;
			}
			charts = null;
			System.gc();
		}
		g2.dispose();
	}

	public void paint(Graphics2D g) {
		// Draw order puts the scrollbar last, so it sits above the highlight and the charts.
		drawUnderLine(g);
		if (showChartInScroll) {
			if (properties.isReversePaintingOrder()) {
				for (int i = charts.length - 1; i >= 0; i--) {
					charts[i].paint(g);
				}
			} else {
				for (int i = 0; i < charts.length; i++) {
					charts[i].paint(g);
				}
			}
		}
		if (scrollbar != null && scrollbar.scrollVertex != null)
			highLightSelectArea(g, scrollbar.scrollVertex);

		scrollbar.paint(g);
	}

	/**
	 * Fills the quadrilateral through vertices 0 to 3 in that order. Horizontally, vertices 2 and
	 * 3 are lifted 12 pixels, so vertex 2 at (100, 50) becomes (100, 38). Vertically, vertices 0
	 * and 1 are shifted 15 pixels right, matching the left margin.
	 */
	private void highLightSelectArea(Graphics2D g2, float[][] scrollVertex) {
		if (scrollVertex == null || fillH == null)
			return;
		GeneralPath path = new GeneralPath();

		if (!isBench) {
			path.moveTo(scrollVertex[0][0], scrollVertex[0][1]);
			path.lineTo(scrollVertex[1][0], scrollVertex[1][1]);
			path.lineTo(scrollVertex[2][0], scrollVertex[2][1] - 12);
			path.lineTo(scrollVertex[3][0], scrollVertex[3][1] - 12);
		} else {
			path.moveTo(scrollVertex[0][0] + 15, scrollVertex[0][1]);
			path.lineTo(scrollVertex[1][0] + 15, scrollVertex[1][1]);
			path.lineTo(scrollVertex[2][0], scrollVertex[2][1]);
			path.lineTo(scrollVertex[3][0], scrollVertex[3][1]);
		}
		path.closePath();
		fillH.fill(g2, path);
	}

	private void drawUnderLine(Graphics2D g) {
		if (underLines != null && underLineColor != null) {
			// A new pen is built on each paint, always with a width of 1.
			ChartPenStyle pen = new ChartPenStyle(underLineColor);
			pen.setPenWidth(1);
			pen.draw(g, underLines[1]);
		}
	}

	private void locateUnderLine() {
		if (underLines != null) {
			// Example: for bounds 200x40 in the horizontal layout, element 0 becomes a 200-wide
			// line at y 38 and element 1 a line at y 0. In the vertical layout, element 1 sits at
			// x width-2.
			if (!isBench) {
				underLines[0].x = 0;
				underLines[0].y = getBounds().height - 2;
				underLines[0].width = getBounds().width;
				underLines[0].height = 1;
				underLines[1].x = 0;
				underLines[1].y = 0;
				underLines[1].width = getBounds().width;
				underLines[1].height = 1;
			} else {
				underLines[0].x = 0;
				underLines[0].y = 0;
				underLines[0].width = 1;
				underLines[0].height = getBounds().height;
				underLines[1].x = getBounds().width - 2;
				underLines[1].y = 0;
				underLines[1].width = 1;
				underLines[1].height = getBounds().height;
			}
		}
	}

	/**
	 * The first dataset whose primary type is 1 or 11 decides, and the scan stops there. Type 11
	 * replaces true with the main paper's horizontal flag. A null list or no match leaves isBench
	 * false.
	 */
	private void isBench(List datasets) {
		if (datasets == null)
			return;
		for (int i = 0; i < datasets.size(); i++) {
			ChartDataSet dataset = (ChartDataSet) datasets.get(i);
			int chartType = dataset.getChartDataSetInfo().getChartType();
			int primType = ChartTypeInfo.getPrimType(chartType);
			// primary types 1 and 11 lay the scrollbar out vertically
			if (primType == 1 || primType == 11) {
				isBench = true;
				if (primType == 11)
					isBench = paper.getProperties()
							.getGraphProperties().getIsHorizontal();
				return;
			}
		}
	}

	public int getMousePositionInScrollbar(int mouseX, int mouseY) {
		return scrollbar.getPosition(mouseX, mouseY);
	}

	public void setMoveLength(float length1, float length2) {
		scrollbar.setMoveLength(length1, length2);
	}

	/**
	 * Maps the scroll fractions to category positions, padding each end by half the gap left by
	 * the bar width. Example: bar width 0.6 gives h 0.2; with 10 categories and fractions 0.3 and
	 * 0.5, pos is int(3.2) = 3 and int(5.8) = 5.
	 */
	public int[] getDatePosition() {
		int[] pos = new int[2];
		float h = (1 - getProperties().getGraphProperties().getBarWidth()) / 2;
		pos[0] = (int)(scrollbar.getStartAndEndP()[0] * model.getCategoryCount() + h);
		pos[1] = (int)(scrollbar.getStartAndEndP()[1] * model.getCategoryCount() + (1 - h));
		// The end is clamped to the category count and the start to 0.
		pos[1] = pos[1] >= model.getCategoryCount() ? model.getCategoryCount() : pos[1];
		pos[0] = pos[0] < 0 ? 0 : pos[0];
		// Widens a span shorter than 1, preferring the end. Example: fractions 1.0 and 1.0 with 10
		// categories give 10 and 10, and since the end cannot grow, the start drops to 9.
		if (pos[1] - pos[0] < 1) {
			if (pos[1] < model.getCategoryCount())
				pos[1]++;
			else if (pos[0] > 0)
				pos[0]--;
		}

		return pos;
	}

	public void setShowIndex() {
		// Passes the scrollbar's current start and end fractions to the platform.
		platform.setScrollbarInfo(scrollbar.getStartAndEndP());
	}

	/**
	 * Takes contour, area patterns and line styles from prop, but always replaces the line nodes
	 * with a single node of shape style 9.
	 */
	public void dupGraphProperties(ChartCoordinatePaperProperties prop) {
		getProperties().getGraphProperties().setContour(
				prop.getGraphProperties().isContour());

		ChartNodeProperties node = new ChartNodeProperties();
		node.setShapeStyle(9);
		ArrayList nodes = new ArrayList();
		nodes.add(node);
		getProperties().getGraphProperties().setLineNodeList(nodes);

		getProperties().getGraphProperties().setAreaPatternList(
				prop.getGraphProperties().getAreaPatternList());

		getProperties().getGraphProperties().setLineStyleList(
				prop.getGraphProperties().getLineStyleList());
	}

	public void calculateGraphArea() {
		// After the superclass computes the area, it is stretched to the full bounds along the
		// scroll axis: width when horizontal, height when vertical.
		super.calculateGraphArea();
		Rectangle bounds = super.getBounds();
		if (graphArea != null) {
			if (!isBench)
				graphArea.width = bounds.width - 0;
			else
				graphArea.height = bounds.height - 0;
		}
	}

	public boolean isBench() {
		return isBench;
	}

	public float[] getStartAndEndP() {
		return scrollbar.getStartAndEndP();
	}

	public Chart2DScrollbar getScrollbar() {
		return scrollbar;
	}

	/**
	 * This and the following overrides return null, empty or false, so the strip offers no hints,
	 * hit testing, drilldown or depth.
	 */
	@Override
	public String[] getHintValue(int x, int y) {
		return null;
	}

	@Override
	public void searchSelectedLineIndex(int mouseX, int mouseY) {
	}

	@Override
	public ChartObject getChartObject(int x, int y) {
		return null;
	}

	@Override
	public Shape[][] getItemShapes(int datasetIndex) {
		return null;
	}

	@Override
	public int[] getDrilldown() {
		return null;
	}

	@Override
	public String[] getDrilldownGroup() {
		return null;
	}

	@Override
	public boolean canUseDepth() {
		return false;
	}

	/**
	 * One static instance is returned to every caller of getDownLightColor, so any change to it is
	 * seen everywhere.
	 */
	private static ChartColorPattern downLight = new ChartColorPattern(
			new Color(189, 189, 189));

	public static ChartColorPattern getDownLightColor() {
		return downLight;
	}
}
