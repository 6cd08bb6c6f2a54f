package com.mirevo.web.util;

/**
 * A Manageable with a unique ID given at construction.
 */
public abstract class ManagedObject implements Manageable {

	private final ID id;

	protected ManagedObject() {
		this(Tools.getUniqueID());
	}

	protected ManagedObject(ID id) {
		this.id = id;
	}

	public ID getID() {
		return id;
	}
}
