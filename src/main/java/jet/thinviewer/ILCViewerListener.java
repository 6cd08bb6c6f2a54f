package jet.thinviewer;

/**
 * Told when a library component in the viewer asks to be refreshed.
 */
public interface ILCViewerListener {
	/** Refreshes the component; all when the data is to be read again. */
	public void refresh(boolean all);
}
