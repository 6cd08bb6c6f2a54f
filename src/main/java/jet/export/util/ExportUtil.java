package jet.export.util;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSContainable;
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
	 * Where the image of a map, chart or other image result lies within the result.
	 */
	public static Rectangle getImagePos(JRVisiableResult result) {
		throw new UnsupportedOperationException("not written yet");
	}
}
