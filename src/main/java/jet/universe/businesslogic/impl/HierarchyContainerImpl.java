/*
 * Keeps the hierarchy nodes of a business logic as children of a container node of element type
 * 15. Every lookup starts from getBLChildren and keeps only the HierarchyInfo children, so any
 * other child kind is ignored. getAllHierarchies adds, after these own hierarchies, the default
 * hierarchy of each dimension of the owning business logic.
 */
package jet.universe.businesslogic.impl;

import java.util.Vector;

import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.HierarchyContainer;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;

/**
 * Holds the hierarchies of a business logic (element type 15).
 */
public class HierarchyContainerImpl extends BLContainerImpl implements HierarchyContainer {

	public HierarchyContainerImpl() {
		setElementType(15);
	}

	public HierarchyInfo[] getHierarchies() {
		Vector ret = new Vector();
		BLNode[] children = getBLChildren();
		// The result is shorter than the child count whenever some children are not hierarchies.
		for (int i = 0; i < children.length; i++)
			if (children[i] instanceof HierarchyInfo)
				ret.add(children[i]);
		return (HierarchyInfo[]) ret.toArray(new HierarchyInfo[ret.size()]);
	}

	public HierarchyInfo[] getHierarchies(String dimName) {
		Vector ret = new Vector();
		// Each hierarchy decides membership itself through containsDimension, so the name form it
		// expects is passed on unchanged.
		HierarchyInfo[] all = getHierarchies();
		for (int i = 0; i < all.length; i++)
			if (all[i].containsDimension(dimName))
				ret.add(all[i]);
		return (HierarchyInfo[]) ret.toArray(new HierarchyInfo[ret.size()]);
	}

	/**
	 * The hierarchies of this container followed by the default hierarchies of the dimensions of
	 * the business logic.
	 */
	public HierarchyInfo[] getAllHierarchies() {
		Vector ret = new Vector();
		HierarchyInfo[] own = getHierarchies();
		for (int i = 0; i < own.length; i++)
			ret.add(own[i]);
		JBusinessLogic bl = getBusinessLogic();
		// With no owning business logic, the result is only the container's own hierarchies.
		if (bl != null) {
			DimensionInfo[] dims = bl.getDimensions();
			for (int i = 0; i < dims.length; i++) {
				HierarchyInfo h = dims[i].getDefaultHierarchy();
				// Vector.contains compares with equals, so a default hierarchy that is already
				// listed is not repeated. For example, two dimensions sharing one default
				// hierarchy add it once.
				if (h != null && !ret.contains(h))
					ret.add(h);
			}
		}
		return (HierarchyInfo[]) ret.toArray(new HierarchyInfo[ret.size()]);
	}

	/**
	 * The node is added through addChild, which may throw BLDupleNameException; on success the
	 * same object is returned.
	 */
	public HierarchyInfo addHierarchy(HierarchyInfo hierarchy) throws BLDupleNameException {
		addChild(hierarchy);
		return hierarchy;
	}

	public String getInstancePrefix() {
		return "HierarchyContainer";
	}
}
