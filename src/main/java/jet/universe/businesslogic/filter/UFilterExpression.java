package jet.universe.businesslogic.filter;

import jet.controls.JetObject;

/**
 * The stored form of a business logic filter condition (the child of a filter node).
 */
public class UFilterExpression extends JetObject {

	public UFilterExpression() {
		super();
	}

	/** The catalog mapping names the condition refers to. */
	public String[] getReferencedMappingNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The qualified names of the business logic nodes the condition refers to. */
	public String[] getReferencedQualifyNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Renames a referred name in the condition. */
	public void updateReferenceName(String oldName, String newName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
