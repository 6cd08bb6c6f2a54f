package jet.controls;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.util.Containable;
import jet.util.HashVector;
import jet.util.IntKeyHashtable;
import jet.util.PropertySetable;
import jet.util.TreeIterater;

/**
 * An object of the report or catalog model: named properties (JetProperty), grouped for the
 * inspector, an instance name, and a place in a tree of objects (its parent is a
 * JetContainable). Subclasses make their properties in their constructors; a property made with
 * an owner adds itself to it.
 */
public class JetObject implements PropertySetable, Containable, Cloneable, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/** Property name to JetProperty. */
	protected Hashtable properties = new Hashtable();
	/** Group name to JetPropertyGroup, in the order the groups were made. */
	protected HashVector propertyGroups = new HashVector();
	protected JetContainable parent;
	protected String instName;
	private Vector refObjects = new Vector();
	private boolean afterInit;
	/** Whether the object is edited (setEditable was called). */
	protected boolean bEditable;
	protected IntKeyHashtable changByF;
	/** The kind of object, as setObjectType gave it. */
	private int objectType;

	public JetObject() {
	}

	// ------------------------------------------------------------------ properties

	/** Adds prop under its name, replacing a property of the same name. */
	public void addProperty(JetProperty prop) {
		if (prop == null || prop.getName() == null)
			return;
		prop.setParent(this);
		properties.put(prop.getName(), prop);
	}

	/** Adds prop; see addProperty. */
	public void add(JetProperty prop) {
		addProperty(prop);
	}

	/** The property named name, or null. */
	public JetProperty nameToProperty(String name) {
		return name == null ? null : (JetProperty) properties.get(name);
	}

	public JetProperty getPropertyByName(String name) {
		return nameToProperty(name);
	}

	/** Property name to JetProperty, the live table. */
	public Hashtable getProperties() {
		return properties;
	}

	/** Removes the property named name (and takes it out of its groups). */
	public void remove(String name) {
		JetProperty p = (JetProperty) properties.remove(name);
		if (p != null)
			for (Enumeration e = propertyGroups.keys(); e.hasMoreElements();)
				((JetPropertyGroup) propertyGroups.get(e.nextElement())).remove(p);
	}

	// ------------------------------------------------------------------ property groups

	/** Group name to JetPropertyGroup, in order. */
	public HashVector getPropertyGroups() {
		return propertyGroups;
	}

	public void addPropertyGroup(String groupName) {
		addPropertyGroupDirectly(groupName);
	}

	public void addPropertyGroupDirectly(String groupName) {
		if (!propertyGroups.containsKey(groupName))
			propertyGroups.put(groupName, new JetPropertyGroup(groupName));
	}

	public boolean isIncludePropertyGroupDirectly(String groupName) {
		return propertyGroups.containsKey(groupName);
	}

	/** Puts the property named propName into the group groupName, which is made when missing. */
	public void addPropertyToGroup(String propName, String groupName) {
		addPropertytoGroupDirectly(propName, groupName);
	}

	public void addPropertytoGroupDirectly(String propName, String groupName) {
		JetProperty p = nameToProperty(propName);
		if (p == null)
			return;
		addPropertyGroupDirectly(groupName);
		((JetPropertyGroup) propertyGroups.get(groupName)).add(p);
	}

	/** Removes the group groupName; its properties stay. */
	public void removePropertyGroup(String groupName) {
		propertyGroups.remove(groupName);
	}

	/** Takes the property named propName out of the group groupName. */
	public void removePropertyFromGroup(String groupName, String propName) {
		JetPropertyGroup g = (JetPropertyGroup) propertyGroups.get(groupName);
		JetProperty p = nameToProperty(propName);
		if (g != null && p != null)
			g.remove(p);
	}

	/** The name of the first group holding the property named propName, or null. */
	public String getGroupNamebyPropName(String propName) {
		JetProperty p = nameToProperty(propName);
		if (p == null)
			return null;
		for (Enumeration e = propertyGroups.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (((JetPropertyGroup) propertyGroups.get(key)).contains(p))
				return (String) key;
		}
		return null;
	}

	public void removePropertiesAndGroups() {
		properties.clear();
		propertyGroups.clear();
	}

	/** Makes the object editable (in a designer); subclasses also set up their properties for it. */
	public void setEditable() {
		bEditable = true;
	}

	// ------------------------------------------------------------------ names

	/** The instance name; an object given none goes by its instance prefix. */
	public String getInstName() {
		return instName == null ? getInstancePrefix() : instName;
	}

	/** Renames the object, also in the naming table of its tree. */
	public void setInstName(String name) {
		Hashtable table = namingTable(getRoot(this));
		if (table != null && instName != null && table.get(instName) == this)
			table.remove(instName);
		instName = name;
		if (table != null && name != null)
			table.put(name, this);
	}

	public String getInstNameDirectly() {
		return instName;
	}

	public void setInstNameDirectly(String name) {
		instName = name;
	}

	/** The word new instance names of this kind begin with. */
	public String getInstancePrefix() {
		String n = getClass().getName();
		return n.substring(n.lastIndexOf('.') + 1);
	}

	/** The instance names from the root down to this object, joined by dots. */
	public String getQualifyName() {
		if (parent instanceof JetObject && ((JetObject) parent).getQualifyName() != null)
			return ((JetObject) parent).getQualifyName() + "." + getInstName();
		return getInstName();
	}

	/** The object named name in this object's tree, or null. */
	public JetObject nameToObject(String name) {
		if (name == null)
			return null;
		JetObject root = getRoot(this);
		if (root instanceof JetRootable) {
			Hashtable table = ((JetRootable) root).getNamingTable();
			if (table != null && table.get(name) instanceof JetObject)
				return (JetObject) table.get(name);
		}
		TreeIterater it = new TreeIterater(root, false);
		Object o;
		while ((o = it.next()) != null)
			if (o instanceof JetObject && name.equals(((JetObject) o).getInstName()))
				return (JetObject) o;
		return null;
	}

	/**
	 * Makes the naming of this tree, when this object is its root (a JetRootable): a new naming
	 * table and counts, with every object of the tree in them; see registObjects.
	 */
	public void createNamingSystem() {
		if (!(this instanceof JetRootable))
			return;
		((JetRootable) this).setNamingTable(new Hashtable());
		((JetRootable) this).setNamingCount(new Hashtable());
		registObjects(this);
	}

	/** The naming table of root, or null when root is not a JetRootable that keeps one. */
	private static Hashtable namingTable(JetObject root) {
		return root instanceof JetRootable ? ((JetRootable) root).getNamingTable() : null;
	}

	/**
	 * Puts obj and its branch in the naming table of obj's tree. An object with no instance name
	 * gets the first free name made of its instance prefix and the number that follows the last
	 * one given with that prefix (in the naming counts); a named object keeps its name, and is put
	 * in the table when the name is free there.
	 */
	private static void registObjects(JetObject obj) {
		JetObject root = getRoot(obj);
		Hashtable table = namingTable(root);
		if (table == null)
			return;
		Hashtable counts = ((JetRootable) root).getNamingCount();
		TreeIterater it = new TreeIterater(obj, false);
		Object o;
		while ((o = it.next()) != null) {
			if (!(o instanceof JetObject))
				continue;
			JetObject jo = (JetObject) o;
			if (jo.instName == null && counts != null) {
				String prefix = jo.getInstancePrefix();
				Integer last = (Integer) counts.get(prefix);
				int n = last == null ? 1 : last.intValue() + 1;
				while (table.get(prefix + n) != null)
					n++;
				counts.put(prefix, Integer.valueOf(n));
				jo.instName = prefix + n;
			}
			if (jo.getInstName() != null && table.get(jo.getInstName()) == null)
				table.put(jo.getInstName(), jo);
		}
	}

	/** Property id to the name of the column or formula driving it, or null when no property of this object is driven. */
	public IntKeyHashtable getChangByF() {
		return changByF;
	}

	/** Takes obj and its branch out of the naming table of obj's tree. */
	public void unRegistObjects(JetObject obj) {
		Hashtable table = namingTable(getRoot(obj));
		if (table == null)
			return;
		TreeIterater it = new TreeIterater(obj, false);
		Object o;
		while ((o = it.next()) != null)
			if (o instanceof JetObject && table.get(((JetObject) o).getInstName()) == o)
				table.remove(((JetObject) o).getInstName());
	}

	// ------------------------------------------------------------------ tree

	public JetContainable getParent() {
		return parent;
	}

	/**
	 * Puts the object in parent (null takes it out of its parent): its branch leaves the naming
	 * table of the former tree and joins that of the new one, where the objects without a name get
	 * one (see registObjects). setParentDirectly leaves the naming alone.
	 */
	public void setParent(JetContainable parent) {
		if (this.parent != null)
			unRegistObjects(this);
		this.parent = parent;
		if (parent != null)
			registObjects(this);
	}

	public void setParentDirectly(JetContainable parent) {
		this.parent = parent;
	}

	/** The children of this object; an object that holds none has an empty list. */
	public Vector getChildren() {
		return new Vector();
	}

	/** The place of this object among its parent's children, or -1. */
	public int getIndexInChildren() {
		return parent == null ? -1 : parent.getChildren().indexOf(this);
	}

	/** Takes this object out of its parent. */
	public void delete() {
		if (parent != null)
			parent.remove(this);
	}

	/** Takes this object out of its parent and drops its properties and references. */
	public void fullDestory() {
		delete();
		refObjects.removeAllElements();
		removePropertiesAndGroups();
	}

	/** The objects that refer to this one. */
	public Vector getRefObjects() {
		return refObjects;
	}

	/** The kind of object: the one setObjectType gave, 0 until then; kinds of report object may have their own. */
	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int type) {
		objectType = type;
	}

	/** Whether the object shows when the tree of objects is browsed; kinds kept out of it say false. */
	public boolean canBeBrowse() {
		return true;
	}

	/**
	 * Property name to its index, for the properties each kind of object declares; a subclass
	 * takes its superclass's map and numbers its own properties after them. JetObject declares
	 * none, so its map is empty.
	 */
	public java.util.HashMap<String, Integer> getIndecialMap() {
		return new java.util.HashMap<String, Integer>();
	}

	/**
	 * The property groups of the object for an inspector: group name to the names of the
	 * properties in it, in the order of the groups.
	 */
	public HashVector<String, java.util.List<String>> getPropGrpsDesc() {
		HashVector<String, java.util.List<String>> desc = new HashVector<String, java.util.List<String>>();
		for (Enumeration e = propertyGroups.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			Vector props = ((JetPropertyGroup) propertyGroups.get(key)).getProperties();
			java.util.List<String> names = new Vector<String>(props.size());
			for (int i = 0; i < props.size(); i++)
				names.add(((JetProperty) props.elementAt(i)).getName());
			desc.put(key, names);
		}
		return desc;
	}

	/** Called when the structure of the object's tree was changed; nothing is kept for it here. */
	public void objectModified() {
	}

	/** Called once the object and its tree are made. */
	public void afterInit() {
		afterInit = true;
	}

	public boolean isAfterInit() {
		return afterInit;
	}

	/** The top of obj's tree. */
	public static JetObject getRoot(JetObject obj) {
		JetObject o = obj;
		while (o != null && o.getParent() instanceof JetObject)
			o = (JetObject) o.getParent();
		return o;
	}

	/** Calls afterInit on every object of the branch of root. */
	public static void afterNewTree(JetObject root) {
		TreeIterater it = new TreeIterater(root, false);
		Object o;
		while ((o = it.next()) != null)
			if (o instanceof JetObject)
				((JetObject) o).afterInit();
	}

	/** Copies the value and change-bys of each property of src into dest's property of the same name. */
	public static void copyProperties(JetObject dest, JetObject src) {
		for (Enumeration e = src.getProperties().keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			JetProperty from = src.nameToProperty(name);
			JetProperty to = dest.nameToProperty(name);
			if (from == null || to == null || from.getClass() != to.getClass())
				continue;
			to.setObject(from.getNormalObject());
			to.setChangeByObject(from.getChangeByObject());
			to.setChangeByFmtt(from.getChangeByFmtt());
			to.setChangeByBL(from.getChangeByBL());
		}
	}

	/**
	 * A copy of this object and of its branch: a new object of the same class, made by its
	 * no-argument constructor, with the properties copied and each child copied and added.
	 * The copy has no instance name and no parent; a property that refers to an object of the
	 * branch refers to that object's copy.
	 */
	public JetObject deepDup() {
		java.util.IdentityHashMap<JetObject, JetObject> oldToNew = new java.util.IdentityHashMap<JetObject, JetObject>();
		JetObject dup = deepDup(oldToNew);
		for (JetObject copy : oldToNew.values())
			for (Enumeration e = copy.getProperties().elements(); e.hasMoreElements();) {
				JetProperty p = (JetProperty) e.nextElement();
				if (oldToNew.containsKey(p.getNormalObject()))
					p.setObject(oldToNew.get(p.getNormalObject()));
			}
		return dup;
	}

	private JetObject deepDup(java.util.IdentityHashMap<JetObject, JetObject> oldToNew) {
		JetObject dup;
		try {
			java.lang.reflect.Constructor c = getClass().getDeclaredConstructor();
			c.setAccessible(true);
			dup = (JetObject) c.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("can't copy " + getClass().getName() + ": " + e);
		}
		copyProperties(dup, this);
		oldToNew.put(this, dup);
		if (this instanceof JetContainable && dup instanceof JetContainable) {
			Vector kids = (Vector) getChildren().clone();
			for (int i = 0; i < kids.size(); i++)
				if (kids.elementAt(i) instanceof JetObject) {
					JetObject kid = ((JetObject) kids.elementAt(i)).deepDup(oldToNew);
					kid.setInstNameDirectly(((JetObject) kids.elementAt(i)).getInstNameDirectly());
					((JetContainable) dup).add(kid);
				}
		}
		return dup;
	}

	/**
	 * A copy of the branch of this object with its properties left as the new objects make them:
	 * each object of the branch is copied by its class's no-argument constructor, the copies of
	 * the children are added to the copy, and every original is put in oldToNew with its copy (and
	 * the copy in newToOld with its original), so that copyProperties(this, oldToNew, newToOld,
	 * withName) can fill them in afterwards. setTmpl is for the kinds of object that keep a
	 * template; a plain JetObject keeps none. withName keeps the instance names.
	 */
	public JetObject deepDupWithoutCopyProperties(Hashtable<JetObject, JetObject> oldToNew, Hashtable<JetObject, JetObject> newToOld, boolean setTmpl, boolean withName) {
		JetObject dup;
		try {
			java.lang.reflect.Constructor c = getClass().getDeclaredConstructor();
			c.setAccessible(true);
			dup = (JetObject) c.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("can't copy " + getClass().getName() + ": " + e);
		}
		if (withName)
			dup.setInstNameDirectly(getInstNameDirectly());
		if (oldToNew != null)
			oldToNew.put(this, dup);
		if (newToOld != null)
			newToOld.put(dup, this);
		if (this instanceof JetContainable && dup instanceof JetContainable) {
			Vector kids = (Vector) getChildren().clone();
			for (int i = 0; i < kids.size(); i++)
				if (kids.elementAt(i) instanceof JetObject)
					((JetContainable) dup).add(((JetObject) kids.elementAt(i)).deepDupWithoutCopyProperties(oldToNew, newToOld, setTmpl, withName));
		}
		return dup;
	}

	/**
	 * Copies the properties of every object of the branch of src into its copy in oldToNew (see
	 * deepDupWithoutCopyProperties); a property value that is an object of the branch becomes
	 * that object's copy. withName also copies the instance names. newToOld is the reverse of
	 * oldToNew.
	 */
	public static void copyProperties(JetObject src, Hashtable<JetObject, JetObject> oldToNew, Hashtable<JetObject, JetObject> newToOld, boolean withName) {
		JetObject dest = oldToNew == null ? null : oldToNew.get(src);
		if (dest == null)
			return;
		copyProperties(dest, src);
		for (Enumeration e = dest.getProperties().elements(); e.hasMoreElements();) {
			JetProperty p = (JetProperty) e.nextElement();
			Object v = p.getNormalObject();
			if (v instanceof JetObject && oldToNew.get(v) != null)
				p.setObject(oldToNew.get(v));
		}
		if (withName)
			dest.setInstNameDirectly(src.getInstNameDirectly());
		Vector kids = src.getChildren();
		for (int i = 0; i < kids.size(); i++)
			if (kids.elementAt(i) instanceof JetObject)
				copyProperties((JetObject) kids.elementAt(i), oldToNew, newToOld, withName);
	}

	/** A copy of this object; see deepDup. */
	public JetObject dup() {
		return deepDup();
	}

	/** A copy of the property group descriptions desc (group name to property names), or null. */
	protected static HashVector<String, java.util.List<String>> duplicatePropGrpsDesc(HashVector<String, java.util.List<String>> desc) {
		if (desc == null)
			return null;
		HashVector<String, java.util.List<String>> copy = new HashVector<String, java.util.List<String>>();
		for (int i = 0; i < desc.size(); i++) {
			String key = desc.elementAt(i);
			java.util.List<String> items = desc.get(key);
			copy.put(key, items == null ? null : new Vector<String>(items));
		}
		return copy;
	}

	/** As deepDup, keeping the instance name. */
	public JetObject deepDupWithName() {
		JetObject dup = deepDup();
		dup.setInstNameDirectly(getInstNameDirectly());
		return dup;
	}

	public String toString() {
		return instName == null ? super.toString() : instName;
	}
}
