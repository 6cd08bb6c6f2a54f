package jet.convert;

/**
 * The description of the data a conversion reads.
 */
public interface DataDescriptionInfo {
	/** Frees what the description holds. */
	public void clearMem();
}
