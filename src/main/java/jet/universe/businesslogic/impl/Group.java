/*
 * Extends Dimension into a group whose children are DTInformation nodes kept in the inherited
 * theDetailInformation Vector. addDTInfo, the lookups and removal mirror the Dimension methods but
 * cast to DTInformation. copyGroup builds a new group by copying properties and adding a
 * copyDetail of each child, while the inherited copy is rejected. isSimilar compares only the two
 * child lists, and getPropGrpsDesc returns a static General group of five property names.
 */
package jet.universe.businesslogic.impl;

import java.util.Vector;

import jet.exception.UnsupportedFunctionException;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.GroupInfo;
import jet.util.HashVector;

public class Group extends Dimension implements GroupInfo {

	public Group(){
		setElementType(4);
	}

	/**
	 * A child whose copy clashes on name or display name is skipped by the empty catch, so the
	 * copy may hold fewer children.
	 */
	public GroupInfo copyGroup() {
		Group ret = new Group();
		copyProperties(ret, this);

		DTInformation[] detail = getDTInformations();
		for (int i = 0; i < detail.length; i++) {
			DTInformation info = detail[i].copyDetail();
			try {
				ret.addDTInfo(info);
			} catch (BLDupleNameException e) {
			}
		}
		return ret;
	}
	/**
     * Judge two business-view's nodes are similary, this method must be implemented check method.
     * Store procedure will call this method to judge the similarity of elements of two business-view.
     * see BLNode.
     */
    public boolean isSimilar(BLNode node){
        // Unlike Dimension.isSimilar, no inherited property check runs here; node must be a
        // GroupInfo, or the cast throws.
        GroupInfo meas = (GroupInfo) node;
        DTInformation[] deinfos1 = getDTInformations();
        DTInformation[] deinfos2 = meas.getDTInformations();
        return BLNodeImpl.isSimilar(deinfos1, deinfos2);
    }

	/**
	 * Same rule as Dimension.addInfo: name before display name, both ignoring case, and the child
	 * is appended and re-parented only when neither clashes.
	 */
	public DTInformation addDTInfo(DTInformation dtinfo)
			throws BLDupleNameException {
		if (this.isUsedName(dtinfo.getName())) {
			throw new BLDupleNameException(dtinfo.getName());
		}
		if (this.isUsedDisplayName(dtinfo.getDisplayName())) {
			throw new BLDupleNameException(dtinfo.getDisplayName());
		}
		theDetailInformation.add(dtinfo);
		dtinfo.setBLParent(this);
		return dtinfo;
	}

	public DTInformation getDTInfoByName(String name) {
		DTInformation ret = (DTInformation)this.getChildByName(name);
		return ret;
	}

	/**
	 * Casts every child in list order, so the result matches getBLChildren position by position.
	 */
	public DTInformation[] getDTInformations() {
		BLNode[] children = getBLChildren();
		int retLength = children.length;
		DTInformation[] ret = new DTInformation[retLength];
		for (int i = 0; i < retLength; i++) {
			ret[i] = (DTInformation) children[i];
		}
		return ret;
	}

	/**
	 * Returns null and leaves the list unchanged when no child name matches ignoring case.
	 */
	public DTInformation removeDTInfoByName(String name) {
		DTInformation ret = (DTInformation)this.getChildByName(name);
		if (ret !=null) {
			ret.setBLParent(null);
			theDetailInformation.remove(ret);
		}
		return ret;
	}

	@Override
	public String getInstancePrefix() {
		return "BVGroup";
	}
	//not support
	@Override
	public DimensionInfo copy() {
		throw new UnsupportedFunctionException();
	}
	  // ****************************************************************************************************//
	  // *********************            Methods for property group           **********************//
	  // ****************************************************************************************************//
	/**
	 * build property group map
	 * */
	private static final HashVector grpDesc= new HashVector(1);
	static{
		 String grpName= null;
		 Vector grpItems= null;
			
		 grpName= "General";
		 grpItems= new Vector(5);
		 grpItems.add("BLElementType");
		 grpItems.add("Description");
		 grpItems.add("Prompt");
		 grpItems.add("RefMappingName");
		 grpItems.add("DisplayName");
		 grpDesc.put(grpName, grpItems);
	}
	
	@Override
	public HashVector getPropGrpsDesc(){
		return grpDesc;
	}
}
