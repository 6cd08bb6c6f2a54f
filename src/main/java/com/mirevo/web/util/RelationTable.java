package com.mirevo.web.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Relations kept by child ID: each child has one parent (null for a root).
 */
public final class RelationTable implements Discardable, Serializable {
	private static final long serialVersionUID = 1L;

	private Map<ID, Relation> relations = new LinkedHashMap<ID, Relation>();

	public synchronized void addRelation(ID parent, ID child, Properties props) {
		relations.put(child, new Relation(parent, child, props));
	}

	/**
	 * Drops the child's relation and those of its descendants.
	 */
	public synchronized void delRelation(ID child) {
		if (relations.remove(child) == null) {
			return;
		}
		java.util.List<ID> children = new ArrayList<ID>();
		for (Iterator<Relation> it = relations.values().iterator(); it.hasNext();) {
			Relation r = it.next();
			if (child.equals(r.getParentID())) {
				children.add(r.getChildID());
			}
		}
		for (ID id : children) {
			delRelation(id);
		}
	}

	public synchronized Relation getRelation(ID child) {
		return relations.get(child);
	}

	/**
	 * A copy of all relations, in the order they were added.
	 */
	public synchronized Collection<Relation> getAllRelations() {
		return new ArrayList<Relation>(relations.values());
	}

	public synchronized void destroy() {
		relations.clear();
	}
}
