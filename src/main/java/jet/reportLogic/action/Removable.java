package jet.reportLogic.action;

/**
 * An atomic action that removes an object from the report.
 */
public interface Removable {

	public void remove();
}
