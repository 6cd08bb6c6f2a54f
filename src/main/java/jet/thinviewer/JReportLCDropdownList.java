package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.border.LineBorder;

import jet.datastream.DSContainable;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.export.util.CCUtil;
import jet.util.PropertySetable;

public class JReportLCDropdownList extends JReportNewContainer implements JReportLCObject {

    private Render render = null;
    private DSMultiValueContainer container = null;
    private Color bgColor;
    private Color fgColor;
    private String defalutText = "";
    JComboBox comboBox;


    public void setProperty(PropertySetable propertySetable) {
        container = (DSMultiValueContainer) propertySetable;
        render = container.getConfigRender();
        this.bgColor = CCUtil.getColorPropertyByName(container, "Background");
        // With no Background of its own, the colour is inherited from the nearest ancestor that
        // has one.
        if (bgColor == null) {
            bgColor = getParentBackgroundColor((DSContainable) container.getParent());
        }
        this.resolution = container.getResolution();
        this.fgColor = CCUtil.getColorPropertyByName(container, "Foreground");
        if (render != null) {
            treatRender(render);
        }
    }

    private int getIndexOfSelectedText(RenderDropDownList render) {
        List texts = new Vector<String>(render.getTexts());
        String selectedText = render.getSelectedTexts();
        int index = -1;
        if (!texts.isEmpty()) {
            // A selected text not in the list gives -1, which JComboBox treats as no selection; an
            // empty list also gives -1.
            index = texts.indexOf(selectedText);
        }
        return index;
    }

    /**
     * Walks up the parent chain: the first ancestor with a Background colour wins, and reaching a
     * DSPage returns the background from the communicator's header info 0.
     */
    private Color getParentBackgroundColor(DSContainable container) {
        if (container instanceof DSPage) {
            return ((DSPage) container).getDataStream().getCommunicator().getHeaderInfo(0).background;
        }
        Color color = CCUtil.getColorPropertyByName((JRObjectResult) container, "Background");

        if (color != null) {
            return color;
        } else {

            return getParentBackgroundColor((DSContainable) ((JRObjectResult) container).getParent());
        }

    }

    public void treatRender(Render render) {

        int x = Unit.convertUnitToPixel(render.getX(), resolution);
        int y = Unit.convertUnitToPixel(render.getY(), resolution);
        int width = Unit.convertUnitToPixel(render.getWidth(), resolution);
        int height = Unit.convertUnitToPixel(render.getHeight(), resolution);

        RenderDropDownList dropDownList = (RenderDropDownList) render;
        // The texts are copied into a new Vector, which is why the cast back to Vector for the
        // combo box constructor holds.
        List texts=new Vector<String>(dropDownList.getTexts());

        comboBox = new JComboBox((Vector<String>) texts );
        comboBox.setBackground(bgColor);
        comboBox.setForeground(fgColor);
        comboBox.setBounds(x, y, width, height);
        comboBox.setSelectedIndex(getIndexOfSelectedText(dropDownList));

        Color lineColor = JReportLCUtil.getBorderColor(container);
        int linewidth = JReportLCUtil.getBorderWidth(container, container.getResolution());
        LineBorder lineborder = new LineBorder(lineColor, linewidth);
        comboBox.setBorder(lineborder);
        JReportLCUtil.getColorPropertyByName(container, "Background");
        JReportLCUtil.getColorPropertyByName(container, "Foreground");
        comboBox.setFont(dropDownList.getFont());
        add(comboBox);
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Left empty, so mouse events on this container itself are not passed on to its mouse
     * listeners; the combo box handles its own events.
     */
    protected void processMouseEvent(MouseEvent e) {
    }

    /**
     * Only valid after treatRender has created the combo box.
     */
    public void setSelectedIndex(int i) {
        comboBox.setSelectedIndex(i);

    }


}
