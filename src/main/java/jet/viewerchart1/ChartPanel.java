/*
 * Builds a chart from a text description and shows it in a Swing panel, handling the mouse for
 * tooltips, node highlighting, rotation, scrolling and drilldown links. init turns the text into a
 * Map, picks a properties loader, builds and lays out the ChartPlatform, then caches its
 * coordinate paper and legend. paintComponent draws the platform, then any highlighted line node,
 * then the stacked hint labels. The mouse methods store state such as preLoc, mousePosition, hint
 * and highLightNode for later calls, and the drag and press handlers need mousePressed to have set
 * preLoc first. Clicks resolve drilldown URLs from patterns, a prefix or a '^'-separated map, and
 * open them through the enclosing appletChart.
 */
package jet.viewerchart1;

import chart.ChartCoordinatePaper;
import chart.ChartDefinition;
import chart.ChartLabelBase;
import chart.ChartLegend;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.ChartShowValueCondition;
import chart.chart2d.Chart2DPaper;
import chart.chart2d.Graph2DLine;
import chart.chart2d.Graph2DLineNode;
import chart.chart3d.ChartMatrix;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartNodeProperties;

import com.mirevo.jdbc.txt.StringTokenizer;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Types;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JPanel;

import jet.ie.ChartTextProConverter;

public class ChartPanel extends JPanel {
	/**
	 * Key/value settings converted from the chart text; the presence of a "Version" key decides
	 * which loader reads them.
	 */
	private Map appletProperties;
	private ChartAppletPropertiesLoader loader;
	private ChartPlatform platform;

	private ChartCoordinatePaper paper;
	/**
	 * Tooltip lines for the current mouse position, rebuilt on every move; null means no tooltip
	 * is drawn.
	 */
	private ChartLabelBase[] hint;
	private Point mouseLoc;
	private Point preLoc;
	/**
	 * Accumulated pie angles: index 0 is the horizontal angle kept within 0..360, index 1 the
	 * vertical tilt clamped to 0..90.
	 */
	private float[] preTheta = new float[3];
	/**
	 * m keeps the running 3D rotation across drags, while m1 is reset to a unit matrix and rebuilt
	 * for each drag step before being multiplied into m.
	 */
	private ChartMatrix m = new ChartMatrix();
	private ChartMatrix m1 = new ChartMatrix();

	/**
	 * Interaction mode chosen in init; mouseDragged uses it to decide between rotating and
	 * scrolling.
	 */
	private int cord;

	private final static int CORDINATE_NORMAL = 0;
	private final static int CORDINATE_3D = 1;
	private final static int CORDINATE_3D_BENCH = 2;
	private final static int CORDINATE_PIE = 3;
	private String DrilldownPrefix = null;

	private Hashtable DrilldownMap = null;
	private ChartTextStyle hintTextStyle;

	/**
	 * Which part of the scrollbar was pressed, as returned by platform.getMousePosition;
	 * scrollChart reads 0 as the left edge, 1 as the right edge and 2 as the whole thumb.
	 */
	int mousePosition = -1;
	Point clickLoc;
	boolean drag = false;
	/**
	 * Top-left of the line node under the cursor; x == -1 means no node is highlighted.
	 */
	Point highLightNode = null;
	ChartLegend legend;

	/**
	 * Index of the line node pattern used for the highlighted node.
	 */
	private int nodePatternId = -1;

	/**
	 * Only creates an empty panel; init must run before painting or mouse handling, since those
	 * use platform and paper.
	 */
	ChartPanel() {
	}

	protected void init(String chartValue) {
		cord = CORDINATE_NORMAL;

		try {
			// A failure here is only printed, so the lines below still run against whatever
			// platform was set.
			createChartPlatform(chartValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paper = platform.getChartCoordinatePaper();
		hintTextStyle = paper.getProperties().getHintTextStyle();
		hintTextStyle.setWordWrapper(false);

		ChartDefinition def = platform.getChartDefinition();
		ChartDataSetInfo[] datasetInfos = def.getChartDataSetInfos();
		// The chart type of the first dataset alone sets the mode: a 3D effect gives bench mode
		// for primitive type 1 and free 3D otherwise, and without 3D, type 4 gives pie mode.
		int primType = ChartTypeInfo.getPrimType(datasetInfos[0].getChartType());
		if (def.is3DEffect()) {
			if (primType == 1)
				cord = CORDINATE_3D_BENCH;
			else
				cord = CORDINATE_3D;
		} else if (primType == 4) {
			cord = CORDINATE_PIE;
		}

		// Whether or not a background or colour pattern is configured, each branch sets the panel
		// background to white.
		ChartBackground bg = platform.getProperties().getBackground();
		if (bg != null) {
			ChartFillPattern pattern = bg.getPattern();
			if (pattern != null && pattern instanceof ChartColorPattern)
				this.setBackground(Color.white);
			else
				this.setBackground(Color.white);
		} else
			this.setBackground(Color.white);

		legend = platform.getChartLegend();
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;
		// Holds the previous antialiasing hint only when it is changed, so the restore below runs
		// only in that case.
		Object aliasingMode = null;
		if (platform.getProperties().isAntiAliasing()) {
			aliasingMode = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// Drawing order matters: the highlight node goes over the chart and the tooltip over both.
		platform.paint(g2);
		paintHighNode(g2);

		if (paper.properties.isShowTips()) {
			paintHint(g2);
		}
		if (aliasingMode != null) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasingMode);
		}

	}

	protected void createChartPlatform(String chartValue) throws IOException {
		if (chartValue != null) {
			ChartTextProConverter converter = null;
			converter = new ChartTextProConverter(chartValue);
			appletProperties = converter.convert();
		}
		if (appletProperties != null) {
			// A settings map with a "Version" entry goes to ChartAppletPropertiesLoader723, any
			// other to the base loader.
			if (appletProperties.get("Version") != null) {
				loader = new ChartAppletPropertiesLoader723(appletProperties);
			} else {
				loader = new ChartAppletPropertiesLoader(appletProperties);
			}
			loader.init();
			platform = loader.getChartPlatform();
			platform.setShowValueConditions(loader.control);

			if (loader.control != null) {
				if (loader.control.getConditions().size() > 0) {
					// Only the first show-value condition sets the SQL kind: BIT maps to 1,
					// character and date/time types to 2, and all other types to 0.
					int sqlT = ((ChartShowValueCondition) loader.control.getConditions().get(0)).getSqlType();
					int tempSqlT = -1;
					if (sqlT == Types.BIT) {
						tempSqlT = 1;
					} else if (sqlT == Types.CHAR || sqlT == Types.VARCHAR || sqlT == Types.DATE
							|| sqlT == Types.TIME || sqlT == Types.TIMESTAMP) {
						tempSqlT = 2;
					} else {
						tempSqlT = 0;
					}
					platform.getDataSetModel().setValueSqlType(tempSqlT);
				}

				List datasets = platform.getDataSetModel().getChartDataSets();
				if (datasets != null) {
					// Each dataset gets the platform's conditions before initCondition, so
					// conditions are ready before platform.init runs.
					for (int i = 0; i < datasets.size(); i++) {
						ChartDataSet set = (ChartDataSet) datasets.get(i);
						set.setChartConditions(platform);
						set.initCondition();
					}
				}
			}

			// init comes before locate; locate works on the structures init builds.
			platform.init();
			platform.locate();
		}
	}

	private void paintHint(Graphics2D g2) {
		if (hint != null) {
			float sumHeight = 0;
			// Walks the labels from last to first and stacks each above the one before, so the
			// last line sits just above the cursor and earlier lines above it.
			for (int i = hint.length - 1; i >= 0; i--) {
				Rectangle2D bounds = hint[i].getChartTextStyle().getDimension(g2, hint[i].getLabelText());
				// If the label would pass the platform's right edge it is moved left to end one
				// pixel inside; for example, with bounds x 0 and width 500, mouse x 450 and label
				// width 80, 530 > 500 so x becomes 500 - 80 - 1 = 419.
				hint[i].paint(g2, (float) (mouseLoc.x + bounds.getWidth() > platform.getBounds().x
						+ platform.getBounds().width ? platform.getBounds().x + platform.getBounds().width
						- bounds.getWidth() - 1 : mouseLoc.x), (float) (mouseLoc.y - bounds.getHeight()) - sumHeight);
				sumHeight += bounds.getHeight();
			}
		}
	}

	private void paintHighNode(Graphics2D g2) {
		if (paper != null && highLightNode != null && highLightNode.x != -1) {
			Graph2DLineNode n = new Graph2DLineNode();
			int size = paper.getProperties().getGraphProperties().getLineNodeList().size();
			// nodePatternId is a series index counted across all line charts; taking it modulo the
			// number of node property entries cycles through them, so with 3 entries index 4 uses
			// entry 1.
			ChartNodeProperties prop = (ChartNodeProperties) paper.getProperties().getGraphProperties()
					.getLineNodeList().get(nodePatternId % size);
			// Nodes whose properties turn highlighting off are not drawn at all.
			if (!prop.getShowHighLightNode())
				return;
			n.setProperties(prop);
			n.setFillPattern(new ChartColorPattern(prop.getHighLightNodeClr()));
			n.drawNode(g2);
		}
	}

	public void mouseClicked(MouseEvent e) {
		// A click can open a group drilldown and both axis links in turn; a double click then also
		// tries to scroll toward the click point.
		if (paper.getDrilldown() != null) {
			String[] drillgrp = paper.getDrilldownGroup();
			loadDrilldown(drillgrp[0], drillgrp[1]);
		}

		String xDim = paper.getXDim();
		if (xDim != null) {
			loadAxisXDrilldown(xDim);
		}
		String zDim = paper.getZDim();
		if (zDim != null) {
			loadAxisZDrilldown(zDim);
		}
		if (e.getClickCount() == 2) {
			int x = e.getPoint().x;
			int y = e.getPoint().y;

			autoScrollMove(x, y);
			return;
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		boolean scrollFlag = false;
		boolean locate = false;
		// Rotating modes change only angles or matrices, so a re-locate is enough; scrolling
		// changes the visible data range, so the paper is initialised again before locating.
		switch (cord) {
		case CORDINATE_3D:
			rotateXYZ(e);
			locate = true;
			break;
		case CORDINATE_3D_BENCH:
			rotateBenchXYZ(e);
			locate = true;
			break;
		case CORDINATE_PIE:
			rotatePie(e);
			locate = true;
			break;
		default:
			scrollFlag = scrollChart(e);
			break;
		}
		if (scrollFlag) {
			paper.init();
			paper.locate();
			// preLoc is moved to the current point on every drag, so each step uses only the
			// movement since the last event.
			preLoc = e.getPoint();
			repaint();
		} else if (locate) {
			paper.locate();
			preLoc = e.getPoint();
			repaint();
		} else
			preLoc = e.getPoint();
	}

	public void mouseMoved(MouseEvent e) {
		// The paper check below runs after the legend check and replaces its tooltip whenever the
		// cursor is over the paper.
		hint = null;

		if (legend != null) {
			if (legend.getBounds().contains(e.getX(), e.getY())) {
				// Legend and paper hit tests take coordinates relative to their own bounds, so the
				// bounds origin is subtracted first.
				int mouseX = e.getX() - legend.getBounds().x;
				int mouseY = e.getY() - legend.getBounds().y;
				legend.hintText = legend.getHintValue(mouseX, mouseY);
				if (legend.hintText != null) {
					Point point = e.getPoint();
					mouseLoc = e.getPoint();
					String[] text = legend.hintText;
					hint = new ChartLabelBase[text.length];
					for (int i = 0; i < text.length; i++) {
						hint[i] = new ChartLabelBase(text[i]);
						hint[i].setChartTextStyle(paper.getProperties().getHintTextStyle());
					}
				} else {
					hint = null;
				}
			} else {
				hint = null;
			}
		}

		if (paper != null && paper.getBounds().contains(e.getX(), e.getY())) {
			int mouseX = e.getX() - paper.getBounds().x;
			int mouseY = e.getY() - paper.getBounds().y;
			paper.hintText = paper.getHintValue(mouseX, mouseY);
			if (paper.hintText != null) {
				Point point = e.getPoint();
				mouseLoc = e.getPoint();
				String[] text = paper.hintText;
				hint = new ChartLabelBase[text.length];
				for (int i = 0; i < text.length; i++) {
					hint[i] = new ChartLabelBase(text[i]);
					hint[i].setChartTextStyle(hintTextStyle);
				}
			} else {
				hint = null;
			}

			boolean setNodeLoc = false;
			if (paper instanceof Chart2DPaper) {
				if (paper.getProperties().getGraphProperties().getshowHLightNode()) {
					Vector v = ((Chart2DPaper) paper).getCharts();
					// n counts series rows over all Graph2DLine charts seen so far, so
					// nodePatternId becomes a global series index; for example, 2 series in the
					// first line and a hit on row 1 of the second line gives 2 + 1 = 3.
					for (int n = 0, k = 0; k < v.size(); k++) {
						if (v.get(k) instanceof Graph2DLine) {
							ChartObject cobj = (ChartObject) v.get(k);
							if (cobj != null && cobj instanceof Graph2DLine) {
								if (highLightNode == null)
									highLightNode = new Point(-1, -1);
								Shape[][] hintShapes = ((Graph2DLine) cobj).getItemShapes();
								if (hintShapes != null) {
									// Once a node is found, the !setNodeLoc test stops the row
									// scan here and in later charts, though n is still advanced
									// for them.
									for (int i = 0; i < hintShapes.length && !setNodeLoc; i++) {
										Shape[] shapes = hintShapes[i];
										for (int j = 0; j < shapes.length; j++) {
											if (shapes[j] != null && shapes[j].contains(mouseX, mouseY)) {
												highLightNode.x = shapes[j].getBounds().x;
												highLightNode.y = shapes[j].getBounds().y;
												nodePatternId = n + i;
												setNodeLoc = true;
											}
										}
									}
									n += hintShapes.length;
								}
							}
						}
					}
				}
			}
			// With no node under the cursor the highlight is cleared by setting x and y to -1,
			// which paintHighNode treats as nothing to draw.
			if (!setNodeLoc) {
				if (highLightNode == null)
					highLightNode = new Point(-1, -1);
				else {
					highLightNode.x = -1;
					highLightNode.y = -1;
				}
			}
		} else if (highLightNode != null) {
			highLightNode.x = -1;
			highLightNode.y = -1;
		}

		if (platform.getSimplePaper() != null && platform.getSimplePaper().getScrollbar() != null) {
			int ex = e.getX() - platform.getSimplePaper().getBounds().x;
			int ey = e.getY() - platform.getSimplePaper().getBounds().y;
			// Scrollbar parts are tested in the simple paper's coordinates: the end buttons get a
			// resize cursor (south for bench, west otherwise), the rest of the bar a hand, and
			// anything else the default.
			boolean b = platform.getSimplePaper().getScrollbar().getLeftButtonBounds().contains(ex, ey)
					|| platform.getSimplePaper().getScrollbar().getRightButtonBounds().contains(ex, ey);
			if (b) {
				if (platform.getSimplePaper().isBench()) {
					this.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
				} else {
					this.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
				}
			} else {
				if (platform.getSimplePaper().getScrollbar().getBounds().contains(ex, ey)) {
					this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				} else {
					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}

		repaint();
	}

	private void rotatePie(MouseEvent e) {
		// r is the smaller of the platform's width and height, so the same drag turns the pie by
		// the same amount along either axis.
		float r = platform.getHeight();
		r = r < platform.getWidth() ? r : platform.getWidth();

		// Horizontal drag becomes a rounded angle step: with r = 200 and a 10 pixel move, 10 * 360
		// / 200 / PI is about 5.73, rounded to 6; one wrap per step keeps the result in 0..360, so
		// -6 becomes 354.
		preTheta[0] += (float) Math.round((float) ((e.getX() - preLoc.x) * 360f / r / Math.PI));
		preTheta[0] = preTheta[0] < 0 ? 360f + preTheta[0] : preTheta[0];
		preTheta[0] = preTheta[0] > 360 ? preTheta[0] - 360 : preTheta[0];

		// Upward drag raises the tilt: with r = 200 and 10 pixels up, 10 * 180 / 200 / PI is about
		// 2.86, rounded to 3, then clamped to 0..90.
		preTheta[1] += (float) Math.round((float) ((preLoc.y - e.getY()) * 180f / r / Math.PI));
		preTheta[1] = preTheta[1] > 90 ? 90 : preTheta[1];
		preTheta[1] = preTheta[1] < 0 ? 0 : preTheta[1];

		paper.properties.setAngleX(preTheta[0]);
		paper.properties.setAngleY(preTheta[1]);
	}

	private void rotateXYZ(MouseEvent e) {
		float[] theta = new float[2];

		// theta starts at zero, so each angle is only this step's delta: vertical movement scaled
		// by width turns about X and horizontal movement scaled by height turns about Y, without
		// rounding.
		theta[0] = (float) (theta[0] + (((e.getY() - preLoc.y) * 360f / platform.getWidth()) / Math.PI));
		theta[1] = (float) (theta[1] + (((preLoc.x - e.getX()) * 360f / platform.getHeight()) / Math.PI));

		m1.unit();
		m1.xrot(theta[0]);
		m1.yrot(theta[1]);

		// Multiplying the step into m adds it to all earlier rotations instead of replacing them.
		m.mul(m1);

		paper.properties.setRotationMatrix(m.getMatrix());
	}

	private void rotateBenchXYZ(MouseEvent e) {
		float[] theta = new float[2];
		// Bench mode swaps the axes: horizontal movement over height drives the X rotation and
		// vertical movement over width drives the Y rotation.
		theta[0] = (float) (theta[0] + (((preLoc.x - e.getX()) * 360f / platform.getHeight()) / Math.PI));
		theta[1] = (float) (theta[1] + (((e.getY() - preLoc.y) * 360f / platform.getWidth()) / Math.PI));

		m1.unit();
		m1.xrot(theta[0]);
		m1.yrot(theta[1]);

		m.mul(m1);
		paper.properties.setRotationMatrix(m.getMatrix());
	}

	/**
	 * Moves the scrollbar towards the given point when it lies outside the
	 * scrollbar but inside the simple paper.
	 */
	void autoScrollMove(int x1, int y1) {
		if (platform.getSimplePaper() == null)
			return;
		int x;
		int y;

		x = x1 - platform.getSimplePaper().getBounds().x;
		y = y1 - platform.getSimplePaper().getBounds().y;
		// The point is shifted into simple paper coordinates, but the containment test against the
		// paper's bounds still uses the raw panel point.
		if (!platform.getSimplePaper().getBounds().contains(x1, y1)
				|| platform.getSimplePaper().getScrollbar().getBounds().contains(x, y)) {
			return;
		}
		Rectangle2D scrollBound = platform.getSimplePaper().getScrollbar().getBounds();
		float dis = 0;
		// dis is the signed distance from the scrollbar to the point along the scroll axis; with a
		// bar spanning x 100..160, x = 40 gives -60 and x = 200 gives 40, and a point level with
		// the bar returns.
		if (!platform.getSimplePaper().isBench()) {
			if (x < scrollBound.getX()) {
				dis = (float) (x - scrollBound.getX());
			} else if (x > scrollBound.getX() + scrollBound.getWidth()) {
				dis = (float) (x - (scrollBound.getX() + scrollBound.getWidth()));
			} else {
				return;
			}
		} else {
			if (y < scrollBound.getY()) {
				dis = (float) (y - scrollBound.getY());
			} else if (y > scrollBound.getY() + scrollBound.getHeight()) {
				dis = (float) (y - (scrollBound.getY() + scrollBound.getHeight()));
			} else {
				return;
			}
		}

		// Equal left and right lengths move the whole thumb without resizing it.
		float leftLength = dis;
		float rightLength = dis;

		// A move the scrollbar reports as out of bounds is dropped with no change.
		if (platform.getSimplePaper().getScrollbar().isOutBounds(leftLength, rightLength))
			return;

		platform.setMoveLenght(leftLength, rightLength);
		platform.getSimplePaper().locate();
		platform.getSimplePaper().setShowIndex();
		platform.getSimplePaper().getScrollbar().setMouseLoc(x1, y1);
		paper.init();
		paper.locate();
		repaint();
	}

	private boolean scrollChart(MouseEvent e) {
		if (platform.getSimplePaper() == null)
			return false;

		int startPosition = 0;
		int endPosition = 5;
		int leftLength = 0;
		int rightLength = 0;

		// Bench charts scroll vertically, so the vertical delta is used instead of the horizontal
		// one.
		int length = e.getX() - preLoc.x;
		if (platform.getSimplePaper().isBench())
			length = e.getY() - preLoc.y;

		// Position 0 drags only the left edge, 1 only the right edge and 2 the whole thumb; any
		// other value leaves both lengths at zero.
		switch (mousePosition) {
		case 0:
			leftLength = length;
			rightLength = 0;
			break;
		case 1:
			leftLength = 0;
			rightLength = length;
			break;
		case 2:
			leftLength = length;
			rightLength = length;
			break;
		default:
			break;
		}
		if (platform.getSimplePaper().getScrollbar().isOutBounds(leftLength, rightLength))
			return false;

		platform.setMoveLenght(leftLength, rightLength);
		platform.getSimplePaper().locate();
		platform.getSimplePaper().setShowIndex();
		platform.getSimplePaper().getScrollbar().setMouseLoc(e.getX(), e.getY());

		// Returns true after a move so mouseDragged initialises and locates the paper again.
		return true;
	}

	/**
	 * Records the press location when it lies outside the simple paper.
	 */
	void press(MouseEvent e) {
		int x = e.getPoint().x;
		int y = e.getPoint().y;
		Rectangle gBounds = this.getBounds();
		// Coordinates are panel-local; a press inside the simple paper is ignored, and any other
		// press sets drag and clickLoc.
		boolean inbounds = x >= 0 && x < gBounds.width && y >= 0 && y < gBounds.height;
		if (platform.getSimplePaper() == null)
			return;

		Rectangle simpleBounds = platform.getSimplePaper().getBounds();
		if (simpleBounds.contains(x, y))
			return;
		drag = true;
		if (clickLoc == null)
			clickLoc = new Point();

		clickLoc.x = x;
		clickLoc.y = y;
	}

	public void mousePressed(MouseEvent e) {
		// preLoc must be set before any drag event, since scrolling and rotation measure movement
		// from it.
		preLoc = e.getPoint();
		mousePosition = platform.getMousePosition(e.getX(), e.getY());
		press(e);
	}

	public void loadDrilldown(String outer, String inner) {
		Container o = null;
		// Walks up the parent chain to the enclosing appletChart, whose context and document base
		// are used to open the link.
		for (o = this.getParent(); !(o instanceof appletChart); o = o.getParent())
			;

		if (o != null) {
			try {
				outer = (outer == null ? outer : outer.trim());
				inner = (inner == null ? inner : inner.trim());

				URL drillURL = null;
				AppletContext context = ((appletChart) o).getAppletContext();
				URL docbase = ((appletChart) o).getDocumentBase();

				String hyperlink = loader.getHyperLink();
				// A configured hyperlink pattern wins; otherwise, with a prefix set, the key is
				// "outer_inner", or just inner when outer is null.
				if (hyperlink != null && !hyperlink.equals("")) {
					drillURL = new URL(parseHyperLink(hyperlink, outer, inner));
				} else if (DrilldownPrefix != null) {
					String link = null;
					String key = (outer == null) ? inner : outer + "_" + inner;
					if (DrilldownMap == null || DrilldownMap.size() == 0) {
						// With no map entries the link is prefix_key.html resolved against the
						// document base; prefix "sales", outer "East" and inner "Q1" give
						// "sales_East_Q1.html".
						link = DrilldownPrefix + "_" + key + ".html";
						link = escapeFileName(link);
						drillURL = new URL(docbase, link);
					} else {
						// A map entry is taken as an absolute URL; a key not in the map falls back
						// to the prefix file name.
						link = (String) DrilldownMap.get(key);
						if (link != null) {
							drillURL = new URL(link);
						} else {
							link = DrilldownPrefix + "_" + key + ".html";
							link = escapeFileName(link);
							drillURL = new URL(docbase, link);
						}
					}
				}
				if (drillURL == null)
					return; // Don't do anything.
				// The link opens in the same frame unless inner is "report" and the data model has
				// exactly one category in one group.
				if (!inner.equalsIgnoreCase("report")
						|| platform.getDataSetModel().getCategoryCount() != 1
						|| !platform.getDataSetModel().isOneGroup())
					context.showDocument(drillURL, "_self");
			} catch (MalformedURLException errURL) {
				errURL.printStackTrace();
			}
		}
	}// END loadDrilldown

	/**
	 * Opens the X axis hyperlink for the given dimension value.
	 */
	public void loadAxisXDrilldown(String outer) {
		Container o = null;
		for (o = this.getParent(); !(o instanceof appletChart); o = o.getParent())
			;

		if (o != null) {
			try {
				outer = (outer == null ? outer : outer.trim());
				AppletContext context = ((appletChart) o).getAppletContext();

				URL docbase = ((appletChart) o).getDocumentBase();
				URL drillURLX = null;
				// Only a non-empty X-axis pattern yields a URL, which opens in the top frame; with
				// no pattern nothing happens.
				String xHyperlink = loader.getXHyperLink();
				if (xHyperlink != null && !xHyperlink.equals("")) {
					drillURLX = new URL(parseXHyperLink(xHyperlink, outer));
				}
				if (drillURLX != null)
					context.showDocument(drillURLX, "_top");
			} catch (MalformedURLException errURL) {
				errURL.printStackTrace();
			}
		}

	}

	/**
	 * Opens the Z axis hyperlink for the given dimension value.
	 */
	public void loadAxisZDrilldown(String inner) {
		Container o = null;
		for (o = this.getParent(); !(o instanceof appletChart); o = o.getParent())
			;

		if (o != null) {
			try {
				inner = (inner == null ? inner : inner.trim());

				AppletContext context = ((appletChart) o).getAppletContext();

				URL docbase = ((appletChart) o).getDocumentBase();
				URL drillURLZ = null;
				// Same flow as the X axis, using the Z pattern and its @ZDIM placeholder.
				String zHyperlink = loader.getZHyperLink();
				if (zHyperlink != null && !zHyperlink.equals("")) {
					drillURLZ = new URL(parseZHyperLink(zHyperlink, inner));
				}
				if (drillURLZ != null)
					context.showDocument(drillURLZ, "_top");
			} catch (MalformedURLException errURL) {
				errURL.printStackTrace();
			}
		}

	}

	public void setDrilldownPrefix(String prefix) {
		DrilldownPrefix = prefix;
	}

	/**
	 * Each call replaces the whole map; a null argument keeps the current one.
	 */
	public void setDrilldownMap(String map) {
		if (map == null)
			return;
		DrilldownMap = new Hashtable();
		// Tokens alternate key and value, so "A^a.html^B^b.html" maps A to a.html and B to b.html;
		// the loop only leaves through a NoSuchElementException from nextToken.
		StringTokenizer st = new StringTokenizer(map, "^");
		try {
			while (true) {
				String key = st.nextToken();
				String val = st.nextToken();
				DrilldownMap.put(key, val);
			}
		} catch (NoSuchElementException nsee) {
		}
	}

	/**
	 * Replaces the first @XDIM in the pattern with the X dimension value.
	 * 
	 * @param pat
	 * @param xDim
	 * @return
	 */
	public static String parseXHyperLink(String pat, String xDim) {
		StringBuffer ret = new StringBuffer(pat);
		int idx = -1;
		idx = ret.toString().indexOf("@XDIM");
		if (idx != -1) {
			// 5 is the length of "@XDIM"; only the first occurrence is replaced, so "page?x=@XDIM"
			// with "East" gives "page?x=East".
			ret.replace(idx, idx + 5, xDim);
		}
		return ret.toString();
	}

	/**
	 * Replaces the first @ZDIM in the pattern with the Z dimension value.
	 * 
	 * @param pat
	 * @param zDim
	 * @return
	 */
	public static String parseZHyperLink(String pat, String zDim) {
		StringBuffer ret = new StringBuffer(pat);
		int idx = -1;
		idx = ret.toString().indexOf("@ZDIM");
		if (idx != -1) {
			// 5 is the length of "@ZDIM", and later occurrences stay as they are.
			ret.replace(idx, idx + 5, zDim);
		}
		return ret.toString();
	}

	/**
	 * Replaces @OUTER and @INNER in the pattern with the group values.
	 * 
	 * @param outer
	 * @param inner
	 * @return
	 */
	public static String parseHyperLink(String pat, String outer, String inner) {
		StringBuffer ret = new StringBuffer(pat);
		int idx = 0;
		// Every @OUTER is replaced, by inner when outer is null; the next search starts one past
		// the replacement's start.
		for (idx = ret.toString().indexOf("@OUTER"); idx != -1; idx = ret.toString().indexOf("@OUTER", idx + 1)) {
			if (outer != null) {
				ret.replace(idx, idx + 6, outer);
			} else {
				ret.replace(idx, idx + 6, inner);
			}
		}
		if (outer == null && idx != -1)
			return ret.toString();
		// Every @INNER then becomes inner, so "r?o=@OUTER&i=@INNER" with "East" and "Q1" gives
		// "r?o=East&i=Q1".
		for (idx = ret.toString().indexOf("@INNER"); idx != -1; idx = ret.toString().indexOf("@INNER", idx + 1))
			ret.replace(idx, idx + 6, inner);
		return ret.toString();
	}

	/**
	 * This method escapes characters that are illegal for the file name. For
	 * example, '/' is illegal for a file name. '/' will be replaced with '-'.
	 * 
	 * @param filename
	 *            the filename will be escaped.
	 * @return the result filename.
	 */
	public static String escapeFileName(String filename) {
		int len = filename.length();
		String fn = filename;
		char ch = '-';
		for (int i = 0; i < len; i++) {
			ch = filename.charAt(i);
			// The whole link, prefix included, is escaped; String.replace swaps every occurrence
			// of the matched character, so "sales_A/B.html" becomes "sales_A-B.html".
			if (ch == '\\' || ch == '/' || ch == ':' || ch == '*' || ch == '?' || ch == '"' || ch == '<' || ch == '>'
					|| ch == '|') {
				fn = fn.replace(ch, '-');
			}
		}
		return fn;
	}

}
