package com.mirevo.web.util;

/**
 * Holds any object under an ID, so that a HashManager can keep it; destroy also destroys a
 * Discardable object.
 */
public final class ObjectWrapper implements Manageable, Discardable {

	private final ID id;
	private Object obj;

	public ObjectWrapper(ID id, Object obj) {
		this.id = id;
		this.obj = obj;
	}

	public ID getID() {
		return id;
	}

	public Object getObject() {
		return obj;
	}

	public void destroy() {
		if (obj instanceof Discardable) {
			((Discardable) obj).destroy();
		}
		obj = null;
	}
}
