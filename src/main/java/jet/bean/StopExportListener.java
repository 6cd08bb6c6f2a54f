package jet.bean;

/**
 * Told when an export stops.
 */
public interface StopExportListener {
	/** The export stopped; reason tells how (1 or 2, as the caller gives it). */
	public void stop(int reason);
}
