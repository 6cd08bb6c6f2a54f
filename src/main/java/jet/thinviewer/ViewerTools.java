package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainable;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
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
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.udo.JRObjectRender;
import jet.util.Containable;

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
	 * Draws the border of a component of size d: a shadow of shadowWidth on the right
	 * (shadowRight) and below (shadowBottom), starting shadowWidth in from the top (shadowTop) and
	 * the left (shadowLeft); the box in the rest, filled with fillColor when not null, each side
	 * (top, bottom, left, right) in its style, width and color. A container that reads no border
	 * (null styles) gets only its shadow and fill.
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
			int[] s = sides[i];
			int off = Math.max(1, borderWidth[i]) / 2;
			Painter.drawLine(g, s[0] + inward[i][0] * off, s[1] + inward[i][1] * off, s[2] + inward[i][0] * off,
				s[3] + inward[i][1] * off, borderColor[i], borderWidth[i], borderStyle[i]);
		}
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

	/**
	 * The view of the shape at resolution, placed in its container (a page or a subreport) as the
	 * subreport places its shapes: from the point of its top attach section (one of the visible
	 * sections before it, else the container's top) to the point of its bottom attach section
	 * (else the container's bottom). Null for an invisible shape, one whose attach section is
	 * not there, and the shapes the viewer has no view of (ovals, round boxes).
	 */
	public static JRObjectRender getShapeViewObject(DSShape dsGeoObj, int resolution) {
		DSTemplatible geoObj = dsGeoObj.getTemplate();
		int type = dsGeoObj.getObjectType();
		Class c = type == 22 ? JReportLine.class : type == 23 ? JReportGTBox.class : type == 18 ? JReportArcShape.class : null;
		if (c == null || geoObj.getInvisible(dsGeoObj))
			return null;
		Containable parent = dsGeoObj.getParent();
		List children = ExportUtil.getContainerChildren((DSContainable) parent);
		Vector sections = new Vector();
		for (int i = 0; i < children.size() && children.get(i) != dsGeoObj; i++) {
			JRObjectResult obj = (JRObjectResult) children.get(i);
			if ((obj.getObjectType() & 0x200) == 512 && !obj.getTemplate().getInvisible(obj))
				sections.addElement(obj);
		}
		int offTopX = 0, offBottomX = 0, topY = 0;
		int bottomY = (parent instanceof DSPage ? Unit.convertUnitToPixel(((DSPage) parent).getPrintableArea().height, resolution)
			: ((JRVisiableResult) parent).getBounds().height) - 1;
		int topAttach = dsGeoObj.getTopAttachIndex(), bottomAttach = dsGeoObj.getBottomAttachIndex();
		if (topAttach != -1) {
			if (topAttach >= sections.size())
				return null;
			DSSection sec = (DSSection) sections.elementAt(topAttach);
			Rectangle r = sec.getBounds();
			offTopX = r.x;
			topY = Unit.convertUnitToPixel(geoObj.getTopAttachPosY(dsGeoObj) - sec.getStartYPos(), resolution) + r.y;
		}
		if (bottomAttach != -1) {
			// a missing bottom attach section: the last one before it
			int index = Math.min(bottomAttach, sections.size() - 1);
			if (index < 0 || (index != bottomAttach && index < 1))
				return null;
			DSSection sec = (DSSection) sections.elementAt(index);
			Rectangle r = sec.getBounds();
			offBottomX = r.x;
			bottomY = Unit.convertUnitToPixel(geoObj.getBottomAttachPosY(dsGeoObj) - sec.getStartYPos(), resolution) + r.y;
		}
		int topX = offTopX + Unit.convertUnitToPixel(geoObj.getTopAttachPosX(dsGeoObj), resolution);
		int bottomX = offBottomX + Unit.convertUnitToPixel(geoObj.getBottomAttachPosX(dsGeoObj), resolution);
		JRObjectRender view = (JRObjectRender) ViewerRecycler.getObject(c);
		view.setProperty(dsGeoObj);
		if (view instanceof JReportLine)
			((JReportLine) view).setCoordinates(topX, topY, bottomX, bottomY);
		else
			((Component) view).setBounds(topX, topY, bottomX - topX + 1, bottomY - topY + 1);
		return view;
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
