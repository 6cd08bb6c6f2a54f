package jet.rptservice.api;


/**
 * The result of an action on a component of the structure engine.
 */
public interface SComponentActionResult {

	public String getComponentName();

	public int getLevel();

	public int getOperation();

	public String getParentComponentName();

	public boolean isDataContainer();

	public boolean isDatableDataContainer();

	public boolean isBody();

	public String toString();

}
