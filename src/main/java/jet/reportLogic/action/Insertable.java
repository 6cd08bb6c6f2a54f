package jet.reportLogic.action;

/**
 * An atomic action that inserts an object into the report.
 */
public interface Insertable {

	public void insert();
}
