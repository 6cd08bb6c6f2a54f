/*
 * Shows a button whose font, colours, border and text come from the field's RenderButton. On a
 * click inside a JReportLCContainer that has a listener, it hides and collapses the container's
 * config panel, updates the container and calls refresh(false). A button whose SpecialID is 2 then
 * resets each checkbox, text field and multi-value list on the panel to its default, and each
 * dropdown to its first entry. Every mouse event is still passed on to the normal JButton
 * handling.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import jet.datastream.DSField;
import jet.datastream.render.Render;
import jet.datastream.render.RenderButton;
import jet.util.PropertySetable;

public class JReportLCButton extends JButton implements JReportLCObject{
    DSField dsField;
    /**
     * Value of the SpecialID property. Only 2 triggers the reset of the config controls.
     */
    int specialID;

    public void setProperty(PropertySetable dsPropSet){
        dsField = (DSField)dsPropSet;
        // The field's render must be a RenderButton, or this cast throws.
        RenderButton renderButton =(RenderButton) dsField.getRender();
        specialID = JReportLCUtil.getIntPropertyByName(dsField, "SpecialID");
        // treatRender reads dsField, so it has to run after the assignment above.
        treatRender(renderButton);
    }

    protected void processMouseEvent(MouseEvent e) {
        // Only clicks get the extra handling. Every other event goes straight to the JButton code.
        if (e.getID() == MouseEvent.MOUSE_CLICKED) {
            // The button must sit inside a JReportLCContainer. A container with no listener
            // ignores the click.
            JReportLCContainer jrlcContainer = (JReportLCContainer)SwingUtilities. getAncestorOfClass(JReportLCContainer.class,this);
            if (jrlcContainer.listener != null) {
                    JReportLCConfigPanel configPanel = jrlcContainer.getConfigPanel();
                    configPanel.setVisible(false);
                    // Giving the panel a zero size, as well as hiding it, stops the layout from
                    // reserving space for it.
                    configPanel.setSize(new Dimension(0, 0));
                    configPanel.validate();                                                 
                    jrlcContainer.changeIcon();
                    jrlcContainer.validateComponent();
                    jrlcContainer.listener.refresh(false);

                    // restore the default values of the config panel controls
                    if (specialID == 2){
                        Component[] children = configPanel.getComponents();
                        int componetSize = children.length;
                        // Only the panel's direct children are examined. Nested controls are not
                        // reset.
                        for (int i=0; i<componetSize; i++){
                            Component child = children[i];
                            if (child instanceof JReportLCCheckbox){
                                ((JReportLCCheckbox)child).setSelected(((JReportLCCheckbox)child).getDefaultValue());
                            }else if (child instanceof JReportLCDropdownList){
                                ((JReportLCDropdownList)child).setSelectedIndex(0);
                            }else if (child instanceof JReportLCMultiValueContainer){
                                JList list = ((JReportLCMultiValueContainer)child).getList();
                                list.setListData(((JReportLCMultiValueContainer)child).getDefaultValue());
                            }else if (child instanceof JReportLCTextfield){
                                ((JReportLCTextfield)child).setText(((JReportLCTextfield)child).getDefaultValue());
                            }
                        }
                    }                                                          
            }
        }
        // Always called, so normal button pressing and listeners keep working.
        super.processMouseEvent(e);
    }

    public void actionPerformed(ActionEvent e) {

    }

    public Dimension getPreferredSize(){
        return null;
    }

    public void treatRender(Render render){
        String text = render.getText();
        Font buttonFont = render.getFont();
        this.setFont(buttonFont);

        Color lineColor = JReportLCUtil.getBorderColor(dsField);
        // The border width is converted at the field's own resolution before the LineBorder is
        // built.
        int linewidth = JReportLCUtil.getBorderWidth(dsField, dsField.getResolution());
        LineBorder lineborder = new LineBorder(lineColor, linewidth);
        this.setBorder(lineborder);

        // Colours are read straight from the field's properties, not from the render, while the
        // font and text come from the render.
        Color bg = JReportLCUtil.getColorPropertyByName(dsField, "Background");
        Color fg = JReportLCUtil.getColorPropertyByName(dsField, "Foreground");
        this.setBackground(bg);
        this.setForeground(fg);
        this.setText(text);
    }
}
