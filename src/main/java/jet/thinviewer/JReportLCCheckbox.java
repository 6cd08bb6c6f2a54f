/*
 * Turns a report data field whose render is a RenderCheckBox into a Swing check box. setProperty
 * stores the field and then runs treatRender, which reads border, colours, font, checked state and
 * alignment from that field, so treatRender relies on dsField having been set first.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.border.LineBorder;

import jet.controls.JetNumber;
import jet.datastream.DSField;
import jet.datastream.render.Render;
import jet.datastream.render.RenderCheckBox;
import jet.util.PropertySetable;

public class JReportLCCheckbox extends JCheckBox implements JReportLCObject {
	DSField dsField;

	/**
	 * Checked state taken from the render in treatRender; getDefaultValue returns it even after
	 * the user toggles the box.
	 */
	boolean defIsChecked = false;


	public void setProperty(PropertySetable dsPropSet) {
		dsField = (DSField) dsPropSet;
		RenderCheckBox radioButton = (RenderCheckBox) dsField.getRender();
		treatRender(radioButton);
	}

	public void treatRender(Render render) {
		RenderCheckBox checkbox = (RenderCheckBox) render;

		Color lineColor = JReportLCUtil.getBorderColor(dsField);
		int linewidth = JReportLCUtil.getBorderWidth(dsField, dsField.getResolution());
		// A border is set only when a colour exists and the width is non-zero; otherwise the check
		// box keeps its default border.
		if (lineColor != null && linewidth != 0) {
			LineBorder lineborder = new LineBorder(lineColor, linewidth);
			setBorder(lineborder);
		}
		Color bg = JReportLCUtil.getColorPropertyByName(dsField, "Background");
		Color fg = JReportLCUtil.getColorPropertyByName(dsField, "Foreground");
		
		setBackground(bg);
		setForeground(fg);

		String text = checkbox.getText();
		setSelected(checkbox.isChecked());
		setFont(checkbox.getFont());
		
		JetNumber number = (JetNumber) dsField.getPropertyByName("SpecialID");
		
		// The label text is shown only when SpecialID is 1; any other value leaves the check box
		// without text.
		boolean isShowText = number.intValue() == 1 ? true : false;
		if (isShowText) {
			setText(text);
		}
		setHorizontalAlignment(JReportLCUtil.getHorizontalAlignment(dsField));
		setVerticalAlignment(JReportLCUtil.getVerticalAlignment(dsField));
		setDefaultValue(checkbox.isChecked());
	}

	private void setDefaultValue(boolean isChk) {
		defIsChecked = isChk;
	}

	public boolean getDefaultValue() {
		return defIsChecked;
	}

	public void actionPerformed(ActionEvent e) {

	}

	@Override
	public Dimension getPreferredSize() {

		return null;
	}
}
