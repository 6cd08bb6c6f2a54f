package com.mirevo.security.control;

import java.io.Serializable;
import java.security.Principal;
import java.util.Vector;

/**
 * A principal of the security of catalogs, with the principals it belongs to (its parents).
 */
public abstract class JRPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String description;

	private final Vector<Principal> parents = new Vector<Principal>();

	protected JRPrincipal(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** Adds a principal that this one belongs to. */
	public void addParent(Principal parent) {
		if (parent != null && !parents.contains(parent))
			parents.addElement(parent);
	}

	/** @return the principals that this one belongs to. */
	public Vector<Principal> getParents() {
		return parents;
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && name.equals(((JRPrincipal) o).name);
	}

	public int hashCode() {
		return getClass().hashCode() ^ name.hashCode();
	}

	public String toString() {
		return name;
	}
}
