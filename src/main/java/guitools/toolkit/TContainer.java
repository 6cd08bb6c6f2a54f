package guitools.toolkit;

import java.awt.Container;

/**
 * A lightweight container, transparent unless it has an eraser.
 */
public class TContainer extends Container implements TransparentPeer {
	private static final long serialVersionUID = 1L;

	private boolean eraser;

	public boolean hasEraser() {
		return eraser;
	}

	public void setEraser(boolean eraser) {
		this.eraser = eraser;
	}

	public java.awt.Rectangle mapBoundsToBoard() {
		return TComponent.boundsOnBoard(this);
	}
}
