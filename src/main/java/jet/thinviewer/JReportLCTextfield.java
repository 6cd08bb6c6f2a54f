/*
 * Shows a data field with a text field render as a Swing text field. treatRender copies the
 * render's text, keeping it as the default value, along with its font. It then styles the field
 * from the data field's border, colour and alignment properties.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import jet.datastream.DSField;
import jet.datastream.render.Render;
import jet.datastream.render.RenderTextField;
import jet.util.PropertySetable;

public class JReportLCTextfield extends JTextField implements JReportLCObject
{
	DSField dsField;
	private String defaulText = "";
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		
	}

	@Override
	public void setProperty(PropertySetable dsPropSet)
	{
		// treatRender reads border and colour properties from dsField, so the field must be stored
		// before treatRender runs.
		dsField = (DSField) dsPropSet;
		RenderTextField textField=(RenderTextField)dsField.getRender();
		
		treatRender (textField);
	}

	@Override
	public void treatRender(Render render)
	{
		 RenderTextField textfield=(RenderTextField)render;
	     String text = textfield.getText();
	     this.setText(text);
	     setDefaultValue(text);
	     this.setFont(textfield.getFont());
	     
	     // Takes the first non-null side colour and the first non-zero side width, as chosen in
	     // JReportLCUtil.
	     Color lineColor =  JReportLCUtil.getBorderColor(dsField);
	     int linewidth=JReportLCUtil.getBorderWidth(dsField,dsField.getResolution());
	     LineBorder lineborder=new LineBorder(lineColor,linewidth);
	     this.setBorder(lineborder);
	     
	     Color bg = JReportLCUtil.getColorPropertyByName(dsField,"Background");
	     Color fg = JReportLCUtil.getColorPropertyByName(dsField,"Foreground");
	     this.setHorizontalAlignment(JReportLCUtil.getHorizontalAlignment(dsField));
	     this.setBackground(bg);
	     this.setForeground(fg);
	}
    private void setDefaultValue(String text)
    {
    	defaulText=text;
    	return;
    }
    public String getDefaultValue()
    {
    	return defaulText;
    }
	@Override
	public Dimension getPreferredSize()
	{
		
		return null;
	}
}
