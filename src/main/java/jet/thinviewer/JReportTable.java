package jet.thinviewer;

import java.awt.Graphics;

/**
 * The view of a table of a report page: a container of the views of its columns.
 */
public class JReportTable extends JReportContainer {
	public JReportTable() {
	}

	/** Paints the views of the columns of the table on g. */
	public void paintInterior(Graphics g) {
		for (int i = 0; i < getComponentCount(); i++)
			ViewerTools.paintComponent(getComponent(i), g);
	}
}
