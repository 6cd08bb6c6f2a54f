package guitools.toolkit;

/**
 * A component that is transparent unless it erases (fills) its area first.
 */
public interface TransparentPeer {
	public boolean hasEraser();

	public void setEraser(boolean eraser);

	/** The bounds of the component in the coordinates of the board (TPaintBoard) it is on. */
	public java.awt.Rectangle mapBoundsToBoard();
}
