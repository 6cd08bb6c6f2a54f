/*
 * Shows a chart built from a DSChartPlatform result and turns mouse input into chart interaction.
 * setProperty must run first: it builds the ChartPlatform from the peer, caches its coordinate
 * paper and legend, and picks a drag mode from the chart type. It also reads the hyperlink
 * patterns and starting rotation, and restores any saved scroll state. Mouse moves build hint
 * labels and a highlighted line node that paint draws over an off-screen image of the chart; drags
 * rotate 3D or pie charts or move the simple paper's scrollbar. Double clicks walk up the parent
 * chain to a ChartDrillDownImplementor for drilldown and then scroll toward the click, while
 * releasing the mouse stores the scrollbar positions in the layout runtime info. The export
 * methods wrap the platform in ChartHtmlMapExport to produce HTML map data.
 */
package jet.thinviewer;

import chart.ChartCoordinatePaper;
import chart.ChartDefinition;
import chart.ChartEnv;
import chart.ChartLabelBase;
import chart.ChartLegend;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.chart2d.Chart2DPaper;
import chart.chart2d.Graph2DLine;
import chart.chart2d.Graph2DLineNode;
import chart.chart3d.ChartMatrix;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.properties.ChartNodeProperties;
import chart.util.ChartHtmlMapExport;

import com.mirevo.awt.ps.PSGraphics;
import com.mirevo.util.JRLog;

import guitools.toolkit.TContainer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

public class JReportChartPlatform extends TContainer implements JRObjectRender, JReportContainerable, MouseListener, MouseMotionListener
{
	/**
	 * Values for cord, which decides what mouseDragged does: CORDINATE_NORMAL scrolls, the other
	 * three rotate.
	 */
	public static final int CORDINATE_NORMAL = 0;
	public static final int CORDINATE_3D = 1;
	public static final int CORDINATE_3D_BENCH = 2;
	public static final int CORDINATE_PIE = 3;
	/**
	 * Created by setProperty; stays null until then or when the peer cannot build a chart, and the
	 * mouse handlers and paint return early while it is null.
	 */
	private ChartPlatform realPlatform;
	private DSChartPlatform peer;
	private ChartCoordinatePaper paper;
	/**
	 * Drag origin; each drag step measures its delta from here and then moves it to the current
	 * point, so rotation and scrolling are applied in increments.
	 */
	private Point preLoc;
	private int cord;
	/**
	 * Pie angles: index 0 is the horizontal angle wrapped into 0..360, index 1 the tilt clamped to
	 * 0..90; seeded from the paper in setProperty.
	 */
	private float[] preTheta = new float[3];
	/**
	 * Anchor point for the hint labels, set whenever new hint labels are created.
	 */
	private Point mouseLoc;
	/**
	 * Hint labels for the current mouse position, or null when there are none; rebuilt on each
	 * mouse move.
	 */
	ChartLabelBase[] hint;
	/**
	 * Accumulated 3D rotation; every drag step multiplies stepMatrix into it and pushes the result
	 * to the paper properties.
	 */
	private ChartMatrix rotMatrix = new ChartMatrix();
	private ChartMatrix stepMatrix = new ChartMatrix();
	String hyperlink;
	String xHyperlink;
	String zHyperlink;
	/**
	 * Taken from the first child of object type 72 in setProperty; when false, move, press, drag
	 * and click do nothing.
	 */
	boolean interactive = true;
	ChartLegend legend;
	/**
	 * Scrollbar part under the mouse at press time; scrollChart moves only the left end for 0,
	 * only the right end for 1, both ends for 2, and ignores the drag for any other value.
	 */
	int mousePosition = -1;
	boolean drag = false;
	Rectangle selectArea = null;
	Point clickLoc;
	/**
	 * Centre of the highlighted line node relative to the paper bounds; x of -1 means no node, and
	 * paintHighNode draws only when x is above 0.
	 */
	Point highLightNode = null;
	/**
	 * Global row index of the highlighted series across all line graphs, or -1 when no node is
	 * hit.
	 */
	int nodePatternId;

	/**
	 * Listens to its own mouse events; the drag mode stays normal scrolling unless setProperty
	 * picks a rotation mode.
	 */
	public JReportChartPlatform() {
		addMouseListener(this);
		addMouseMotionListener(this);
		cord = CORDINATE_NORMAL;
	}

	@Override
	public void paint(Graphics g) {
		if (realPlatform == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6401501);
			}
			return;
		}

		// The chart is drawn into an image the size of the platform bounds and then copied to g at
		// 0,0.
		BufferedImage buff = null;
		Graphics2D g2 = null;

		try {
			if (!(g instanceof PSGraphics)) {
			}
			Rectangle bounds = realPlatform.getBounds();
			buff = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
			g2 = (Graphics2D) buff.getGraphics();
		} catch (ClassCastException e) {
			Rectangle bounds = realPlatform.getBounds();
			buff = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_4BYTE_ABGR);
			g2 = (Graphics2D) buff.getGraphics();
		}
		// The image graphics are disposed before the image is copied, so all drawing must finish
		// inside paintG2.
		paintG2(g2);
		g2.dispose();
		if (buff != null) {
			g.drawImage(buff, 0, 0, this);
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, 6401502);
		}

	}

	/**
	 * Turns antialiasing on only when the chart properties ask for it, keeping the previous hint
	 * to restore afterwards. The chart is drawn first, then the highlight node and hints on top,
	 * and child components last through super.paint.
	 */
	private void paintG2(Graphics2D g2) {
		Object aliasingMode = null;
		if (realPlatform.getProperties().isAntiAliasing()) {
			aliasingMode = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		realPlatform.paint(g2);
		if(paper.getProperties().isInteractive()) {
			paintHighNode(g2);
			paintHint(g2); //paint the hint after the highlight node.
		}
		if (aliasingMode != null) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasingMode);
		}
		super.paint(g2);
	}

	/**
	 * Draws the highlighted node with the line-node properties chosen by nodePatternId modulo the
	 * list size, so ids wrap around: id 5 with 3 entries uses entry 2. The node is filled with
	 * that entry's highlight colour and offset by the paper origin, because highLightNode is
	 * stored relative to the paper.
	 */
	private void paintHighNode(Graphics2D g2) {
		if (paper != null) {
			if (highLightNode != null && highLightNode.x > 0 && nodePatternId >= 0 && paper.getProperties().getGraphProperties().getLineNodeList() != null
					&& paper.getProperties().getGraphProperties().getLineNodeList().size() > 0) {
				int size = paper.getProperties().getGraphProperties().getLineNodeList().size();
				ChartNodeProperties prop = (ChartNodeProperties) paper.getProperties().getGraphProperties().getLineNodeList().get(nodePatternId % size);
				// Each line-node entry can turn the highlight off on its own.
				if (!prop.getShowHighLightNode()) {
					return;
				}
				Graph2DLineNode n = new Graph2DLineNode();
				n.setProperties(prop);
				n.setFillPattern(new ChartColorPattern(prop.getHighLightNodeClr()));
				n.setLoc(paper.getBounds().x + highLightNode.x, paper.getBounds().y + highLightNode.y);
				n.drawNode(g2);
			}
		}
	}

	/**
	 * Stacks the labels upward from the mouse, starting with the last one: with two labels 12
	 * high, hint[1] sits at mouseY-12 and hint[0] at mouseY-24-gap, because sumHeight grows by
	 * each height plus the gap.
	 */
	private void paintHint(Graphics2D g2) {
		if (hint != null) {
			float sumHeight = 0;
			for (int i = hint.length - 1; i >= 0; i--) {
				if (hint[i] == null || hint[i].getLabelText() == null) {
					continue;
				}
				Rectangle2D bounds = hint[i].getChartTextStyle().getDimension(g2, hint[i].getLabelText());
				// A label that fits before the platform's right edge goes right of the cursor;
				// otherwise it is shifted left by its own width.
				if (mouseLoc.x + bounds.getWidth() < (realPlatform.getBounds().x + realPlatform.getBounds().width)) {
					hint[i].paint(g2, mouseLoc.x + ChartEnv.WORDWRAPPER_GAP, (float) (mouseLoc.y - bounds.getHeight()) - sumHeight);
				} else {
					hint[i].paint(g2, (float) (mouseLoc.x + ChartEnv.WORDWRAPPER_GAP - bounds.getWidth()), (float) (mouseLoc.y - bounds.getHeight()) - sumHeight);
				}
				sumHeight += bounds.getHeight() + ChartEnv.WORDWRAPPER_GAP;
			}
		}
	}

	/**
	 * Reads the three hyperlink patterns fresh from the peer, runs the HTML export with them and
	 * returns its result map; returns null when no chart exists.
	 */
	public List getHtmlDrilldownMap() {
		if (realPlatform == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6401501);
			}
			return null;
		}
		String hyperlink = (String) peer.getPropertyByName("HyperLink").getObject();
		String xHyperlink = (String) peer.getPropertyByName("XHyperLink").getObject();
		String zHyperlink = (String) peer.getPropertyByName("ZHyperLink").getObject();
		ChartHtmlMapExport toHtml = new ChartHtmlMapExport(realPlatform);
		toHtml.exportHTML(hyperlink, xHyperlink, zHyperlink);
		return toHtml.getResultMap();
	}

	/**
	 * Same steps and result as getHtmlDrilldownMap.
	 */
	public List getDHtmlDrilldownMap() {
		if (realPlatform == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, 6401501);
			}
			return null;
		}

		String hyperlink = (String) peer.getPropertyByName("HyperLink").getObject();
		String xHyperlink = (String) peer.getPropertyByName("XHyperLink").getObject();
		String zHyperlink = (String) peer.getPropertyByName("ZHyperLink").getObject();
		ChartHtmlMapExport toDHtml = new ChartHtmlMapExport(realPlatform);
		toDHtml.exportHTML(hyperlink, xHyperlink, zHyperlink);
		return toDHtml.getResultMap();
	}

	public void setStatus(int status) {
	}

	@Override
	public void setProperty(PropertySetable dsobject) {
		// dsobject must be a DSChartPlatform; it is initialised and its bounds reset before the
		// chart is created from it.
		peer = (DSChartPlatform) dsobject;
		peer.init();
		peer.resetBounds();
		realPlatform = peer.createChartPlatform();
		// Without a chart, paper, legend and cord keep their earlier values and every handler
		// returns early on the null platform.
		if (realPlatform == null) {
			return;
		}
		paper = realPlatform.getChartCoordinatePaper();
		ChartDefinition def = realPlatform.getChartDefinition();
		ChartDataSetInfo[] datasetInfos = def.getChartDataSetInfos();
		// Only the first data set's type decides the drag mode, so at least one data set is
		// expected here.
		int primType = ChartTypeInfo.getPrimType(datasetInfos[0].getChartType());

		//choose the mouse interaction mode from the chart type
		if (def.is3DEffect()) {
			if (primType == 1) {
				cord = CORDINATE_3D_BENCH;
			} else {
				cord = CORDINATE_3D;
			}
		} else if (primType == 4) {
			cord = CORDINATE_PIE;
		}

		hyperlink = (String) peer.getPropertyByName("HyperLink").getObject();
		xHyperlink = (String) peer.getPropertyByName("XHyperLink").getObject();
		zHyperlink = (String) peer.getPropertyByName("ZHyperLink").getObject();

		// The first child of object type 72 supplies the interactive flag and the starting
		// rotation, applied to rotMatrix as x, then y, then z; the loop stops at that child.
		Vector children = peer.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult obj = (JRObjectResult) children.get(i);
			if (obj.getObjectType() != 72) {
				continue;
			}
			interactive = ((Boolean) obj.getPropertyByName("Interactive").getObject()).booleanValue();
			rotMatrix._xrot(((Number) obj.getPropertyByName("AngleX").getObject()).intValue());
			rotMatrix.yrot(((Number) obj.getPropertyByName("AngleY").getObject()).intValue());
			// A missing AngleZ value ends in a NullPointerException, and z rotation then falls
			// back to 0.
			try {
				rotMatrix.zrot(((Number) obj.getPropertyByName("AngleZ").getObject()).intValue());
			} catch (NullPointerException e) {
				rotMatrix.zrot(0);
			}
			break;
		}
		// The pie angles start from the paper's stored angles, so the first drag continues from
		// the saved orientation.
		preTheta[0] = paper.properties.getAngleX();
		preTheta[1] = paper.properties.getAngleY();
		legend = realPlatform.getChartLegend();
		
		// Restores scroll state saved under this chart's ID by mouseReleased; it is applied only
		// when both stored values are non-negative.
		if (peer.getCommunicator().getLayoutRunTimeInfo() != null) {
			float[] scrollInfo = peer.getCommunicator().getLayoutRunTimeInfo().getChartScrollInfo(peer.getChartID());
			if ((scrollInfo != null) && (scrollInfo[0] >= 0) && (scrollInfo[1] >= 0)) 
			{
					realPlatform.setScrollbarInfo(scrollInfo);
					realPlatform.getSimplePaper().getScrollbar().setLocate(false); //do not auto locate;
					realPlatform.getSimplePaper().locate(); //invoke locate to create scrollbar ellipse path
					realPlatform.getChartCoordinatePaper().init(); //init, adjust show category number;
					realPlatform.getChartCoordinatePaper().locate(); //adjust the label and tick direction.
			}
		}
	}

	@Override
	public void createChildren(DSContainer dsContainer) {
	}

	public void relocate() {
	}

	public void boundsChanged() {
	}

	public void setSelected(boolean b) {
	}

	public void deselectAll() {
	}

	public void updateProperties(int type, Component wrapper) {
	}

	public void setProperty(PropertySetable result, Record record) {
	}

	public String[] toHtml(String prefix) {
		ChartHtmlMapExport toHtml = new ChartHtmlMapExport(realPlatform);
		return toHtml.getResult();
	}

	public String[] toDHtml(String prefix) {
		prefix = realPlatform.getChartDefinition().getCategory();
		if (prefix == null) {
			prefix = "";
		}
		ChartHtmlMapExport toHtml = new ChartHtmlMapExport(realPlatform);
		return toHtml.getResult();
	}

	public String[] toDHtml() {
		String prefix = realPlatform.getChartDefinition().getCategory();
		if (prefix == null) {
			prefix = "";
		}
		ChartHtmlMapExport toHtml = new ChartHtmlMapExport(realPlatform);
		return toHtml.getResult();
	}

	public void changeType(int fromIdx, int toIdx, int typeIdx) {
	}

	public void refreshDSChart() {
	}

	/**
	 * Updates the cursor, the hint labels and the highlight node for the mouse position, then
	 * repaints.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		if (realPlatform == null || !interactive) {
			return;
		}
		// && binds tighter than ||, so this reads (z dimension and a non-blank z link) or (x
		// dimension and a non-blank x link); the scrollbar check below can still replace this
		// cursor.
		if (paper.getZDim() != null
				&& zHyperlink != null && !zHyperlink.trim().equalsIgnoreCase("") || (paper.getXDim() != null)
				&& xHyperlink != null && !xHyperlink.trim().equalsIgnoreCase("")) {
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}else
			setCursor(Cursor.getDefaultCursor());

		// Hints are rebuilt on every move; the legend is tried first, so its hints win over the
		// paper's.
		hint = null;
		if (legend != null) {
			if (legend.getBounds().contains(e.getX(), e.getY())) {
				// getHintValue takes coordinates relative to the legend, so the legend origin is
				// subtracted.
				int mouseX = e.getX() - legend.getBounds().x;
				int mouseY = e.getY() - legend.getBounds().y;
				legend.hintText = legend.getHintValue(mouseX, mouseY);
				if (legend.hintText != null) {
					e.getPoint();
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

		// The paper is asked only when the legend produced no hint; the highlight and scrollbar
		// updates below also run only in that case.
		if (hint == null && paper != null) {
			if (paper.getBounds().contains(e.getX(), e.getY())) {
				// Coordinates are made relative to the paper, which also makes highLightNode
				// relative to the paper.
				int mouseX = e.getX() - paper.getBounds().x;
				int mouseY = e.getY() - paper.getBounds().y;

				paper.hintText = paper.getHintValue(mouseX, mouseY);
				if (paper.hintText != null) {
					e.getPoint();
					mouseLoc = e.getPoint();
					String[] text = paper.hintText;
					hint = new ChartLabelBase[text.length];
					for (int i = 0; i < text.length; i++) {
						hint[i] = new ChartLabelBase(text[i]);
						hint[i].setChartTextStyle(paper.getProperties().getHintTextStyle());
					}
				} else {
					hint = null;
				}

				// The highlight search runs only on a Chart2DPaper whose graph properties enable
				// highlight nodes.
				boolean setNodeLoc = false; //whether set node location.
				nodePatternId = -1;
				if (paper instanceof Chart2DPaper && paper.getProperties().getGraphProperties().getshowHLightNode()) {
					Vector v = ((Chart2DPaper) paper).getCharts();
					ChartObject cobj = null;
					int serCount = 0;
					// n counts the shape rows of the line graphs already scanned, so nodePatternId
					// is a global row index: a hit in row 1 of the second graph, after a first
					// graph with 2 rows, gives 3.
					int n = 0; //start patternId(color)
					int c = 0; //current patternId(color)
					for (int k = 0; k < v.size(); k++) {
						if (v.get(k) instanceof Graph2DLine)
						{
							cobj = (ChartObject) v.get(k);
							if (cobj != null && cobj instanceof Graph2DLine) {
								if (highLightNode == null) {
									highLightNode = new Point(-1, -1);
								}
								Shape[][] hintShapes = ((Graph2DLine) cobj).getItemShapes();
								if (hintShapes == null)
								{
									continue;
								}
								// Scanning of rows stops after the row with a hit; inside that row
								// a later matching shape replaces an earlier one.
								for (int i = 0; i < hintShapes.length && !setNodeLoc; i++)
								{
									Shape[] shapes = hintShapes[i];
									for (int j = 0; j < shapes.length; j++) {
										if (shapes[j] != null && shapes[j].contains(mouseX, mouseY)) {
											Rectangle hbounds = shapes[j].getBounds();
											// The node is centred on the bounds of the hit shape.
											highLightNode.x = hbounds.x + hbounds.width / 2;
											highLightNode.y = hbounds.y + hbounds.height / 2;
											setNodeLoc = true;
											nodePatternId = n + i;
										}
									}
								}
								n = n + hintShapes.length;
							}
						}
					}
				}

				// With no hit, the node is cleared to -1, which paintHighNode treats as nothing to
				// draw.
				if (setNodeLoc == false) {
					if (highLightNode == null) {
						highLightNode = new Point(-1, -1);
					} else {
						highLightNode.x = -1;
						highLightNode.y = -1;
					}
				}
			} else if (highLightNode != null) {
				highLightNode.x = -1;
				highLightNode.y = -1;
			}

			// The mouse location is recorded in component coordinates, but the button and bar
			// tests use coordinates relative to the simple paper. An end button gives a resize
			// cursor (vertical for bench charts), the bar gives a hand, and anywhere else resets
			// to the default cursor.
			if (realPlatform.getSimplePaper() != null) {
				realPlatform.getSimplePaper().getScrollbar().setMouseLoc(e.getX(), e.getY()); //record mouseLoc
				Rectangle2D r2d = realPlatform.getSimplePaper().getScrollbar().getBounds();
				int ex = e.getX() - realPlatform.getSimplePaper().getBounds().x;
				int ey = e.getY() - realPlatform.getSimplePaper().getBounds().y;
				//use the scrollbar end buttons to set the cursor shape:
				boolean b = (realPlatform.getSimplePaper().getScrollbar().getLeftButtonBounds() != null && realPlatform.getSimplePaper().getScrollbar()
					.getLeftButtonBounds().contains(ex, ey)) || (realPlatform.getSimplePaper().getScrollbar().getRightButtonBounds() != null && realPlatform
					.getSimplePaper().getScrollbar().getRightButtonBounds().contains(ex, ey));
				if (b) {
					if (realPlatform.getSimplePaper().isBench())
						setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR)); //vertical high;
					else
						setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR)); //horizontal wide;
				} else if (r2d.contains(ex, ey)) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				} else {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// press records clickLoc, preLoc becomes the drag origin, and mousePosition fixes which
		// scrollbar ends this drag moves.
		if (realPlatform == null || !interactive) {
			return;
		}
		press(e);
		preLoc = e.getPoint();
		mousePosition = realPlatform.getMousePosition(e.getX(), e.getY());
	}

	//when the mouse is released, save the scrollbar start and end positions:
	@Override
	public void mouseReleased(MouseEvent e) {
		// Runs even when interactive is false; the saved start and end positions are read back by
		// setProperty under the same chart ID.
		if (realPlatform != null && realPlatform.getSimplePaper() != null
				&& peer.getCommunicator().getLayoutRunTimeInfo() != null) {
			String key = peer.getChartID();
			float[] scrollInfo = realPlatform.getSimplePaper().getStartAndEndP();
			peer.getCommunicator().getLayoutRunTimeInfo().setChartScrollInfo(key, scrollInfo);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (realPlatform == null || !interactive) {
			return;
		}
		boolean scrollFlag = false;
		boolean locate = false;
		// Rotation modes change the paper's angles or matrix; the normal mode tries to move the
		// scrollbar.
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
		// After a scroll the paper must be re-initialised, which sets the shown number and bar
		// width, before locating; rotation needs only a locate.
		if (scrollFlag) {
			paper.init(); //set the showNumber and barWidth according to catNumber.
			paper.locate();
			preLoc = e.getPoint();
			repaint(); //repaint after preLoc is updated.
		}
		// update when rotating
		else if (locate) {
			paper.locate();
			preLoc = e.getPoint();
			repaint();
		} else {
			// preLoc moves even when nothing changed, so a refused scroll step is not carried into
			// the next delta.
			preLoc = e.getPoint();
		}
	}

	/**
	 * Double click drills down and scrolls the chart.
	 * */
	@Override
	public void mouseClicked(MouseEvent e) {
		if (realPlatform == null || !interactive) {
			return;
		}
		// Only double clicks act: drilldown first, then scrolling toward the click.
		if (e.getClickCount() == 2) {
			// getDrilldown gives the hit cell; its group names, row then column, fill the main
			// hyperlink pattern.
			int[] drill = paper.getDrilldown();
			String xDim = paper.getXDim(), zDim = paper.getZDim(); //also supports 3D drilldown.
			if (drill != null) {
				String[] drillgrp = paper.getDrilldownGroup();
				// Walks up the parent chain to the first ChartDrillDownImplementor; if there is
				// none, no drilldown happens.
				Object o = getParent();
				while (o != null && (!(o instanceof ChartDrillDownImplementor))) {
					o = ((Component) o).getParent();
				}
				if (o != null) {
					String hyperlink = getHyperLink(drillgrp[0], drillgrp[1]);
					// A non-empty main hyperlink takes priority; otherwise the detail drilldown
					// runs only when GotoDetail is true and a section exists.
					if (hyperlink != null && !hyperlink.equals("")) {
						((ChartDrillDownImplementor) o).drilldownInChart(hyperlink, peer.getSection());
					} else {
						DSSection dsSection = peer.getSection();
						if (dsSection != null) {
							if (((Boolean) peer.getPropertyByName("GotoDetail").getObject()).booleanValue()) {
								try {
									((ChartDrillDownImplementor) o).drilldownInChart(drillgrp[0], drillgrp[1], dsSection);
								} catch (JRStopEngineException e1) {
									JRLog.error(131600, e1);
								}
							}
						}
					}
				}
			}

			// The x and z dimension links are checked on their own, so one double click can start
			// up to three drilldowns.
			if (xDim != null) {
				Object o = getParent();
				while (o != null && (!(o instanceof ChartDrillDownImplementor))) {
					o = ((Component) o).getParent();
				}
				if (o != null) {
					String xHyperLink = getXHyperLink(xDim);
					if (xHyperLink != null && !xHyperLink.equals("")) {
						((ChartDrillDownImplementor) o).drilldownInChart(xHyperLink, peer.getSection());
					}
				}
			}

			if (zDim != null) {
				Object o = getParent();
				while (o != null && (!(o instanceof ChartDrillDownImplementor))) {
					o = ((Component) o).getParent();
				}
				if (o != null) {
					String zHyperLink = getZHyperLink(zDim);
					if (zHyperLink != null && !zHyperLink.equals("")) {
						((ChartDrillDownImplementor) o).drilldownInChart(zHyperLink, peer.getSection());
					}
				}
			}
		}
		if (e.getClickCount() == 2) {
			int x = e.getPoint().x;
			int y = e.getPoint().y;
			autoScrollMove(x, y);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * r is the smaller of height and width. A horizontal drag dx turns the pie by
	 * round(dx*360/r/pi) degrees: with r 200 and dx 20, 36/pi is about 11.46, giving 11. The angle
	 * is wrapped into 0..360, and an upward drag raises the tilt by the same rule with 180,
	 * clamped to 0..90.
	 */
	private void rotatePie(MouseEvent e) {
		float r = realPlatform.getHeight();
		r = r < realPlatform.getWidth() ? r : realPlatform.getWidth();

		preTheta[0] += (float) Math.round((float) ((e.getX() - preLoc.x) * 360.0F / r / 3.141592653589793D));
		preTheta[0] = preTheta[0] < 0.0F ? 360F + preTheta[0] : preTheta[0];
		preTheta[0] = preTheta[0] > 360F ? preTheta[0] - 360F : preTheta[0];

		preTheta[1] += (float) Math.round((float) ((preLoc.y - e.getY()) * 180.0F / r / 3.141592653589793D));
		preTheta[1] = preTheta[1] > 90F ? 90F : preTheta[1];
		preTheta[1] = preTheta[1] < 0F ? 0F : preTheta[1];

		paper.properties.setAngleX(preTheta[0]);
		paper.properties.setAngleY(preTheta[1]);
	}

	/**
	 * theta starts at 0, so each call holds only this step's change: a vertical drag rotates about
	 * x scaled by width, a horizontal drag about y scaled by height. stepMatrix is reset to
	 * identity, rotated and multiplied into rotMatrix.
	 */
	private void rotateXYZ(MouseEvent e) {
		float theta[] = new float[2];
		theta[0] = (float) (theta[0] + ((e.getY() - preLoc.y) * 360.0F / realPlatform.getWidth() / Math.PI));
		theta[1] = (float) (theta[1] + ((preLoc.x - e.getX()) * 360.0F / realPlatform.getHeight() / Math.PI));
		stepMatrix.unit();
		stepMatrix.xrot(theta[0]);
		stepMatrix.yrot(theta[1]);
		rotMatrix.mul(stepMatrix);
		paper.properties.setRotationMatrix(rotMatrix.getMatrix());
	}

	/**
	 * Bench charts swap the axes: a horizontal drag rotates about x scaled by height, a vertical
	 * drag about y scaled by width.
	 */
	private void rotateBenchXYZ(MouseEvent e) {
		float theta[] = new float[2];
		theta[0] = (float) (theta[0] + ((preLoc.x - e.getX()) * 360.0F / realPlatform.getHeight() / Math.PI));
		theta[1] = (float) (theta[1] + ((e.getY() - preLoc.y) * 360.0F / realPlatform.getWidth() / Math.PI));
		stepMatrix.unit();
		stepMatrix.xrot(theta[0]);
		stepMatrix.yrot(theta[1]);
		rotMatrix.mul(stepMatrix);
		paper.properties.setRotationMatrix(rotMatrix.getMatrix());
	}

	/**
	 * Returns true only when the scrollbar moved. The drag length is taken along x, or along y for
	 * bench charts, and mousePosition decides which ends move: pressing part 2 and dragging 15 px
	 * slides both ends 15 px.
	 */
	private boolean scrollChart(MouseEvent e) {
		if (realPlatform.getSimplePaper() == null) {
			return false;
		}
		int startPosition = 0;
		int endPosition = 5;

		int leftLength = 0;
		int rightLength = 0;
		int length = e.getX() - preLoc.x;
		//bench charts scroll vertically;
		if (realPlatform.getSimplePaper().isBench()) {
			length = e.getY() - preLoc.y;
		}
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
				return false;
		}
		// A move the scrollbar reports as out of bounds is dropped, and the caller then skips the
		// paper re-layout.
		if (!realPlatform.getSimplePaper().getScrollbar().isOutBounds(leftLength, rightLength)) {
			realPlatform.setMoveLenght(leftLength, rightLength);
			realPlatform.getSimplePaper().locate();
			realPlatform.getSimplePaper().setShowIndex();
			realPlatform.getSimplePaper().getScrollbar().setMouseLoc(e.getX(), e.getY());
			return true;
		}
		return false;
	}

	/**
	 * A null or empty pattern gives null; otherwise the row and column names are put in by
	 * ChartHtmlMapExport.parseHyperLink.
	 */
	public String getHyperLink(String rowName, String colName) {
		String ret = hyperlink;
		if (ret != null && !ret.equals("")) {
			ret = parseHyperLink(ret, rowName, colName);
		} else {
			ret = null;
		}
		return ret;
	}

	/**
	 * A null pattern stays null and an empty one stays empty; the click handler treats both as no
	 * link.
	 */
	public String getXHyperLink(String xDim) {
		String ret = xHyperlink;
		if (ret != null) {
			ret = parseXHyperLink(ret, xDim);
		}
		return ret;
	}

	public String getZHyperLink(String zDim) {
		String ret = zHyperlink;
		if (ret != null) {
			ret = parseZHyperLink(ret, zDim);
		}
		return ret;
	}

	public static String parseZHyperLink(String pat, String zDim) {
		StringBuffer ret = new StringBuffer(pat);
		int idx = -1;
		idx = ret.toString().indexOf("@ZDIM");
		if (idx != -1) {
			ret.replace(idx, idx + "@ZDIM".length(), zDim);
		}
		return ret.toString();
	}

	public static String parseXHyperLink(String pat, String xDim) {
		StringBuffer ret = new StringBuffer(pat);
		int idx = -1;
		idx = ret.toString().indexOf("@XDIM");
		if (idx != -1) {
			ret.replace(idx, idx + "@XDIM".length(), xDim);
		}
		return ret.toString();
	}

	public static String parseHyperLink(String pat, String outer, String inner) {
		return ChartHtmlMapExport.parseHyperLink(pat, outer, inner);
	}

	/**
	 * Returns null when no chart exists; otherwise the DHTML component info from a new export over
	 * the platform.
	 */
	public List getCompInfoForDHTML() {
		if (realPlatform == null) {
			return null;
		}
		ChartHtmlMapExport toDHtml = new ChartHtmlMapExport(realPlatform);
		return toDHtml.getCompInfoForDHTML();
	}

	/**
	 * eliminate excess flash
	 */
	@Override
	public void update(Graphics g) {
		// Does not clear the background or paint directly; it only schedules a repaint.
		repaint();
	}

	/**
	 * A click inside the simple paper but off the scrollbar moves both ends so that the bar's
	 * nearer edge reaches the click. With the bar at x 100..140, a click at 60 gives -40 and a
	 * click at 170 gives 30. A click level with the bar along the scroll axis does nothing.
	 */
	void autoScrollMove(int x1, int y1) {
		if (realPlatform.getSimplePaper() == null) {
			return;
		}
		int x = x1 - realPlatform.getSimplePaper().getBounds().x;
		int y = y1 - realPlatform.getSimplePaper().getBounds().y;
		if (realPlatform.getSimplePaper().getBounds().contains(x1, y1) && !realPlatform.getSimplePaper().getScrollbar().getBounds().contains(x, y)) {
			Rectangle2D scrollBound = realPlatform.getSimplePaper().getScrollbar().getBounds();
			float dis = 0;
			if (!realPlatform.getSimplePaper().isBench()) {
				if (x < scrollBound.getX()) {
					//left Moving;
					dis = (float) (x - scrollBound.getX());
				} else if (x > scrollBound.getX() + scrollBound.getWidth()) {
					dis = (float) (x - (scrollBound.getX() + scrollBound.getWidth()));
				} else {
					return;
				}
			} else {
				if (y < scrollBound.getY()) {
					//left Moving;
					dis = (float) (y - scrollBound.getY());
				} else if (y > scrollBound.getY() + scrollBound.getHeight()) {
					dis = (float) (y - (scrollBound.getY() + scrollBound.getHeight()));
				} else {
					return;
				}
			}
			float leftLength = dis;
			float rightLength = dis;
			if (!realPlatform.getSimplePaper().getScrollbar().isOutBounds(leftLength, rightLength)) {
				realPlatform.setMoveLenght(leftLength, rightLength);
				realPlatform.getSimplePaper().locate();
				realPlatform.getSimplePaper().setShowIndex();
				realPlatform.getSimplePaper().getScrollbar().setMouseLoc(x1, y1);
				paper.init();
				paper.locate();
				repaint();
			}
		}
	}

	/**
	 * Takes up to ten steps of 20 px through autoscroll, pausing 500 ms between steps and
	 * re-laying out and repainting after each one. It stops early when autoscroll returns false,
	 * and it blocks the calling thread during the pauses.
	 */
	void autoScrollMove() {
		int movTimes = 0; //mouse move 10 times.
		int len = realPlatform.getHeight() / 10 + 1;
		while (movTimes < 10) {
			long t1 = System.currentTimeMillis();
			if (!autoscroll(20)) {
				break;
			}

			// move at length 20 ;
			movTimes++;
			t1 = System.currentTimeMillis() - t1;
			t1 = (200 - t1 < 0 ? 0 : 200 - t1);

			try {
				Thread.sleep(500); //stop 500 ms  continue moving (Animation);
			} catch (JRInterruptedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "JRInterruptedException", e);
				}
				throw e;

			} catch (Exception ee) {
				return;
			}
			paper.init();
			paper.locate();
			repaint();
		}
	}

	/**
	 * Moves preLoc by movLen, up for bench charts and right otherwise, and returns false when that
	 * point would leave the platform. Otherwise it returns true whether or not the scrollbar
	 * accepted the move of both ends.
	 */
	boolean autoscroll(int movLen) {
		if (realPlatform.getSimplePaper() == null) {
			return false;
		}
		int startPosition = 0;
		int endPosition = 5;

		int leftLength = 0;
		int rightLength = 0;
		int length = movLen;
		leftLength = length;
		rightLength = length;
		if (preLoc != null) {
			int x = preLoc.x;
			int y = preLoc.y;
			if (realPlatform.getSimplePaper().isBench()) {
				y -= length;
				if (y > realPlatform.getHeight() || y < 0) {
					return false;
				}
				preLoc.y -= length;
			} else {
				x += length;
				if (x > realPlatform.getWidth() || x < 0) {
					return false;
				}
				preLoc.x += length;
			}
		}
		if (realPlatform.getSimplePaper() != null && !realPlatform.getSimplePaper().getScrollbar().isOutBounds(leftLength, rightLength)) {
			realPlatform.setMoveLenght(leftLength, rightLength);
			realPlatform.getSimplePaper().locate();
			realPlatform.getSimplePaper().setShowIndex();
			if (preLoc != null) {
				realPlatform.getSimplePaper().getScrollbar().setMouseLoc(preLoc.x, preLoc.y);
			}
		}
		return true;
	}

	/**
	 * A press outside the simple paper sets drag and records the point in clickLoc, which is
	 * created once and then reused.
	 */
	void press(MouseEvent e) {
		int x = e.getPoint().x;
		int y = e.getPoint().y;
		Rectangle gBounds = this.getBounds();
		boolean inbounds = x >= 0 && x < gBounds.width
				&& y >= 0 && y < gBounds.height;
		if(realPlatform.getSimplePaper() != null) {
			Rectangle simpleBounds = realPlatform.getSimplePaper().getBounds();
			if (!simpleBounds.contains(x, y)) {
				drag = true;
				if (clickLoc == null) {
					clickLoc = new Point();
				}
				clickLoc.x = x;
				clickLoc.y = y;
			}
		}
	}
}
