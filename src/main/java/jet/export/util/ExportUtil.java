package jet.export.util;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainable;
import jet.datastream.DSField;
import jet.datastream.DSParagraphText;
import jet.datastream.DSReference;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;

/**
 * Helpers shared by the exporters.
 */
public class ExportUtil {

	private static final Canvas TRACKER_COMPONENT = new Canvas();

	/**
	 * Stops the export when the communicator has been asked to stop.
	 */
	public static void checkStop(Communicator commu) throws JRStopEngineException {
		if (commu != null && commu.isBeStopping())
			throw new JRStopEngineException("The export has been stopped.");
	}

	/**
	 * The children of a page or container, in their order; empty when it has none.
	 */
	public static List getContainerChildren(DSContainable container) {
		Vector children = container.getChildren();
		return children == null ? new ArrayList() : new ArrayList(children);
	}

	/**
	 * The fields of a page or container, depth first in the order they are held (a reference
	 * stands for the object it refers to), invisible ones left out; a paragraph's lines of text
	 * (DSParagraphText, e.g. a table group's name in its header) stand among them.
	 */
	public static List getFields(DSContainable container) {
		return getFields(container, false);
	}

	/**
	 * The fields of a page or container as getFields gives them; with charts, its charts among
	 * them (a chart is painted whole, as one object).
	 */
	public static List getFields(DSContainable container, boolean charts) {
		List fields = new ArrayList();
		Vector children = container.getChildren();
		for (int i = 0; children != null && i < children.size(); i++) {
			JRObjectResult child = (JRObjectResult) children.get(i);
			while (child.getObjectType() == 8192)
				child = ((DSReference) child).getRefData();
			if (CCUtil.getBooleanPropertyByName(child, "Invisible"))
				continue;
			if (child instanceof DSField || child instanceof DSParagraphText || charts && child instanceof DSChartPlatform)
				fields.add(child);
			else if (child instanceof DSContainable)
				fields.addAll(getFields((DSContainable) child, charts));
		}
		return fields;
	}

	/**
	 * The fields of a page or container in rows: the fields that stand at the same height on the
	 * page, from left to right; the rows from top to bottom.
	 */
	public static List getRows(DSContainable container) {
		List fields = getFields(container);
		final Map places = new IdentityHashMap();
		for (int i = 0; i < fields.size(); i++)
			places.put(fields.get(i), getPagePosition((JRVisiableResult) fields.get(i)));
		Collections.sort(fields, new Comparator() {
			public int compare(Object a, Object b) {
				Point p = (Point) places.get(a);
				Point q = (Point) places.get(b);
				return p.y != q.y ? p.y - q.y : p.x - q.x;
			}
		});
		List rows = new ArrayList();
		List row = null;
		int rowY = 0;
		for (int i = 0; i < fields.size(); i++) {
			int y = ((Point) places.get(fields.get(i))).y;
			if (row == null || y != rowY) {
				row = new ArrayList();
				rows.add(row);
				rowY = y;
			}
			row.add(fields.get(i));
		}
		return rows;
	}

	/**
	 * Where the result object lies on its page, in units: its place added to those of the
	 * containers that hold it. A container's children lie in the whole container, whose part on
	 * this page begins at its start Y (as the PDF, HTML and RTF exporters take it off).
	 */
	public static Point getPagePosition(JRVisiableResult result) {
		Point p = new Point(result.getX(), result.getY());
		for (Object o = result.getParent(); o instanceof JRVisiableResult; o = ((JRVisiableResult) o).getParent()) {
			p.x += ((JRVisiableResult) o).getX();
			p.y += ((JRVisiableResult) o).getY() - ((JRVisiableResult) o).getStartYPos();
		}
		return p;
	}

	/**
	 * Waits until the image is fully loaded (or has failed to load).
	 */
	public static void waitImage(Image image) {
		if (image == null)
			return;
		MediaTracker tracker = new MediaTracker(TRACKER_COMPONENT);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		tracker.removeImage(image);
	}

	/**
	 * Where the image of a map, chart or other image result lies within the result: it fills the
	 * result from its top left corner.
	 */
	public static Rectangle getImagePos(JRVisiableResult result) {
		return new Rectangle(0, 0, result.getWidth(), result.getHeight());
	}
}
