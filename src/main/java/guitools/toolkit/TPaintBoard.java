package guitools.toolkit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A board showing a view (its child) that can be scrolled. While updates are locked (lockUpdate,
 * as many times as unlockUpdate), the board neither lays out nor repaints.
 */
public class TPaintBoard extends TContainer {
	private static final long serialVersionUID = 1L;

	private int locks;
	private int scrollX, scrollY;

	public TPaintBoard() {
		setLayout(new BorderLayout());
	}

	public synchronized void lockUpdate() {
		locks++;
	}

	/** Ends a lock; the last one lays the board out and repaints it. */
	public void unlockUpdate() {
		boolean last;
		synchronized (this) {
			if (locks > 0)
				locks--;
			last = locks == 0;
		}
		if (last) {
			validate();
			repaint();
		}
	}

	public synchronized boolean isUpdateLocked() {
		return locks > 0;
	}

	/** Shows the view from point (x, y) of it on. */
	public void scrolls(int x, int y) {
		scrollX = Math.max(0, x);
		scrollY = Math.max(0, y);
		if (getComponentCount() > 0) {
			Component view = getComponent(0);
			view.setLocation(-scrollX, -scrollY);
		}
		if (!isUpdateLocked())
			repaint();
	}

	public void doLayout() {
		if (isUpdateLocked())
			return;
		super.doLayout();
		if (getComponentCount() > 0)
			getComponent(0).setLocation(-scrollX, -scrollY);
	}

	public void update(Graphics g) {
		if (!isUpdateLocked())
			paint(g);
	}
}
