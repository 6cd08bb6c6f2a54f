package jet.universe.businesslogic.impl;

import java.util.Vector;

import jet.exception.UnsupportedFunctionException;
import jet.universe.businesslogic.AggregationInfo;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.HashVector;

/**
 * This class describes the aggregation object.<BR>
 * Aggregation.java<br>
 *
 */
public class Aggregation extends Measure implements AggregationInfo {
	/**
	 * Constructor.
	 */
	public Aggregation() {
		// copyAgg also builds through this constructor, so copies get this element type before
		// copyProperties runs.
		super();
		setElementType(5);
	}

	/**
	 * make a copy of this object.
	 * 
	 * @return the copied object.
	 */
	public AggregationInfo copyAgg() {
		// Details are copied one by one. A copy whose name or display name clashes with one
		// already added is dropped without notice.
		Aggregation ret = new Aggregation();
		copyProperties(ret, this);

		DTInformation[] detail = getDTInformations();

		for (int i = 0; i < detail.length; i++) {
			DTInformation info = detail[i].copyDetail();

			try {
				ret.addDTInfo(info);
			} catch (BLDupleNameException e) {
				;
			}
		}

		return ret;
	}

	/**
	 * check if an object is similar to this object.
	 * 
	 * @param theObj
	 *            the object to check.
	 * @return if the object is similar to this object.
	 */
	public boolean isSimilar(BLNode theObj) {
		// Only the detail children are compared, not this node's own properties. theObj must be an
		// AggregationInfo or the cast throws.
		AggregationInfo meas = (AggregationInfo) theObj;

		DTInformation[] deinfos1 = getDTInformations();
		DTInformation[] deinfos2 = meas.getDTInformations();

		return BLNodeImpl.isSimilar(deinfos1, deinfos2);
	}

	/**
	 * get all the DetailInfomation.
	 * 
	 * @return all the DetailInfomation.
	 */
	public DTInformation[] getDTInformations() {
		// Every child must be a DTInformation or the cast throws. The order follows getBLChildren.
		BLNode[] children = getBLChildren();
		int retLength = children.length;
		DTInformation[] ret = new DTInformation[retLength];

		for (int i = 0; i < retLength; i++) {
			ret[i] = (DTInformation) children[i];
		}

		return ret;
	}

	/**
	 * add a DTInformation.
	 * 
	 * @param theDTInfo
	 *            The DTInformation to add.
	 * @throws BLDupleNameException
	 *             If the new DTInformation to add has the same name or display
	 *             name with an old one.
	 * @return the DTInformation added.
	 */
	public DTInformation addDTInfo(DTInformation theDTInfo)
			throws BLDupleNameException {
		// The name is checked before the display name, so when both clash the exception carries
		// the name. Nothing is added unless both checks pass.
		if (isUsedName(theDTInfo.getName())) {
			throw new BLDupleNameException(theDTInfo.getName());
		}

		if (isUsedDisplayName(theDTInfo.getDisplayName())) {
			throw new BLDupleNameException(theDTInfo.getDisplayName());
		}

		theDetailInformation.add(theDTInfo);
		theDTInfo.setBLParent(this);

		return theDTInfo;
	}

	/**
	 * get a DTInformation by its name.
	 * 
	 * @param theAlias
	 *            the DTInformation name.
	 * @return the DTInformation, returns null if it does not exist.
	 */
	public DTInformation getDTInfoByName(String theAlias) {
		DTInformation ret = (DTInformation) getChildByName(theAlias);

		return ret;
	}

	/**
	 * remove a DTInformation by its name.
	 * 
	 * @param theAlias
	 *            the DTInformation name.
	 * @return the DTInformation to be removed.
	 */
	public DTInformation removeDTInfoByName(String theAlias) {
		DTInformation ret = (DTInformation) getChildByName(theAlias);

		if (ret != null) {
			// The parent is cleared before the detail leaves the list. An unknown name returns
			// null and changes nothing.
			ret.setBLParent(null);
			theDetailInformation.remove(ret);
		}

		return ret;
	}

	/**
	 * get the instance prefix of this class.
	 * 
	 * @return the instance prefix of this class.
	 */
	public String getInstancePrefix() {
		return "Aggregation";
	}

	/**
	 * unsupported operation, throws UnsupportedFunctionException.
	 * 
	 * @param theAlias
	 * @return DetailInformation
	 */
	public DetailInformation removeInfoByName(String theAlias) {
		// Details are reached only through the DT methods; these inherited DetailInformation
		// accessors, but getInformations, always throw.
		throw new UnsupportedFunctionException();
	}

	/**
	 * unsupported operation, throws UnsupportedFunctionException.
	 * 
	 * @param theAlias
	 * @return DetailInformation
	 */
	public DetailInformation getInfoByName(String theAlias) {
		throw new UnsupportedFunctionException();
	}

	/**
	 * get all the informations: the DTInformations, as the callers that read every measure's
	 * informations (the default order of a business view, the permission check) take them.
	 * 
	 * @return DetailInformation[]
	 */
	public DetailInformation[] getInformations() {
		return getDTInformations();
	}

	/**
	 * unsupported operation, throws UnsupportedFunctionException.
	 * 
	 * @param theNewValue
	 * @return DetailInformation
	 * @throws BLDupleNameException
	 */
	public DetailInformation addInfo(DetailInformation theNewValue)
			throws BLDupleNameException {
		throw new UnsupportedFunctionException();
	}

	/**
	 * unsupported operation, throws UnsupportedFunctionException.
	 * 
	 * @return MeasureInfo
	 */
	public MeasureInfo copy() {
		// copyAgg is the copy operation for this class.
		throw new UnsupportedFunctionException();
	}

	/**
	 * One table is shared by every Aggregation, and getPropGrpsDesc returns this same instance to
	 * every caller.
	 */
	private static final HashVector grpDesc = new HashVector(1);

	static {
		String grpName = null;
		Vector grpItems = null;

		grpName = "General";
		grpItems = new Vector(6);
		grpItems.add("AggregationFunction");
		grpItems.add("BLElementType");
		grpItems.add("Description");
		grpItems.add("Prompt");
		grpItems.add("RefMappingName");
		grpItems.add("DisplayName");
		grpDesc.put(grpName, grpItems);
	}

	/**
	 * Gets all propertie group names and properties associated with those
	 * groups, return a HashVector, which key is a propertie group name, value
	 * is a Vector, which contains a propertie name for the propertie group
	 * name.
	 * 
	 * @return HashVector, which key is a propertie group name, value is a
	 *         Vector, which contains a propertie name for the propertie group
	 *         name.
	 */
	public HashVector getPropGrpsDesc() {
		return grpDesc;
	}
}
