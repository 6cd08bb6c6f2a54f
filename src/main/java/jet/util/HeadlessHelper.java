package jet.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Values of the screen that also serve where there is none (a server).
 */
public class HeadlessHelper {
	/** Pixels per inch of the screen; without a screen, guitools.toolkit.Unit's resolution. */
	public static int getScreenResolution() {
		if (GraphicsEnvironment.isHeadless())
			return guitools.toolkit.Unit.getResolution();
		try {
			return Toolkit.getDefaultToolkit().getScreenResolution();
		} catch (Throwable t) {
			return guitools.toolkit.Unit.getResolution();
		}
	}
}
