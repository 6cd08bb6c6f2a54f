/*
 * Holds a dimension node whose children live in one Vector, theDetailInformation, which serves
 * both the business-logic tree methods and the container interface. Children added through addInfo
 * are first checked for a case-insensitive clash of name and display name, then get this dimension
 * as their business-logic parent. Lookups and removals scan the same Vector in insertion order.
 * copy rebuilds the node by copying properties and re-adding a copy of each child, isSimilar
 * compares the child lists after the inherited check, and getRecommendedDisplayName derives a free
 * child display name.
 */
package jet.universe.businesslogic.impl;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.universe.businesslogic.Attachable;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.HierarchyInfo;

/**
 * 
 * impl class for business logic element type "dimension"
 */
public class Dimension extends DataElement implements DimensionInfo,
		Attachable, JetContainable {
	/**
	 * Child list read and changed by addInfo, the removal methods, the lookups and getChildren;
	 * Group also writes to it directly. Entries stay in insertion order.
	 */
	Vector theDetailInformation = new Vector();

	public Dimension() {
		setElementType(4);
	}

	/**
	 * Builds an array of the same length and order as getBLChildren by casting each child.
	 */
	public DetailInformation[] getInformations() {
		BLNode[] children = getBLChildren();
		int retLength = children.length;
		DetailInformation[] ret = new DetailInformation[retLength];
		for (int i = 0; i < retLength; i++) {
			ret[i] = (DetailInformation) children[i];
		}
		return ret;
	}

	public HierarchyInfo[] getHierarchies() {
		return null;
	}

	public HierarchyInfo getDefaultHierarchy() {
		return null;
	}

	/**
	 * A child whose copy clashes on name or display name is skipped by the empty catch, so the
	 * copy can end up with fewer children than this node.
	 */
	public DimensionInfo copy() {
		Dimension ret = new Dimension();
		this.copyProperties(ret, this);
		DetailInformation[] detailInfo = this.getInformations();
		for (int i = 0; i < detailInfo.length; i++) {
			DetailInformation info = detailInfo[i].copy();

			try {
				ret.addInfo(info);
			} catch (BLDupleNameException e) {

			}
		}
		return ret;
	}

	/**
	 * Rejects info when a child already uses its name or its display name, compared ignoring case,
	 * so 'Sales' and 'SALES' clash. The name is checked first, so when both clash the exception
	 * carries the name. Only after both checks pass is the child appended and re-parented.
	 */
	public DetailInformation addInfo(DetailInformation info)
			throws BLDupleNameException {
		if (isUsedName(info.getName())) {
			throw new BLDupleNameException(info.getName());
		}
		if (isUsedDisplayName(info.getDisplayName())) {
			throw new BLDupleNameException(info.getDisplayName());
		}
		theDetailInformation.add(info);
		info.setBLParent(this);
		return info;
	}

	/**
	 * Finds the child through getChildByName, so matching ignores case; with no match it returns
	 * null and changes nothing.
	 */
	public DetailInformation removeInfoByName(String name) {
		DetailInformation ret = (DetailInformation) this.getChildByName(name);
		if (ret != null) {
			ret.setBLParent(null);
			theDetailInformation.remove(ret);
		}
		return ret;
	}

	public DetailInformation getInfoByName(String name) {
		DetailInformation ret = (DetailInformation) this.getChildByName(name);
		return ret;
	}

	// ****************************************************************************************************//
	// ********************************* Methods for BLNode
	// **************************************************//
	// ****************************************************************************************************//

	/**
	 * get all children's info
	 */
	public BLNode[] getBLChildren() {
		// Copies the Vector into a new array, so callers may change the returned array without
		// touching the children.
		int length = theDetailInformation.size();
		Enumeration enu = theDetailInformation.elements();
		BLNode[] ret = new BLNode[length];
		int i = 0;
		while (enu.hasMoreElements()) {
			ret[i] = (BLNode) enu.nextElement();
			i++;
		}
		return ret;
	}

	public boolean isUsedName(String name) {
		boolean ret = false;
		if (getChildByName(name) != null) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Linear scan returning the first child whose name matches ignoring case, or null; if add has
	 * put in two children with the same name, the earlier one wins.
	 */
	public BLNode getChildByName(String name) {
		BLNode ret = null;
		for (Iterator iter = theDetailInformation.iterator(); iter.hasNext();) {
			BLNode node = (BLNode) iter.next();
			if (node.getName().equalsIgnoreCase(name)) {
				ret = node;
				break;
			}
		}
		return ret;
	}

	/**
	 * @return BLNode
	 * @param name String
	 */
	public BLNode getChildByDisplayName(String name) {
		BLNode ret = null;
		for (Iterator iter = theDetailInformation.iterator(); iter.hasNext();) {
			BLNode node = (BLNode) iter.next();
			if (node.getDisplayName().equalsIgnoreCase(name)) {
				ret = node;
				break;
			}
		}
		return ret;
	}

	/**
	 * Remove all children, and return all removed children.
	 */
	public BLNode[] removeChildren() {
		// The array is taken before clearing so the removed children can still be returned, each
		// with its business-logic parent cleared.
		BLNode[] ret = getBLChildren();
		for (int i = 0; i < ret.length; i++) {
			ret[i].setBLParent(null);
		}
		theDetailInformation.clear();
		return ret;
	}

	public BLNode removeChildByName(String name) {
		BLNode ret = removeInfoByName(name);
		return ret;
	}

	// ****************************************************************************************************//
	// ********************************* Methods for JetContainable
	// **************************************************//
	// ****************************************************************************************************//
	public JetObject add(JetObject child) {
		// Unlike addInfo, this path makes no name or display-name check and sets the container
		// parent rather than the business-logic parent.
		child.setParent(this);
		theDetailInformation.add(child);
		return child;
	}

	public JetObject remove(JetObject child) {
		return null;
	}

	public void broadcast(JetObject sender, int iMessage) {

	}

	public Vector getChildren() {
		return this.theDetailInformation;
	}

	public void clear() {
		theDetailInformation.clear();
	}

	/**
	 * Judge two business-view's nodes are similary, this method must be
	 * implemented check method. Store procedure will call this method to judge
	 * the similarity of elements of two business-view.
	 * 
	 * see BLNode.
	 */
	public boolean isSimilar(BLNode node) {
		// The inherited check runs first; only when it passes is node cast to DimensionInfo and
		// both child lists handed to BLNodeImpl.isSimilar.
		if (!super.isSimilar(node)) {
			return false;
		}
		DimensionInfo dim = (DimensionInfo) node;
		DetailInformation[] deinfos1 = this.getInformations();
		DetailInformation[] deinfos2 = dim.getInformations();
		return BLNodeImpl.isSimilar(deinfos1, deinfos2);
	}

	@Override
	public String getInstancePrefix() {
		return "Dimension";
	}

	/**
	 * get display name on current level CHECK the display name in sibling node
	 * 
	 * @param displayName
	 * @return boolean
	 */
	public boolean isUsedDisplayName(String displayName) {
		boolean ret = false;
		for (Iterator iter = theDetailInformation.iterator(); iter.hasNext();) {
			BLNode node = (BLNode) iter.next();
			if (node.getDisplayName().equalsIgnoreCase(displayName)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Null or empty input is returned unchanged without any check. Otherwise every '.', tab and
	 * newline becomes '_'. Example: 'a.b' becomes 'a_b'; if that is taken, 'a_b1', then 'a_b2',
	 * and so on are tried until isUsedDisplayName reports one free.
	 */
	public String getRecommendedDisplayName(String displayName) {
		String ret = displayName;
		if (ret == null || ret.equals("")) {
			return ret;
		}
		// remove reserved keyword
		String[] reserveWords = { ".", "\t", "\n" };
		for (int i = 0; i < reserveWords.length; i++) {
			ret = ret.replace(reserveWords[i], "_");
		}
		// get valid display name
		String validDisName = ret;
		int j = 1;
		while (isUsedDisplayName(validDisName)) {
			validDisName = ret + j++;
		}
		return validDisName;
	}
}
