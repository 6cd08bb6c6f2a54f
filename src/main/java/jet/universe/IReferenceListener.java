package jet.universe;

/**
 * Told when catalog resources that reports refer to change.
 */
public interface IReferenceListener {

	/** Called when the references have been refreshed. */
	void refRefresh();
}
