package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.datastream.render.RenderUtil;
import jet.util.FontSets;
import jet.util.TextBreaker;

/**
 * The ParameterForm is a form container which can show a title above its
 * inner objects.
 */
public class DSParameterForm extends DSContainer {
    /**
     * indicate whether the class holds a title.
     */
    private boolean showTitle = false;
    
    /**
     * the default horizontal padding for text painting. (0.03 inch)
     */
    private int hPadding = Unit.convertInchToUnit(0.03);

    /**
     * the default vertical padding for text painting. (0.02 inch)
     */
    private int vPadding = Unit.convertInchToUnit(0.02);

    /**
     * reads the properties from the given data stream.
     *
     * @param in   the input to read the data stream from
     * @param ds   a DSDataStreamable object for data stream interaction
     * @throws IOException               an IO error occurs
     * @throws JRStopEngineException     an exception occurs which requires the report force to stop
     */
    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
        // The showTitle field is not read or written here, so the stream holds exactly the
        // parent's properties.
        super.readProperties(in, ds);
    }

    /**
     * writes the data to the given data stream.
     *
     * @param out a data output object for delivering the data stream information
     * @throws IOException an IO error occurs
     */
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
    }

    /**
     * records the length of the data stream(bytes).
     *
     * @return the length of the data stream(bytes)for properties including the length of properties in the parents
     */
    protected int propLength() {
        int length = super.propLength();
        return length;
    }
    
    /**
     * returns whether title is visible.
     * 
     * @return true if show the title, otherwise false
     */
    public boolean isShowTitle() {
        return ((Boolean) getPropertyByName("IsShowTitle").getObject()).booleanValue();
    }
    
    /**
     * sets whether title is visible.
     * 
     * @param showTitle true if show the title, otherwise false
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
    
    /**
     * returns the font of the title, according to the new specified 
     * properties.
     * 
     * @return the font of the title
     */
    public Font getTitleFont() {
        Font font = null;
        int fontStyle = 0;
        // Bold and italic flags are OR-ed together; with both set the style is Font.BOLD |
        // Font.ITALIC, with neither it is Font.PLAIN.
        if (((Boolean) getPropertyByName("TitleBold").getObject()).booleanValue()) {
            fontStyle |= Font.BOLD;
        }
        if (((Boolean) getPropertyByName("TitleItalic").getObject()).booleanValue()) {
            fontStyle |= Font.ITALIC;
        }
        
        int fontSizUnit = ((Integer) getPropertyByName("TitleFontSize").getObject()).intValue();      
        // TitleFontSize is stored in report units and converted to pixels before the font lookup.
        int fontS = Unit.convertUnitToPixel(fontSizUnit);
        font = FontSets.getFont((String) getPropertyByName("TitleFontFace").getObject(), 
                fontStyle, fontS);     
        
        return font;
    }
    
    /**
     * returns the height for painting the title text.
     * 
     * @return the height for painting the title text
     */
    public int getTitleHeight() {
        // Measures one sample character in the title font in pixels, then converts to units at
        // this object's resolution.
        int pHeight = TextBreaker.charsHeight("j", getTitleFont(), false);       
        int unitHeight = Unit.convertPixelToUnit(pHeight, getResolution());
        // Padding is added above and below the text, so height = text height + 2 * vPadding.
        unitHeight += 2 * vPadding;
        return unitHeight;
    }
    
    /**
     * returns the range for painting the title text.
     * 
     * @return the range for painting the title text
     */
    public Rectangle getTitleRec() {
        return new Rectangle(0, 0, getWidth(), getTitleHeight());
    }
    
    /**
     * returns the X and Y coordinates for painting the title text.
     * 
     * @return the X and Y coordinates for painting the title text
     */
    public int[] getTitleXY() {
        int[] xy = new int[2];
        // The baseline offset is always vPadding from the top of the title area, whatever the
        // alignment.
        xy[1] = vPadding;
        
        int horizontalAlign = ((Number) RenderUtil.getPropertyByName(this, "TitleHorizontalAlignment")).intValue();
        // Alignment codes 0 and 3 both place the text at the left padding. Any code other than 0
        // to 3 leaves x at 0.
        if (horizontalAlign == 0 || horizontalAlign == 3) {
            xy[0] = hPadding;
        }
        else {
            int textW = (int) RenderGraphicsToolkit.getBounds((String) RenderUtil.getPropertyByName(this, "TitleText"), getTitleFont(), false).getWidth();
            // This conversion uses the default resolution, while getTitleHeight passes
            // getResolution().
            textW = Unit.convertPixelToUnit(textW);
            
            if (horizontalAlign == 1) {
                // For example, width 1000, hPadding h and text width 200 give x = 800 - h.
                xy[0] = getWidth() - hPadding - textW;
            }
            else if (horizontalAlign == 2)  {
                // Centering ignores hPadding; an odd remainder is truncated toward zero.
                xy[0] = (getWidth() - textW) / 2;
            }
        }
        
        return xy;
    }
}
