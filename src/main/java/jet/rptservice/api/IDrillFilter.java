package jet.rptservice.api;


/**
 * The filter a drill down adds to a data container.
 */
public interface IDrillFilter {

	public String getResourceName();

	public String getValue();

}
