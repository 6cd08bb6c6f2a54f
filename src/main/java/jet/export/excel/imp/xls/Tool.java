package jet.export.excel.imp.xls;

import java.awt.Color;

/**
 *   <b>for Developer not for user.<b>
 */
public class Tool {
		/**
		 * Drops the alpha byte and keeps 24-bit RGB, e.g. opaque red 0xFFFF0000 becomes 0xFF0000.
		 */
		public static int getColorRGB(Color c) {
			return (c.getRGB()&0xffffff);
		}
}
