package jet.universe.businesslogic.impl;

import java.util.Iterator;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.log.JRLogger;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.FilterInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.tools.BusinessLogicTools;

/**
 * BLContainerImpl is the implement class of the BLParent.<BR>
 * BLContainerImpl.java<br>
 *
 */
public class BLContainerImpl extends BLNodeImpl implements BLContainer,
		JetContainable {

	private static JRLogger logger = JRLogger
			.getLogger(BLContainerImpl.class.getName());

	/** The children of this parent. {@link BLNode} */
	private Vector theChildren = new Vector();

	/**
	 * Constructor of the BLContainerImpl.
	 */
	public BLContainerImpl() {
	}

	/**
	 * get the children of this BLNode.
	 * 
	 * @return BLNode[] the children of this BLNode.
	 */
	public BLNode[] getBLChildren() {
		// Ordinary children are kept as a chain through previous/next links. The chain is rewound
		// to its head from the first ordinary child stored and followed to its end. Hierarchies,
		// hierarchy containers, filters and ordinary children off the chain then follow in stored
		// order. E.g. stored [H, B, A, F] with A.next = B gives [A, B, H, F]. The links must not
		// form a cycle, or these loops never end. A new array is built on every call.
		Vector theSortedChildren = new Vector();

		if (theChildren.size() == 0) {
			return (new BLNode[0]);
		}

		BLNode firstNode = null;
		Object theNode;

		int size = theChildren.size();

		for (int i = 0; i < size; i++) {
			theNode = theChildren.get(i);

			if (!(theNode instanceof HierarchyContainerImpl)
					&& !(theNode instanceof Hierarchy)
					&& !(theNode instanceof FilterImpl)) {
				firstNode = (BLNode) theNode;

				break;
			}
		}

		BLNode nextNode;

		if (firstNode != null) {
			while (firstNode.getPreviousNode() != null) {
				firstNode = firstNode.getPreviousNode();
			}

			theSortedChildren.add(firstNode);

			nextNode = firstNode;

			while (nextNode.getNextNode() != null) {
				nextNode = nextNode.getNextNode();
				theSortedChildren.add(nextNode);
			}
		}

		Object hNode;
		int size1 = theChildren.size();

		for (int i = 0; i < size1; i++) {
			hNode = theChildren.get(i);

			if ((hNode instanceof HierarchyContainerImpl)
					|| (hNode instanceof Hierarchy)
					|| (hNode instanceof FilterImpl)) {
				theSortedChildren.add(hNode);
			} else {
				if (!theSortedChildren.contains(hNode)) {
					theSortedChildren.add(hNode);
				}
			}
		}

		BLNode[] ret = new BLNode[theSortedChildren.size()];
		theSortedChildren.toArray(ret);

		return ret;
	}

	/**
	 * check a name is already used as a children's name.
	 * 
	 * @param theAlias
	 *            the name to use.
	 * @return if theAlias is already used.
	 */
	public boolean isUsedName(String theAlias) {
		boolean ret = false;
		Iterator iter = theChildren.iterator();

		while (iter.hasNext()) {
			BLNode node = (BLNode) iter.next();

			// Names compare ignoring case, and every child must have a non-null name.
			if (node.getName().equalsIgnoreCase(theAlias)) {
				ret = true;

				break;
			}
		}

		return ret;
	}

	/**
	 * get a children of this BLParent by its name.
	 * 
	 * @param theAlias
	 *            the children's name
	 * @return the children to get. Null if there is no children with such a
	 *         name.
	 */
	public BLNode getChildByName(String theAlias) {
		BLNode ret = null;
		Iterator iter = theChildren.iterator();

		while (iter.hasNext()) {
			BLNode node = (BLNode) iter.next();

			if (node.getName().equalsIgnoreCase(theAlias)) {
				ret = node;

				break;
			}
		}

		return ret;
	}

	/**
	 * get a children of this BLParent by its display name.
	 * 
	 * @param theDisplayName
	 *            the children's display name
	 * @return the children to get. Null if there is no children with such a
	 *         display name.
	 */
	public BLNode getChildByDisplayName(String theDisplayName) {
		BLNode ret = null;
		Iterator iter = theChildren.iterator();

		while (iter.hasNext()) {
			BLNode node = (BLNode) iter.next();

			if (node.getDisplayName().equalsIgnoreCase(theDisplayName)) {
				ret = node;

				break;
			}
		}

		return ret;
	}

	/**
	 * remove all children of this BLContainer.
	 * 
	 * @return BLNode[], an array of the children that removed.
	 */
	public BLNode[] removeChildren() {
		BLNode[] ret = getBLChildren();

		for (int i = 0; i < ret.length; i++) {
			// Only the parent is cleared; previous/next links among the removed nodes are left as
			// they were.
			ret[i].setBLParent(null);
		}

		theChildren.clear();

		return ret;
	}


	/**
	 * remove a children of this parent by the children's name.
	 * 
	 * @param theAlias
	 *            the children's name.
	 * @return the children to be removed, or null if there is no children with
	 *         such a name.
	 */
	public BLNode removeChildByName(String theAlias) {
		BLNode ret = getChildByName(theAlias);
		BLNode previousNode;
		BLNode nextNode;

		// Hierarchies, hierarchy containers and filters are not on the chain, so only ordinary
		// nodes are unlinked by joining their neighbours.
		if (ret != null && !(ret instanceof HierarchyContainerImpl)
				&& !(ret instanceof Hierarchy) && !(ret instanceof FilterImpl)) {
			previousNode = ret.getPreviousNode();
			nextNode = ret.getNextNode();

			if (previousNode != null) {
				previousNode.setNextNode(nextNode);
			}

			if (nextNode != null) {
				nextNode.setPreviousNode(previousNode);
			}
		}

		// When no child matched, ret is null and Vector.remove changes nothing.
		theChildren.remove(ret);

		if (ret != null) {
			ret.setBLParent(null);
		}

		return ret;
	}

	/**
	 * Add a new Node to the children list, every operations that add children
	 * of this parent must use this method.
	 * 
	 * @param theNode
	 *            BLNode to add
	 */
	public void addChild(BLNode theNode) throws BLDupleNameException {
		// A null node is ignored without error.
		if (theNode == null) {
			return;
		}

		JBusinessLogic bl = getBusinessLogic();

		if (isUsedName(theNode.getName())) {
			// In a business view a clashing name is renamed with the first free numeric suffix,
			// e.g. Col becomes Col1, then Col2; elsewhere it throws. If the rename fails, the
			// error is only logged and the node goes on with its old name.
			if (!(bl instanceof JBusinessView)) {
				throw new BLDupleNameException(theNode.getName());
			} else {
				String name = theNode.getName();
				int i = 1;
				String tempName = name + i;

				while (isUsedName(tempName)) {
					i++;
					tempName = name + i;
				}

				try {
					theNode.setName(tempName);
				} catch (BLIlegalNameException e) {
					logger.error("BLNode set name error. " + e.getMessage());
				}
			}
		}

		// Filters, hierarchies and hierarchy containers may share display names. A node renamed
		// above stays renamed if this check throws.
		if (!(theNode instanceof FilterInfo)
				&& (!(theNode instanceof Hierarchy)
						&& !(theNode instanceof HierarchyContainerImpl) && isUsedDisplayName(theNode
						.getDisplayName()))) {
			throw new BLDupleNameException(theNode.getDisplayName());
		}

		// The node is appended without being linked into the previous/next chain.
		theChildren.add(theNode);
		theNode.setBLParent(this);
	}

	/**
	 * Get all the children nodes of this node.
	 * 
	 * @return Vector The children nodes.
	 */
	public Vector getChildren() {
		// The live list is returned, so changes made through it bypass the name checks.
		return theChildren;
	}

	/**
	 * Adds a JetObject to the children and sets this as its parent.
	 * @param theChild the JetObject to add
	 * @return JetObject the added JetObject
	 */
	public JetObject add(JetObject theChild) {
		// Bypasses the name and display-name checks, and sets the parent through setParent rather
		// than setBLParent.
		theChild.setParent(this);
		theChildren.add(theChild);

		return theChild;
	}

	/**
	 * Does not remove anything; always returns null.
	 * @param theChild the JetObject to remove
	 * @return JetObject always null
	 */
	public JetObject remove(JetObject theChild) {
		if (theChild == null)
			return null;

		return null;
	}

	/**
	 * Ignores the message.
	 * @param theSender JetObject
	 * @param theEvent int
	 */
	public void broadcast(JetObject theSender, int theEvent) {
		if (theSender == null)
			return;
	}

	/**
	 * Removes all children.
	 */
	public void clear() {
		// Unlike removeChildren, this leaves each child's parent reference set.
		theChildren.clear();
	}

	/**
	 * check if an object is similar to this object.
	 * @param theObj the object to check
	 * @return boolean
	 */
	public boolean isSimilar(BLNode theObj) {
		// Children are compared in getBLChildren order; theObj must be a BLContainer.
		if (!super.isSimilar(theObj)) {
			return false;
		}

		BLContainer parent = (BLContainer) theObj;
		BLNode[] node1 = getBLChildren();
		BLNode[] node2 = parent.getBLChildren();

		return BLNodeImpl.isSimilar(node1, node2);
	}

	/**
	 * check whether the DisplayName is used or not.
	 * 
	 * @return whether the DisplayName is used or not.
	 */
	public boolean isUsedDisplayName(String theDisplayName) {
		boolean ret = false;
		Iterator iter = theChildren.iterator();
		BLNode node;

		while (iter.hasNext()) {
			node = (BLNode) iter.next();

			// Display names compare case-sensitively, unlike names.
			if (node.getDisplayName().equals(theDisplayName)) {
				ret = true;

				break;
			}
		}

		return ret;
	}

	/**
	 * get the recommended DisplayName, according to the context. e.g. if the
	 * given displayName is used, the returned DisplayName should be something
	 * like displayName"#". return a valid DisplayName according to the
	 * theDisplayName.
	 * 
	 * @return get the recommended DisplayName, according to the context. 
	 */
	public String getRecommendedDisplayName(String theDisplayName) {
		String ret = theDisplayName;

		// Null and empty input come back unchanged.
		if ((ret == null) || ret.equals("")) {
			return ret;
		}

		String[] reserveWords = BusinessLogicTools.reserveCharsForDispName;
		int j;

		for (int i = 0; i < reserveWords.length; i++) {
			ret = ret.replace(reserveWords[i], "_");
		}

		// The suffix goes on the cleaned text: if "Sales" is taken the result is "Sales1", then
		// "Sales2". The check is case-sensitive.
		j = 1;
		String validDisName = ret;

		while (isUsedDisplayName(validDisName)) {
			validDisName = ret + j++;
		}

		return validDisName;
	}
	
}
