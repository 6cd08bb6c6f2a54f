package jet.universe.businesslogic;

/**
 * A business view: a business logic of groups, aggregations and details.
 */
public interface JBusinessView extends JBusinessLogic {

	/** The qualified names of all nodes reports can use. */
	String[] getAllAvailableNodes();

	boolean isPrefetch();
}
