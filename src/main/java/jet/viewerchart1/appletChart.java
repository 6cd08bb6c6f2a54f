package jet.viewerchart1;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The applet that shows a chart; its chart panels open their links through its applet context.
 * Its parameter "chartValue" holds the chart's applet properties as the HTML exporter writes them
 * (ChartProTextConverter), "postfix" the prefix of the chart's drill-down pages.
 */
public class appletChart extends Applet implements MouseListener, MouseMotionListener {
	private static final long serialVersionUID = 1L;

	/** The name of the parameter that holds the chart's properties. */
	public static final String CHART_VALUE = "chartValue";

	private ChartPanel panel;

	public void init() {
		setLayout(new BorderLayout());
		panel = new ChartPanel();
		add(panel, BorderLayout.CENTER);
		panel.init(getParameter(CHART_VALUE));
		panel.setDrilldownPrefix(getParameter("postfix"));
		panel.addMouseListener(this);
		panel.addMouseMotionListener(this);
	}

	public void mouseClicked(MouseEvent e) {
		panel.mouseClicked(e);
	}

	public void mousePressed(MouseEvent e) {
		panel.mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		panel.mouseReleased(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		panel.mouseDragged(e);
	}

	public void mouseMoved(MouseEvent e) {
		panel.mouseMoved(e);
	}
}
