/*
 * Base tree node for the business-logic model: each node keeps a name, description, element type
 * code and display name as Jet properties, and reaches its parent through the Jet tree, cast to
 * BLContainer. setName and setDisplayName validate the value and ask the parent for duplicates
 * before storing, so a node renamed before it is attached is checked only for syntax. Qualified
 * names are built by recursing up through parents, and getBusinessLogic walks to the root. The
 * sibling-order accessors throw in this class.
 */
package jet.universe.businesslogic.impl;

import java.util.HashMap;

import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.universe.JetUTreeNode;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.tools.BusinessLogicTools;
import jet.util.HashVector;

public class BLNodeImpl extends JetUTreeNode implements BLNode {
	/**
	 * Shared by all instances; each construction takes the current value for the default name and
	 * then increments it, so the first node is NewBLNode1 and the next NewBLNode2.
	 */
	static int nameNum = 1;

	private JetString theName = new JetString(this, "name", "NewBLNode"
			+ (nameNum++));

	private JetString theDescription = new JetString(this,
			"Description", "");

	private JetNumber theBLElementType = new JetNumber(this,
			"BLElementType", 0);
	
	private JetString theDisplayName = new JetString(this,
			"DisplayName", "");
	
	private String cantainReserveWordDipl(String name) {
		String[] resereWords = { ".", "\t", "\n" };
		for (int i = 0; i < resereWords.length; i++) {
			if (resereWords[i].equals(" "))
				continue;
			if( name.indexOf(resereWords[i]) != -1) {
				return resereWords[i];
			}		
		}
		return null;
	}

	public void setDisplayName(String name) 
		throws BLDupleNameException, BLIlegalNameException 
	{
		if (name == null)
			throw new BLIlegalNameException(2, null);
		// Returning early on an unchanged value keeps the parent's duplicate check from rejecting
		// the node's own current display name.
		if( name.equals(getDisplayName()))
			return;
		BusinessLogicTools.isContainReservedCharacters(name);
		
		BLContainer tParent = getBLParent();
		if( tParent != null ){
			if( tParent.isUsedDisplayName(name)) {
				throw new BLDupleNameException(name);
			}	
		}
		theDisplayName.set(name);
	}
	
	public String getDisplayName(){
		return theDisplayName.get();
	}

	public String getDesc() {
		return null;
	}

	public void setDesc(String strDesc) {

	}

	protected BLNodeImpl() {
		addProperty(theName);
		addProperty(theDescription);
		addProperty(theBLElementType);
	}

	public void setBLParent(BLContainer parent) {
		setParent((JetContainable) parent);
	}

	public BLContainer getBLParent() {
		return (BLContainer) getParent();
	}

	public int getElementType() {
		return theBLElementType.getInt();
	}

	/**
	 * Only the listed type codes are accepted; any other code returns false and leaves the stored
	 * type as it was, e.g. setElementType(2) returns false.
	 */
	protected boolean setElementType(int type) {
		boolean ret = false;
		switch (type) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 15:
		case 16:
		case 17:
			ret = true;
			theBLElementType.set(type);
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	public void setName(String name) throws BLDupleNameException,
			BLIlegalNameException
	{
		if (name == null)
			throw new BLIlegalNameException(2, null);
		if( name.equals(getName()))
			return;

		// Reserved characters are checked before the pattern, so the error names the offending
		// character: "a.b" fails here with code 3 and ".", while "1abc" passes this step and fails
		// the pattern with code 4 because it starts with a digit.
		String rWord = cantainReserveWord(name);
		if (rWord != null) {
			throw new BLIlegalNameException(3, new String[]{rWord});
		}
		if (!name.matches(namePattern) ) {
			throw new BLIlegalNameException(4, new String[]{namePattern});
		}

		BLContainer tParent = getBLParent();
		if (tParent != null) {
			if (tParent.isUsedName(name)) {
				throw new BLDupleNameException(name);
			}
		}
		theName.set(name);
	}

	static final String[] reserveWords = { "~", "`", "!", "@", "#", "$", "%",
		"^", "&", "*", "(", ")", "-", "+", "=", "{", "}", "[", "]", "|",
		"\\", ":", ";", "\"", "'", "<", ",", ">", ".", "?", "/", " ", "\t",
		"\n" };

	final static String namePattern = "[_a-zA-Z][_a-zA-Z0-9]*";

	/**
	 * 是否名字中包含保留字
	 */
	private String cantainReserveWord(String name) {

		// Returns the first entry of reserveWords, in table order, found anywhere in name, or null
		// when none occurs.
		for (int i = 0; i < reserveWords.length; i++) {
			if (name.indexOf(reserveWords[i]) != -1) {
				return reserveWords[i]; // 名字里包含非法字符
			}
		}
		return null;
	}

	public void setDescription(String description) {
		theDescription.set(description);
	}

	public String getName() {
		return theName.get();
	}

	public String getComment() {
		return theDescription.get();
	}

	/**
	 * Recurses through every ancestor, so "Amount" under "Sales" under a root "BL" yields
	 * "BL.Sales.Amount"; a node without a parent yields just its name.
	 */
	public String getBLQualifyName() {
		BLContainer tParent = getBLParent();
		StringBuffer qName = new StringBuffer(256);
		if (tParent != null) {
			qName.append(tParent.getBLQualifyName());
			qName.append('.');
		}
		qName.append(getName());
		return qName.toString();
	}

	public void clear() {
	}

	public JBusinessLogic getBusinessLogic() {
		JBusinessLogic ret = null;
		BLNode node = this;

		while (node.getBLParent() != null) {
			node = node.getBLParent();
		}

		// Only a top node with type code 0 or 1 is returned; a subtree whose top has any other
		// type yields null.
		if (node.getElementType() == 0
				|| node.getElementType() == 1)
			ret = (JBusinessLogic) node;
		else
			ret = null;
		return ret;
	}

	public String toString() {
		return getBLQualifyName();
	}

	/**
	 * Compares name, description and type code with exact, case-sensitive equality; display name
	 * and children are not compared.
	 */
	public boolean isSimilar(BLNode obj) {
		if( obj == null )
			return false;
		if (this == obj)
			return true;
		BLNode node = obj;
		if (!getName().equals(node.getName()))
			return false;
		if (!getComment().equals(node.getComment()))
			return false;
		if (getElementType() != node.getElementType())
			return false;

		return true;
	}

	/**
	 * Each node of nodes1 is paired with the first node of nodes2 whose name matches ignoring
	 * case, and that pair must pass isSimilar; array order does not matter.
	 */
	protected static boolean isSimilar(BLNode[] nodes1, BLNode[] nodes2) {
		if (nodes1.length != nodes2.length) {
			return false;
		}

		for (int i = 0, ilen = nodes1.length; i < ilen; i++) {
			BLNode n1 = nodes1[i];
			String name = n1.getName();
			boolean bFound = false;
			for (int j = 0, jlen = nodes2.length; j < jlen; j++) {
				BLNode n2 = nodes2[j];
				if (n2.getName().equalsIgnoreCase(name)) {
					if (!n1.isSimilar(n2)) {
						return false;
					}
					bFound = true;
					break;
				}
			}
			if (!bFound) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Static, so every instance returns this same map from getIndecialMap.
	 */
	private static final HashMap nameIdx;
	static {
		nameIdx = new HashMap(3);
		nameIdx.put("name", new Integer(0));
		nameIdx.put("BLElementType", new Integer(1));
		nameIdx.put("Description", new Integer(2));
	}

	public HashMap getIndecialMap() {
		return nameIdx;
	}

	public HashVector getPropertyGroups() {
		HashVector grps = super.getPropertyGroups();

		// An empty group list is reported as null rather than as an empty collection.
		if (grps.size() == 0)
			return null;

		return grps;
	}

	/**
	 * This class keeps no sibling-order links, so all four of these accessors throw.
	 */
	@Override
	public BLNode getNextNode() {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public BLNode getPreviousNode() {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public void setNextNode(BLNode _next) {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public void setPreviousNode(BLNode _previous) {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public String getQualifyDisplayName() {
		
		BLContainer tParent = getBLParent();
		 StringBuffer qName = new StringBuffer(256); 
			if (tParent != null) {
	            // A JBusinessLogic parent and everything above it are left out: with root "BL", a
	            // child displayed as "Sales Data" and its child displayed as "Amt", the result is
	            // "Sales Data.Amt", the path form getByDisplayName resolves.
	            if( !(tParent instanceof JBusinessLogic ) ){
	                qName.append(tParent.getQualifyDisplayName()); 
				    qName.append('.');         
	            }
			}
		qName.append(getDisplayName()); 
		return qName.toString();
	}
}
