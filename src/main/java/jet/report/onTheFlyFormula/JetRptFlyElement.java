package jet.report.onTheFlyFormula;

import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;

/**
 * What on-the-fly formulas and dynamic measures share: they are business logic nodes of their
 * scope, with a name, a display name, a description and the mapping name of the resource they
 * refer to.
 */
public abstract class JetRptFlyElement extends JetRptObject implements DataElementInfo {

	private JetString name = new JetString(this, "Name");

	private JetString displayName = new JetString(this, "DisplayName");

	private JetString desc = new JetString(this, "Desc");

	private JetString prompt = new JetString(this, "Prompt");

	private JetString refMappingName = new JetString(this, "RefMappingName");

	private BLContainer blParent;

	private BLNode nextNode;

	private BLNode previousNode;

	public String getName() {
		return name.get();
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public void setDisplayName(String name) {
		displayName.set(name);
	}

	public String getDesc() {
		return desc.get();
	}

	public void setDesc(String desc) {
		this.desc.set(desc);
	}

	public void setDescription(String description) {
		desc.set(description);
	}

	public String getComment() {
		return desc.get();
	}

	public String getPrompt() {
		return prompt.get();
	}

	public void setPrompt(String prompt) {
		this.prompt.set(prompt);
	}

	public String getRefMappingName() {
		return refMappingName.get();
	}

	public void setRefMappingName(String mappingName) {
		refMappingName.set(mappingName);
	}

	public BLContainer getBLParent() {
		return blParent;
	}

	public void setBLParent(BLContainer parent) {
		blParent = parent;
	}

	public BLNode getNextNode() {
		return nextNode;
	}

	public void setNextNode(BLNode next) {
		nextNode = next;
	}

	public BLNode getPreviousNode() {
		return previousNode;
	}

	public void setPreviousNode(BLNode previous) {
		previousNode = previous;
	}

	/** The names from the business view down to this element joined with dots, as the business view's own nodes. */
	public String getBLQualifyName() {
		return blParent == null ? getName() : blParent.getBLQualifyName() + "." + getName();
	}

	/** The display names joined as getBLQualifyName, the business view's own left out. */
	public String getQualifyDisplayName() {
		return blParent == null || blParent instanceof JBusinessLogic ? getDisplayName()
				: blParent.getQualifyDisplayName() + "." + getDisplayName();
	}

	/** A measure's (5) or, for a formula, a detail's (7): the engine computes a formula per record. */
	public int getElementType() {
		return this instanceof JetRptFlyMeasure ? 5 : 7;
	}

	public JBusinessLogic getBusinessLogic() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clear() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSimilar(BLNode node) {
		throw new UnsupportedOperationException("not written yet");
	}
}
