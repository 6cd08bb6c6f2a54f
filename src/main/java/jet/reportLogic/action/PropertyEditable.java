package jet.reportLogic.action;

/**
 * An atomic action that edits properties of an object of the report.
 */
public interface PropertyEditable {

	public void editProperties();
}
