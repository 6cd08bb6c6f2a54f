package jet.JetObjInspector;

import jet.controls.JetObject;

/**
 * What an object inspector shows of an object: the object, and the info of the object it stands
 * under (null for a top object).
 */
public class ObjectInfo {
	private final JetObject object;
	private final ObjectInfo parent;

	public ObjectInfo(JetObject object, ObjectInfo parent) {
		this.object = object;
		this.parent = parent;
	}
}
