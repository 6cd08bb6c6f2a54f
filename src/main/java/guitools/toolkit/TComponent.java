package guitools.toolkit;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A lightweight component, transparent unless it has an eraser. A figure paints its interior and
 * then its shape.
 */
public class TComponent extends Component implements TransparentPeer {
	private static final long serialVersionUID = 1L;

	private boolean eraser;

	public boolean hasEraser() {
		return eraser;
	}

	public void setEraser(boolean eraser) {
		this.eraser = eraser;
	}

	public java.awt.Rectangle mapBoundsToBoard() {
		return boundsOnBoard(this);
	}

	/** The bounds of c in the coordinates of the TPaintBoard holding it (or of its top container). */
	static java.awt.Rectangle boundsOnBoard(java.awt.Component c) {
		java.awt.Rectangle r = c.getBounds();
		java.awt.Container p = c.getParent();
		while (p != null && !(p instanceof TPaintBoard)) {
			r.translate(p.getX(), p.getY());
			p = p.getParent();
		}
		return r;
	}

	public void paint(Graphics g) {
		if (this instanceof FigurePeer) {
			((FigurePeer) this).paintInterior(g);
			((FigurePeer) this).paintShape(g);
		}
	}
}
