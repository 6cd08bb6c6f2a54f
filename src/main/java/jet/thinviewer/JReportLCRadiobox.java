/*
 * Shows a data field whose render is a radio button as a Swing radio button labelled with the
 * render's text; setProperty stores the field and passes its render to treatRender.
 */
package jet.thinviewer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JRadioButton;

import jet.datastream.DSField;
import jet.datastream.render.Render;
import jet.datastream.render.RenderRadioButton;
import jet.util.PropertySetable;

public class JReportLCRadiobox 	extends JRadioButton implements JReportLCObject
{
	DSField dsField;

	@Override
	public void actionPerformed(ActionEvent e)
	{

	}

	@Override
	public void setProperty(PropertySetable dsPropSet)
	{
		dsField = (DSField) dsPropSet;
		RenderRadioButton radioButton = (RenderRadioButton) dsField.getRender();
		treatRender(radioButton);
	}

	@Override
	public void treatRender(Render render)
	{
		RenderRadioButton radiobutton = (RenderRadioButton) render;
		String text = radiobutton.getText();
		setText(text);
	}

	/**
	 * Returns null instead of a computed size; the creating code places the view with setBounds
	 * from the data rectangle.
	 */
	@Override
	public Dimension getPreferredSize()
	{
		return null;
	}
	
}
