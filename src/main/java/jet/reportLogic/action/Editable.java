package jet.reportLogic.action;

/**
 * An atomic action that edits an object of the report.
 */
public interface Editable {

	public void edit();
}
