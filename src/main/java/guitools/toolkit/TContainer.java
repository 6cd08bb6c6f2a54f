package guitools.toolkit;

import java.awt.Container;

/**
 * A lightweight container, transparent unless it has an eraser.
 */
public class TContainer extends Container implements TransparentPeer {
	private static final long serialVersionUID = 1L;

	private boolean eraser;

	/** The board holding this container while it is shown, or null. */
	protected TPaintBoard tpb;

	/** Finds the board holding this container. */
	public void addNotify() {
		super.addNotify();
		java.awt.Container p = getParent();
		while (p != null && !(p instanceof TPaintBoard))
			p = p.getParent();
		tpb = (TPaintBoard) p;
	}

	public void removeNotify() {
		tpb = null;
		super.removeNotify();
	}

	public boolean hasEraser() {
		return eraser;
	}

	public void setEraser(boolean eraser) {
		this.eraser = eraser;
	}

	/** The point (x, y) of this container in the coordinates of its board. */
	public java.awt.Point mapToBoard(int x, int y) {
		java.awt.Rectangle b = mapBoundsToBoard();
		return new java.awt.Point(b.x + x, b.y + y);
	}

	/** Moves r from the coordinates of the board into those of this container. */
	public void mapToComp(java.awt.Rectangle r) {
		java.awt.Rectangle b = mapBoundsToBoard();
		r.translate(-b.x, -b.y);
	}

	public java.awt.Rectangle mapBoundsToBoard() {
		return TComponent.boundsOnBoard(this);
	}
}
