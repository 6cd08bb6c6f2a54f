package com.mirevo.web.util;

import java.io.Serializable;
import java.util.Properties;

/**
 * A link from a parent ID (null for a root) to a child ID, with its properties.
 */
public final class Relation implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ID parent;
	private final ID child;
	private final Properties props;

	public Relation(ID parent, ID child, Properties props) {
		this.parent = parent;
		this.child = child;
		this.props = props;
	}

	public ID getParentID() {
		return parent;
	}

	public ID getChildID() {
		return child;
	}

	public Properties getProperties() {
		return props;
	}
}
