package jet.export.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Icons of the viewers and exporters, kept as name.gif beside this class.
 */
public class ResourceTool {

	/** The icon of that name, or null when there is none. */
	public static ImageIcon getIcon(String name) {
		URL url = ResourceTool.class.getResource(name + ".gif");
		return url == null ? null : new ImageIcon(url);
	}
}
