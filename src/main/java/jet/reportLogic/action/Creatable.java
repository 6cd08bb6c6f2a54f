package jet.reportLogic.action;

/**
 * An atomic action that creates an object of the report.
 */
public interface Creatable {

	public void create();

	/** The object that create made. */
	public Object getCreation();
}
