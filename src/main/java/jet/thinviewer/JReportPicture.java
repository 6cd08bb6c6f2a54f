/*
 * Displays a picture report object and lets it act as a hyperlink. setProperty keeps the DSPicture
 * and gives its resolution to the ImageEngine, and paint hands drawing to that engine. The
 * constructor enables mouse events so processMouseEvent receives clicks and enter events, which
 * ask the enclosing JReportViewer whether the picture has a link.
 */
package jet.thinviewer;

import guitools.toolkit.TComponent;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.datastream.DSPicture;
import jet.export.util.ImageEngine;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

/**
 * to display a Picture report object
 */

public class JReportPicture extends TComponent implements JRObjectRender, ActionListener{
	
	DSPicture dsPicture;
	int resolution;
	ImageEngine imageEngine = new ImageEngine();
	
	public JReportPicture()
	{
		// Lets processMouseEvent receive mouse events even though no mouse listener is registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}
	
	public void setProperty(PropertySetable dsPropSet)
	{
		dsPicture = (DSPicture)dsPropSet;
		resolution = dsPicture.getResolution();
		imageEngine.setResolusion(resolution);
	}
	
	public void paint(Graphics g)
	{
		imageEngine.drawImage(g, this, dsPicture);
	}
	
	public void setProperty(PropertySetable result, Record record){
	
	}

	public void actionPerformed(ActionEvent e) {
		
	}
	
	protected void processMouseEvent(java.awt.event.MouseEvent e)
	{
		// hyperlink support
		if (e.getID() == MouseEvent.MOUSE_CLICKED)
		{
			// A single click follows the link unless the viewer is a drill-down viewer; an engine
			// stop exception is reported through ViewerTools rather than thrown.
			if (e.getClickCount()==1)
			{
				JReportViewer viewer = getViewer();
				if (viewer.hasLink(dsPicture) && !(viewer instanceof JReportDrillDownViewer))
				{
					try
					{
						viewer.gotoPage(dsPicture);
					}
					catch(JRStopEngineException ex)
					{
						ViewerTools.writeErrorMessage(131600,ex);
					}
				}
			}
		}
		else if (e.getID() == MouseEvent.MOUSE_ENTERED)
		{
			JReportViewer viewer = getViewer();
			if (viewer.hasLink(dsPicture) && !(viewer instanceof JReportDrillDownViewer))
			{
				// Only entering sets the hand cursor; nothing in this class resets it.
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
		}
	}

	/**
	 * Walks up the parent chain to the first JReportViewer. If there is none, getParent eventually
	 * returns null and the loop throws a NullPointerException.
	 */
	private JReportViewer getViewer()
	{
		Container container = getParent();
		while (!(container instanceof JReportViewer))
			container = container.getParent();
		return (JReportViewer)container;
	}
}
