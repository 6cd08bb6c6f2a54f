package jet.thinviewer;

import java.awt.Dimension;

/**
 * Told when the contents of the viewer change size, and asked for and told of the scroll
 * position.
 */
public interface viewerSizeChangedListener {
	public void changeContentsSize();

	/** The viewer now has size d. */
	public void viewerSizeChanged(Dimension d);

	/** Scrolls by dx, dy. */
	public void scrolls(int dx, int dy);

	public void setScrollPosition(int x, int y);

	/** The scroll position {x, y}. */
	public int[] getScrollPosition();
}
