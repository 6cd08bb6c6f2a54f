/*
 * Turns a report data container into a tree of AWT view components and paints them in a fixed
 * layer order. createChildren picks how to build each child from its object type code, recursing
 * into nested sub-report and table containers, and records the width of the last table it builds
 * in botLineWidth. paint later hands that width to the sections it paints, so createChildren must
 * run before paint for it to apply. paint fills the background, handles children in reverse index
 * order, then draws figure interiors and sections, figure outlines, the table interior and finally
 * the border.
 */
package jet.thinviewer;

import guitools.PainterConstants;
import guitools.toolkit.FigurePeer;
import guitools.toolkit.TComponent;
import guitools.toolkit.TransparentPeer;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSContainer;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.export.util.BorderProperties;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.ExportUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.udo.JRObjectRender;

public class JReportSubReport extends JReportNewContainer {

	/**
	 * Pixel width of the last table child's bounds seen by createChildren; -1 means no table was
	 * built, and paint then leaves section line widths as they are.
	 */
	int botLineWidth = -1;

	/**
	 * method to create child components.
	 * @param dsContainer
	 */
	public void createChildren(DSContainer dsContainer) {
		// Stored before any child is built because shape view objects take it, and paint later
		// uses it to convert the shadow width.
		resolution = dsContainer.getResolution();
		// Clears earlier children so calling this again rebuilds the view rather than appending to
		// it.
		removeAll();
		List children = ExportUtil.getContainerChildren(dsContainer);
		for (int i = 0, size = children.size(); i < size; i++) {
			JRObjectResult dsChild = (JRObjectResult) children.get(i);

			JRObjectRender viewObj = null;
			int iType = dsChild.getObjectType();
			// Type 262182 is built by createComponent and must come back as a JReportBody; any
			// type with bit 0x200 set is treated as a grouped object.
			if (iType == 262182) {
				viewObj = (JReportBody) createComponent(dsChild);
			} else if ((iType & 0x200) == 512) {
				// grouped object
				boolean invisible = getBooleanPropertyByName(dsChild,
						"Invisible");
				// An invisible grouped object gets no view object, so nothing is added for it.
				if (!invisible) {
					viewObj = createComponent(dsChild);
				}
			} else if ( (iType == 18) ||
					   (iType == 23) ||
					   (iType == 22) ||
					   (iType == 19) ||
					   (iType == 20)) {
				// Types 18, 19, 20, 22 and 23 are shapes whose view objects come from ViewerTools
				// at this container's resolution.
				DSShape dsGeoObj = (DSShape) dsChild;
				viewObj = ViewerTools.getShapeViewObject(dsGeoObj,
						resolution);

			} else if ( (iType == 33) ||
					   (iType == 37) ||
					   (iType == 45)) {
				// Types 33, 37 and 45 become nested JReportSubReport views: properties first, then
				// data bounds, then a recursive createChildren on the nested container; a null
				// view object is skipped.
				viewObj = (JReportSubReport) JReportViewer.createViewObject(
						dsChild);
				if (viewObj != null) {
					viewObj.setProperty(dsChild);
					Rectangle bounds = ( (DSContainer) dsChild).getBounds();
					( (JReportSubReport) viewObj).setBounds(bounds);
					( (JReportSubReport) viewObj).createChildren( (DSContainer)
						dsChild);
				}
			} else if (iType == 16385) {
				DSTable dsTable = (DSTable) dsChild;
				viewObj = JReportViewer.createViewObject(dsChild);
				if (viewObj != null) {
					viewObj.setProperty(dsTable);
					java.awt.Rectangle r = dsTable.getBounds();
					((JReportTable) viewObj).setBounds(r);
					// If several tables are built, each overwrites this value, so the last one in
					// child order wins.
					botLineWidth = r.width;
					((JReportTable) viewObj).createChildren(dsTable);
				}
			} else {
				viewObj = createComponent(dsChild);
			}
			// Any branch may leave viewObj null; such children are not added.
			if (viewObj != null) {
				add( (Component) viewObj);
			}
		}
	}

	/**
	 * process repaint, in which the drawing order is controlled.
	 * @param g
	 */
	public void paint(Graphics g) {
		// With a null clip no child passes the visibility test below, so only the background and
		// border are drawn.
		Rectangle clip = g.getClipBounds();
		Shape shape = null;

		Dimension d = getSize();
		if (borderProp != null) {
			if (borderProp.getBorderJoint() == BorderProperties.BORDERJOINT_ROUND) {

				// A round joint clips all later drawing to a rounded rectangle of the component
				// size, using the radius for both arc dimensions; the same shape is reused for the
				// background fill and the border.
				float radius = borderProp.getRoundJointRadius();
				shape = new RoundRectangle2D.Float(0, 0, d.width, d.height,
					radius, radius);
				if (g instanceof Graphics2D) {
					((Graphics2D) g).clip(shape);
				}
			}
		}
		if (shape == null) {
			shape = new Rectangle(0, 0, d.width, d.height);
		}

		this.fillBackGround(g, shape);

		int childCount = getComponentCount();
		Vector geoObjs = new Vector();
		Vector sections = new Vector();
		JReportTable table = null;

		// Plain components are painted right away; figures and sections are
		// collected and painted afterwards, the table interior last
		for (int i = childCount - 1; i >= 0; i--) {
			Component comp = getComponent(i);
			Rectangle bound = comp.getBounds();
			if (comp.isVisible() && clip != null && clip.intersects(bound)) {
				if (comp instanceof JReportTable) {
					// Only one table is kept; if several intersect the clip, the one with the
					// lowest index wins.
					table = (JReportTable) comp;
					if ( ( (TransparentPeer) comp).hasEraser()) {
						// The eraser fill is limited to the part of the table inside the clip, in
						// this container's coordinates.
						Rectangle validArea = clip.intersection(bound);
						g.setColor(comp.getBackground());
						g.fillRect(validArea.x, validArea.y, validArea.width,
							   validArea.height);

					}
				} else if (comp instanceof JReportContainer) {
					if (comp instanceof JReportSection) {
						FillPatternProperties fillProp = ((JReportSection)
							comp).getFillProp();
						if (fillProp != null) {
							FillPatternAdapter adapter = new FillPatternAdapter(fillProp);
							// The section's fill pattern is drawn now on the parent graphics, so
							// its content, painted in the second pass, lands over it.
							adapter.fillPattern(g, comp.getBounds());
						}
						if (this.botLineWidth != -1) {
							((JReportSection)comp).setLineWidth(botLineWidth);
						}
					}

					sections.addElement(comp);
				} else if ( (comp instanceof JReportGTBox) ||
						   (comp instanceof JReportLine)) {
					geoObjs.addElement(comp);
				} else {
					ViewerTools.paintComponent(comp, g);
				}
			}
		}
		if (table != null) {
			ViewerTools.paintComponent(table, g);
		}

		int geoSize = geoObjs.size();
		int secSize = sections.size();
		// One loop covers both lists: for example with 2 figures and 3 sections, i 0 and 1 are
		// figures and i 2 to 4 are sections 0 to 2.
		for (int i = 0; i < geoSize + secSize; i++) {
			Component comp;
			Rectangle bound;
			if (i < geoSize) {
				comp = (Component) geoObjs.elementAt(i);
				// Figures without an eraser get no interior, but their outline is still drawn in
				// the next loop.
				if (!( (TComponent) comp).hasEraser()) {
					continue;
				}
			} else {
				comp = (Component) sections.elementAt(i - geoSize);
			}
			bound = comp.getBounds();
			// The child graphics is translated and clipped to the child bounds so each child
			// paints in its own coordinates; it is disposed in finally even if painting throws.
			Graphics cg = g.create(bound.x, bound.y, bound.width, bound.height);
			try {
				if (i < geoSize) {
					( (FigurePeer) comp).paintInterior(cg);
				} else {
					comp.paint(cg);
				}
			} finally {
				cg.dispose();
			}
		}

		// Outlines come after every interior and section so sections do not cover them.
		for (int i = 0; i < geoSize; i++) {
			TComponent figure = (TComponent) geoObjs.elementAt(i);
			Rectangle bound = figure.getBounds();
			Graphics cg = g.create(bound.x, bound.y, bound.width, bound.height);
			try {
				( (FigurePeer) figure).paintShape(cg);
			} finally {
				cg.dispose();
			}
		}
		if (table != null) {
			if (table.isVisible()) {
				Rectangle bounds = table.getBounds();
				Graphics g1 = g.create(bounds.x, bounds.y, bounds.width,
					bounds.height);
				try {
					// The table interior is painted after everything else, so it lies above
					// figures and sections.
					table.paintInterior(g1);
				} finally {
					g1.dispose();
				}
			}
		}


		// When the inherited isSuccess flag is false the border and shadow are skipped.
		if (isSuccess == false) {
			return;
		}
		if (borderProp != null) {
			if (	g instanceof Graphics2D) {
				// On Graphics2D the border follows shape, so a round joint gets a rounded border.
				DrawBorderAdapter borderPainter = new DrawBorderAdapter(borderProp);
				borderPainter.drawBorder(g, shape);
			}
			else {
				Color fillColor = hasEraser()?getBackground():null;
				int shadowWidth = Unit.convertUnitToPixel(
						PainterConstants.DEFAULT_SHADOW_WIDTH, resolution);
				// Without Graphics2D the single border width and color are repeated for all four
				// sides of a rectangular border.
				int[] bWidth = {borderProp.getBorderWidth(),
						borderProp.getBorderWidth(),
						borderProp.getBorderWidth(),
						borderProp.getBorderWidth()};
				Color[] bColor = {borderProp.getBorderColor(),
						borderProp.getBorderColor(),
						borderProp.getBorderColor(),
						borderProp.getBorderColor()};
				ViewerTools.drawBorder(g, d, fillColor, borderProp.getBorderStyle(), bWidth, bColor, hasShadow, hasShadow, hasShadow, hasShadow,
									   shadowColor, shadowWidth);

			}
		}
		else {
			// Without border properties the inherited per-side borderStyle, borderWidth and
			// borderColor values are used.
			Color fillColor = hasEraser()?getBackground():null;
			int shadowWidth = Unit.convertUnitToPixel(
					PainterConstants.DEFAULT_SHADOW_WIDTH, resolution);
			ViewerTools.drawBorder(g, d, fillColor, borderStyle, borderWidth, borderColor, hasShadow, hasShadow, hasShadow, hasShadow,
								   shadowColor, shadowWidth);
		}
	}

	/**
	 * Paints only when there is a background color and the eraser is on; Graphics2D fills the
	 * possibly rounded shape, other graphics fill the whole rectangle.
	 */
	private void fillBackGround(Graphics g, Shape shape) {
		Dimension d = getSize();
		Color fillColor = getBackground();
		if (fillColor != null && hasEraser()) {
			g.setColor(fillColor);

			if (g instanceof Graphics2D) {
				((Graphics2D) g).fill(shape);
			}
			else {
				g.fillRect(0, 0, d.width, d.height);
			}
		}

	}


}
