package jet.thinviewer;

import java.awt.event.ActionListener;

import jet.datastream.render.Render;
import jet.udo.JRObjectRender;

/**
 * A control of a library component (button, check box, text field, ...) in the viewer.
 */
public interface JReportLCObject extends JRObjectRender, ActionListener {
	/** Takes the look and behaviour the render of the field gives. */
	public void treatRender(Render render);
}
