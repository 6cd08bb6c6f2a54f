package jet.report.onTheFlyFormula;

import jet.controls.JetString;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.MeasureInfo;

/**
 * A dynamic measure of a scope: an aggregate function over a field (the qualified display name of
 * the node it is based on). The engine summarizes it as a catalog measure: the function over the
 * resource of its reference mapping name, the based node's. It holds no detail informations.
 */
public class JetRptFlyMeasure extends JetRptFlyElement implements MeasureInfo {

	private JetString aggFunction = new JetString(this, "AggFunction");

	private JetString basedFieldName = new JetString(this, "BasedFieldName");

	public String getBasedFieldName() {
		return basedFieldName.get();
	}

	public void setBasedFieldName(String name) {
		basedFieldName.set(name);
	}

	public String getAggFunction() {
		return aggFunction.get();
	}

	public void setAggFunction(String function) {
		aggFunction.set(function);
	}

	public String getQualifiedDisplayName() {
		return getQualifyDisplayName();
	}

	public MeasureInfo copy() {
		JetRptFlyMeasure ret = new JetRptFlyMeasure();
		ret.setName(getName());
		ret.setDisplayName(getDisplayName());
		ret.setDesc(getDesc());
		ret.setPrompt(getPrompt());
		ret.setAggFunction(getAggFunction());
		ret.setBasedFieldName(getBasedFieldName());
		ret.setRefMappingName(getRefMappingName());
		ret.setBLParent(getBLParent());
		return ret;
	}

	public DetailInformation[] getInformations() {
		return new DetailInformation[0];
	}

	public DetailInformation addInfo(DetailInformation info) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DetailInformation removeInfoByName(String name) {
		return null;
	}

	public DetailInformation getInfoByName(String name) {
		return null;
	}

	public BLNode[] getBLChildren() {
		return getInformations();
	}

	public boolean isUsedName(String name) {
		return false;
	}

	public BLNode getChildByName(String name) {
		return null;
	}

	public BLNode getChildByDisplayName(String displayName) {
		return null;
	}

	public BLNode removeChildByName(String name) {
		return null;
	}

	public boolean isUsedDisplayName(String displayName) {
		return false;
	}

	/** The display name with the characters a display name may not hold (as a catalog measure's) made "_": it has no children to clash with. */
	public String getRecommendedDisplayName(String displayName) {
		for (int i = 0; displayName != null && i < jet.universe.businesslogic.tools.BusinessLogicTools.reserveCharsForDispName.length; i++)
			displayName = displayName.replace(jet.universe.businesslogic.tools.BusinessLogicTools.reserveCharsForDispName[i], "_");
		return displayName;
	}
}
