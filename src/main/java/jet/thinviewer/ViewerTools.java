package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import jet.datastream.DSShape;
import jet.datastream.JRObjectResult;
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

	/** The children in the order they are drawn, back to front. */
	public static List zOrder(List children) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Draws the border of a component of size d: each side (top, bottom, left, right) with its
	 * style, width and color, the inside filled with fillColor when not null, and a shadow of
	 * shadowWidth on the sides flagged.
	 */
	public static void drawBorder(Graphics g, Dimension d, Color fillColor, int[] borderStyle, int[] borderWidth,
			Color[] borderColor, boolean shadowTop, boolean shadowBottom, boolean shadowLeft, boolean shadowRight,
			Color shadowColor, int shadowWidth) {
		throw new UnsupportedOperationException("not written yet");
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

	/** The view of the result object; drillDown for the drill down viewer. */
	public static JRObjectRender createViewObject(JRObjectResult dsObj, boolean drillDown) {
		throw new UnsupportedOperationException("not written yet");
	}
}
