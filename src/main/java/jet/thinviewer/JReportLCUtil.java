/*
 * Chooses and prepares viewer components for report objects. createViewObject maps a data object
 * to a recycled view class. Fields are matched by their render class, multi-value containers by
 * their configured render and paragraphs by type code. Any other object, or an invisible one
 * unless requested, gets null. The border, alignment and property helpers read named properties
 * through CCUtil and turn them into Swing values, with defaults when nothing is set.
 */
package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderButton;
import jet.datastream.render.RenderCheckBox;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderRadioButton;
import jet.datastream.render.RenderTextField;
import jet.export.util.CCUtil;
import jet.udo.JRObjectRender;

public class JReportLCUtil extends ViewerTools
{
    public static JRObjectRender createViewObject(JRObjectResult dsObject, boolean showInvisibleObj)
    {
    	int type=dsObject.getObjectType();
        JRObjectRender obj = null;
        
        if(showInvisibleObj || !CCUtil.getBooleanPropertyByName(dsObject, "Invisible")) {
            // field objects
            if ((type & 0x100) == 256)
            {
            	// Any type with bit 0x100 set counts as a field; renders other than the four
            	// listed fall back to the generic field view.
            	DSField field = (DSField)dsObject;
            	Render render = field.getRender();
            	if(render instanceof  RenderButton ){
            		obj =(JRObjectRender)ViewerRecycler.getObject(JReportLCButton.class);
            	}else if(render instanceof RenderCheckBox){
            		obj =(JRObjectRender)ViewerRecycler.getObject(JReportLCCheckbox.class);
            	}else if(render instanceof RenderTextField)
            	{
            		obj = (JRObjectRender)ViewerRecycler.getObject(JReportLCTextfield.class);
            	} else if(render instanceof RenderRadioButton)
            	{
            		obj = (JRObjectRender)ViewerRecycler.getObject(JReportLCRadiobox.class);
            	} else
            	{
            		obj = (JRObjectRender)ViewerRecycler.getObject(JReportLCField.class);
            	}
            }
            // multi-value container
            else if(type==262183)
            {
                // A multi-value container whose render is neither a list nor a drop-down list gets
                // no view, and null is returned.
                Render efieldRend=((DSMultiValueContainer)dsObject).getConfigRender();
                if(efieldRend instanceof RenderList){
                	
                	obj=(JRObjectRender)ViewerRecycler.getObject(JReportLCMultiValueContainer.class);
                	
                } else if(efieldRend instanceof RenderDropDownList)
                	
                	obj=(JRObjectRender)ViewerRecycler.getObject(JReportLCDropdownList.class);
            }
            // paragraph
            else if(type==262178)
                obj=(JRObjectRender)ViewerRecycler.getObject(JReportLCParagraph.class);
        }
        
        return obj;
    }
    
    public static void getBorderStyle(JRObjectResult object)
    {
        int borderStyle[]=new int[4];
        borderStyle[0] = getIntPropertyByName(object, "TopLine");
        borderStyle[1] = getIntPropertyByName(object, "BottomLine");
        borderStyle[2] = getIntPropertyByName(object, "LeftLine");
        borderStyle[3] = getIntPropertyByName(object, "RightLine");
    }
    
    public static int getBorderWidth(JRObjectResult object,int resolution)
    {
        // Each side width is converted from units to pixels at the given resolution. The first
        // non-zero side in top, bottom, left, right order wins, and 1 is returned when all are
        // zero. For example, zero top and bottom with a left width of 2 pixels gives 2.
        int borderWidth[]=new int[4];
        borderWidth[0] = Unit.convertUnitToPixel(getIntPropertyByName(object, "border-top-width"),resolution);
        borderWidth[1] = Unit.convertUnitToPixel(getIntPropertyByName(object, "border-bottom-width"),resolution);
        borderWidth[2] = Unit.convertUnitToPixel(getIntPropertyByName(object, "border-left-width"),resolution);
        borderWidth[3] = Unit.convertUnitToPixel(getIntPropertyByName(object, "border-right-width"),resolution);
        for(int i=0;i<4;i++)
        {
            if(borderWidth[i]!=0)
               return borderWidth[i];
        }
        return 1;
    }
   
    public static Color getBorderColor(JRObjectResult object) 
    {
        // Checks the sides in the same order as the widths: the first non-null colour is returned,
        // or black when no side has one.
        Color borderColor[]=new Color[4];
        borderColor[0] = getColorPropertyByName(object, "border-top-color");
        borderColor[1] = getColorPropertyByName(object, "border-bottom-color");
        borderColor[2] = getColorPropertyByName(object, "border-left-color");
        borderColor[3] = getColorPropertyByName(object, "border-right-color");
        for(int i=0;i<4;i++)
        {
            if(borderColor[i]!=null)
               return borderColor[i];
        }
        return Color.black;
    }
    
    public static int getHorizontalAlignment(JRObjectResult object)
    {
        int align = getIntPropertyByName(object, "HorizontalAlignment");
        // Maps stored codes to Swing constants: 1 is right and 2 is centre, while 0, 3 and any
        // other value give left.
        switch (align)
        {
        case 0:
            return JLabel.LEFT;
        case 1:
            return JLabel.RIGHT;
        case 2:
            return JLabel.CENTER;
        case 3:
            return JLabel.LEFT;
        default:
            return JLabel.LEFT;
        }
    }
    
    public static int getVerticalAlignment(JRObjectResult object)
    {
        int align = getIntPropertyByName(object, "VerticalAlignment");
        // Code 1 is top and 2 is bottom; 0 and any unknown code centre the content.
        switch (align)
        {
        case 0:
            return SwingConstants.CENTER;
        case 1:
            return SwingConstants.TOP;
        case 2:
            return SwingConstants.BOTTOM;
        default:
            return SwingConstants.CENTER;
        }
    }
	
    /**
     * Delegates to CCUtil; being protected still leaves it callable from the same package, as
     * JReportLCTextfield does.
     */
    protected static Color getColorPropertyByName(JRObjectResult obj, String key) 
    {
        return CCUtil.getColorPropertyByName(obj, key);
    }
    
    protected static boolean getBooleanPropertyByName(JRObjectResult obj, String key)
    {
        return CCUtil.getBooleanPropertyByName(obj, key);
    }
    
    protected static int getIntPropertyByName(JRObjectResult obj, String key)
    {
        return CCUtil.getIntPropertyByName(obj, key);
    }
}
