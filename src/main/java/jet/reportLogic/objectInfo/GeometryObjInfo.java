package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A geometry object (line, poly line, box, arc) as information: its type, its properties and its points (a line its top and bottom attach points, a poly line all its points).
 */
public class GeometryObjInfo extends AbstractObjectInfo {

	private int geometryType;

	/** A point of a geometry object and the object it is attached to (or null). */
	public static class GPointInfo {

		private final Object attachedObj;

		private final int[] coordinate;

		GPointInfo(Object attachedObj, int x, int y) {
			this.attachedObj = attachedObj;
			this.coordinate = new int[] { x, y };
		}

		public Object getAttachedObj() {
			return attachedObj;
		}

		/** {x, y}, in units. */
		public int[] getCoordinate() {
			return coordinate;
		}
	}

	private Vector points = new Vector();

	public GeometryObjInfo(int geometryType) {
		this.geometryType = geometryType;
	}

	public void appendAttachPos(Object attachedObj, int x, int y) {
		points.add(new GPointInfo(attachedObj, x, y));
	}

	public int getGPointInfoCount() {
		return points.size();
	}

	public GPointInfo getGPointInfoAt(int index) {
		return (GPointInfo) points.get(index);
	}

	/** Adds properties and their marks to those held. */
	public void appendProperties(Hashtable<String, String> props, Hashtable<String, Boolean> marks) {
		if (props != null)
			properties.putAll(props);
		if (marks != null)
			this.marks.putAll(marks);
	}

	public int getGeometryType() {
		return geometryType;
	}

}
