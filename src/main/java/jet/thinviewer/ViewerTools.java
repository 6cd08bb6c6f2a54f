package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPolyLine;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.udo.JRObjectRender;

/**
 * Helpers of the viewer components: the view object of each kind of result object, the order
 * they are drawn in, borders, and the conversion of report units to pixels.
 */
public class ViewerTools {
	protected ViewerTools() {
	}

	/** Logs the error of message id msgId. */
	public static void writeErrorMessage(int msgId, Throwable e) {
		JRLog.error(1, msgId, null, e);
	}

	/** Logs the error of message id msgId. */
	public static void writeErrorMessage(int msgId) {
		JRLog.error(1, msgId);
	}

	/**
	 * The children in the order their views are added, front to back (the first added is drawn on
	 * top): tables, the other objects in their order, shapes, then lines, the reverse of the order
	 * the HTML export draws them in.
	 */
	public static List zOrder(List children) {
		List tables = new ArrayList();
		List elements = new ArrayList();
		List shapes = new ArrayList();
		List lines = new ArrayList();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof DSShape)
				(((JRObjectResult) child).getObjectType() == 22 ? lines : shapes).add(child);
			else if (child instanceof DSTable)
				tables.add(child);
			else
				elements.add(child);
		}
		tables.addAll(elements);
		tables.addAll(shapes);
		tables.addAll(lines);
		return tables;
	}

	/**
	 * Draws the border of a component of size d: each side (top, bottom, left, right) with its
	 * style, width and color, the inside filled with fillColor when not null, and a shadow of
	 * shadowWidth on the sides flagged.
	 */
	public static void drawBorder(Graphics g, Dimension d, Color fillColor, int[] borderStyle, int[] borderWidth,
			Color[] borderColor, boolean shadowTop, boolean shadowBottom, boolean shadowLeft, boolean shadowRight,
			Color shadowColor, int shadowWidth) {
		int w = d.width - (shadowRight ? shadowWidth : 0);
		int h = d.height - (shadowBottom ? shadowWidth : 0);
		if ((shadowRight || shadowBottom) && shadowColor != null) {
			g.setColor(shadowColor);
			if (shadowRight)
				g.fillRect(w, shadowTop ? shadowWidth : 0, shadowWidth, d.height - (shadowTop ? shadowWidth : 0));
			if (shadowBottom)
				g.fillRect(shadowLeft ? shadowWidth : 0, h, d.width - (shadowLeft ? shadowWidth : 0), shadowWidth);
		}
		if (fillColor != null) {
			g.setColor(fillColor);
			g.fillRect(0, 0, w, h);
		}
		if (borderStyle == null)
			return;
		// top, bottom, left, right: each line inside the box, as wide as its side's width
		int[][] sides = { { 0, 0, w - 1, 0 }, { 0, h - 1, w - 1, h - 1 }, { 0, 0, 0, h - 1 }, { w - 1, 0, w - 1, h - 1 } };
		int[][] inward = { { 0, 1 }, { 0, -1 }, { 1, 0 }, { -1, 0 } };
		for (int i = 0; i < 4; i++) {
			if (borderStyle[i] == 0)
				continue;
			int bw = Math.max(1, borderWidth[i]);
			Color c = borderColor[i] == null ? Color.black : borderColor[i];
			int[] s = sides[i];
			int off = bw / 2;
			drawLine(g, s[0] + inward[i][0] * off, s[1] + inward[i][1] * off, s[2] + inward[i][0] * off,
				s[3] + inward[i][1] * off, c, bw, borderStyle[i]);
		}
	}

	/**
	 * The dash of each report line style (see jet.export.util.ExpLineStyle): null solid, else the
	 * lengths of dash and gap in line widths. Double lines are drawn as two lines.
	 */
	private static final float[][] DASHES = { null, null, { 3, 2 }, { 1, 1 }, { 3, 1, 1, 1 }, null, null, { 6, 2 },
		{ 6, 2 }, { 1, 1 }, { 2, 2 }, { 4, 4 }, { 3, 1, 1, 1 }, { 3, 1, 1, 1, 1, 1 }, { 3, 1, 1, 1, 1, 1 }, null,
		null, null };

	private static void drawLine(Graphics g, int x1, int y1, int x2, int y2, Color color, int width, int style) {
		g.setColor(color);
		if (!(g instanceof Graphics2D)) {
			g.drawLine(x1, y1, x2, y2);
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		java.awt.Stroke old = g2.getStroke();
		float[] dash = style > 0 && style < DASHES.length ? DASHES[style] : null;
		if (dash != null) {
			float[] d = new float[dash.length];
			for (int i = 0; i < d.length; i++)
				d[i] = dash[i] * width;
			g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, d, 0f));
		} else if (style == 5 && width >= 3) {
			// double: two lines of a third of the width, a third apart
			int t = width / 3;
			g2.setStroke(new BasicStroke(t));
			int dx = y1 == y2 ? 0 : t, dy = y1 == y2 ? t : 0;
			g2.drawLine(x1 - dx, y1 - dy, x2 - dx, y2 - dy);
			g2.drawLine(x1 + dx, y1 + dy, x2 + dx, y2 + dy);
			g2.setStroke(old);
			return;
		} else {
			g2.setStroke(new BasicStroke(width));
		}
		g2.drawLine(x1, y1, x2, y2);
		g2.setStroke(old);
	}

	/** Paints comp on g at comp's place. */
	public static void paintComponent(Component comp, Graphics g) {
		Rectangle r = comp.getBounds();
		Graphics cg = g.create(r.x, r.y, r.width, r.height);
		try {
			comp.paint(cg);
		} finally {
			cg.dispose();
		}
	}

	/** The view of the shape (line, box, ellipse) at resolution. */
	public static JRObjectRender getShapeViewObject(DSShape dsGeoObj, int resolution) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The area in report units converted to pixels at resolution. */
	public static Rectangle convertRectangle(Rectangle area, int resolution) {
		return new Rectangle(Unit.convertUnitToPixel(area.x, resolution), Unit.convertUnitToPixel(area.y, resolution),
			Unit.convertUnitToPixel(area.width, resolution), Unit.convertUnitToPixel(area.height, resolution));
	}

	/**
	 * The view of the result object, a recycled one where the viewer has one: null for an object
	 * with no view (shapes have theirs from getShapeViewObject) and, out of a drill down, for an
	 * invisible one. drillDown for the drill down viewer, which shows invisible objects too.
	 */
	public static JRObjectRender createViewObject(JRObjectResult dsObj, boolean drillDown) {
		if (!drillDown && CCUtil.getBooleanPropertyByName(dsObj, "Invisible"))
			return null;
		int type = dsObj.getObjectType();
		Class c = null;
		if (dsObj instanceof DSSection)
			c = JReportSection.class;
		else if (dsObj instanceof DSBarcode)
			c = JReportBarcode.class;
		else if (dsObj instanceof DSField)
			c = JReportField.class;
		else if (dsObj instanceof DSSubReport)
			c = JReportSubReport.class;
		else if (dsObj instanceof DSBody)
			c = JReportBody.class;
		else if (dsObj instanceof DSTable)
			c = JReportTable.class;
		else if (dsObj instanceof DSColumn)
			c = JReportColumn.class;
		else if (dsObj instanceof DSTableObject)
			c = JReportTableObject.class;
		else if (dsObj instanceof DSTableRow)
			c = JReportTableRow.class;
		else if (dsObj instanceof DSTableCell)
			c = JReportTableObjectCell.class;
		else if (dsObj instanceof DSParagraph)
			c = JReportParagraph.class;
		else if (dsObj instanceof DSParagraphText)
			c = JReportParagraphText.class;
		else if (dsObj instanceof DSCrossTab)
			c = JReportCTCrossTab.class;
		else if (dsObj instanceof DSChartPlatform)
			c = JReportChartPlatform.class;
		else if (dsObj instanceof DSMultiValueContainer)
			c = JReportMultiValueContainer.class;
		else if (dsObj instanceof DSGMap)
			c = JReportGoogleMap.class;
		else if (dsObj instanceof DSMap)
			c = JReportMap.class;
		else if (dsObj instanceof DSArea)
			c = JReportArea.class;
		else if (dsObj instanceof DSPolyLine)
			c = JReportAreaLine.class;
		else if (dsObj instanceof DSSlider)
			c = JReportSlider.class;
		else if (type == 128)
			c = JReportPicture.class;
		else if (type == 129)
			c = JReportMediaField.class;
		else if (dsObj instanceof DSContainer)
			// text objects, tabulars, text boxes, parameter forms: their border and children
			c = JReportNewContainer.class;
		return c == null ? null : (JRObjectRender) ViewerRecycler.getObject(c);
	}
}
