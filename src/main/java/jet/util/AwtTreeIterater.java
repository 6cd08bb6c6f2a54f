package jet.util;

import java.awt.Component;
import java.awt.Container;

/**
 * Walks trees of AWT components.
 */
public class AwtTreeIterater {
	/** Removes every component under root, branch by branch. */
	public static void clearAwtTree(Component root) {
		if (root instanceof Container) {
			Container c = (Container) root;
			Component[] kids = c.getComponents();
			for (int i = 0; i < kids.length; i++)
				clearAwtTree(kids[i]);
			c.removeAll();
		}
	}
}
