package jet.viewerchart1;

import java.applet.Applet;

/**
 * The applet that shows a chart; its chart panels open their links through its applet context.
 */
public class appletChart extends Applet {
	private static final long serialVersionUID = 1L;
}
